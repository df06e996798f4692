package org.cyritra.bloc.usercenter.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts bytes with an embedded RSA public key using PKCS#1 v1.5 padding. The constructor parses
 * the Base64 X.509 key once. encrypt then splits the input into 117-byte chunks, encrypts each
 * chunk on its own and concatenates the results, so each chunk adds one ciphertext block of the
 * key's size.
 */
public class RsaEncryptor {

	private PublicKey publicKey;
	String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0Re03kBCdAfKr/Dw/4a8go5Cv56G/IFWOhmNcQoQlYDYK1FIQBzLUHHRfmKvIdIPz2yAFgYfRyzU6PfRFyFu7f6slH98Pe4D5Qpkos/xwiLOL5QzYEiGUqZaq/Cxsi6VZqXVHpCyCSneGRufui3AbOkeiR0bIHbg3/UBG/2wDpQIDAQAB";

	public RsaEncryptor() throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] keyBytes = publicKeyBase64.getBytes();
		keyBytes = Base64.decode(keyBytes, Base64.DEFAULT); // 进行base64解码处理
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA"); // 密钥工厂实例化，采用RSA
		publicKey = keyFactory.generatePublic(x509KeySpec); // 公钥生成
	}

	public byte[] encrypt(byte[] srcBytes) throws IllegalBlockSizeException,
			InvalidKeyException, BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		return encryptWithKey(publicKey, srcBytes);
	}

	private byte[] encryptWithKey(Key key, byte[] srcBytes)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		// A fresh Cipher per call means concurrent encrypt calls share no cipher state.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// 117 bytes is the largest input that PKCS#1 v1.5 padding allows for a 128-byte modulus
		// (128 minus 11).
		return doFinalInBlocks(cipher, srcBytes, 117);
	}

	private byte[] doFinalInBlocks(Cipher cipher, byte[] srcBytes,
			int blockSizePrefer) throws BadPaddingException,
			IllegalBlockSizeException {
		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		int offset = 0;
		// For example, 250 bytes give chunks at offsets 0, 117 and 234 with lengths 117, 117 and
		// 16; empty input skips the loop and returns an empty array.
		for (int count = srcBytes.length; count > offset; offset = offset
				+ blockSizePrefer) {
			byte[] buf = null;
			if (count > offset + blockSizePrefer) {
				buf = cipher.doFinal(srcBytes, offset, blockSizePrefer);
			} else {
				buf = cipher.doFinal(srcBytes, offset, count - offset);
			}
			writer.write(buf, 0, buf.length);
		}
		return writer.toByteArray();
	}
}
