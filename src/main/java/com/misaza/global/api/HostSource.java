package com.misaza.global.api;

/**
 * The API host: the base URL the game set through Config urlServer[0] (ends with "/").
 */
class HostSource {

    @Override
    public String toString() {
        // Read on every call, so a changed base URL takes effect.
        return ApiConfig.getBaseUrl();
    }
}
