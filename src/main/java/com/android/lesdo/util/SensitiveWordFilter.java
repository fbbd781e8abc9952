/*
 * Detects, lists and masks sensitive words in text using a character trie held in a static map.
 * Callers load the word list from a classpath resource with loadSensitiveWords and pass it to
 * buildWordTrie. Only after that should they use the matching methods, which all walk the trie
 * through matchLength from each start position. Each trie node is a HashMap whose Character keys
 * lead to child nodes and whose String key "isEnd" holds "1" or "0". Loading and building both do
 * nothing once the trie has entries, so the dictionary stays fixed after its first build.
 */
package com.android.lesdo.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {

    private static final String END_FLAG_TRUE = "1";   // 匹配到字屏敏感词的末尾
    private static final String END_FLAG_FALSE = "0";

    /**
     * Stays null until buildWordTrie runs. Matching before that throws inside matchLength.
     */
    private static Map<String, Map<String, String>> wordTrie = null;        // 敏感词字典

    private static final int LEVEL_A = 1;
    private static final int LEVEL_B = 2;
    private static final int LEVEL_C = 1;

    /**
     * 通过Set集合构建Trie字典
     */
    public static void buildWordTrie(Set<String> words) throws Exception {
        // This guard makes the build happen only once: a non-empty trie is kept and the passed set
        // is ignored. A null set fails at words.size().
        if (wordTrie == null || wordTrie.size() == 0) {
            wordTrie = new HashMap<String, Map<String, String>>(words.size());      // 如果初始化大小选择过小，会频繁触发rehash机制！
            for (String word : words) {
                // A raw Map is used because a node holds child maps alongside the "isEnd" string.
                Map currentMap = wordTrie;

                for (int i = 0; i < word.length(); i++) {
                    char c = word.charAt(i);
                    // The char is boxed to a Character, which never equals the String key "isEnd",
                    // so flags and children share one map without clashing.
                    Object isEnd = currentMap.get(c);
                    Map<String, String> valueMap;
                    if (isEnd != null) {
                        valueMap = (Map<String, String>) isEnd;
                    } else {
                        valueMap = new HashMap<String, String>();
                        // New nodes start as not-final, and an existing node's flag is never
                        // reset. So adding "abc" after "ab" keeps the node for "b" marked as an
                        // end.
                        valueMap.put("isEnd", END_FLAG_FALSE);
                        currentMap.put(c, valueMap);
                    }

                    if (i == word.length() - 1) {
                        valueMap.put("isEnd", END_FLAG_TRUE);
                    }

                    currentMap = valueMap;
                }
            }
        }
    }

    /**
     * 加载敏感词库
     */
    public static Set<String> loadSensitiveWords() throws Exception {
        // Returns null when the trie is already built, or when the resource is missing or reports
        // no available bytes. The result must therefore be checked before building.
        Set<String> wordsSet = null;
        if (wordTrie == null || wordTrie.size() == 0) {
            InputStream inputStream = SensitiveWordFilter.class.getClassLoader().getResourceAsStream("sensitive_words.txt");

            if (inputStream == null || inputStream.available() <= 0) {
                LogUtil.error("敏感词库文件不存在");
                if (inputStream != null) {
                    inputStream.close();
                }
                return wordsSet;
            }
            BufferedReader buffer = null;
            try {
                buffer = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                wordsSet = new HashSet<String>();
                String word;

                while ((word = buffer.readLine()) != null) {
                    // Each line becomes one word exactly as read, including blank lines.
                    // Duplicates collapse in the set.
                    wordsSet.add(word);
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // Closing the reader also closes the underlying stream, whether reading succeeded
                // or threw.
                if (buffer != null) {
                    buffer.close();
                }
            }
        }

        return wordsSet;
    }

    /**
     * 文本中有无敏感词汇
     *
     * @param txt
     * @return
     */
    public static boolean containsSensitiveWord(String txt) {
        boolean flag = false;
        try {
            // Scans every start position without stopping at the first hit. Any Throwable,
            // including the one raised when the trie is not built, is printed and yields false.
            for (int i = 0; i < txt.length(); i++) {
                int matchFlag = matchLength(txt, i);
                if (matchFlag > 0) {
                    flag = true;
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            flag = false;
        }
        return flag;
    }

    /**
     * 获取文本中的敏感词汇
     *
     * @param txt
     * @return
     */
    public static Set<String> findSensitiveWords(String txt) {
        Set<String> sensitiveWordsList = new HashSet<String>();
        for (int i = 0; i < txt.length(); i++) {
            int len = matchLength(txt, i);
            if (len > 0) {
                String sensitiveWord = txt.substring(i, i + len);
                sensitiveWordsList.add(sensitiveWord);
                // After a hit, the index moves to the last matched character, so the loop's
                // increment resumes just past the word. With "ab" in the trie, "xaby" finds "ab"
                // at index 1 and continues at index 3.
                i = i + len - 1;
            }
        }
        return sensitiveWordsList;
    }

    /**
     * 屏蔽敏感词汇
     *
     * @param txt
     * @return
     */
    public static String maskSensitiveWords(String txt) {
        return replaceSensitiveWords(txt, "*");
    }

    /**
     * 替换敏感词汇
     *
     * @param txt
     * @param replaceChar
     * @return
     */
    public static String replaceSensitiveWords(String txt, String replaceChar) {
        Set<String> sensitiveWords = findSensitiveWords(txt);
        for (String sensitiveWord : sensitiveWords) {
            // String.replace masks every literal occurrence of each found word with as many copies
            // of replaceChar as the word has characters. So "ab" in "xaby" becomes "x**y".
            txt = txt.replace(sensitiveWord, repeatString(replaceChar, sensitiveWord.length()));
        }
        return txt;
    }

    /**
     * Returns str unchanged when n is 0 or 1. With n of 3 and "*", it gives "***".
     */
    private static String repeatString(String str, int n) {
        String tempStr = str;

        for (int i = 1; i < n; ++i) {
            str = str + tempStr;
        }

        return str;
    }

    /**
     * @param txt
     * @param beginIndex
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     */
    public static int matchLength(String txt, int beginIndex) {
        boolean flag = false;
        int len = 0;
        Map currentMap = wordTrie;      // 敏感词字典

        // 判断当前的敏感词是否含有, 不含有判断下一个
        for (int i = beginIndex; i < txt.length(); i++) {

            char c = txt.charAt(i);
            currentMap = (Map) currentMap.get(c);

            if (currentMap != null) {
                len++;
            } else {
                break;
            }

            // Stops at the first end flag of at least two characters, so with "ab" and "abc" both
            // present, "abcd" yields length 2.
            if (len >= LEVEL_B && END_FLAG_TRUE.equals(currentMap.get("isEnd"))) {
                flag = true;            // 有可能就是以下情况 AAAAAAesf, 只会提取从头开始的AAA三个字符
                break;
            }
        }

        // 至少两个字符的完整敏感词才算命中
        if (len >= LEVEL_B && flag) {
            return len;
        } else {
            return 0;
        }
    }
}
