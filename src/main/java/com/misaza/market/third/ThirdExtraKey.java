/*
 * Key names for the third-party extras map in MkConfig, read by validateConfig and channel setup.
 */
package com.misaza.market.third;

public class ThirdExtraKey {
    public static final String AF_DEV_KEY = "af_dev_key";
    public static final String FB_APP_ID = "fb_app_id";
}
