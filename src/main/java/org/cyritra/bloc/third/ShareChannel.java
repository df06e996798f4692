/*
 * Lists the share channels. For each it records the BaseThird implementation to build and an SDK
 * class whose presence gates the channel. getThirdClass yields the implementation only when the
 * channel is enabled and its SDK class can be loaded, and null otherwise.
 */
package org.cyritra.bloc.third;

public enum ShareChannel {
    WE_CHAT("wechat", false, ThirdWeChat.class, "com.tencent.mm.opensdk.openapi.IWXAPI"),
    TENCENT("tencent", false, ThirdTencent.class, "com.tencent.tauth.Tencent"),
    FACEBOOK("facebook", false, ThirdFaceBook.class, "com.facebook.FacebookSdk"),
    SINA("sina", false, ThirdSina.class, "com.sina.weibo.sdk.api.share.IWeiboShareAPI");
    /**
     * Set only by the constructor; all four constants pass false.
     */
    private boolean enabled;
    private String sdkClassName;
    private String key;
    private Class<? extends BaseThird> thirdClass;

    ShareChannel(String key, boolean enabled, Class<? extends BaseThird> thirdClass, String sdkClassName) {
        this.enabled = enabled;
        this.sdkClassName = sdkClassName;
        this.thirdClass = thirdClass;
        this.key = key;
    }

    public Class<? extends BaseThird> getThirdClass() {
        if (!enabled) {
            return null;
        }
        if (sdkClassName != null && sdkClassName.length() > 0) {
            try {
                // Class.forName also runs the SDK class's static initialiser. A
                // ClassNotFoundException or any other Exception makes the channel report null.
                Class.forName(sdkClassName);
            } catch (Exception e) {
                return null;
            }
        }
        return thirdClass;
    }
}
