package com.android.lesdo.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol cipher, the same on every path (commands, replies, logs): AES/ECB/PKCS5Padding,
 * the cipher text as Base64 without line breaks. The key text is padded with zero bytes (or cut)
 * to 16 bytes.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
    }
}
