/*
 * Hosts a full-screen WebView page for the SDK, with native back, forward, refresh, share and
 * close buttons around it. The static builders pack extras that onCreate unpacks; loadUrl then
 * turns the action string or target code into pageUrl and a module name, and initWebView hands the
 * page to a shared static WebController. WebController calls back through WebEventListener to keep
 * the toolbar buttons in step with the page history. File-chooser and photo results come back
 * through onActivityResult and are answered to the page's callbacks or passed to a JavaScript
 * method. A share broadcast receiver and an optional session tracker are started in onCreate and
 * loadUrl, and released in onDestroy.
 */
package org.cyritra.bloc.usercenter.general;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.model.ProfileInfo;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.usercenter.SessionTracker;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.FileResolver;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DateFormatUtil;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.util.ImageSizeUtils;
import android.support.v4.app.ActivityCompat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends Activity implements View.OnClickListener,
        CallBack, WebController.WebEventListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Module label passed to the controller, the session tracker and the debug view; set by
     * loadUrl and by onCreate when the action contains the checked host, and used as the key for
     * the per-module toolbar config.
     */
    private String moduleName;
    /**
     * Raw ".action" extra; loadUrl first tries to parse it as a complete URL, and when target is 0
     * it is appended to the strategy address instead.
     */
    String action;
    /**
     * Final page address built by loadUrl; initWebView loads it, so loadUrl must run first or the
     * activity closes with a retry toast.
     */
    private String pageUrl;
    String module;
    /**
     * Read from the ".order" extra, which neither builder in this class sets, so it stays false
     * for intents they create; when true, back and forward stay disabled whatever the history.
     */
    private boolean orderMode = false;
    private ArrayList<Integer> shareTypes = new ArrayList<>();
    /**
     * When true, loadUrl appends the signed game, role and locale query parameters and lets the
     * ".module" extra replace the module name.
     */
    private boolean useBlocParams;
    private boolean debugMode = false;
    private WebView webView;
    /**
     * Entry code from ".target"; onCreate finishes on -1 (extra missing), and loadUrl maps 1 to 7
     * to a fixed address when the action is not a full URL.
     */
    int target;
    /**
     * Translucent mode hides every toolbar, clears the root background and suppresses the close
     * animation in finish.
     */
    private boolean translucent;
    private Map<String, String> baseParams = new HashMap<>();
    private Map<String, String> webParams = new HashMap<>();
    private String userData;
    private String userData1;
    private String userData2;
    String data;
    private ImageView backButton;
    private View refreshButton;
    private ImageView closeButton;
    /**
     * Enables the on-screen timing log in debugTimeView; comes from the ".wlt" extra.
     */
    private boolean timingEnabled = false;
    private FrameLayout webRootLayout ;
    /**
     * Full-screen container handed to the controller for page video playback.
     */
    private FrameLayout videoView;// 播放网页视频时全屏显示的View
    /**
     * Launch time taken from ".stime", which buildIntent stamps when the intent is built, so the
     * first load time includes activity startup; a refresh resets it to now.
     */
    private long startTime;
    private String gameId;
    private String serverId;
    private String roleId;
    private String serverName;
    private String roleName;
    private String channelId;//for web
    private String level;
    private String vipLevel;
    private String rankLevel;
    /**
     * Toolbar and share settings passed in by the caller; applied in onCreate unless the activity
     * is translucent.
     */
    private ShareConfigResponse2 navigationParams;
    
    /**
     * Encoded role data, its timestamp and the signature over both, recomputed by
     * disableNavigation each time loadUrl runs and appended to the URL.
     */
    String dataJson;
    String timestamp;
    String sign;
    /**
     * Started only when the page comes from a fixed address rather than a full URL in the action;
     * paused, resumed and stopped with the activity.
     */
    private SessionTracker sessionTracker;
    View  webToolRoot;
    View topToolRoot;

    private ImageView backLeftButton;
    private ImageView backRightButton;
    private ImageView backTopButton;
    private ImageView refreshTopButton;
    private ImageView refreshDefaultButton;
    private ImageView closeTopButton;
    private ImageView closeLeftButton;
    private ImageView closeRightButton;
    private ImageView forwardTopButton;
    private ImageView forwardDefaultButton;
    private ImageView closeDefaultButton;
    private ImageView backDefaultButton;
    private ImageView forwardButton;

    /**
     * Index 0 is the layout id, not a button, so the loop in initWebView starts at 1; the other
     * entries are the tool buttons that get the click listener and a larger touch area.
     */
    private final int[] toolIds = {
            R.layout.usercenter_sdk_main,
            // webView 底部的布局
            R.id.uc_sdk_webviewtool_back,
            R.id.uc_sdk_webviewtool_forward,
            R.id.uc_sdk_webviewtool_refresh,
            R.id.uc_sdk_webviewtool_share,
            R.id.uc_sdk_webviewtool_close,
            // webView 顶部的布局
            R.id.uc_sdk_webviewtool_back_top,
            R.id.uc_sdk_webviewtool_close_top,
            R.id.uc_sdk_webviewtool_refresh_top,
            R.id.uc_sdk_webviewtool_forward_top,
            R.id.uc_sdk_webviewtool_share_top,
            // webView 无配置的布局
            R.id.uc_sdk_webviewtool_back_default,
            R.id.uc_sdk_webviewtool_forward_default,
            R.id.uc_sdk_webviewtool_refresh_default,
            R.id.uc_sdk_webviewtool_close_deufalt,
            R.id.uc_sdk_webviewtool_share_default,

            // webView 左边的布局
            R.id.uc_sdk_webviewtool_close_left,
            // webView 右边的布局
            R.id.uc_sdk_webviewtool_close_right,
    };
    /**
     * Buttons found by initWebView's loop; only held so onDestroy can clear the list.
     */
    private List<ImageView> toolButtons;

    private Map<String, Object> thirdParams = new HashMap<>();
    /**
     * Static so that WechatReceiver and other callers reach the current controller; it is replaced
     * each time initWebView or applyNavigationParams builds one, and nulled in onDestroy.
     */
    public static WebController webController;


    String toolbarPosition;


    private ProgressBar progressBar;

    /**
     * Set only by the multi-file chooser callback; it picks the array branch in onActivityResult.
     */
    private boolean multipleFiles = false;
    /**
     * Registered for "wechat_share" in onCreate and unregistered in onDestroy, so the two calls
     * must stay paired.
     */
    public WechatReceiver wechatReceiver = new WechatReceiver();


    /**
     * Packs every launch parameter into extras read back by onCreate under the same keys,
     * including the ".navigation " key with its trailing space, so a change to any key must be
     * made in both places. CLEAR_TOP means that when an instance is already in the task, the
     * activities above it are cleared. ".useblocparams" defaults to true here, and ".stime"
     * records the build time used for the load timing.
     */
    static Intent buildIntent(Context context, int target, boolean debug, Map<String, Object> third,
                              String userData, Map<String, String> baseParams, String userData1,
                              String userData2, Map<String, String> webParam, ArrayList<Integer> shareTypes,
                              ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(".target", target);
        intent.putExtra(".useblocparams", true);

        intent.putExtra(".debug", debug);
        intent.putExtra(".third", (Serializable) third);
        intent.putExtra(".userdata", userData);
        intent.putExtra(".userdata1", userData1);
        intent.putExtra(".userdata2", userData2);
        intent.putExtra(".baseparam", (Serializable) baseParams);
        intent.putExtra(".webparam", (Serializable) webParam);
        intent.putIntegerArrayListExtra(".shareType", shareTypes);
        intent.putExtra(".navigation ", navigationParams);
        intent.putExtra(".wlt", timingEnabled);
        intent.putExtra(".stime", System.currentTimeMillis());

        return intent;
    }

    /**
     * Builds the base intent with target 0 and then adds the action extras; the later
     * ".useblocparams" put overrides the true written by buildIntent, so the caller's flag wins.
     */
    public static Intent buildActionIntent(Context context, String module, String action, String data, boolean useBlocParams,
                                    boolean translucent, boolean debug, Map<String, Object> third, String userData,
                                    Map<String, String> baseParams, String userData1, String userData2, Map<String, String> webParam,
                                    ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = buildIntent(context, 0, debug, third, userData, baseParams, userData1, userData2,
                webParam, shareTypes, navigationParams, timingEnabled);
        intent.putExtra(".action", action);
        intent.putExtra(".module", module);
        intent.putExtra(".data", data);
        intent.putExtra(".useblocparams", useBlocParams);
        intent.putExtra(".translucent", translucent);
        return intent;

    }

    /**
     * From API 33 a receiver registered at runtime for a non-system action must state whether it
     * is exported; it is marked not exported so only this app can deliver the share result.
     */
    private void registerShareReceiver(Activity context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechat_share");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(wechatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wechatReceiver, intentFilter);
        }
    }

    /**
     * Turns the share result broadcast into a toast and a numeric result for the page: share_code
     * 0 sends 0, -2 sends 2, -4 sends 1, and 1005 closes the activity without a result. A missing
     * share_code reads as 0 and counts as success, and any other code is ignored.
     */
    public class WechatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int response = 0;
            // A null intent only shows the generic share error toast and sends nothing to the
            // page.
            if (intent == null) {
                Toast.makeText(context, ResUtils.id(context, R.string.bloc_share_unkonw_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // 分享消息的 返回码
            int shareCode = intent.getIntExtra("share_code", 0);

            if (shareCode == 0) {
                // The message is looked up by resource name at runtime rather than through R, so
                // the string must exist under exactly this name in the app's resources.
                int id = context.getResources().getIdentifier("bloc_share_succeed", "string", context.getPackageName());
                String share_succeed = context.getString(id);
                Toast.makeText(context, share_succeed, Toast.LENGTH_SHORT).show();
                response = 0;
                // First argument 0 is passed unchanged to the controller together with the mapped
                // code.
                webController.sendResultToJs(0, response);

            } else if (shareCode == -2) {
                int id = context.getResources().getIdentifier("bloc_share_cancel", "string", context.getPackageName());
                String share_cancel = context.getString(id);
                Toast.makeText(context, share_cancel, Toast.LENGTH_SHORT).show();
                response = 2;
                webController.sendResultToJs(0, response);

            } else if (shareCode == -4) {
                int id = context.getResources().getIdentifier("bloc_share_failed", "string", context.getPackageName());
                String share_failed = context.getString(id);
                Toast.makeText(context, share_failed, Toast.LENGTH_SHORT).show();
                response = 1;
                webController.sendResultToJs(0, response);

            } else if (shareCode == 1005) {
                // Calls the outer activity's finish, so this code closes the page rather than
                // answering it.
                finish();
            }
        }
    }

    /**
     * Picks the toolbar config for the current moduleName; an empty map or a missing entry both
     * fall back to the default toolbar, so moduleName must be set by loadUrl before this runs.
     */
    private void applyToolbarConfig(Map<String, ProfileInfo> extraParam) {
        if (!extraParam.isEmpty()) {
            ProfileInfo profileInfo = extraParam.get(moduleName);
            if (profileInfo == null) {
                applyToolbarStyle(null);
            } else {
                applyToolbarStyle(profileInfo);
            }
        } else {
            applyToolbarStyle(null);
        }
    }

    /**
     * Null config shows only the default toolbar. With a position, "top", "left" and "right" show
     * that bar and hide the bottom one, and any other value shows the bottom bar and hides the top
     * one. An empty position falls back to the default bar. The background color is parsed with
     * Color.parseColor, so "#FF3300" works while an unknown name throws, which the catch only
     * logs.
     */
    private void applyToolbarStyle(ProfileInfo profileInfo) {
        if (profileInfo == null) {
            topToolRoot.setVisibility(View.GONE);
            webToolRoot.setVisibility(View.GONE);
            findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);
            return;
        }
        View toolRootView = null;
        try {
            toolbarPosition = profileInfo.getPosition();

            if (!StringUtils.isEmpty(toolbarPosition)) {
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.GONE);

                if (toolbarPosition.equals("top")) {
                    toolRootView = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_top));
                    webToolRoot.setVisibility(View.GONE);
                    toolRootView.setVisibility(View.VISIBLE);
                } else if (toolbarPosition.equals("right")) {
                    toolRootView = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_right));
                    webToolRoot.setVisibility(View.GONE);
                    toolRootView.setVisibility(View.VISIBLE);
                } else if (toolbarPosition.equals("left")) {
                    toolRootView = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_left));
                    webToolRoot.setVisibility(View.GONE);
                    toolRootView.setVisibility(View.VISIBLE);
                } else {
                    toolRootView = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root));
                    topToolRoot.setVisibility(View.GONE);
                    toolRootView.setVisibility(View.VISIBLE);
                }
            } else {
                topToolRoot.setVisibility(View.GONE);
                webToolRoot.setVisibility(View.GONE);
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);
            }

            String strBgColor = profileInfo.getBackgroundColor();
            if (!StringUtils.isEmpty(strBgColor)) {
                int color = Color.parseColor(strBgColor);
                // toolRootView is null when no position was given, so the color is then skipped
                // and the default bar keeps its own background.
                if (toolRootView != null) {
                    toolRootView.setBackgroundColor(color);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed type of 4 with the given value as "data": onCreate sends 0 and onDestroy sends
     * 1, so listeners see when the page opens and closes.
     */
    private void sendBlocBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("org.cyritra.bloc");
        intent.putExtra("type", 4);
        intent.putExtra("data", type);
        sendBroadcast(intent);
    }

    TextView debugTimeView;

    /**
     * Must run after loadUrl, because the first log line prints moduleName, which loadUrl sets.
     */
    private void initDebugView() {
        debugTimeView = (TextView) findViewById(ResUtils.id(this, R.id.uc_sdk_time));
        if (timingEnabled) {
            debugTimeView.setVisibility(View.VISIBLE);
            debugTimeView.setOnLongClickListener(new UserCenterLongClickListener(this));
            debugTimeView.setMovementMethod(ScrollingMovementMethod.getInstance());

            debugTimeView.append("模块：" + moduleName + "\n");
            debugTimeView.append("开始时间：" + DateFormatUtil.formatDateTime(startTime) + "\n");

        } else {
            debugTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the log and restarts the clock on refresh, so the next load time shown by
     * onPageFinish covers only the reload.
     */
    private void resetDebugView() {

        if (timingEnabled && debugTimeView.getVisibility() == View.VISIBLE) {
            debugTimeView.setText("");

            startTime = System.currentTimeMillis();
            debugTimeView.append("模块：" + moduleName + "\n");
            debugTimeView.append("开始时间：" + DateFormatUtil.formatDateTime(startTime) + "\n");


        }
    }

    /**
     * Creates the WebView and inserts it at index 0 of the FrameLayout, so it is drawn beneath the
     * other children such as the progress bar and debug label. It then rebuilds the controller
     * from the current parameters and loads pageUrl, or closes with a retry toast when loadUrl
     * left it empty.
     */
    final void initWebView() {
        Log.d("bloc", "UserCenterActivity createWebview");
        webView = new WebView(this);
        webRootLayout.addView(webView, 0);

        videoView = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_video_view));

        // The role data is re-encoded here so that the page gets the same encoded role data that
        // loadUrl puts in the query.
        thirdParams.put("data", buildDataJson());

        webParams.put("channelId", channelId);

        webController = new WebController(
                this,
                this,
                thirdParams,
                serverId,
                roleId,
                userData,
                baseParams,
                userData1,
                userData2,
                shareTypes,
                webParams,
                navigationParams,
                timingEnabled
        );

        webController.bindViews(webView, videoView, progressBar);
        webController.setRoleToken(webParams.get("token"));
        webController.setSource(moduleName);
        
        // ".finish" is not set by either builder in this class, so it is false unless another
        // launcher adds it.
        webController.setBarEnabled(getIntent().getBooleanExtra(".finish", false));

        toolButtons = new ArrayList<>();
        for (int i = 1; i < toolIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(ResUtils.id(this, toolIds[i]));
            if (imageView != null) {
                imageView.setOnClickListener(this);
                // Widens each button's touch area by 20 on every side, making the small icons
                // easier to hit.
                AppUtils.expandTouchArea(imageView, 20, 20, 20, 20);
                toolButtons.add(imageView);
            }
        }

        if (!StringUtils.isEmpty(pageUrl)) {
            webController.loadUrl(pageUrl);
        } else {
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Resolves pageUrl and moduleName. A full URL in the action is used as it is; otherwise the
     * target picks a fixed address, for example target 2 gives the match address with module
     * "match", and target 0 with action "news" gives the strategy address followed by "news". An
     * unknown target leaves url null, so the activity closes with a retry toast.
     */
    private void loadUrl() {
        // Computes dataJson, timestamp and sign first, because the query built below appends all
        // three.
        disableNavigation();

        // Skips work when onCreate already finished, for instance when initViews or the intent
        // parsing failed.
        if (isFinishing()) {
            return;
        }

        boolean selfUrl = true;
        moduleName = "tactic";
        String url = null;
        try {
            // A null or relative action throws MalformedURLException, which moves control to the
            // fallback mapping by target.
            url = new URL(action).toString();
            SdkLogger.debug("UsercenterActivity ---url:" + url);
         } catch (Exception e) {

            if (target == 2) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_MATCH.getUrl();
                moduleName = "match";
            } else if (target == 1) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_STRATEGY.getUrl();
                moduleName = "tactic";

            } else if (target == 4) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_PRODUCE_FORUM.getUrl();
                moduleName = "bbs";
                
            } else if (target == 5) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_PRODUCE_ZONE.getUrl();
                moduleName = "createzone";

            } else if (target == 6) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_PRODUCE_AWARD.getUrl();
                moduleName = "bbsaward";
            } else if (target == 0 && action != null) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_STRATEGY.getUrl() + action;
                moduleName = "tactic";
            } else if (target == 3) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_PULL.getUrl();
                moduleName = "spread";
            } else if (target == 7) {
                selfUrl = false;
                url = ApiAddress.ADDRESS_USER_CLUB.getUrl();
                moduleName = "club";

            } else {
                selfUrl = false;
            }
        }

        if (url == null) {
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (useBlocParams) {
            StringBuilder builder = new StringBuilder(url);
            // Chooses '?' when the URL has no query yet and '&' otherwise; each parameter below
            // then adds its own '&' prefix.
            builder.append(url.indexOf('?') > 0 ? '&' : '?');

            // Each value is URL-encoded; empty data, sign, timestamp and cpdata values are left
            // out, while gameid and lang are always added.
            builder.append("&gameid=").append(URLEncoder.encode(gameId));
            if (dataJson != null && dataJson.length() > 0) {
                builder.append("&data=").append(URLEncoder.encode(dataJson));
            }
            if (sign != null && sign.length() > 0) {
                builder.append("&sign=").append(URLEncoder.encode(sign));
            }
            if (timestamp != null && timestamp.length() > 0) {
                builder.append("&timestamp=").append(URLEncoder.encode(timestamp));
            }
            if (data != null && data.length() > 0) {
                builder.append("&cpdata=").append(URLEncoder.encode(data));
            }
            builder.append("&lang=")
                    .append(URLEncoder.encode(AppUtils.getLocale(this).toLowerCase()));

            url = builder.toString();

            if (module != null) {
                moduleName = module;
            }
        }

        // In debug builds the final URL is broadcast so a debug listener can display it.
        if (SDKConfig.DEBUG) {
            Intent intent = new Intent("org.cyritra.bloc.impinfo");
            intent.putExtra("url", url);
            sendBroadcast(intent);
        }

        SdkLogger.logInfo("UserCenterActivity", "url " + url);

        pageUrl = url;

        // Only addresses picked from the fixed list start a session tracker; a full URL given in
        // the action is not tracked.
        if (!selfUrl) {
            sessionTracker = SessionTracker.start(this, 0,
                    "", moduleName);
        }
    }

    private void hideSystemUiPlaceholder() {
    }


    /**
     * Encodes the role fields into dataJson, stamps the current time and signs the data and
     * timestamp pair; if encoding throws, the old values are kept and the error is only printed.
     */
    private void disableNavigation() {
        try {
            dataJson = CommonUtils.encodeParams(new Object[]{"gameId", gameId, "serverId", serverId,
                    "roleId", roleId, "roleName", roleName, "serverName", serverName,
                    "channelId", channelId, "level", level, "vipLevel", vipLevel,
                    "rankLevel", rankLevel});
            timestamp = AppUtils.currentTimestamp();
            sign = CommonUtils.signParams(true, new String[]{"data", dataJson, "timestamp", timestamp});

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes the role fields and returns dataJson; on an encoding error it returns the
     * previous value, which is null if nothing was encoded before.
     */
    private String buildDataJson() {
        try {
            dataJson = CommonUtils.encodeParams(new Object[]{"gameId", gameId, "serverId", serverId,
                    "roleId", roleId, "roleName", roleName, "serverName", serverName,
                    "channelId", channelId, "level", level, "vipLevel", vipLevel,
                    "rankLevel", rankLevel});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson;
    }

    /**
     * Caches every toolbar button; the page callbacks use them without null checks, so the layout
     * must contain each of these ids. It also sets topToolRoot, which onCreate hides right after.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back));

        refreshTopButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_top));
        refreshDefaultButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_default));

        closeTopButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_top));
        closeButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close));
        backDefaultButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_default));
        closeDefaultButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_deufalt));

        forwardTopButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_top));
        backTopButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_top));
        forwardDefaultButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_default));
        forwardButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward));
        refreshButton = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh));
        backLeftButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_left));
        backRightButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_right));
        closeLeftButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_left));
        closeRightButton = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_right));
        topToolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_top));

        if (orderMode) {
            hideSystemUiPlaceholder();
        }
        // Applies immersive full screen as soon as the views exist.
        hideSystemUi();
    }

    @Override
    public void onPlayStatus(int i) {

    }

    /**
     * Multi-file request from the page; the callback is held until onActivityResult or
     * clearChooser answers it.
     */
    @Override
    public void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadCallbackArray = filePathCallback;
        multipleFiles = true;
        showImageChooser();
    }

    /**
     * Single-file request; multipleFiles is left unchanged.
     */
    @Override
    public void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadCallback = uploadMsg;
        showImageChooser();
    }

    /**
     * While a page loads, back and forward are disabled and refresh enabled, until
     * onHistoryUpdated or onPageFinish sets them from the real history.
     */
    @Override
    public void onPageStart(WebView webView, String url, Bitmap favicon) {
        backButton.setEnabled(false);
        backDefaultButton.setEnabled(false);
        backTopButton.setEnabled(false);
        backRightButton.setEnabled(false);
        backLeftButton.setEnabled(false);
        forwardButton.setEnabled(false);
        forwardTopButton.setEnabled(false);
        forwardDefaultButton.setEnabled(false);
        refreshButton.setEnabled(true);
        refreshDefaultButton.setEnabled(true);
        refreshTopButton.setEnabled(true);

    }

    /**
     * In order mode every back and forward button is fixed disabled and close and refresh enabled.
     * Otherwise back and forward follow canGoBack and canGoForward, and once there is history the
     * side back buttons get their normal icon and click handler and the side close buttons are
     * shown.
     */
    @Override
    public void onHistoryUpdated(WebView webView, String url, boolean isReload) {
        if (orderMode) {
            backButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backLeftButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backRightButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            forwardButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
            forwardButton.setEnabled(false);
            forwardTopButton.setEnabled(false);
            forwardDefaultButton.setEnabled(false);
            closeDefaultButton.setEnabled(true);
            closeButton.setEnabled(true);
            closeTopButton.setEnabled(true);
            closeLeftButton.setEnabled(true);
            closeRightButton.setEnabled(true);
            refreshDefaultButton.setEnabled(true);
            refreshTopButton.setEnabled(true);
            refreshButton.setEnabled(true);
            backButton.setEnabled(false);
            backTopButton.setEnabled(false);
            backDefaultButton.setEnabled(false);
            backLeftButton.setEnabled(false);
            backRightButton.setEnabled(false);
            hideSystemUiPlaceholder();
            return;
        }
        backButton.setEnabled(webView.canGoBack());
        backTopButton.setEnabled(webView.canGoBack());
        backDefaultButton.setEnabled(webView.canGoBack());
        backLeftButton.setEnabled(webView.canGoBack());
        backRightButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
        forwardTopButton.setEnabled(webView.canGoForward());
        forwardDefaultButton.setEnabled(webView.canGoForward());
        if (!webView.canGoBack()) {
            hideSystemUiPlaceholder();

        } else {
            backLeftButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
            backRightButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
            backRightButton.setOnClickListener(this);
            backLeftButton.setOnClickListener(this);
            closeRightButton.setVisibility(View.VISIBLE);
            closeLeftButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Applies server-side navigation settings that arrive through onCall. It merges the
     * third-party values and share types into the current maps and, if the WebView already exists,
     * replaces the controller so the new values take effect; otherwise initWebView picks them up
     * later. The page is not reloaded here.
     */
    public void applyNavigationParams(ShareConfigResponse2 config) {
        Log.d("bloc", "UserCenterActivity onCall");
        applyToolbarConfig(config.getToolbarConfigs());
        thirdParams.putAll(config.getThirdParams());

        // Set after putAll so the locally encoded role data replaces any "data" entry from the
        // server.
        thirdParams.put("data", buildDataJson());

        shareTypes.addAll(config.getShareTypes());
        webParams.put("channelId", channelId);

        if (webView != null) {
            Log.d("bloc", "UserCenterActivity onCall mWebView != null");
            webController = new WebController(
                    this,
                    this,
                    thirdParams,
                    serverId,
                    roleId,
                    userData,
                    baseParams,
                    userData1,
                    userData2,
                    shareTypes,
                    webParams,
                    navigationParams,
                    timingEnabled
            );
            webController.bindViews(webView, videoView, progressBar);
            webController.setRoleToken(webParams.get("token"));
            webController.setBarEnabled(getIntent().getBooleanExtra(".finish", false));
            webController.setSource(moduleName);
        }
    }

    /**
     * runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
     * because toolbar views may only be changed on the UI thread.
     */
    @Override
    public void onBarController(boolean visibility) {
        runOnUiThread(new ToolbarVisibilityTask(this, visibility));
    }

    /**
     * The names are swapped into the intent keys: videoEnabled becomes "isAllowUploadVideo" and
     * photoEnabled becomes "isAllowUploadPhoto".
     */
    @Override
    public void onPublishSetting(boolean videoEnabled, boolean photoEnabled) {
        try {
            Intent intent = new Intent(this, PostActivity.class);
            intent.putExtra("isAllowUploadPhoto", photoEnabled);
            intent.putExtra("isAllowUploadVideo", videoEnabled);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 19 it hides both the status and navigation bars with sticky immersive mode, so the
     * bars come back only briefly after an edge swipe; on API 12 to 18 it calls
     * setSystemUiVisibility with View.GONE.
     */
    protected void hideSystemUi() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion > 11 && currentapiVersion < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (currentapiVersion >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Appends the load time in seconds, for example 2500 ms divided by 1000 gives 2.5, which is
     * formatted to 2 places. In order mode the buttons are forced to their fixed state. Otherwise
     * the method stops here unless isReload is true, in which case each back and forward button
     * gets an enabled state and icon from the history.
     */
    @Override
    public void onPageFinish(WebView webView, String url, boolean isReload) {
        if (timingEnabled && debugTimeView.getVisibility() == View.VISIBLE) {
            debugTimeView.append("加载时长：" + StringUtils.divide((System.currentTimeMillis() - startTime), 1000d, 2) + "S\n");
        }
        if (orderMode) {// 按钮状态
            backButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backLeftButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backRightButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            forwardButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
            backButton.setEnabled(false);
            backDefaultButton.setEnabled(false);
            backTopButton.setEnabled(false);
            backRightButton.setEnabled(false);
            backLeftButton.setEnabled(false);
            forwardButton.setEnabled(false);
            forwardTopButton.setEnabled(false);
            forwardDefaultButton.setEnabled(false);
            closeDefaultButton.setEnabled(true);
            closeButton.setEnabled(true);
            closeTopButton.setEnabled(true);
            closeLeftButton.setEnabled(true);
            closeRightButton.setEnabled(true);
            refreshDefaultButton.setEnabled(true);
            hideSystemUiPlaceholder();
            return;
        }

        if (!isReload) {
            return;
        }

        refreshDefaultButton.setEnabled(true);
        refreshTopButton.setEnabled(true);
        refreshButton.setEnabled(true);

        if (webView.canGoBack()) {
            backButton.setEnabled(true);
            backDefaultButton.setEnabled(true);
            backTopButton.setEnabled(true);
            backLeftButton.setEnabled(true);
            backRightButton.setEnabled(true);
            backButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
            backDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
            backTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));
            backLeftButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
            backRightButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));

        } else {
            backButton.setEnabled(false);
            backDefaultButton.setEnabled(false);
            backTopButton.setEnabled(false);
            backLeftButton.setEnabled(false);
            backRightButton.setEnabled(false);
            backButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backRightButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));
            backLeftButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));

            hideSystemUiPlaceholder();
        }

        if (webView.canGoForward()) {
            forwardDefaultButton.setEnabled(true);
            forwardTopButton.setEnabled(true);
            forwardButton.setEnabled(true);
            forwardDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_nor));
            ((ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward)))
                    .setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_nor));
            forwardTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_nor));
        } else {
            forwardDefaultButton.setEnabled(false);
            forwardTopButton.setEnabled(false);
            forwardButton.setEnabled(false);
            forwardDefaultButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardButton.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardTopButton.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
        }

        closeDefaultButton.setEnabled(true);
        closeButton.setEnabled(true);
        closeTopButton.setEnabled(true);
        closeLeftButton.setEnabled(true);
        closeRightButton.setEnabled(true);


    }

    /**
     * Ignored when the activity is already closing, so repeated close requests do nothing.
     */
    @Override
    public void onClose() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new FinishActivityTask(this));
    }

    /**
     * Destroys the controller before finish so the page stops before the activity goes away.
     */
    @Override
    public void onReloadRequest() {
        if (webController != null) {
            webController.destroy();
        }

        finish();
    }

    /**
     * Offers two choices, album and camera; cancelling the dialog goes to
     * UserCenterCancelListener, and a pick goes to PickImageClickListener.
     */
    @SuppressLint("NewApi")
    public void showImageChooser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new UserCenterCancelListener(this));
        builder.setTitle("choose");
        String imagePath = getString(ResUtils.id(this, R.string.bloc_album));
        String imageCamera = getString(ResUtils.id(this, R.string.bloc_camera));

        String[] choices = new String[]{
                imagePath,
                imageCamera
        };
        builder.setItems(choices, new PickImageClickListener(this));
        builder.show();
    }

    /**
     * In translucent mode the exit animation is turned off; the call must come after super.finish
     * to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        if (translucent) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 禁用系统字体改变
     */
    @Override
    public Resources getResources() {
        // Reset on every call, so a system font size change made while the page is open is undone
        // the next time resources are read.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Set when the camera is used; FileResolver reads the photo path from it because a camera
     * result may not carry the file in its data.
     */
    Intent cameraIntent;
    ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Answers a pending file request with null and drops it, so it is never answered twice; only
     * one of the single-file and multi-file callbacks may be set.
     */
    void clearChooser() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The controller sees every result first, including failures, before the chooser logic
        // below.
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }

        // A cancelled or failed result answers any waiting chooser with null, which lets the page
        // pick a file again.
        if (resultCode != Activity.RESULT_OK) {
            clearChooser();
            return;
        }

        switch (requestCode) {
            case 0:
            // Codes 0 and 1 are handled alike: resolve a local file path, check that it exists,
            // and answer the waiting callback with its file Uri.
            case 1: {
                try {
                    // With no pending callback, the result belongs to the controller alone.
                    if (uploadCallback == null && uploadCallbackArray == null) {
                        return;
                    }

                    String sourcePath = FileResolver.getPath(this, cameraIntent, data);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        SdkLogger.logWarning("UserCenterActivity", "sourcePath empty or not exists.");
                        clearChooser();
                        return;
                    }

                    Uri result = Uri.fromFile(new File(sourcePath));

                    // In multi-file mode only the array callback gets the single Uri. Otherwise a
                    // pending single callback is answered first, and a pending array callback is
                    // still given the Uri so no request is left waiting.
                    if (multipleFiles && uploadCallbackArray != null) {
                        uploadCallbackArray.onReceiveValue(new Uri[]{result});
                    } else {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(result);
                            uploadCallback = null;
                        }
                        if (uploadCallbackArray == null) {
                            return;
                        }

                        uploadCallbackArray.onReceiveValue(new Uri[]{result});
                    }
                    // The array callback is dropped after being answered, so a later clearChooser
                    // cannot answer it a second time.
                    uploadCallbackArray = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    clearChooser();
                }
                break;
            }
            // Code 2 carries a list of picked photos: each is compressed, any null result is
            // skipped, and the rest are sent as {"photos":[...]} to the page method
            // upLoadLocalImages. A null list sends nothing.
            case 2: {
                try {
                    List<PhotoBean> list = (List<PhotoBean>) data.getSerializableExtra("list");
                    if(list == null) return;
                    JSONObject jsonObject = new JSONObject();
                    JSONArray mImgIds = new JSONArray();
                    for (PhotoBean bean : list) {
                        String ret = ImageSizeUtils.compress(bean.path);
                        if(ret != null) {
                            mImgIds.put(ret);
                        }
                    }
                    jsonObject.put("photos", mImgIds);
                    webController.callJavaScriptMethod("upLoadLocalImages", new String[]{jsonObject.toString()});
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The settings request started in onCreate returns its response here; any object other than
     * ShareConfigResponse2 throws ClassCastException.
     */
    @Override
    public void onCall(Object o) {
        applyNavigationParams((ShareConfigResponse2) o);
    }

    /**
     * Dispatches by view id across the bottom, top, default and side bars. In order mode back is
     * ignored on every bar and forward only on the top bar. Refresh restarts the debug clock
     * before reloading. Share is ignored when AppUtils.isRapidRepeat(1) reports a repeat tap.
     * Close destroys the controller and then finishes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 前进按钮
        if (ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_default) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_forward) == id ||
                (ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_top) == id && !orderMode)
                ) {
            if (webController != null) {
                webController.goForward();
            }

        }

        // 退回上一页
        else if ((ResUtils.id(this, R.id.uc_sdk_webviewtool_back) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_top) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_default) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_left) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_right) == id) && !orderMode) {
            if (webController != null) {
                webController.goBack();
            }

        }

        // 刷新
        else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_default) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh) == id
                ) {
            SdkLogger.logDebug("UserCenterActivity", "onRefresh");
            if (webController != null) {
                resetDebugView();
                webController.reload();
            }

        }
       else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_top) == id){
            // 刷新
            SdkLogger.logDebug("UserCenterActivity", "onRefresh");
            if (webController != null) {
                resetDebugView();
                webController.reload();
            }

        }

        // 分享按钮

        else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_share) == id
                ||ResUtils.id(this, R.id.uc_sdk_webviewtool_share_top) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_share_default) == id) {
            if (webController != null && !AppUtils.isRapidRepeat(1)) {
                webController.injectShare();

            }
        }

        // 关闭
        else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_close_deufalt) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_close) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_top) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_left) == id
                || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_right) == id) {
            if (webController != null) {
                webController.destroy();
            }
            finish();

        }

    }

    /**
     * Declaring this override means the activity is not recreated only if the manifest lists these
     * changes; the body passes the change to the superclass and does nothing else.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webController != null && webToolRoot == null) {
            return;
        }
    }

    /**
     * Order matters: the layout must be set before any lookup, extras are read before loadUrl
     * builds the address, initViews sets topToolRoot before it is hidden, and loadUrl sets
     * moduleName before initDebugView and applyToolbarConfig use it. Any throw shows a retry toast
     * and closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("bloc", "UserCenterActivity onCreate");
        super.onCreate(savedInstanceState);
        try {
            setContentView(ResUtils.id(this, R.layout.usercenter_sdk_main));
            // Registered before the target check, so even an early finish reaches onDestroy with a
            // receiver to unregister.
            registerShareReceiver(this);
            CommonUtils.setDebugMode(true);
            CommonUtils.notifyEntranceStatus(0);
            sendBlocBroadcast(0);

            Intent intent = getIntent();

            int target = intent.getIntExtra(".target", -1);
            debugMode = intent.getBooleanExtra(".debug", false);
            thirdParams = (Map<String, Object>) intent.getSerializableExtra(".third");
            navigationParams = (ShareConfigResponse2) intent.getSerializableExtra(".navigation ");
            userData = intent.getStringExtra(".userdata");
            userData1 = intent.getStringExtra(".userdata1");
            userData2 = intent.getStringExtra(".userdata2");
            baseParams = (Map<String, String>) intent.getSerializableExtra(".baseparam");
            webParams = (Map<String, String>) intent.getSerializableExtra(".webparam");
            shareTypes = intent.getIntegerArrayListExtra(".shareType");
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }
            timingEnabled = intent.getBooleanExtra(".wlt", false);

            startTime = intent.getLongExtra(".stime", 0);
            if (webParams != null) {
                gameId = webParams.get("gameId");
                // Integer.valueOf throws on a missing or non-numeric gameId, and the catch then
                // closes the activity with a retry toast.
                CommonUtils.setGameId(Integer.valueOf(gameId));
                serverId = webParams.get("serverId");
                roleId = webParams.get("roleId");
                serverName = webParams.get("serverName");
                roleName = webParams.get("roleName");
                level = webParams.get("level");
                vipLevel = webParams.get("vipLevel");
                channelId = webParams.get("channelId");
                rankLevel = webParams.get("rankLevel");
            }
            // Global flag, so the debug choice of this launch also applies to other SDK code
            // reading SDKConfig.DEBUG.
            SDKConfig.DEBUG = debugMode;
            if (target == -1) {
                finish();
                return;
            }

            // The local target is copied into the field only after the -1 check, so loadUrl never
            // sees a missing target.
            this.target = target;
            data = intent.getStringExtra(".data");
            action = intent.getStringExtra(".action");
            module = intent.getStringExtra(".module");
            orderMode = intent.getBooleanExtra(".order", false);
            useBlocParams = intent.getBooleanExtra(".useblocparams", false);
            translucent = intent.getBooleanExtra(".translucent", false);

            if (!StringUtils.isEmpty(action) && action.contains("bbs.gamehub.example")) {
                moduleName = "tactic";
            }
            initViews();
            FrameLayout root = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_root));
            if (translucent) {
                // The translucent theme is set after setContentView, so window attributes are also
                // changed here directly: no animation, no fullscreen flag, layout kept inside the
                // limits, and a clear root.
                setTheme(ResUtils.id(this, R.style.bloc_h_translucent));
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.windowAnimations = 0;
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                root.setBackgroundColor(Color.TRANSPARENT);
            }

            // In debug mode a red label is pinned to the top center of the page root.
            if (SDKConfig.DEBUG) {// 给DEBUG做的提示性Label
                if (root != null) {
                    TextView textView = new TextView(this);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setText(String.valueOf(" DEBUG模式 "));
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundColor(Color.RED);
                    root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
                }
            }
            webToolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root));
            progressBar = (ProgressBar) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_progressbar));
            webRootLayout = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_root));

            // The default bar is shown until a toolbar config says otherwise.
            webToolRoot.setVisibility(View.GONE);
            topToolRoot.setVisibility(View.GONE);
            findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);

            // When the caller passed no third-party values, settings are requested with this
            // activity as callback; the reply arrives in onCall and applies the toolbar and share
            // settings.
            if (!translucent) {
                if (thirdParams == null) {
                    thirdParams = new HashMap<>();
                    CommonUtils.fetchSettings(this, this);
                }
            } else {
                webToolRoot.setVisibility(View.GONE);
                topToolRoot.setVisibility(View.GONE);
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.GONE);
            }
            loadUrl();
            initDebugView();

            if (navigationParams != null && !translucent) {
                applyToolbarConfig(navigationParams.getToolbarConfigs());
            }
            // Runs UserCenterIdleHandler when the main thread's message queue becomes idle, after
            // onCreate has returned.
            Looper.myQueue().addIdleHandler(new UserCenterIdleHandler(this));
            //  注册键盘事件
            KeyBoardListener.create(this).attach();

        } catch (Throwable e) {
            e.printStackTrace();
            SdkLogger.debug("UserCenterActivity err | " + e.toString());
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reverses onCreate: signals the close, unregisters the receiver, releases and clears the
     * static controller, detaches and destroys the WebView, stops the session tracker, and reports
     * the entrance status. All steps share one try, so a throw skips those after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            sendBlocBroadcast(1);
            unregisterReceiver(wechatReceiver);
            if (webController != null) {
                webController.release();
                webController = null;
            }

            if (toolButtons != null) {
                toolButtons.clear();
                toolButtons = null;
            }

            webToolRoot = null;
            webRootLayout = null;
            videoView = null;
            if (webView != null) {
                // The WebView is removed from its parent before destroy, because a WebView still
                // attached to the view tree cannot be destroyed cleanly.
                ViewParent viewParent = webView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(webView);
                }
                webView.clearCache(true);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }

            if (sessionTracker != null) {
                sessionTracker.stop();
                sessionTracker = null;
            }
            CommonUtils.notifyEntranceStatus(1);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With CLEAR_TOP a relaunch can reach a running instance here; the controller gets the intent
     * and loads the URL in its ".refresh" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (webController != null) {
            webController.onNewIntent(intent);
            webController.loadUrl(intent.getStringExtra(".refresh"));
        }
    }

    /**
     * Pauses the page's timers and media while the activity is in the background; below API 11 the
     * method is reached by reflection. The session tracker is paused as well.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.onPause();
                } else {
                    Method method = webView.getClass().getMethod("onPause");
                    method.invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sessionTracker != null) {
            sessionTracker.pause();
        }
    }


    /**
     * Only the first requested permission is checked, and only for READ_CONTACTS. The grant is
     * read again from the system rather than from the results array: 6 is broadcast when granted,
     * and otherwise a toast is shown and 1 is returned to the page callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_CONTACTS)) {
            if (PermissionUtils.hasContactsPermission(this)) {
                webController.sendTypeBroadcast(6);
            } else {
                Toast.makeText(this, ResUtils.id(this, R.string.bloc_contact_permission), Toast.LENGTH_LONG).show();
                if (webController != null) {
                    webController.invokeCallback(1);
                }
            }
        }
    }

    /**
     * Mirrors onPause: resumes the WebView, by reflection below API 11, and then the session
     * tracker.
     */
    @Override
    protected void onResume() {
        Log.d("bloc", "UserCenterActivity onResume");
        super.onResume();
        if (webView != null) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.onResume();
                } else {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sessionTracker != null) {
            sessionTracker.resume();
        }
    }

}
