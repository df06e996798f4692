package org.cyritra.bloc.third.interfaces;

/**
 * Hears the outcome of a share; the argument is the share type.
 */
public interface OnShareListener {
    void onShareSucceed(int shareType);

    void onShareCancel(int shareType);

    /**
     * reason describes the failure for the given share type.
     */
    void onShareFailed(int shareType, String reason);
}
