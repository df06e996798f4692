/*
 * Static helpers for device identity, server-aligned timestamps, file and network access, sharing,
 * clipboard, preferences and UI-thread dispatch. Shared state lives in static fields: setTimeDiff
 * feeds the offset that currentTimestamp adds, and setAppKey stores the key getAppKey returns.
 * deviceId keeps its result in SharedPreferences, and getProjectId keeps its result in a static
 * field. expandTouchArea posts a TouchAreaRunnable to the view's parent, which does the actual
 * resizing.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.StringUtils;

public class AppUtils {

	private static String projectId;

	/**
	 * Seconds to add to local unix time; written only by setTimeDiff.
	 */
	private static long timeOffset = 0;
	/**
	 * Set by setTimeDiff; currentTimestamp ignores the offset while this is false.
	 */
	private static boolean timeOffsetValid = false;
	private static final Object lock = new Object();
	/**
	 * Millisecond time of the last action accepted by isRapidRepeat, one value shared by every
	 * caller.
	 */
	private static long lastActionTime = 0;
	private static String appKey;

	/**
	 * Fallback for runOnUiThread when no Activity is given.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 当前的unix时间戳
	 * 
	 * @return
	 */
	public static String currentTimestamp() {
		// The offset is applied only when it is flagged valid and non-zero: local 1000 s with
		// offset 30 gives "1030".
		if (timeOffsetValid && timeOffset != 0) {
			return String.valueOf((System.currentTimeMillis() / 1000) + timeOffset);
		}
		return String.valueOf((System.currentTimeMillis() / 1000));
	}

	public static String deviceId(Context context) {
		// Holding the lock keeps two threads from each generating and storing a different id on
		// first use.
		synchronized (lock) {
			SharedPreferences preferences = context
					.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);
			String str = preferences.getString("device_id", null);
			if (str != null) {
				// Parsing and re-printing returns the stored id in standard UUID form; a malformed
				// stored value makes fromString throw.
				return UUID.fromString(str).toString();
			}

			UUID uuid = null;
			final String androidId;

			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			try {
				// Use the Android ID unless it's broken, in which case fallback on deviceId,
				// unless it's not available, then fallback on a random number which we store
				// to a prefs file
				if (androidId == null || "9774d56d682e549c".equals(androidId)) {
					// Without the phone-state permission the id is random, and it stays stable
					// only because it is stored below.
					if (PermissionUtils.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
						final String deviceId;
						deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

						if (deviceId != null) {
								// nameUUIDFromBytes is deterministic, so the same hardware id
								// always yields the same UUID.
								uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
						} else {
								uuid = UUID.randomUUID();
							}
					} else {
						uuid = UUID.randomUUID();
					}
				} else {
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by the platform, so this only wraps a checked
				// exception.
				throw new RuntimeException(e);
			}
			// commit writes synchronously, so later calls read this value back instead of
			// generating a new one.
			preferences.edit().putString("device_id", uuid.toString()).commit();
			return uuid.toString();
		}
	}

	/**
	 * Joins ids with commas, e.g. [3, 7] gives "3,7"; null or empty input returns null.
	 */
	public static String joinIds(List<Integer> listOfRoles) {
		if (listOfRoles == null || listOfRoles.size() == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (Object role : listOfRoles) {
			builder.append(role);
			builder.append(",");
		}
		// Drops the trailing comma left by the loop.
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * 判断文件的大小
	 */
	public static BigDecimal fileSizeMb(File f) {
		FileChannel fc = null;
		try {
			FileInputStream fis = new FileInputStream(f);
			fc = fis.getChannel();
			BigDecimal fileSize = new BigDecimal(fc.size());
			// Bytes over 1048576 (one MiB), kept to two decimals rounded half-up: 3,000,000 bytes
			// gives 2.86.
			return fileSize.divide(new BigDecimal(1048576), 2,
					RoundingMode.HALF_UP);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (null != fc) {
					fc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the file is missing or cannot be read.
		return null;
	}

	/**
	 * Runs target inline on the main thread; otherwise it goes through the Activity, then the main
	 * handler. Exceptions thrown inline are caught and printed.
	 */
	public static void runOnUiThread(final Activity context, final Runnable target) {
		try {
			if(isMainThread()) {
				target.run();
			} else {
				if (context != null) {
					context.runOnUiThread(target);
				} else if (mainHandler != null) {
					mainHandler.post(target);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void share(final Activity context, String dlgTitle, String subject, String text,
							 File imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A non-null path to a file that does not exist leaves the type unset and attaches no
		// stream.
		if (imgPath == null) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = imgPath;
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		if (isValidString(subject)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (isValidString(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		// NEW_TASK lets the chooser start even when the context's task state does not allow a
		// plain launch.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, dlgTitle));
	}

	public static void saveImageToGallery(Context context, File imageFile) throws IOException {
		// Copies the image into MediaStore with a fixed title and description, then asks the
		// scanner to index the original file.
		MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), "title", "description");
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
		context.sendBroadcast(intent);
	}

	/**
	 * 保存配套title的sharedPreference
	 * 
	 * @param context
	 * @param sta
	 */
	public static void saveTitle(Context context, String title, String sta) {
		SharedPreferences sp = context.getSharedPreferences(
				"bloc.live.acthor.title", Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = null;
			// A null value removes the key instead of storing it.
			if (sta == null) {
				editor = sp.edit().remove(title);
			} else {
				editor = sp.edit().putString(title, sta);
			}
			editor.commit();
		}
	}

	/** 扩大一个指定的View的touch区域，需要注意的是，parentView应当准确的设置touch延伸区域 */
	public static void expandTouchArea(final View view, final int top,
			final int bottom, final int left, final int right) {
		// The view must already have a parent View. Posting defers the hit-rect read to a later
		// pass of the UI loop.
		final View parentView = (View) view.getParent();
		parentView.post(new TouchAreaRunnable( view, top, bottom, left, right));
	}
	
	/**
	 * 设置与服务器的时间差
	 * 
	 * @param valid
	 * @param diffTime
	 */
	public static void setTimeDiff(boolean valid, long diffTime) {
		timeOffsetValid = valid;
		// diffTime is server unix time in seconds: server 1030 against local 1000 stores an offset
		// of 30.
		timeOffset = diffTime - (System.currentTimeMillis() / 1000);

		SdkLogger.logDebug("Utils", "diffValueTime" + timeOffset);
	}

	/**
	 * 行为判断
	 * 
	 * @param second
	 * @return
	 */
	public static boolean isRapidRepeat(int second) {
		long time = System.currentTimeMillis();
		long space = time - lastActionTime;
		// With second = 2, last accepted at 10,000 ms and now 11,500 ms, the gap is 1,500 < 2,000,
		// so this returns true. A rejected call does not move lastActionTime, so the gap is always
		// measured from the last accepted action.
		if (space < 1000 * second) {
			return true;
		}
		lastActionTime = time;
		return false;
	}

	/**
	 * 复制内容到剪切板
	 * 
	 * @param copyStr
	 * @return
	 */
	public static boolean copyToClipboard(Context context, String copyStr) {
		// Below Honeycomb only the older text clipboard service exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", copyStr);
			clipboardManager.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(copyStr);
		}
		// Returns true unconditionally.
		return true;
	}

	public static boolean isValidString(String s) {
		if (s == null) {
			return false;
		} else if ("".equals(s)) {
			return false;
		} else if ("null".equals(s)) {
			return false;
		}
		return true;
	}

	/**
	 * 按事件名将对应状态置为0
	 * 
	 * @param context
	 * @param event
	 */
	public static void reportSpot(Context context, String event) {
		// 事件
		if(event == null) return;
		// Three events map to fixed status keys; any other event gets "pot" appended, e.g. "news"
		// becomes "newspot".
		if (event.equals("tactic")) {
			MessageModuleManager.getInstance(context).putStatus("gonglvspot", 0);
		} else if (event.equals("spread")) {
			MessageModuleManager.getInstance(context).putStatus("pot", 0);
		} else if (event.equals("match")) {
			MessageModuleManager.getInstance(context).putStatus("matchspot", 0);
		} else {
			MessageModuleManager.getInstance(context).putStatus(event + "pot", 0);
		}
	}

	/**
	 * 设置APPKey
	 * 
	 * @param appKey
	 */
	public static void setAppKey(String appKey) {
		// An invalid key is logged and the previously stored key is kept.
		if (appKey == null || appKey.length() <= 0) {
			SdkLogger.logWarning("Utils", "appKey Invalid format");
		} else {
			AppUtils.appKey = appKey;
		}
	}

	public static String getAppKey() {
		return appKey;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		try {
			// Any failure, such as the package not being found, makes the method return the string
			// "error".
			String versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode
					+ "";
			return "" + versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	/**
	 * 获取当前版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// A null versionName comes back as the string "null".
			return "" + versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	public static InputStream openUrlStream(String urlPath) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			// Only a connect timeout is set. The caller owns and must close the returned stream.
			// Null means a non-200 status or an exception.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The channel extension sent as cidExt: the package that installed the app, or null.
	 */
	public static String getChannelExt(Context context) {
		try {
			// Null when no installer is recorded or the lookup throws.
			return context.getPackageManager().getInstallerPackageName(context.getPackageName());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The download cache file for a URL: StoragePaths.downloadDir + FileUtils.translate(url).
	 */
	public static String getCacheName(String url) {
		// The cache path is the download directory followed by the translated URL.
		return org.cyritra.bloc.config.SdkConfig.StoragePaths.downloadDir
				+ org.cyritra.bloc.utils.FileUtils.translate(url);
	}

	private static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
	
	private static Toast toast = null;
	/**
	 * 获取当前game的projectId
	 * 
	 * @param context
	 * @return
	 */
	public static String getProjectId(Context context) {
		// A lookup failure stores "", which is non-null, so later calls return "" without
		// retrying. A found class that yields an empty id leaves null, so the next call tries
		// again.
		if (projectId == null) {
			Class clazz = null;
			try {

				clazz = Class.forName("com.zz.sdk.SDKManager");
			} catch (Throwable ex) {
				try {
					clazz = Class.forName("com.zz.sdk2.SDKManager");
				} catch (Throwable ex1) {
					projectId = "";
				}
			}
			if (clazz != null) {
				try {
					Object project = clazz.getMethod("getProjectId",
							Context.class).invoke(clazz, context);
					if (project != null) {
						String id = project.toString();
						if (!StringUtils.isEmpty(id)) {
							projectId = id;
						}
					}
				} catch (Throwable e) {
					projectId = "";
				}
			}
		}
		return projectId;
	}

	/**
	 * 获取系统当前locale
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocale(Context context) {
		// Builds language plus region, e.g. "zh" and "CN" give "zh_CN"; with no country only the
		// language is returned.
		Locale locale = context.getResources().getConfiguration().locale;
		if (null == locale) {
			locale = Locale.getDefault();
		}
		String lang = locale.getLanguage();
		String region = locale.getCountry();

		if (!TextUtils.isEmpty(region))
			lang = lang + "_" + region;

		return lang;
	}
}
