package org.cyritra.bloc.usercenter.webkit;

import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signed GET URLs, signed like ApiClient's form posts: MD5 of "Jar&", the non-empty values in key
 * order each followed by "&", and the app key; "sign", "sign1" and "signType" are left out. The
 * signature goes in "sign", or in "sign1" when the parameters already carry a "sign".
 */
public class UrlSigner {

    /**
     * url plays no part in the content. Only the values are signed, not their keys, so {b:"2",
     * a:"1"} with app key K gives "Jar&1&2&K".
     */
    public static String buildSignContent(String url, Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys are removed from the copy, so an existing "sign" never signs itself and params
        // stays unchanged.
        keys.remove("sign");
        keys.remove("sign1");
        keys.remove("signType");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("Jar&");
        for (String key : keys) {
            String value = params.get(key);
            // Null and empty values are skipped, so {a:"1", b:""} signs the same as {a:"1"}.
            if (value != null && value.length() > 0) {
                sb.append(value).append('&');
            }
        }
        String appKey = AppUtils.getAppKey();
        // Without an app key the content ends with "&".
        if (appKey != null) {
            sb.append(appKey);
        }
        return sb.toString();
    }

    public static String buildSignedUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        Map<String, String> signed = new HashMap<String, String>(params);
        String sign = DigestUtil.digest("MD5", buildSignContent(url, params));
        // The signature covers params as given; only the copy gets the new entry.
        signed.put(params.containsKey("sign") ? "sign1" : "sign", sign);
        return buildUrl(url, signed);
    }

    public static String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query continues it with "&".
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (String key : keys) {
            String value = params.get(key);
            // Null values are left out of the URL, but empty ones are sent as "key=".
            if (value == null) {
                continue;
            }
            sb.append(sep).append(URLEncoder.encode(key, "utf-8")).append('=')
                    .append(URLEncoder.encode(value, "utf-8"));
            sep = '&';
        }
        return sb.toString();
    }
}
