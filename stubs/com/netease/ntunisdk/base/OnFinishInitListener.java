/*
 * Stand-in for the game host framework's init callback (com.netease.ntunisdk.base, the maker's own,
 * not served by any registry): the channel plug-in calls finishInit with its init result.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
