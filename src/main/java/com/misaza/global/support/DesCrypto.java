/*
 * Encrypts and decrypts strings with DES and frames the result with an MD5 checksum. encrypt
 * outputs base64 ciphertext, a '/' separator, the uppercase hex MD5 and a literal "==". decrypt
 * checks that checksum before decrypting. The DES key is built by wrapping the caller's key in
 * fixed text.
 */
package com.misaza.global.support;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
    static String DIGEST_ALGORITHM = "MD5";
    static String SEPARATOR = "A/=B";
    static String ALGORITHM = "DES";
    /**
     * Emits two uppercase hex digits per byte; the high-nibble test adds the leading zero, so 0x0A
     * becomes 0A and -1 becomes FF.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            if ((b & 240) != 0) {
                stringBuilder.append(Integer.toHexString(b & 255));
            } else {
                stringBuilder.append("0").append(Integer.toHexString(b & 15));
            }
        }
        String result = stringBuilder.toString().toUpperCase();
        return result;
    }

    /**
     * DESKeySpec reads only the first 8 bytes of the key; any failure, including a wrong key or
     * bad padding, yields null.
     */
    public static String desDecrypt(byte[] bArr, int offset, int len, String key) {
        byte[] rawBytes;
        try {
            DESKeySpec dESKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);

            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(dESKeySpec));
            rawBytes = cipher.doFinal(bArr, offset, len);
            return new String(rawBytes,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Digests the arrays in order as one stream and returns uppercase hex; returns an empty string
     * if MD5 is unavailable.
     */
    public static String md5(byte[]... bytes){
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(DIGEST_ALGORITHM);

            messagedigest.reset();
            for(byte[] a: bytes){
                messagedigest.update(a);
            }
            return toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null when encryption fails, since the exception is only printed.
     */
    public static byte[] desEncrypt(String toEncrypt, String key){
        byte[] rawBytes = null;
        try {
            DESKeySpec dESKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(dESKeySpec));
            rawBytes = cipher.doFinal(toEncrypt.getBytes("utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return rawBytes;
    }

    public static String encrypt(String toEncrypt, String key){
        // The cipher key is MD5, the key, A/=B and DES concatenated; because only the first 8
        // bytes are used, key gabc gives MD5gabcA.
        String content = DIGEST_ALGORITHM + key + SEPARATOR + ALGORITHM;
        byte[] bs = desEncrypt(toEncrypt, content);
        // The checksum covers the ciphertext, the caller's key and the separator, so a different
        // key fails verification even when the first 8 derived bytes match.
        String md5 = md5(bs, key.getBytes(), SEPARATOR.getBytes());
        String result = Base64.encodeToString(bs, Base64.NO_PADDING | Base64.NO_WRAP);

        return result + SEPARATOR.charAt(1) + md5 + "==";
    }

    public static String decrypt(String str, String key){
        byte[] bs = null;
        // lastIndexOf is used because standard base64 may itself contain '/', while the hex
        // checksum never does.
        int index = str.lastIndexOf(SEPARATOR.charAt(1));
        // Requires a non-empty body before the separator and at least one character after it,
        // ahead of the last two characters, which are dropped unchecked.
        if(index > 0 && index < str.length() - 2){
            String md5 = str.substring(index + 1, str.length() - 2);
            bs = Base64.decode(str.substring(0, index), Base64.NO_PADDING|Base64.NO_WRAP);

            String computeMd5 = md5(bs, key.getBytes(), SEPARATOR.getBytes());
            // The comparison is case-sensitive; both sides come from toHex, so they match only if
            // the bytes, key and separator agree.
            if(md5.equals(computeMd5)){
                String content = DIGEST_ALGORITHM + key + SEPARATOR + ALGORITHM;
                return desDecrypt(bs, 0, bs.length, content);
            }
        }
        return null;
    }
}
