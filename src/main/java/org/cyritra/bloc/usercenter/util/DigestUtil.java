/*
 * Hashes a mix of values with MessageDigest and returns the hash as lowercase hex. Byte arrays are
 * used as they are, strings and other objects are turned into bytes, and null items are skipped.
 */
package org.cyritra.bloc.usercenter.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	protected static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
	protected static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

	
    /**
     * Inputs are fed in order, so ("a","b") and ("b","a") hash differently; an unknown algorithm
     * returns null.
     */
    public static String digest(String algorithm, Object... inputs) {
        if (inputs == null) {
            return null;
        }
        try {
            // A null or empty algorithm name falls back to SHA-256.
            MessageDigest messageDigest = MessageDigest.getInstance((algorithm != null && algorithm.length() != 0) ? algorithm : "SHA-256");
            for (Object input : inputs) {
                byte[] bytes;
                if (input instanceof byte[]) {
                    bytes = (byte[]) input;
                } else if (input instanceof String) {
                    // getBytes uses the platform default charset, so non-ASCII text hashes depend
                    // on it.
                    bytes = ((String) input).getBytes();
                } else if (input == null) {
                    continue;
                } else {
                    bytes = String.valueOf(input).getBytes();
                }
                messageDigest.update(bytes);
            }
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fall thru, we'll return null
        }
        return null;
    }
    
	public static String toHex(byte[] bytes) {
		return bytesToHex(bytes, HEX_LOWER);
	}

	private static String bytesToHex(byte[] bytes, char[] hexDigits) {
		// Each byte becomes two characters: 0xAB becomes "ab".
		char[] chars = new char[2 * bytes.length];
		for (int i = 0, k = 0; i < bytes.length; i++) {
			// byte 转无符号整形（0-255）
			int val = 0x0FF & bytes[i];
			// 高四位
			chars[k++] = hexDigits[val >> 4];
			// 低四位
			chars[k++] = hexDigits[val & 0xF];
		}
		return new String(chars);
	}
}
