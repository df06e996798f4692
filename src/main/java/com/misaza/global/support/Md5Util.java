/*
 * MD5 helpers that return a 32-character lowercase hex digest, or an empty string when the input
 * is null or hashing fails. The String overload hashes the platform-default-charset bytes of its
 * argument through the byte[] overload.
 */
package com.misaza.global.support;

import java.security.MessageDigest;

public final class Md5Util {

    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String data) {
        try{
            return md5(data.getBytes());
        }catch (Exception e){
            return "";
        }

    }

    public static String md5(byte[] data) {
        String hex;
        if(data == null){
            return "";
        }

        try{
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            MD5.update(data);

            byte[] digest = MD5.digest();

            char[] ret = new char[32];

            for (int i = 0, k = 0; i < 16; i++) {
                byte b = digest[i];
                // b >>> 4 first promotes the byte to int with sign extension, so the & 0x0f mask
                // is what keeps the index in range: for 0xAB (-85) the int is 0xFFFFFFAB, shifted
                // 0x0FFFFFFA, masked 0xA, giving 'a'.
                ret[k++] = hexDigits[b >>> 4 & 0x0f];
                ret[k++] = hexDigits[b & 0x0f];
            }

            hex = new String(ret);
        }catch (Exception e){
            hex = "";
        }

        return hex;
    }
}
