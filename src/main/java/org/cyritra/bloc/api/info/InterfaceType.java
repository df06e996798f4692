package org.cyritra.bloc.api.info;

import org.cyritra.bloc.api.config.ApiAddress;

/**
 * The API interfaces the debug log (ApiLogManager) keeps apart: path relative to the base URL and
 * a label.
 */
public enum InterfaceType {
    MODULE_SWITCH(ApiAddress.SYS_MOD_SDK, "module switches"),
    ROLE_TOKEN(ApiAddress.QUERY_ROLE_TOKEN, "role token"),
    ROLE_ATTR(ApiAddress.RECORD_ROLE_ATTR, "role data"),
    ROLE_MATCH(ApiAddress.RECORD_ROLE_MATCH, "role fight data"),
    MODEL_DURATION(ApiAddress.RECORD_MODEL_DURATION, "page time"),
    RED_DOT(ApiAddress.NES_ADDRESS_POT, "red dots"),
    FIRST_RED_DOT(ApiAddress.ADDRESS_FIRSET_POT, "red dots (first)"),
    SHARE_CONFIG(ApiAddress.SHARE_CONFIG, "share config"),
    SETTINGS(ApiAddress.SDK_SETTINGS, "settings"),
    LOCATION(ApiAddress.RECORD_LOCATION, "location");

    public final String path;
    public final String label;

    /**
     * The path is taken from ApiAddress when the enum is built; labels serve only the debug log.
     */
    InterfaceType(ApiAddress address, String label) {
        this.path = address.getPath();
        this.label = label;
    }

    /** The path of the interface a URL (with or without query) calls, or null. */
    public static String fromPath(String url) {
        if (url == null) {
            return null;
        }
        // Any query is cut off first, so "role/token?x=1" still matches.
        int query = url.indexOf('?');
        String address = query < 0 ? url : url.substring(0, query);
        for (InterfaceType type : values()) {
            // A match needs a "/" boundary or the whole address, so "xrole/token" does not match.
            // The first hit in declaration order wins.
            if (address.endsWith("/" + type.path) || address.equals(type.path)) {
                return type.path;
            }
        }
        return null;
    }
}
