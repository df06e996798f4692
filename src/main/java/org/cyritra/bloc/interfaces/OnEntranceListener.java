package org.cyritra.bloc.interfaces;

/**
 * Status 0 means a community page opened and 1 means it closed. No other values are defined.
 */
public interface OnEntranceListener {
    /** 0 a community page opened, 1 it closed */
    void onEntranceStatus(int status);
}
