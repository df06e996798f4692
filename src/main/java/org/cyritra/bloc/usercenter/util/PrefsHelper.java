/*
 * Stores and reads strings in private SharedPreferences files, encrypted with CryptoUtil's
 * checksum envelope. The preference key also serves as the encryption key, so getDecryptedString
 * needs the same key that putEncryptedString used. A stored value that fails its checksum comes
 * back as null.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.cyritra.bloc.IUserBase;

public class PrefsHelper {

	public static SharedPreferences getUcsdkPrefs(Context ctx) {
		// Mode 0 is Context.MODE_PRIVATE.
		return ctx.getSharedPreferences("UCSDK", 0);
	}

	/**
	 * get string value from application meta data.
	 */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				Bundle bundle = ai.metaData;
				if (bundle != null) {
					// Bundle.getString returns null when the entry is missing or is not a string.
					return bundle.getString(name);
				}
			}
		} catch (Exception e) {
			Log.d("UCSDK", "read " + name + " error!");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * encrypt string and put it in ucsdk shared preference.
	 */
	public static synchronized boolean putEncryptedString(Context context,
			String key, String value) {
		try {
			SharedPreferences prefs = PrefsHelper.getUcsdkPrefs(context);
			// A null value deletes the entry. The result is false when there was nothing to
			// delete, when the commit failed, or when an exception was caught.
			if (value != null) {
				String crypted = CryptoUtil.encryptWithChecksum(value, key);
				// commit writes synchronously and reports whether the write succeeded.
				return prefs.edit().putString(key, crypted).commit();
			} else if (prefs.contains(key))
				return prefs.edit().remove(key).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static synchronized boolean saveUserBase(Context context, String key,
			IUserBase user) {
		try {
			SharedPreferences prefs = getUserBasePrefs(context);
			// The user is stored as its toString text, encrypted with key, in the separate
			// "userbase" file.
			if (user != null)
				return prefs.edit()
						.putString(key,
								CryptoUtil.encryptWithChecksum(user.toString(), key)).commit();
			else if (prefs.contains(key))
				return prefs.edit().remove(key).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static SharedPreferences getUserBasePrefs(Context ctx) {
		return ctx.getSharedPreferences("userbase", 0);
	}

	public static synchronized String getDecryptedString(Context context,
			String key) {
		try {
			SharedPreferences prefs = PrefsHelper.getUcsdkPrefs(context);
			// Encryption used this same key, so decryption succeeds only for values written by
			// putEncryptedString under it.
			String value = prefs.getString(key, null);
			if (value != null)
				return CryptoUtil.decryptWithChecksum(value, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
