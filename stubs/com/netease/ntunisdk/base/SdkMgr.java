/*
 * Stand-in for the game host framework's entry (com.netease.ntunisdk.base, the maker's own, not
 * served by any registry): it holds the one channel plug-in the game runs, which the plug-in and
 * the game reach through getInst().
 */
package com.netease.ntunisdk.base;

public final class SdkMgr {
    private static SdkBase inst;

    private SdkMgr() {
    }

    /** The game registers its channel plug-in once, before init. */
    public static void setInst(SdkBase sdk) {
        inst = sdk;
    }

    public static SdkBase getInst() {
        return inst;
    }
}
