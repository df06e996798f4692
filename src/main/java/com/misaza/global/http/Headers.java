/*
 * Maps header names to lists of values, either as returned by HttpURLConnection.getHeaderFields or
 * as built up by HttpManager. It can join all values of one name into a single string for a
 * request property. The builder copies entries from a map, and build() hands the builder's own map
 * to the Headers instance.
 */
package com.misaza.global.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Headers {
    private HashMap<String, List<String>> values;

    Headers(HeadersBuilder builder) {
        this.values = builder.values;
    }

    public String getValue(String key) {
        StringBuilder sb = new StringBuilder();
        // Returns "" when the map, the key or its list is missing. Otherwise the values are joined
        // with ";", so ["a","b"] gives "a;b" and a single value is returned as it is.
        if (this.values != null && this.values.containsKey(key) && this.values.get(key) != null) {
            for (int i = 0; i < this.values.get(key).size(); ++i) {
                sb.append(this.values.get(key).get(i));
                if (i < this.values.get(key).size() - 1) {
                    sb.append(";");
                }
            }
        }

        return sb.toString();
    }

    public HashMap<String, List<String>> getValues() {
        return this.values;
    }

    public static class HeadersBuilder {
        HashMap<String, List<String>> values = new HashMap();

        public HeadersBuilder() {
        }

        public HeadersBuilder addAll(Map<String, List<String>> headers) {
            Iterator<String> keys = headers.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                // put replaces any list already stored under the same key, and the list object
                // itself is shared with the source map.
                this.values.put(key, headers.get(key));
            }

            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
