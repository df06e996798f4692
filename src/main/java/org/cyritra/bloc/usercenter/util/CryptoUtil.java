/*
 * Provides DES encryption inside a text envelope that carries an MD5 checksum, plus hex encoding.
 * encryptWithChecksum derives a DES key from the caller's key, encrypts the data and appends an
 * uppercase MD5 hex of the ciphertext. decryptWithChecksum recomputes that digest before
 * decrypting, so a string made with another key, or an altered one, yields null rather than
 * garbage.
 */
package org.cyritra.bloc.usercenter.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {

	public static String toHexUpper(byte[] data) {
		return bytesToHex(data, HEX_UPPER);
	}
	static String DES_ALGORITHM = "DES";
	static String MD5_ALGORITHM = "MD5";
	static String CHECKSUM_SEPARATOR = "A/=B";

	/**
	 * Returns null when the key is shorter than 8 bytes, the buffer was not made with the same
	 * key, or any other exception occurs.
	 */
	static public String desDecrypt(byte[] buffer, int offset, int length,
			String key) {
		String ret = null;
		try {
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
			Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE,
					keyFactory.generateSecret(desKeySpec));
			byte[] cipherBuffer = cipher.doFinal(buffer, offset, length);
			ret = new String(cipherBuffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	static public byte[] desEncrypt(String data, String key) {
		byte[] ret = null;
		try {
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(DES_ALGORITHM);
			Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE,
					keyFactory.generateSecret(desKeySpec));
			ret = cipher.doFinal(data.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String md5Hex(byte[]... datas) {
		try {
			MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
			md5.reset();
			for (byte[] data : datas)
				md5.update(data);
			// Returns 32 uppercase hex characters, since MD5 yields 16 bytes; returns "" only if
			// MD5 is unavailable.
			return toHexUpper(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only the first 16 characters are reachable, because every index is masked with 0xf.
	 */
	private static final char[] HEX_LOWER = "0123456789abcdefgh".toCharArray();
	private static final char[] HEX_UPPER = "0123456789ABCDEFGH".toCharArray();

	/**
	 * convert byte array to hex string with hex char
	 */
	public static String bytesToHex(byte in[], char[] hex) {
		int length = in.length;
		// Each byte becomes two characters, so 3 bytes give 6 characters.
		char out[] = new char[length << 1];
		// For example, byte 0xAB (-85): (-85 >> 4) & 0xf is 10 and -85 & 0xf is 11, giving "AB";
		// the mask undoes sign extension.
		for (int i = 0, j = 0; i < length; i++) {
			// higher bits
			out[j++] = hex[(in[i] >> 4) & 0xf];
			// lower bits
			out[j++] = hex[in[i] & 0xf];
		}
		return new String(out);
	}

	public static String encryptWithChecksum(String data, String key) {
		// DESKeySpec reads only the first 8 bytes of the derived string, so with key "ucsdk" the
		// DES key is exactly "MD5ucsdk"; bytes of a longer key after its fifth are not used.
		byte[] desEncrypt = CryptoUtil.desEncrypt(data, MD5_ALGORITHM + key
				+ CHECKSUM_SEPARATOR + DES_ALGORITHM);
		String checksum = CryptoUtil.md5Hex(desEncrypt, key.getBytes(),
				CHECKSUM_SEPARATOR.getBytes());
		// The envelope is unpadded, unwrapped Base64 of the ciphertext, then '/', then the
		// 32-character checksum, then a literal "==".
		String value = Base64.encodeToString(desEncrypt, Base64.NO_PADDING
				| Base64.NO_WRAP)
				+ CHECKSUM_SEPARATOR.charAt(1) + checksum + "==";
		return value;
	}

	public static String decryptWithChecksum(String text, String key) {
		// The checksum is hex and the suffix is "==", so the last '/' is the separator even when
		// the Base64 part itself contains '/'.
		int sep = text.lastIndexOf(CHECKSUM_SEPARATOR.charAt(1));
		// Requires a non-empty Base64 part and the two-character suffix after the separator; any
		// other shape returns null.
		if (sep > 0 && sep < text.length() - 2) {
			String checksum = text.substring(sep + 1, text.length() - 2);
			byte[] data = Base64.decode(text.substring(0, sep),
					Base64.NO_PADDING | Base64.NO_WRAP);
			if (checksum.equals(CryptoUtil.md5Hex(data, key.getBytes(),
					CHECKSUM_SEPARATOR.getBytes()))) {
				byte[] buffer = data;
				int offset = 0;
				int length = data.length;
				String salt = MD5_ALGORITHM + key + CHECKSUM_SEPARATOR
						+ DES_ALGORITHM;
				return CryptoUtil.desDecrypt(buffer, offset, length, salt);
			}
		}
		return null;
	}

}
