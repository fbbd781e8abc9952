/*
 * Null-safe blank test, plus a helper that colours every match of a substring in a fixed green and
 * returns the spannable for a TextView.
 */
package com.android.lesdo.utilcode.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    /** null, "" or only blanks. */
    public static boolean isEmpty(CharSequence text) {
        // Trimming first means whitespace-only text such as "  " counts as empty.
        return text == null || text.toString().trim().length() == 0;
    }

    /** text with each occurrence of part coloured. */
    public static SpannableString highlight(String text, String part) {
        SpannableString spannable = new SpannableString(text);
        // A blank part is skipped: an empty part would match at the same index over and over
        // without the search moving on.
        if (!isEmpty(part)) {
            int start = text.indexOf(part);
            while (start >= 0) {
                // Each match gets a new span object, because one span object can be attached to
                // only one range of a Spannable.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#42E9B7")), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so overlapping matches are not
                // coloured twice: in "aaa" with part "aa" only index 0 is coloured.
                start = text.indexOf(part, start + part.length());
            }
        }
        return spannable;
    }
}
