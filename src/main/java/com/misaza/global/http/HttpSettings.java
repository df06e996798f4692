/*
 * Groups retry, cache and header settings with an HttpConfig and forwards the tag and flag setters
 * to that config. The constructor builds the config with HttpConfig.create(), so the config starts
 * with configured true and caching off. useCache here starts true; it is a separate field from the
 * config's cache flag.
 */
package com.misaza.global.http;

import java.util.HashMap;
import java.util.Map;

public class HttpSettings {
    private HttpConfig config;
    public int maxRetries;
    public boolean ignoreCache;
    public boolean useCache;
    public long cacheTimeout;
    private Map<String, String> headers;

    public HttpSettings() {
        this.maxRetries = 1;
        this.ignoreCache = false;
        this.useCache = true;
        this.config = HttpConfig.create();
        this.cacheTimeout = -1L;
        this.headers = new HashMap();
    }

    /**
     * 功能:设置tag
     *
     * @param tag
     */
    public void setTag(String tag){this.config.setTag(tag);}

    /**
     * 功能:设置是否配置此项
     *
     * @param enabled
     */
    public void setConfigured(boolean enabled){
        this.config.setConfigured(enabled);
    }

    /**
     * 功能:设置是否缓存
     *
     * @param enabled
     */
    public void setCacheEnabled(boolean enabled) {
        this.config.setCacheEnabled(enabled);
    }

    /**
     * 功能:设置是否允许网络访问
     *
     * @param enabled
     */
    public void setAllowNetwork(boolean enabled) {
        this.config.setAllowNetwork(enabled);
    }
}
