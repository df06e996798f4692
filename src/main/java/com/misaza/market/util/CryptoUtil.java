/*
 * Builds the encoded form that SdkLogger writes for each log line. The message is DES-encrypted
 * with a key built from the algorithm names, the app name and a separator. The Base64 ciphertext
 * is then joined to an uppercase MD5 hex digest.
 */
package com.misaza.market.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密工具类
 */
public class CryptoUtil {
    static String cipherAlgorithm = "DES";
    static String digestAlgorithm = "MD5";
    static String separator = "A/=B";

    /**
     * Only the first 16 characters are reachable, since toHex indexes with a 4-bit value.
     */
    private static final char[] HEX_LOWER = "0123456789abcdefgh".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEFGH".toCharArray();

    public static String toHexUpper(byte[] buff) {
        return toHex(buff, HEX_UPPER);
    }

    public static String toHex(byte[] buff, char[] hex) {
        char[] chs = new char[2 * buff.length];
        for (int i = 0, ix = 0; i < buff.length; i++) {
            // Masking with 0xF strips the sign extension of negative bytes: byte 0xAF (-81) gives
            // a high nibble of 10 and a low nibble of 15, so the upper table yields "AF".
            chs[ix++] = hex[(buff[i] >> 4) & 0xF];
            chs[ix++] = hex[buff[i] & 0xF];
        }
        return new String(chs);
    }

    public static String md5(byte[]... objs) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            messageDigest.reset();

            for (byte[] obj : objs) {
                messageDigest.update(obj);
            }

            byte[] pwd = messageDigest.digest();
            // An MD5 digest is 16 bytes, so the result is 32 hex characters; the empty string is
            // returned only if MD5 is unavailable.
            return toHexUpper(pwd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static byte[] desEncrypt(String signContent, String pass) {
        try {
            // DESKeySpec reads only the first 8 bytes of the passphrase and throws for shorter
            // input, in which case this method returns null.
            DESKeySpec desKey = new DESKeySpec(pass.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(cipherAlgorithm);
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(desKey));
            byte[] newbt = cipher.doFinal(signContent.getBytes("utf-8"));
            return newbt;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String buildSignature(String signContent, String appName) {
        byte[] secret = desEncrypt(signContent, digestAlgorithm + appName + separator + cipherAlgorithm);

        // The digest covers the ciphertext, then the app name bytes, then the separator bytes, in
        // that order.
        String secretStr = md5(secret, appName.getBytes(), separator.getBytes());
        String signature = Base64.encodeToString(secret, Base64.NO_WRAP + Base64.NO_PADDING);
        // Result layout: unpadded Base64 ciphertext, then the separator's second character, then
        // the 32-character digest, then a literal "==".
        signature = signature + separator.charAt(1) + secretStr + "==";

        return signature;
    }

}
