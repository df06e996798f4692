/*
 * Adapts the game framework's channel interface to two SDKs, a login and payment SDK (SDKManager)
 * and a community and customer-service SDK (BlocManager), plus the market SDK for analytics
 * events. init must run first: it reads manifest metadata and framework properties, configures and
 * starts both SDKs, and reports success through finishInit. Login results are turned into
 * framework properties (UIN, SESSION, LOGIN_STAT) and loginDone codes. Those properties are later
 * read by getLoginUid and getLoginSession, and payments, role uploads, extended functions and
 * sharing then call into the SDKs with the hosting Activity and report back through the base
 * class's done callbacks.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.misaza.global.Config;
import com.misaza.global.FBShareListener;
import com.misaza.global.OnResultListener;
import com.misaza.global.SDKManager;
import com.misaza.market.MarketSDK;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.IUserBase;
import org.cyritra.bloc.IUserData;
import org.cyritra.bloc.IUserExt;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every SDK call casts myCtx to Activity, so the Context given to the constructor must be an
 * Activity or each of those calls throws ClassCastException.
 */
public class SdkHero extends SdkBase {
    public static final String TAG = "SdkHero";
    static final String CHANNEL = "SDK";
    /**
     * Set inside the share callbacks to SdkMgr.getInst() cast to SdkBase, and shareFinished is
     * reported through that object rather than through this instance.
     */
    private SdkBase base;

