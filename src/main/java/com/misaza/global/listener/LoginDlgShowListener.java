package com.misaza.global.listener;

/**
 * Told when the login dialog shows (true) and when it goes away (false).
 */
public interface LoginDlgShowListener {
    /**
     * The value is a boxed Boolean; check it for null before unboxing.
     */
    void onResult(Boolean isShow);
}
