package org.cyritra.bloc.api.config;

/**
 * Addresses of the community backend, relative to the base URL the game passes in BlocConfig
 * (BlocManager.init sets it): web pages under "pages/", upload endpoints under "upload/", the API
 * directly under the base.
 */
public enum ApiAddress {
    // API
    SYS_MOD_SDK("sys/modsdk"),
    QUERY_ROLE_TOKEN("role/token"),
    RECORD_ROLE_ATTR("role/attr"),
    RECORD_ROLE_MATCH("role/match"),
    RECORD_MODEL_DURATION("record/duration"),
    NES_ADDRESS_POT("msg/pot"),
    ADDRESS_FIRSET_POT("msg/firstpot"),
    SHARE_CONFIG("share/config"),
    SDK_SETTINGS("sdk/settings"),
    RECORD_LOCATION("record/location"),
    BBS_CHECK_USER_AUTH("bbs/auth"),
    BBS_POST("bbs/post"),
    BBS_TALK("bbs/talk"),
    BBS_GET_QINIUTOKEN("bbs/qiniutoken"),
    // uploads
    RECORD_ALI_REFRESH_AUTH("upload/refreshauth"),
    RECORD_ALI_UPLOAD_COVER("upload/cover"),
    RECORD_ALI_UPLOAD_VIDEO("upload/video"),
    // pages; the strategy address is a directory: a relative action (e.g. "kf/index.html") is
    // appended to it
    ADDRESS_STRATEGY("pages/"),
    ADDRESS_MATCH("pages/match.html"),
    ADDRESS_PRODUCE_FORUM("pages/bbs.html"),
    ADDRESS_PRODUCE_ZONE("pages/createzone.html"),
    ADDRESS_PRODUCE_AWARD("pages/bbsaward.html"),
    ADDRESS_PULL("pages/spread.html"),
    ADDRESS_USER_CLUB("pages/club.html");

    /**
     * The value is "" until setBaseUrl runs; getUrl then returns the bare path.
     */
    private static String baseUrl = "";
    private final String path;

    ApiAddress(String path) {
        this.path = path;
    }

    /** the address relative to the base URL */
    public String getPath() {
        return path;
    }

    public String getUrl() {
        // For example, base "x/" with ADDRESS_MATCH gives "x/pages/match.html".
        return baseUrl + path;
    }

    /** The base URL in use ("" before it is set). */
    public static String getCurrent() {
        return baseUrl;
    }

    /** Sets the base URL; a missing final "/" is added. */
    public static void setBaseUrl(String url) {
        // null becomes "", so getUrl never starts with "null".
        if (url == null) {
            url = "";
        } else if (url.length() > 0 && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
    }
}
