/*
 * Build-time constants for version reporting and channel switches. The SUPPORT flags feed
 * Channel's enabled field, while LOG is the one mutable value, set by MarketSDK.init and read by
 * SdkLogger and channel setup.
 */
package com.misaza.market;

public class MkSDKConfig {
    public static final boolean DEBUG = false;
    public static final String SDK_TAG = "mksdk";

    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_CONFIG_DESC = "v1.0.0-1-20190731";
    public static final String VERSION_DATE = "20190731";

    public static final boolean SUPPORT_APPSFLYER = true;
    public static final boolean SUPPORT_FACEBOOK = true;
    public static final boolean SUPPORT_FIREBASE = true;
    public static boolean LOG = false;

}
