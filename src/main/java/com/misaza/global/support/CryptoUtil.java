/*
 * Hex, MD5 and DES helpers used to turn log text into an opaque signed string. sign encrypts the
 * content with DES under a key derived from the caller's key, hashes the ciphertext with the key
 * and a separator, and joins Base64 of the ciphertext, a separator character and the uppercase MD5
 * hex. toHex and md5 back the hash part; desEncrypt supplies the ciphertext.
 */
package com.misaza.global.support;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {
    static String desAlgorithm = "DES";
    static String md5Algorithm = "MD5";
    static String signSeparator = "A/=B";

    private static final char[] lowerHexChars = "0123456789abcdefgh".toCharArray();
    private static final char[] upperHexChars = "0123456789ABCDEFGH".toCharArray();

    public static String toHex(byte[] b) {
        return toHex(b, upperHexChars);
    }

    public static String toHex(byte[] input, char[] hexChars) {
        final int len = input.length;
        char[] output = new char[len + len];

        for (int i = 0, j = 0; i < len; i++, j += 2) {
            // Each byte yields two characters, high nibble first; for example 0x3C gives "3C" with
            // the uppercase table, and a negative byte such as -1 gives "FF" because of the & 0x0f
            // mask.
            output[j] = hexChars[(input[i] >> 4) & 0x0f];
            output[j + 1] = hexChars[input[i] & 0x0f];
        }

        return new String(output);
    }

    public static String md5(byte[]... contents) {
        try {
            MessageDigest digest = MessageDigest.getInstance(md5Algorithm);
            digest.reset();
            for (byte[] content : contents) {
                digest.update(content);
            }

            // The digest covers all arrays in argument order, so md5(a, b) equals the hash of a
            // followed by b.
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] desEncrypt(String content, String key) {
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desAlgorithm);
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(desAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(content.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including a DESKeySpec key shorter than 8 bytes, is printed and
            // reported as null.
            return null;
        }
    }

    public static String sign(String content, String key) {
        // The DES key is not the caller's key itself but "MD5" + key + "A/=B" + "DES"; only its
        // first 8 bytes are used by DESKeySpec.
        byte[] data = desEncrypt(content, md5Algorithm + key + signSeparator + desAlgorithm);

        String md5 = md5(data, key.getBytes(), signSeparator.getBytes());

        // The result is the unpadded single-line Base64 of the ciphertext, then '/' (character 1
        // of the separator), then 32 uppercase hex digits, then a literal "==".
        return Base64.encodeToString(data, Base64.NO_PADDING | Base64.NO_WRAP) + signSeparator.charAt(1) + md5 + "==";
    }
}
