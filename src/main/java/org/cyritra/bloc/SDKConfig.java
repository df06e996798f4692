package org.cyritra.bloc;

/**
 * Run-time switches of the community SDK; BlocManager.init sets them from BlocConfig.
 */
public class SDKConfig {
    /**
     * BlocManager.applyConfig overwrites these on every init, including with false.
     */
    public static boolean DEBUG = false;
    public static boolean LOG = false;
    public static boolean REFRESH_SWITCH = false;
}
