/*
 * Static helpers: cipher builds an initialised Cipher from the derived 16-byte key. The two public
 * methods wrap it, converting text to UTF-8 and cipher bytes to and from Base64.
 */
package com.brivania.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC with PKCS5 padding. The 16-byte key is the key text's UTF-8 bytes, cut at 16 or
 * padded with '0'; the IV is the same 16 bytes. Cipher text is Base64 without line breaks.
 * A failure gives null.
 */
public class FYAESUtil {

    private static byte[] key16(String key) {
        byte[] out = new byte[16];
        byte[] in = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 16; i++) {
            // For example, key "abc" gives a, b, c and then thirteen '0' bytes. A key longer than
            // 16 bytes keeps only its first 16, and a multi-byte character can be split at the
            // cut.
            out[i] = i < in.length ? in[i] : (byte) '0';
        }
        return out;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key16(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same array serves as key and IV, so equal text under an equal key always gives equal
        // cipher text.
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    public static String aesCBCEncrypt(String text, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            FYLog.d(e.toString());
            return null;
        }
    }

    public static String aesCBCEDecrypt(String base64, String key) {
        try {
            // A wrong key usually fails at the padding check and returns null, but it can also
            // yield garbled text.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            FYLog.d(e.toString());
            return null;
        }
    }
}