    public SdkHero(Context ctx) {
        super(ctx);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init(OnFinishInitListener initListner) {
        // These three flags advertise logout, guest login and guest binding to the framework;
        // guestBind and logout below supply those features.
        setPropInt("FEATURE_HAS_LOGOUT", 1);
        setPropInt("FEATURE_HAS_GUEST", 1);
        setPropInt("FEATURE_HAS_GUEST_BIND", 1);

        // 配置基本参数
        try {
            PackageManager pm = myCtx.getPackageManager();
            // GET_META_DATA is required here, otherwise metaData would not be loaded and the
            // Facebook application id lookup could not read the manifest entry.
            ApplicationInfo mAppInfo = pm.getApplicationInfo(myCtx.getPackageName(), PackageManager.GET_META_DATA);

            String facebook_appid = mAppInfo.metaData.getString("com.facebook.sdk.ApplicationId");

            String gameId = SdkMgr.getInst().getPropStr("APPID");
            String productCode = SdkMgr.getInst().getPropStr("PRODUCT_CODE");
            Log.e(TAG, "PRODUCT_CODE"+productCode);
            // When PRODUCT_CODE is null or empty the value is read from the "PRODUT_CODE" property
            // instead, which doSepcialConfigVal copies from the channel config.
            if (productCode==null||productCode.isEmpty()){
                productCode = SdkMgr.getInst().getPropStr("PRODUT_CODE");
                Log.e(TAG, "after PRODUT_CODE"+productCode);
            }
            String productKey = SdkMgr.getInst().getPropStr("APP_KEY");
            String projectId = SdkMgr.getInst().getPropStr("PROJECT_ID"); // toc项目ID
            String urlServer = SdkMgr.getInst().getPropStr("SDK_SERVER_URL"); // sdk服务地址
            String kfGameId = SdkMgr.getInst().getPropStr("KF_GAME_ID");
            String kfAppKey = SdkMgr.getInst().getPropStr("KF_APP_KEY");
            // The SDK config takes an array of server URLs, so the single configured URL is
            // wrapped as a one-element array.
            String[] URL_SERVER = new String[]{urlServer};

            Config mConfig = SDKManager.getConfig();
            mConfig.setGameId(gameId);
            mConfig.setProductCode(productCode);
            mConfig.setProductKey(productKey);
            mConfig.setProjectId(projectId);//toc项目ID
            mConfig.setLog(true);
            mConfig.setUrlServer(URL_SERVER);
            mConfig.putThirdExtra("FB_APP_ID", facebook_appid);

            BlocConfig blocC = new BlocConfig();
            blocC.setAppKey(kfAppKey);
            // KF_GAME_ID must be a decimal integer; if it is missing or not numeric,
            // Integer.valueOf throws NumberFormatException, which this try does not catch, so init
            // fails and finishInit is never called.
            blocC.setGameId(Integer.valueOf(kfGameId));
            // The channel id given to the community SDK is the same "hero_hmt" string that
            // checkOrder uses as the key into the game's product id map.
            blocC.setChannelId(getChannel());
            blocC.setLog(true);
            blocC.setDebugUrlSwitch(false);
            blocC.setRefreshSwitch(false);
            blocC.setServerUrl(SdkMgr.getInst().getPropStr("KF_SERVER_URL")); // the community backend's base URL
            blocC.putThirdExtra("FB_APP_ID", facebook_appid);
            // BlocManager is initialised before SDKManager, and both receive the same Facebook
            // application id as a third-party extra.
            BlocManager.init((Activity) (myCtx), blocC);
            // 初始化Hero SDK
            SDKManager.init((Activity) (myCtx), mConfig);

            FacebookSdk.setAutoLogAppEventsEnabled(true);

            //监听悬浮按钮变化
            BlocManager.setOnEntranceListener(new OnEntranceListener() {
                @Override
                public void onEntranceStatus(int status) {
                    // Status 0 and 1 are only logged; any other entrance status is ignored.
                    if (status == 0) {
                        UniSdkUtils.d(TAG, "\u6253\u5f00\u4e86\u52a9\u624b\u5165\u53e3\u6a21\u5757");
                    } else if (status == 1) {
                        UniSdkUtils.d(TAG, "\u5173\u95ed\u4e86\u52a9\u624b\u5165\u53e3\u6a21\u5757");
                    }
                }
            });

            // 设置客服监听
            BlocManager.setSDKEventCallback(new ISDKCallBack() {
                @Override
                public void onMessageRecharge(JSONObject customRecharge) {
                }

                @Override
                public void onEntranceChange() {
                }

                @Override
                public void onReceiveMessage(String message) {
                    //message 推送过来的消息
                    if (message != null && message.length() >= 0) {
                        // Only the "kfpot" push message triggers the red-dot check for the "kfpot"
                        // entrance; every other non-null message is just logged.
                        if (message.equals("kfpot")) {
                            if (BlocManager.isShowRedPot((Activity) (myCtx), "kfpot")) {
                                Log.e("SdkHero", "\u8c03\u7528\u5ba2\u670d\u6210\u529f");
                            }
                        } else {
                            Log.e("MessageStatus", "CustomhasMessage");
                        }
                    }
                }

                @Override
                public void onSdkRedirectMessage(String msg, String data) {
                }
            });
            // Initialisation is reported as finished only when every step above completes; the
            // listener is not called on the NameNotFoundException path below.
            initListner.finishInit(0);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package itself cannot be found, init only logs the message and returns
            // without calling finishInit.
            UniSdkUtils.d(TAG, e.getMessage());
        }
    }

    /**
     * 提取渠道特有的配置值。
     */
    @Override
    protected void doSepcialConfigVal(JSONObject sdkCfg) {
        // These keys are copied from the channel's JSON config into properties so that init can
        // read them through SdkMgr.getInst().getPropStr.
        doConfigVal(sdkCfg, "PRODUT_CODE");
        doConfigVal(sdkCfg, "PROJECT_ID");
        doConfigVal(sdkCfg, "SDK_SERVER_URL");
        doConfigVal(sdkCfg, "KF_GAME_ID");
        doConfigVal(sdkCfg, "KF_APP_KEY");
    }




    @Override
    public void guestBind() {
        SDKManager.startBind((Activity) (myCtx));
    }

    @Override
    public void login() {
        // The result arrives asynchronously through the listener, and logLogin turns it into
        // properties and a loginDone code.
        Log.e(TAG, "login");
        SDKManager.startLogin((Activity) (myCtx), new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                logLogin(data);
            }
        });
    }

    private void logLogin(Intent data) {
        // A null result Intent is treated as a failure: LOGIN_STAT becomes 0 and loginDone
        // receives 10.
        if (data == null) {
            Log.i(TAG, "\u767b\u5f55\u5931\u8d25");
            setPropInt("LOGIN_STAT", 0);
            loginDone(10);
            return;
        }

        // A missing "state" extra defaults to -1, so an Intent without a state is handled as a
        // user cancel (loginDone(1)), not as a failure.
        int code = data.getIntExtra("state", -1);
        String msg;
        // 成功
        if (code == 0) {
            String token = data.getStringExtra("token"); //用于登录校验
            int userType = data.getIntExtra("userType", 0);
            msg = "[\u767b\u5f55\u6210\u529f], uid:" + data.getStringExtra("uid")
                    + "\uff0cuserType:" + userType;

            // UIN and SESSION must be stored before loginDone(0), because the framework may call
            // getLoginUid or getLoginSession from inside that callback.
            setPropStr("UIN", data.getStringExtra("uid"));
            setPropStr("SESSION", token);
            setPropInt("LOGIN_STAT", 1);
            // The community SDK is told about the login before the framework is notified.
            BlocManager.loginSucceed((Activity) (myCtx));
            loginDone(0);
            Log.i(TAG, msg);
            // 取消
        } else if (code == -1) {
            Log.i(TAG, "\u7528\u6237\u53d6\u6d88\u767b\u5f55");
            // A cancel leaves LOGIN_STAT and the stored UIN and SESSION unchanged.
            loginDone(1);
            // 失败
        } else {
            // Any state other than 0 or -1, for example 5, is a failure: the message logs the raw
            // code and msg extra, and loginDone receives 10.
            msg = "[\u767b\u5f55\u5931\u8d25]\uff0ccode:" + code + "\uff0cmsg:" + data.getStringExtra("msg");
            Log.i(TAG, msg);
            setPropInt("LOGIN_STAT", 0);
            loginDone(10);
        }
    }

    @Override
    public String getLoginSession() {
        // Before login this returns the literal "not_login" rather than an empty string, while
        // getLoginUid returns "".
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    @Override
    public void checkOrder(final OrderInfo order) {
        String sdkOrder = order.getOrderId();
        // 调用渠道支付
        com.misaza.global.OrderInfo orderInformation = new com.misaza.global.OrderInfo();
        //对应支付档位id sku
        Map<String, String> pidmap = order.getSdkPids(); //游戏自行传递的支付档位列表
        // The game must supply a non-null product id map; calling toString on a null map throws
        // NullPointerException.
        UniSdkUtils.d("\u8c03\u8bd5","\u8ba1\u8d39\u5546\u54c1id\u5217\u8868:"+pidmap.toString());
        // Product ids are looked up by this channel's name, "hero_hmt"; if the game gave no entry
        // under that key, the goods id is null.
        String skuid = pidmap.get(this.getChannel());   //获取当前渠道对应的支付档位 ID
        UniSdkUtils.d("\u8c03\u8bd5","\u5546\u54c1id:"+skuid);
        orderInformation.setGoodsId(skuid);
        // The framework order id travels in the custom message field, while the cp order is a
        // fresh "cp_" value built from the current time in milliseconds, so each call produces a
        // different one.
        orderInformation.setCustomMsg(sdkOrder);
        orderInformation.setCpOrder("cp_" + System.currentTimeMillis());
        orderInformation.setRoleId(getUserInfo("USERINFO_UID"));//角色id
        orderInformation.setRoleName(getUserInfo("USERINFO_NAME")); // 角色名
        orderInformation.setServerId(order.getServerId());// 服务器id
        // The server id fills both the server id and the server name fields.
        orderInformation.setServerName(order.getServerId());

        SDKManager.startPay((Activity) (myCtx), orderInformation, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                // With no result Intent the order is reported as failed, giving status 3.
                if (data == null) {
                    Log.i(TAG, "\u652f\u4ed8\u5931\u8d25");
                    order.setOrderStatus(3);
                    checkOrderDone(order);
                } else {
                    String msg;
                    // As with login, a missing "state" extra reads as -1; here that falls into the
                    // failure branch, because only 0 and 1 count as success.
                    int code = data.getIntExtra("state", -1);
                    // 成功
                    if (code == 0) {
                        msg = "[\u652f\u4ed8\u6210\u529f], \u8ba2\u5355:" + data.getStringExtra("order");
                        order.setOrderStatus(2);
                        Log.i(TAG, msg);
                        // 订单受理
                    } else if (code == 1) {
                        msg = "[\u8ba2\u5355\u53d7\u7406], \u8ba2\u5355:" + data.getStringExtra("order");
                        // An accepted order (state 1) gets the same status 2 as a completed
                        // payment.
                        order.setOrderStatus(2);
                        Log.i(TAG, msg);
                    } else {
                        // 支付失败
                        msg = data.getStringExtra("msg");
                        String m = "[\u652f\u4ed8\u5931\u8d25], \u72b6\u6001\uff1a" + code;
                        // The SDK's msg is appended only when it has non-blank text, so a failure
                        // with state 7 and no msg logs just the state.
                        if (msg != null && msg.trim().length() > 0) {
                            m += ", msg\uff1a" + msg;
                        }
                        order.setOrderStatus(3);
                        msg = m;
                        Log.i(TAG, msg);
                    }

                    // The client log records both statuses as strings, for example unisdk_code "3"
                    // with raw_code "-1" for an Intent that had no state.
                    JSONObject extraJson = new JSONObject();
                    try {
                        extraJson.putOpt("func", "OnResultListener.onResult");
                        extraJson.putOpt("step", "checkOrderDone");
                        extraJson.putOpt("unisdk_code", "" + order.getOrderStatus());
                        extraJson.putOpt("raw_code", "" + code);
                        extraJson.putOpt("raw_msg", data.getStringExtra("msg"));
                    } catch (JSONException e) {
                        UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
                    }
                    saveClientLog(null, extraJson.toString());

                    checkOrderDone(order);

                }
            }
        });

    }

    @Override
    public void upLoadUserInfo() {
        // fillRole runs first so that role data, levels and the extension values are set on the
        // community SDK objects before uploadGameRoleAttr sends them.
        this.fillRole();
        // 游戏上传角色信息
        IUserBase m = BlocManager.userBase((Activity) (myCtx))
                .setChannelUserId(getUserInfo("USERINFO_UID"))
                .setServer(Integer.valueOf(getUserInfo("USERINFO_HOSTID")), getUserInfo("USERINFO_HOSTNAME"))//区服ID//服务器名称
                .setRole(getUserInfo("USERINFO_UID"), getUserInfo("USERINFO_NAME"))       //角色id//游戏角色名
                .setGameUserId(getUserInfo("USERINFO_UID"));
        Log.i(TAG, "\u6e38\u620f\u89d2\u8272\u57fa\u672c\u6570\u636e:" + m.toString());
        Log.i("\u8c03\u8bd5", "\u4e0a\u4f20");
        // The upload is a separate call after the builder chain; the setters only stage the values
        // on the user-base object.
        BlocManager.uploadGameRoleAttr((Activity) myCtx);
    }


    private void fillRole() {
        // Every numeric field goes through toInt, so a missing or non-numeric user info value is
        // replaced by the fixed fallback passed with it instead of throwing.
        IUserData uData = BlocManager.userData((Activity) myCtx);
        String exp = getUserInfo("USERINFO_EXP");
        // Role data is the game's user info; the second argument is used when a value is not set.
        uData.setSumPay(toInt(getUserInfo("USERINFO_SUM_PAY"), 70007)); //累计付费额度
        uData.setLevel(toInt(getUserInfo("USERINFO_GRADE"), 11));         //游戏角色等级
        uData.setLevelExp(toInt(exp, 22));        //游戏角色经验
        uData.setVipLevel(toInt(getUserInfo("USERINFO_VIP"), 33));     //vip等级
        uData.setVipScore(toInt(getUserInfo("USERINFO_VIP_SCORE"), 44));  //vip积分
        uData.setRankLevel(toInt(getUserInfo("USERINFO_RANK_LEVEL"), 55)); //排位赛等级1
        uData.setRankExp(toInt(getUserInfo("USERINFO_RANK_EXP"), 66));    //排位赛经验1
        uData.setRankLevel2(toInt(getUserInfo("USERINFO_RANK_LEVEL_2"), 56));      //排位赛等级2
        uData.setRankExp2(toInt(getUserInfo("USERINFO_RANK_EXP_2"), 67));         //排位赛经验2
        uData.setGold1(toInt(getUserInfo("USERINFO_GOLD_1"), 77));          //金币1
        uData.setGold2(toInt(getUserInfo("USERINFO_GOLD_2"), 88));          //金币2
        uData.setCupCount1(toInt(getUserInfo("USERINFO_CUP_COUNT_1"), 99));   //奖杯1
        uData.setCupCount2(toInt(getUserInfo("USERINFO_CUP_COUNT_2"), 1111));   //奖杯2
        uData.setKillData(toInt(getUserInfo("USERINFO_TOTAL_KILL"), 2222), toInt(getUserInfo("USERINFO_TOTAL_HEAD"), 3333), toInt(getUserInfo("USERINFO_AVG_KD"), 4444), toInt(getUserInfo("USERINFO_MAX_KD"), 5555), toInt(getUserInfo("USERINFO_MAX_CK"), 6666));
        uData.setMainWeaponId(toInt(getUserInfo("USERINFO_MAIN_WEAPON_ID"), 7777));           //主武器id
        uData.setViceWeaponId(toInt(getUserInfo("USERINFO_VICE_WEAPON_ID"), 8888));          //副武器id
        Log.i(TAG, "\u6e38\u620f\u89d2\u8272\u4fe1\u606f\u6570\u636e" + uData.toString());
        IUserExt uext = BlocManager.userExt((Activity) myCtx);
        // The avatar is read from the AVATAR_URL property, not from user info like the other
        // fields.
        uext.setRoleAvatar(getPropStr("AVATAR_URL"));
        Log.i(TAG, "\u6e38\u620f\u89d2\u8272\u4fe1\u606f\u6269\u5c55\u6570\u636e" + uext.toString());
        // 设置游戏自定义信息
        uext.setExtend(getUserInfo("USERINFO_EXT_KEY"), getUserInfo("USERINFO_EXT_VALUE"));
    }

    /** The user info value as a number, or def when it is not set or not a number. */
    private static int toInt(String value, int def) {
        // For example "12" gives 12, while "", "1.5" and null all throw NumberFormatException
        // (parseInt rejects null that way too), so def is returned.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public void logout() {
        Log.e(TAG, "logout");
        // Logout is reported as successful straight away: the SDK logout, the property reset and
        // logoutDone(0) run in order, without waiting for any SDK result.
        SDKManager.loginOut((Activity) (myCtx));
        resetCommonProp();
        logoutDone(0);
    }

    @Override
    public void exit() {

    }

    @Override
    public void openManager() {

    }

    @Override
    public void extendFunc(String extraInfo) {
        try {
            // extraInfo must be a JSON object with a "methodId" string; unknown ids fall through
            // every branch and do nothing.
            JSONObject obj = new JSONObject(extraInfo);
            String methodId = obj.getString("methodId");
            UniSdkUtils.d(TAG, "extendFunc:" + methodId);
            if ("cleanAccount".equals(methodId)) {
                SDKManager.clearData((Activity) (myCtx));
            } else if ("adviser".equals(methodId)) {
                // 客服页面
                BlocManager.showEntrance((Activity) (myCtx), "kf", "kf/index.html");
            } else if ("showFloatView".equals(methodId)) {

                // The float view is shown or hidden only when the "kf" entrance is enabled; note
                // that the view id used is "kefu", not "kf".
                if (BlocManager.isShowEntrance((Activity) (myCtx), "kf")) {
                    BlocManager.showFloatView((Activity) (myCtx), "kefu");
                }
            } else if ("hideFloatView".equals(methodId)) {
                if (BlocManager.isShowEntrance((Activity) (myCtx), "kf")) {
                    BlocManager.hideFloatView((Activity) (myCtx), "kefu");
                }
            }else if ("sendAppsflyerEvent".equals(methodId)) {
                String event = obj.getString("event");
                JSONObject values = obj.getJSONObject("values");
                // Every entry in "values" is passed as a string; for example {"level":5} becomes
                // the Bundle entry level="5".
                Bundle bundle=jsonToStrBundle(values);
                UniSdkUtils.d(TAG, "event:" + event);
                UniSdkUtils.d(TAG, "values:" + bundle);
                MarketSDK.sendAppsflyerEvent(event,bundle);
            }else if ("sendFirebaseEvent".equals(methodId)) {
                String event = obj.getString("event");
                JSONObject values = obj.getJSONObject("values");
                Bundle bundle=jsonToStrBundle(values);
                UniSdkUtils.d(TAG, "event:" + event);
                UniSdkUtils.d(TAG, "values:" + bundle);
                MarketSDK.sendFirebaseEvent(event,bundle);
            }else if ("sendFacebookEvent".equals(methodId)) {
                String event = obj.getString("event");
                JSONObject values = obj.getJSONObject("values");
                Bundle bundle=jsonToStrBundle(values);
                UniSdkUtils.d(TAG, "event:" + event);
                UniSdkUtils.d(TAG, "values:" + bundle);
                MarketSDK.sendFacebookEvent(event,bundle);
            }else if ("logPurchase".equals(methodId)) {
                String purchaseAmount = obj.getString("purchaseAmount");
                String currency = obj.getString("currency");
                UniSdkUtils.d(TAG, "purchaseAmount:" + purchaseAmount);
                UniSdkUtils.d(TAG, "currency:" + currency);
                // The amount must parse as a BigDecimal and the currency must be an ISO 4217 code
                // such as "USD"; otherwise NumberFormatException or IllegalArgumentException is
                // thrown, which the JSONException handler below does not catch.
                MarketSDK.logPurchase(new BigDecimal(purchaseAmount), Currency.getInstance(currency));
            } else if ("logPurchaseExt".equals(methodId)) {
                String purchaseAmount = obj.getString("purchaseAmount");
                String currency = obj.getString("currency");
                JSONObject values = obj.getJSONObject("values");
                Bundle bundle=jsonToStrBundle(values);
                UniSdkUtils.d(TAG, "purchaseAmount:" + purchaseAmount);
                UniSdkUtils.d(TAG, "currency:" + currency);
                UniSdkUtils.d(TAG, "values:" + values);
                MarketSDK.logPurchase(new BigDecimal(purchaseAmount), Currency.getInstance(currency), bundle);
            }
        } catch (JSONException e) {
            // A malformed payload or a missing required key, such as "event" or "values", is
            // caught here and only printed, so the caller gets no error report.
            e.printStackTrace();
        }


    }
    /**
     * Builds the Bundle by reading each key through getString, which turns numbers and booleans
     * into their text, so the result holds only String entries and non-string types are lost.
     */
    public static Bundle jsonToStrBundle (JSONObject object)throws JSONException {
        Bundle bundle=new Bundle();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            String value = object.getString(key);
            bundle.putString(key, value);
        }
        return bundle;
    }




    /**
     * 分享
     *
     * @param shareInfo
     */
    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "share...");
        // With no share info the failure is reported at once through this instance; the channel
        // callbacks below report through SdkMgr instead.
        if (shareInfo == null) {
            UniSdkUtils.d(TAG, "shareInfo is null");
            shareFinished(false);
            return;
        }
        String text = shareInfo.getText();
        String title = shareInfo.getTitle();
        shareInfo.getDesc();
        String url = shareInfo.getLink();
        String imageUrl = shareInfo.getImage();
        shareInfo.getMusicUrl();
        String videoUrl = shareInfo.getVideoUrl();
        Bitmap shareIconBitmap = shareInfo.getShareThumb();
        Bitmap shareBitmap = shareInfo.getShareBitmap();
        byte[] icon = null;
        if (shareIconBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            shareIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            icon = stream.toByteArray();
        }
        int channel = shareInfo.getShareChannel();
        // Only channel 108 is routed to the SDK's Facebook share methods, and the share type picks
        // photo, video or link sharing.
        if (108 == channel) {      // Facebook
            if ("TYPE_IMAGE".equals(shareInfo.getType())) {
                SDKManager.openFBSharePhoto((Activity) (myCtx), shareBitmap, new FBShareListener() {
                    @Override
                    public void onShareCallBack(boolean b) {
                        if (b) {
                            UniSdkUtils.d(TAG, "share success!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(true);
                        } else {
                            UniSdkUtils.d(TAG, "share failed!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(false);
                        }
                    }
                });
            } else if ("TYPE_VIDEO".equals(shareInfo.getType())) {
                // videoUrl is used as a local file path; a null value makes new File throw
                // NullPointerException before the SDK is called.
                SDKManager.openFBShareVideo((Activity) (myCtx), Uri.fromFile(new File(videoUrl)), new FBShareListener() {
                    @Override
                    public void onShareCallBack(boolean b) {
                        if (b) {
                            UniSdkUtils.d(TAG, "share success!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(true);
                        } else {
                            UniSdkUtils.d(TAG, "share failed!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(false);
                        }
                    }
                });
            } else if ("TYPE_LINK".equals(shareInfo.getType())) {
                // Link sharing uses the share image URL rather than the bitmap, and passes the
                // text as the post description.
                SDKManager.openFBShareLink((Activity) (myCtx), url, title, imageUrl, text, new FBShareListener() {
                    @Override
                    public void onShareCallBack(boolean b) {
                        if (b) {
                            UniSdkUtils.d(TAG, "share success!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(true);
                        } else {
                            UniSdkUtils.d(TAG, "share failed!");
                            base = (SdkBase) SdkMgr.getInst();
                            base.shareFinished(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 需要在Activity的onActivityResult中调用
     */
    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on with its request code unchanged, so no filtering
        // happens here.
        SDKManager.onFBActivityResult((Activity) (myCtx), requestCode, resultCode, data);
    }

    private void loginSucess() { // 登录成功的通用流程

        loginDone(0);
    }

    @Override
    public String getSDKVersion() {
        return "1.2.4";
    }

    @Override
    protected String getUniSDKVersion() {
        return "1.2.4";
    }

    @Override
    public String getChannel() {
        // This string is also the key into the game's product id map in checkOrder and the channel
        // id given to the community SDK in init.
        return "hero_hmt";
    }
}
