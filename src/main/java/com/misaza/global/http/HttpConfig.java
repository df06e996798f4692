/*
 * Carries per-request flags for cache use, network access and a tag, plus whether the flags were
 * set explicitly. Both create factories go through the boolean constructor, so their objects start
 * with configured true. create() without an argument also starts with caching off.
 */
package com.misaza.global.http;

public class HttpConfig {
    private boolean cacheEnabled = true;
    private boolean allowNetwork = true;
    private boolean forceCache = false;
    private boolean configured = false;
    private String tag;

    /**
     * Leaves the field defaults in place: caching and network allowed, configured false.
     */
    protected HttpConfig() {
        this.configured = false;
    }

    protected HttpConfig(boolean cacheEnabled) {
        this.configured = true;
        this.cacheEnabled = cacheEnabled;
    }

    public static HttpConfig create() {
        return create(false);
    }

    public static HttpConfig create(boolean cacheEnabled) {
        return new HttpConfig(cacheEnabled);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public void setAllowNetwork(boolean allowNetwork) {
        this.allowNetwork = allowNetwork;
    }

    public boolean getAllowNetwork() {
        return this.allowNetwork;
    }
}
