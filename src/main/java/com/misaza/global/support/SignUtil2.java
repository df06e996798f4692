/*
 * Builds request signatures from key/value parameters. signMap sorts the keys, joins them as
 * key=value&, appends the secret and returns its MD5 in lowercase hex through hashObjects;
 * signPairs first turns a flat key, value, key, value argument list into such a map. hashObjects
 * also serves as a general digest helper over byte arrays, strings and other objects.
 */
package com.misaza.global.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil2 {


    private static final char[] hexChars = "0123456789abcdef".toCharArray();

    public static String signMap(final String signKey, final Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // An existing "sign" entry is left out, so a map can be re-signed after its signature
        // field is filled.
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Values go through String.valueOf, so a null value is signed as the text "null".
            String value = String.valueOf(params.get(key));
            if (key != null && key.length() > 0) {
                prestr.append(key).append("=").append(value);
                prestr.append('&');
            }
        }
        // Example: {b=2, a=1, sign=x} with key K becomes "a=1&b=2&K", and that string's MD5 hex is
        // returned.
        prestr.append(signKey);
        return hashObjects("MD5", new Object[] { prestr.toString() });
    }

    public static String hashObjects(String algorithm, Object... objects) {
        if (objects == null) {
            return null;
        }
        try {
            // A null or empty algorithm name falls back to SHA-256; an unknown name ends in the
            // catch below and yields null.
            if ((algorithm == null) || (algorithm.length() == 0)) {
                algorithm = "SHA-256";
            }
            MessageDigest hash = MessageDigest.getInstance(algorithm);
            for (Object o : objects) {
                byte[] data;
                // Byte arrays are hashed as given, strings by their platform-default-charset
                // bytes, null elements are skipped and other objects are hashed by their
                // String.valueOf text.
                if ((o instanceof byte[])) {
                    data = (byte[])o;
                } else if ((o instanceof String)) {
                    data = ((String)o).getBytes();
                } else {
                    if (o == null) {
                        continue;
                    }
                    data = String.valueOf(o).getBytes();
                }
                hash.update(data);
            }
            return toHex(hash.digest());
        } catch (NoSuchAlgorithmException e) {}
        return null;
    }

    public static String signPairs(String key, String... args) {
        HashMap<String, Object> params = new HashMap();
        // Reads pairs from index 1 in steps of 2, so an odd trailing key is ignored; signPairs(K,
        // "a", "1", "b", null, "c") keeps only a=1, because pairs with a null key or value are
        // dropped.
        for (int i = 1; i < args.length; i += 2) {
            if ((args[i] != null) && (args[(i - 1)] != null)) {
                params.put(args[(i - 1)], args[i]);
            }
        }
        return signMap(key, params);
    }

    public static String toHex(byte[] buf) {
        return toHex(buf, hexChars);
    }

    private static String toHex(byte[] buf, char[] hexs) {
        char[] chars = new char[buf.length + buf.length];
        int j = 0;
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            // Masking with 0xF0 before shifting keeps negative bytes in range: -1 is 0xFF, giving
            // indexes 15 and 15 and thus "ff".
            chars[(j++)] = hexs[((b & 0xF0) >> 4)];
            chars[(j++)] = hexs[(b & 0xF)];
        }
        return new String(chars);
    }
}
