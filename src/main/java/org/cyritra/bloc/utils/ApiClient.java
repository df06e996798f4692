/*
 * Sends signed form POSTs to the SDK's API endpoints and parses the JSON replies into
 * JsonParseable result objects; it can also build signed or plain GET URLs. Each public request
 * method calls `requestWithParams`, which turns key/value varargs into a map. `buildParams` then
 * fills in game, device, version and user fields, records them in `commonParams`, drops empty
 * values and appends an MD5 signature. `sendRequest` posts the form through `executeWithRetry` and
 * `readStream`. Failures are logged and produce null or an unparsed result rather than an
 * exception.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TaskUploadTime;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.DigestUtil;
import org.cyritra.bloc.usercenter.util.HttpClientFactory;
import org.cyritra.bloc.usercenter.util.JsonParseable;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.usercenter.webkit.UrlSigner;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	private static final String TAG = "ConnectionUtil";

	// common parameters of the last built request
	public static final Map<String, String> commonParams = new HashMap<String, String>();

	/**
	 * Used for the HTTP client, device and version lookups, user data and debug logging.
	 */
	private Context context;

	public ApiClient(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Makes up to nRetry attempts and returns the body stream of the first HTTP 200 reply. A
	 * non-200 status or an I/O error is followed by a 2-second sleep, including after the last
	 * attempt. With nRetry 0 no request is sent and null is returned, and a null client also
	 * yields null.
	 */
	private InputStream executeWithRetry(HttpUriRequest request, int nRetry) {
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		if (httpClient == null) {
			return null;
		}
		for (int i = 0; i < nRetry; ++i) {
			try {
				HttpResponse resp = httpClient.execute(request);
				int status = resp.getStatusLine().getStatusCode();
				SdkLogger.logDebug(TAG, "status == " + status);
				if (status == HttpURLConnection.HTTP_OK) {
					HttpEntity entity = resp.getEntity();
					return entity.getContent();
				}
			} catch (ClientProtocolException e) {
				SdkLogger.logDebug(TAG, e.getMessage());
			} catch (IOException e) {
				SdkLogger.logDebug(TAG, e.getMessage());
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}


	/**
	 * Treats params as alternating key, value pairs; a null value skips its pair and a trailing
	 * key without a value is ignored. For example, ("a", 1, "b", null, "c") gives the table
	 * {a="1"}. Any exception returns null.
	 */
	public static String buildSignedUrl(Context context, String url,
	                                    Object... params) {
		try {
			Map<String, String> paramTable = new HashMap<String, String>();
			for (int i = 1; i < params.length; i += 2) {
				String key = String.valueOf(params[i - 1]);
				Object value = params[i];
				if (value == null)
					continue;
				paramTable.put(key, value.toString());
			}
			String fullUrl = UrlSigner.buildSignedUrl(url, paramTable);
			// In debug builds, the text that was signed is logged next to the final URL.
			if (SDKConfig.DEBUG) {
				String signContent = UrlSigner.buildSignContent(url, paramTable);

                ApiLogManager.getInstance(context).recordLog(signContent, null, fullUrl);
			}
			return fullUrl;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the whole stream as text using the platform charset, joining lines with no separators.
	 * It closes both the reader and the stream, and returns null for null input or a read error.
	 */
	String readStream(InputStream in) {
		if (in == null)
			return null;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same pairing rules as `buildSignedUrl`, but `UrlSigner.buildUrl` builds the URL and
	 * no debug log is written.
	 */
	public static String buildUrl(String action, Object... params) {
		try {
			Map<String, String> paramTable = new HashMap<String, String>();
			for(int i = 1; i < params.length; i += 2) {
				String key = String.valueOf(params[i - 1]);
				Object value = params[i];
				if(value == null)
					continue;
				paramTable.put(key, value.toString());
			}
			return UrlSigner.buildUrl(action, paramTable);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Mutates reqMap in place. firstPot selects whether the signature is stored under "sign1" or
	 * "sign".
	 */
	private List<BasicNameValuePair> buildParams(HashMap<String, String> reqMap,boolean firstPot) {
		// "gid" and "cid" are always overwritten; most of the later fields are filled in only when
		// the caller has not supplied them.
		reqMap.put("gid", String.valueOf(CommonUtils.getGameId()));
		reqMap.put("cid", CommonUtils.getChannelId());
		if (!reqMap.containsKey("devNum")) {
			reqMap.put("devNum", AppUtils.deviceId(context));
		}
		if (!reqMap.containsKey("ts")) {
			reqMap.put("ts", AppUtils.currentTimestamp());
		}
		if (!reqMap.containsKey("plat")) {
			reqMap.put("plat", "1");
		}
		if (!reqMap.containsKey("vc")) {
			reqMap.put("vc", AppUtils.getVersionName(context));
		}
		if (!reqMap.containsKey("vs")) {
			reqMap.put("vs", String.valueOf(BlocManager.getVersionCode()));
		}
		if (!reqMap.containsKey("vo")) {
			reqMap.put("vo", Build.VERSION.RELEASE);
		}
		UserBase userBase = (UserBase) BlocManager
				.userBase(context);

		if (!reqMap.containsKey("sid")) {
			// A negative server id, VIP level, or an empty role id leaves "sid", "vl" or "rid"
			// unset.
			if (userBase.getServerId() >= 0) {
				reqMap.put("sid", String.valueOf(userBase.getServerId()));
			}
		}
		if (!reqMap.containsKey("vl")) {
			UserData userData = (UserData) BlocManager
					.userData(context);
			if(userData.getVipLevel() >= 0) {
				reqMap.put("vl", String.valueOf(userData.getVipLevel()));
			}
		}
		if (!reqMap.containsKey("rid")) {
			if(!StringUtils.isEmpty(userBase.getRoleId())) {
				reqMap.put("rid", userBase.getRoleId());
			}
		}
		if (!reqMap.containsKey("vg")) {
			reqMap.put("vg", AppUtils.getVersionCode(context));
		}
		if (!reqMap.containsKey("vsn")) {
			reqMap.put("vsn", BlocManager.getVersionDate());
		}
		if (!reqMap.containsKey("cidExt")) {
			String ext = AppUtils.getChannelExt(context);
			reqMap.put("cidExt", ext);
		}
		if (!reqMap.containsKey("lang")) {
			String lang = AppUtils.getLocale(context).toLowerCase();
			reqMap.put("lang", lang);
		}
		if (!reqMap.containsKey("imei")) {
			String androidId = CommonUtils.getAndroidId(context);
			reqMap.put("imei", androidId);
		}
		if (reqMap.containsKey("pkg")) {
			reqMap.put("pkg", context.getPackageName());
		}
		// Cached before filtering, so keys with null or empty values are cached as they are.
		cacheCommonParams(reqMap);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Null or empty values are left out of the request and the signature. The HashMap gives no
		// fixed order here, but `signMap` sorts the keys.
		for (Map.Entry<String, String> entry : reqMap.entrySet()) {
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
						entry.getValue());
				params.add(pair);
			}
		}

		// Without an app key, the parameters are sent unsigned.
		String secret = AppUtils.getAppKey();
		if (secret != null) {
			String sign = signList(params, secret);
			// a request that already carries "sign" gets its signature as "sign1"
			String key = null;
			if(firstPot) {
				key = "sign1";
			} else {
				key = "sign";
			}
			BasicNameValuePair pair = new BasicNameValuePair(key, sign);
			params.add(pair);
		}
		return params;
	}

	/**
	 * The result object is created first, so a network failure returns an empty instance rather
	 * than null. Only a failure to create it leaves the result null.
	 */
	private <T extends JsonParseable> T sendRequest(Class<T> clz, String uri,
	                                                List<BasicNameValuePair> reqParams, int nRetry) {
		T rsp = null;
		try {
			rsp = clz.newInstance();
			SdkLogger.logInfo(TAG, "url:" + uri);
			SdkLogger.logInfo(TAG, "request:" + reqParams);
			HttpPost method = new HttpPost(uri);
			if (reqParams != null) {
				try {
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							reqParams, "utf-8");
					method.setEntity(entity);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					SdkLogger
							.logDebug(TAG, "UnsupportedEncodingException");
				}
			}
			InputStream stream = executeWithRetry(method, nRetry);
			if (stream != null) {
				String str = readStream(stream);
				JSONObject json = null;
				try {
					json = new JSONObject(str);
					SdkLogger.logInfo(TAG, json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					SdkLogger.logInfo(TAG, "D: error!");
					// A reply that is not valid JSON is parsed as an empty object, so rsp keeps
					// its defaults.
					json = new JSONObject();
				}
				rsp.parseJson(json);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			SdkLogger.logInfo(TAG, "bad class:" + clz);
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Debug builds log the URL, the request pairs and the result.
		if (SDKConfig.DEBUG) {
			ApiLogManager.getInstance(context).recordLog(uri,
					reqParams.toString(), rsp);
		}
		return rsp;
	}
	/**
	 * Static and synchronized, so every ApiClient instance writes to the same map one call at a
	 * time; each key gets the latest request's value, or null.
	 */
	private synchronized static void cacheCommonParams(HashMap<String, String> params) {
		commonParams.put("gid", params.get("gid"));
		commonParams.put("cid", params.get("cid"));
		commonParams.put("devNum", params.get("devNum"));
		commonParams.put("ts", params.get("ts"));
		commonParams.put("plat", params.get("plat"));
		commonParams.put("vc", params.get("vc"));
		commonParams.put("vs", params.get("vs"));
		commonParams.put("vo", params.get("vo"));
		commonParams.put("sid", params.get("sid"));
		commonParams.put("vl", params.get("vl"));
		commonParams.put("rid", params.get("rid"));
		commonParams.put("vg", params.get("vg"));
		commonParams.put("vsn", params.get("vsn"));
		commonParams.put("cidExt", params.get("cidExt"));
		commonParams.put("lang", params.get("lang"));
		commonParams.put("imei", params.get("imei"));
		commonParams.put("pkg", params.get("pkg"));
	}

	/**
	 * Duplicate names keep the last value.
	 */
	public String signList(List<BasicNameValuePair> params, String secretKey) {
		HashMap<String, String> paramTable = new HashMap<String, String>();
		for (BasicNameValuePair pair : params) {
			paramTable.put(pair.getName(), pair.getValue());
		}
		return signMap(paramTable, secretKey);
	}

	/**
	 * Sorts the keys, skipping "sign" and "signType", and joins the non-empty values after a fixed
	 * prefix with '&', then appends the secret and takes an MD5 digest. For example, {b="2",
	 * a="1", c=""} with secret K signs the prefix followed by "&1&2&K". Key names do not enter the
	 * signature.
	 */
	public String signMap(Map<String, String> params, String secretKey) {


		List<String> sortedKeys = new ArrayList<String>(params.keySet());
		sortedKeys.remove("sign");
		sortedKeys.remove("signType");
		Collections.sort(sortedKeys);

		StringBuilder sb = new StringBuilder();
		sb.append("Jar");
		sb.append('&');
		for (int i = 0; i < sortedKeys.size(); ++i) {
			String key = sortedKeys.get(i);
			String value = params.get(key);
			if (value != null && value.length() > 0) {
				sb.append(value);
				sb.append('&');
			}
		}
		String originalString = sb.append(secretKey).toString();
		String sign = DigestUtil.digest("MD5", originalString);
		return sign;
	}

	/**
	 * Params alternate key, value. An odd count runs past the array end, and that error, like any
	 * other Throwable, returns null.
	 */
	public <T extends JsonParseable> T requestWithParams(Class<T> clz, String url,
			int retry, String... params) {
		try {
			HashMap<String, String> valueTable = new HashMap<String, String>();
			if (params != null && params.length > 0) {
				for (int i = 0; i < params.length; i += 2) {
					valueTable.put(params[i], params[i + 1]);
				}
			}
			// A caller-supplied "sign" is kept as it is; the computed signature goes under
			// "sign1".
			boolean specialAddr = valueTable.containsKey("sign");
			List<BasicNameValuePair> reqParams = buildParams(valueTable,
					specialAddr);
			return sendRequest(clz, url, reqParams, retry);
		} catch(Throwable e) {
			return null;
		}
	}

	/**
	 * Passes the package name as "pkg".
	 */
	public ModuleControlResult getModuleControl() {
		ModuleControlResult rsp = requestWithParams(ModuleControlResult.class,
				ApiAddress.SYS_MOD_SDK.getUrl(), 1, "pkg", context.getPackageName());
		return rsp;
	}

	public QueryRoleTokenResult queryRoleToken(String r_base, boolean r_nsf) {
		// When r_nsf is false the value is null, so `buildParams` drops "r_nsf" from the request.
		return requestWithParams(QueryRoleTokenResult.class,
				ApiAddress.QUERY_ROLE_TOKEN.getUrl(), 1, "r_base", r_base, "r_nsf", r_nsf ? "1" : null);
	}

	public TaskRoleAttr recordRoleAttr(String r_base, String r_data, String r_ext) {
		return requestWithParams(TaskRoleAttr.class,
				ApiAddress.RECORD_ROLE_ATTR.getUrl(), 1, "r_base", r_base,
				"r_data", r_data, "r_ext", r_ext);
	}

	public TaskRoleMatch recordRoleMatch(String r_fight) {
		return requestWithParams(TaskRoleMatch.class,
				ApiAddress.RECORD_ROLE_MATCH.getUrl(), 1, "r_fight", r_fight);
	}

	public TaskUploadTime recordModelDuration(String token, int type,
			long duration, String module) {
		// The numeric type and duration are sent as decimal strings.
		return requestWithParams(TaskUploadTime.class,
				ApiAddress.RECORD_MODEL_DURATION.getUrl(), 1, "token", token, "type",
				String.valueOf(type), "module", module, "duration",
				String.valueOf(duration));
	}

}
