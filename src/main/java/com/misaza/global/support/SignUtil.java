/*
 * Computes the MD5 of the app's first signing certificate as lowercase hex, using toMd5Hex.
 */
package com.misaza.global.support;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

	/**
	 * Returns an empty string if the package lookup fails; signatures[0] is the only certificate
	 * used.
	 */
	public static String getSignMd5(Activity context) {
		String result = "";
		try {
			PackageInfo packageinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			result = toMd5Hex(packageinfo.signatures[0].toByteArray());
			Log.d("HgSDK:","getSignMd5Str: "+result);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hashes its argument with MD5 and emits two lowercase hex digits per byte, so 0x05 gives 05
	 * and 0xAB gives ab. This case differs from DesCrypto.toHex, so the two outputs never compare
	 * equal as strings. Returns an empty string if MD5 is unavailable.
	 */
	public static String toMd5Hex(byte[] digest) {
		StringBuffer hexString = new StringBuffer();
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");

			messagedigest.reset();
			messagedigest.update(digest);
			byte[] messageDigest = messagedigest.digest();
			for (int i = 0; i < messageDigest.length; ++i) {
				String h;
				if (Integer.toHexString(0x0FF & messageDigest[i]).length() == 1) {
					hexString.append("0");
					h = Integer.toHexString(0x0FF & messageDigest[i]);

				} else {
					h = Integer.toHexString(0x0FF & messageDigest[i]);

				}

				hexString.append(h);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hexString.toString();
	}
}
