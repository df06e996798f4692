package com.misaza.global;

/**
 * Receives the outcome of a Facebook share: true when the post was shared.
 */
public interface FBShareListener {
    /**
     * Carries only a boolean, with no message or reason for the outcome.
     */
    void onShareCallBack(boolean success);
}
