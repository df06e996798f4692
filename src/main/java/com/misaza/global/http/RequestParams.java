/*
 * Holds request parameters in a map and renders them as an application/x-www-form-urlencoded
 * string. HttpConnection uses that string both as the GET query and as the POST body. The instance
 * shares the builder's map instead of copying it.
 */
package com.misaza.global.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RequestParams {
    HashMap<String, Object> values;

    RequestParams(ParamsBuilder builder) {
        this.values = builder.values;
    }

    public HashMap<String, Object> getValues() {
        return this.values;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the pairs can come out in a different order
        // than they were added.
        List keys = new ArrayList(this.values.keySet());

        for(int i = 0; i < keys.size(); ++i) {
            String key = (String)keys.get(i);
            // Values are cast to String, so a value of any other type throws ClassCastException.
            String value = (String)this.values.get(key);
            if(i != 0) {
                sb.append("&");
            }

            try {
                // Key and value are encoded separately. For example, key "a b" with value "c&d"
                // gives "a+b=c%26d".
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ;
            }
        }

        return sb.toString();
    }

    public static class ParamsBuilder {
        HashMap<String, Object> values = new HashMap();

        public ParamsBuilder() {
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
