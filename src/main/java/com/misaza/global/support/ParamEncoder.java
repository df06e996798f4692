/*
 * Turns the request fields into the data string HttpUtil signs. The map becomes a JSON object, and
 * its UTF-8 bytes are base64-encoded with the URL-safe alphabet, no padding and no line breaks.
 * Longer results then have four fixed character pairs exchanged.
 */
package com.misaza.global.support;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParamEncoder {
    public static String encodeParams(Map<String, Object> tempMap) throws Exception {
        List<String> keyArr = new ArrayList<String>(tempMap.keySet());

        JSONObject jsonObject = new JSONObject();
        Collections.sort(keyArr);
        for (Map.Entry<String, Object> entry : tempMap.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            jsonObject.put(key,entry.getValue());
        }

        byte[] byteArray = jsonObject.toString().getBytes("UTF-8");
        String base64 = Base64.encodeToString(byteArray, Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
        String result_origin = base64;
        // 51 is the largest swapped index, so only strings of at least 52 characters are changed;
        // shorter ones pass through untouched.
        if (base64.length() > 51) {
            // scramble the payload by swapping fixed character pairs
            char[] chars = swapChars(base64.toCharArray(), 1, 33, 10, 42, 18, 50, 19, 51);
            result_origin = new String(chars);
        }

        return result_origin;
    }

    /**
     * Reads indices in pairs and swaps each pair in place, ignoring an odd trailing index; the
     * pairs used here are disjoint, so running the same swaps again restores the input.
     */
    private static char[] swapChars(char[] chars, int... indxs) {
        for (int i = 1; i < indxs.length; i=i+2) {
            int start = indxs[i-1];
            int end   = indxs[i];

            char t = chars[start];
            chars[start] = chars[end];
            chars[end]   = t;
        }
        return chars;
    }
}
