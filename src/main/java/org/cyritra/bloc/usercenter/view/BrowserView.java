/*
 * Shows a web page for one of several user-center targets inside a frame, with an optional post
 * editor laid on top of it. Callers build an Intent with createIntent or one of the open methods,
 * and openIntent passes it on through closeOrConfirm once any editor with content has been
 * confirmed away. parseIntent copies the extras into fields and calls loadUrl. loadUrl refreshes
 * the signed role parameters, picks a URL, creates the WebController once and hands it the URL.
 * ControllerCallback relays controller events to the registered BrowserCallback, and activity
 * results drive image upload and the web file chooser.
 */
package org.cyritra.bloc.usercenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.FileResolver;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DateFormatUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.util.ImageSizeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout whose children are the inflated browser layout, an optional debug badge, and a
 * PostLandView that is added while the editor is open. Fields set by parseIntent and buildParams
 * stay in place for the next loadUrl.
 */
public class BrowserView extends FrameLayout {

    private WebView webView;
    private FrameLayout videoView;
    public WebController mWebController;
    /**
     * lastUrl holds the address before any bloc parameters are appended, so loadUrl can refuse to
     * reopen the same page. currentUrl holds the final address that was actually loaded.
     */
    private String lastUrl, currentUrl;
    /**
     * Non-null only while the post editor is shown. Back navigation, canGoBack and getImageCount
     * all branch on it.
     */
    private PostLandView postLandView;
    private int pageState = 0;
    Activity activity;
    BrowserCallback browserCallback;

    TextView timeView;
    private long startTime, loadStartTime;
    private String moduleName;

    /**
     * Leaves activity null and inflates nothing. Only the Activity constructor builds the layout
     * that the later findViewById calls depend on.
     */
    public BrowserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BrowserView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added, so it fills this frame as its
        // first child.
        View view = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_browser_view), null);
        addView(view);

        FrameLayout root = (FrameLayout) findViewById(ResUtils.id(activity, R.id.root));
        // In debug builds, a red label is centred at the top of the root frame so the mode can be
        // seen on screen.
        if(SDKConfig.DEBUG && null != root){
            TextView tipsText = new TextView(activity);
            tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tipsText.setText(" DEBUG模式 ");
            tipsText.setTextColor(0xff000000);
            tipsText.setBackgroundColor(0xffff0000);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            root.addView(tipsText, layoutParams);
        }
    }

    /**
     *  Target page types.
     */

    static final int UCT_NAV = 0; // use url navigation.
    /**
     * These values travel in the ".target" extra. loadUrl only uses them when the action is not a
     * full URL.
     */
    static final int UCT_STRATEGY = 1;
    static final int UCT_MATCH = 2;
    static final int UCT_PULL = 3;
    static final int UCT_PRODUCE_FORUM = 4;
    static final int UCT_PRODUCE_ZONE = 5;
    static final int UCT_PRODUCE_AWARD = 6;
    static final int UCT_USER_CLUB = 7;

    private int targetType;
    private String data;
    private String action;
    private String module;
    private String gameId;
    private String serverId;
    private String roleId;
    private String serverName;
    private String roleName;
    private String channelId;
    private String level;
    private String vipLevel;
    private String rankLevel;

    private String userData;
    private String userData1;
    private String userData2;

    private boolean orderFlag = false;
    private boolean useBlocParams = false;
    private boolean translucent = false;
    private boolean multiSelect = false;
    private boolean debugMode = false;

    /**
     * Each of these maps is replaced wholesale by parseIntent with whatever the intent carries, so
     * any of them can become null.
     */
    private Map<String, String> baseParams = new HashMap<>();
    private Map<String, String> webParams = new HashMap<>();   // token
    private Map<String, Object> thirdParams = new HashMap<>();
    private ArrayList<Integer> shareTypes = new ArrayList<>();

    private ShareConfigResponse2 navigationParams;

    /**
     * Reads the page parameters from the intent and loads the page.
     */

    void parseIntent(Intent intent) {
        // A value of -1 means no target was given. The common parameters are still read, but
        // nothing is loaded.
        int target = intent.getIntExtra(".target", -1);

        this.debugMode = intent.getBooleanExtra(".debug", false);
        this.thirdParams =  (Map<String,Object>) intent.getSerializableExtra(".third");
        // The key, including its trailing space, must match the one createIntent writes, or the
        // navigation parameters come back null.
        this.navigationParams = (ShareConfigResponse2) intent.getSerializableExtra(".navigation ");
        this.userData = intent.getStringExtra(".userdata");
        this.userData1 = intent.getStringExtra(".userdata1");
        this.userData2 = intent.getStringExtra(".userdata2");

        this.baseParams  = (Map<String,String>) intent.getSerializableExtra(".baseparam");
        this.webParams = (Map<String,String>) intent.getSerializableExtra(".webparam");
        this.shareTypes = intent.getIntegerArrayListExtra(".shareType");

        this.timingEnabled = intent.getBooleanExtra(".wlt", false);
        this.startTime = intent.getLongExtra(".stime", 0);

        //额外通用参数
        if(webParams != null) {
            this.gameId     = webParams.get("gameId");
            // webParams must carry a numeric gameId here. A null or non-numeric value makes
            // Integer.valueOf throw before any later field is set.
            CommonUtils.setGameId(Integer.valueOf(gameId));
            this.serverId   = webParams.get("serverId");
            this.roleId     = webParams.get("roleId");
            this.serverName = webParams.get("serverName");
            this.roleName   = webParams.get("roleName");
            this.level      = webParams.get("level");
            this.vipLevel   = webParams.get("vipLevel");
            this.channelId  = webParams.get("channelId");
            this.rankLevel  = webParams.get("rankLevel");
        }

        // Returning here leaves targetType, action and data as they were from the previous intent.
        if (target == -1) {
            return;
        }

        this.targetType = target;
        this.data = intent.getStringExtra(".data");
        this.action = intent.getStringExtra(".action");
        this.module = intent.getStringExtra(".module");
        // The name set here is overwritten at the start of loadUrl, which sets "tactic"
        // unconditionally.
        if(!StringUtils.isEmpty(action) && action.contains("forum.community.example")){
            moduleName = "tactic";
        }

        this.orderFlag = intent.getBooleanExtra(".order", false);
        this.useBlocParams = intent.getBooleanExtra(".useblocparams", false);
        this.translucent = intent.getBooleanExtra(".translucent" , false);

        this.loadUrl();
    }

    /**
     * Builds the address in three stages: an explicit URL, then a fallback chosen by target type,
     * then optional signed parameters. For example, UCT_NAV with action "news/1" gives the
     * strategy address followed by "news/1".
     */
    private void loadUrl() {
        // Runs first so that the gameId, dataParam, sign and timestamp appended below come from
        // current role data rather than the intent.
        buildParams();

        moduleName = "tactic";
        String url = null;
        try {
            // Parsing only checks that this is an absolute URL. A null or relative action throws,
            // and the catch block supplies the address.
            url = new java.net.URL(action).toString();
            SdkLogger.debug("UsercenterActivity ---url:" + url);
        } catch (Exception e) {
            // action is not a full url: fall back to the address of the target type
            if (this.targetType == UCT_MATCH) {
                url = ApiAddress.ADDRESS_MATCH.getUrl();
                moduleName = "match";
            } else if (this.targetType == UCT_STRATEGY) {
                url = ApiAddress.ADDRESS_STRATEGY.getUrl();
                moduleName = "tactic";
            } else if (this.targetType == UCT_PRODUCE_FORUM) {
                url = ApiAddress.ADDRESS_PRODUCE_FORUM.getUrl();
                moduleName = "bbs";
            } else if (this.targetType == UCT_PRODUCE_ZONE) {
                url = ApiAddress.ADDRESS_PRODUCE_ZONE.getUrl();
                moduleName = "createzone";
            } else if (this.targetType == UCT_PRODUCE_AWARD) {
                url = ApiAddress.ADDRESS_PRODUCE_AWARD.getUrl();
                moduleName = "bbsaward";
            } else if (this.targetType == UCT_NAV && this.action != null) {
                url = ApiAddress.ADDRESS_STRATEGY.getUrl() + this.action;
                moduleName = "tactic";
            } else if (this.targetType == UCT_PULL) {
                url = ApiAddress.ADDRESS_PULL.getUrl();
                moduleName = "spread";
            }else if (this.targetType == UCT_USER_CLUB){
                url = ApiAddress.ADDRESS_USER_CLUB.getUrl();
                moduleName = "club";
            }
        }

        // This happens when no branch matched, for example UCT_NAV with a null action or an
        // unknown target number.
        if (url == null) {
            Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison uses the address before parameters are appended, so reopening the same
        // target is skipped even when the signature or timestamp would differ.
        if (url.equals(lastUrl)) {
			Log.e("BrowserView","This has already open!");
            return;
        }

        // The web view must exist before initTimeView. The timer start is taken from
        // loadStartTime, which openIntent stamps, instead of the ".stime" extra.
        initWebView();
        this.startTime = this.loadStartTime;
        initTimeView();

        this.lastUrl = url;
        if (this.useBlocParams) {
            StringBuilder sb = new StringBuilder(url);
            // The separator depends on whether a '?' appears after the first character of the
            // address. Every parameter then adds its own leading '&'.
            sb.append(url.indexOf('?') > 0 ? '&' : '?');
            sb.append("&gameid=").append(URLEncoder.encode(this.gameId));
            // Empty or missing values are left out. This covers the case where buildParams failed
            // to encode and left dataParam, sign or timestamp unset.
            if (this.dataParam != null && this.dataParam.length() > 0) {
                sb.append("&data=");
                sb.append(URLEncoder.encode(this.dataParam));
            }
            if (this.sign != null && this.sign.length() > 0) {
                sb.append("&sign=");
                sb.append(URLEncoder.encode(this.sign));
            }
            if (this.timestamp != null && this.timestamp.length() > 0) {
                sb.append("&timestamp=");
                sb.append(URLEncoder.encode(this.timestamp));
            }
            if (this.data != null && this.data.length() > 0) {
                sb.append("&cpdata=");
                sb.append(URLEncoder.encode(this.data));
            }
            sb.append("&lang=").append(URLEncoder.encode(AppUtils.getLocale(activity).toLowerCase()));
            url = sb.toString();
            // An explicit module name from the intent replaces the one picked from the target
            // type, but only when bloc parameters are used.
            if(this.module != null)
                moduleName = this.module;
        }

        if (SDKConfig.DEBUG) {
            // Debug builds broadcast the final address so other debug tooling can show it.
            Intent broadIntent = new Intent("org.cyritra.bloc.impinfo");
            broadIntent .putExtra("url", url);
            activity.sendBroadcast(broadIntent );
        }

        SdkLogger.logDebug("BrowserView", "url " + url);

        currentUrl = url;
        // load url
		mWebController.loadUrl(currentUrl);
    }

    /**
     * Called on every load. The WebController is created only once and bound to the same views,
     * and later calls only change its source module.
     */
    private void initWebView() {
        webView =  (WebView) findViewById(ResUtils.id(activity, R.id.browser_webview));
        
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            // Fixing the zoom at 100 percent keeps the system font-size setting from rescaling
            // page text.
            webView.getSettings().setTextZoom(100);
        }

        videoView =  (FrameLayout) findViewById(ResUtils.id(activity, R.id.browser_videoview));

		if(mWebController == null){
			// The controller captures the parameter objects that are current at its first
			// creation. Later intents change the fields but do not reach an existing controller.
			mWebController = new WebController(activity,new ControllerCallback(),this.thirdParams,this.serverId,this.roleId,
					this.userData,this.baseParams,this.userData1,this.userData2,this.shareTypes,this.webParams,this.navigationParams,
					this.timingEnabled);
			mWebController.bindViews(webView,videoView, null);

			// webParams must be non-null here, since the token is read from it directly.
			String roleToken = webParams.get("token");
			mWebController.setRoleToken(roleToken);
		}

        mWebController.setSource(moduleName);
    }

    /**
     * Implemented by the host screen. Progress, page start and finish reach it from the
     * controller, and onPageFinished is also sent with null arguments whenever the editor opens or
     * closes.
     */
    public interface BrowserCallback {

        void onProgress(int i);

        void onPageStarted(WebView webView, String url, Bitmap bitmap);

        void onPageFinished(WebView webView, String url, boolean reload);

        void onClosed();

    }

    /**
     * Adapts WebController events to this view. Events that touch the UI or the host are posted to
     * the activity's UI thread.
     */
    class ControllerCallback implements WebController.WebEventListener{
		final BrowserView browser = BrowserView.this;

		private ControllerCallback() {}

		@Override
		public void onHistoryUpdated(WebView view, String url, boolean isReload) {
			if (browserCallback != null) {
				browserCallback.onPageFinished(view, url, isReload);
			}
		}

		@Override
		public void onPageFinish(WebView view, String url, boolean isReload) {
            // Only appends the elapsed load time to the debug timer. For example, 2345 ms divided
            // by 1000.0 to two places shows as 2.35 S.
            if (timingEnabled && timeView.getVisibility() == View.VISIBLE) {
                timeView.append("加载时长：" + StringUtils.divide(System.currentTimeMillis()- startTime, 1000.0, 2) + "S\n");
            }
		}

		@Override
		public void onPageStart(WebView view, String url, Bitmap bitmap) {
            if (browserCallback != null) {
                browserCallback.onPageStarted(view, url, bitmap);
            }
		}

		@Override
		public void onBarController(boolean show) {
		}

		@Override
		public void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			BrowserView.this.filePathCallbackArray = filePathCallback;
			// Records that the array form was used, so onFileChooserResult answers the array
			// callback first.
			multiSelect = true;
			showImageChooser();
		}

		@Override
		public void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			BrowserView.this.filePathCallback = uploadMsg;
			showImageChooser();
		}

		@Override
		public void onClose() {
			// closes the floating browser only; the activity under it is the game's
			activity.runOnUiThread(new CloseCallbackRunner(this));
		}

		@Override
		public void onPublishSetting(boolean canPublish, boolean inputKeyboardShow) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}

		@Override
		public void onReloadRequest() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					reload();
				}
			});
		}
		@Override
		public void onPlayStatus(int status) {
			if (browserCallback != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The callback is checked again inside the runnable because it may be
						// cleared between posting and running.
						if (browserCallback != null)
							browserCallback.onProgress(status);
					}
				});
			}
		}
	}

    private String dataParam;
    private String timestamp;
    private String sign;

    /**
     * Rebuilds the role fields from the shared user base and overwrites the values parseIntent
     * took from webParams. It then encodes them into dataParam and signs data plus timestamp.
     */
    private void buildParams() {
        UserBase userCenterBase = (UserBase) BlocManager.userBase(activity);

        this.gameId = CommonUtils.getGameId()+"";
        this.serverId = userCenterBase.getServerId() + "";
        this.roleId = userCenterBase.getRoleId() +"";
        this.roleName= userCenterBase.getRoleName() +"";
        this.serverName = userCenterBase.getServerName() + "";
        // The channel comes from CommonUtils, with the bloc config used as a fallback when it is
        // empty. It is kept in a local and never stored in the channelId field.
        String channelId = CommonUtils.getChannelId();
        if(StringUtils.isEmpty(channelId)) {
            channelId = BlocManager.getBlocConfig().getChannelId();
        }

        UserData userDataInstance = UserData.getInstanceOrNull();
        // Without a UserData instance, level, VIP and rank keep their values from webParams or
        // from an earlier load.
        if (userDataInstance != null) {
            this.level = userDataInstance.getLevel() + "";
            this.vipLevel = userDataInstance.getVipLevel() + "";
            this.rankLevel = userDataInstance.getRankLevel() + "";
        }

        try {
            this.dataParam = CommonUtils.encodeParams(new Object[]{"gameId" , this.gameId,
                                                        "serverId" , this.serverId,
                                                        "roleId" , this.roleId,
                                                        "roleName" , this.roleName,
                                                        "serverName" , this.serverName,
                                                        "channelId" , channelId,
                                                        "level" , this.level,
                                                        "vipLevel" , this.vipLevel,
                                                        "rankLevel" , this.rankLevel});

            this.timestamp = AppUtils.currentTimestamp();
            // The signature covers only the encoded data and the timestamp. Both must be sent
            // unchanged alongside it for the server side to match it.
            this.sign = CommonUtils.signParams(true, new String[]{"data" , this.dataParam , "timestamp" ,this.timestamp });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch(JSONException e){
            e.printStackTrace();
        }
    }

    private boolean timingEnabled = false;

    /**
     * Resets the debug timer text on each load. When timing is on, it shows the module and the
     * start time, scrolls, and reacts to a long press.
     */
    private void initTimeView() {
        timeView = (TextView) findViewById(ResUtils.id(activity, R.id.browser_time));
        timeView.setText("");

        if (timingEnabled) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setOnLongClickListener(new TimeViewLongClickListener(this));
            timeView.setMovementMethod(ScrollingMovementMethod.getInstance());
            timeView.append("模块：" + moduleName + "\n");
            timeView.append("开始时间：" + DateFormatUtil.formatDateTime(startTime) + "\n");
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the editor, then tells the host the page finished with null arguments so it can
     * refresh its controls. The notice is sent even when no editor was open.
     */
    final void clearPostLand() {
        if (null != postLandView) {
            postLandView.removeAllViews();
            removeView(postLandView);
            postLandView = null;
        }
        if (browserCallback != null)
            browserCallback.onPageFinished(null, null, false);
    }

    /**
     * Builds the shared intent for UserCenterActivity. It turns on bloc parameters by default and
     * stamps the current time as ".stime". The open methods add their target-specific extras on
     * top.
     */
    public Intent createIntent(Context context, int targetType, boolean debugMode, Map<String, Object> thirdParams, String userData, Map<String, String> baseParams
                    , String userData1, String userData2, Map<String, String> webParams, ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        // CLEAR_TOP brings back an existing UserCenterActivity instance instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(".target", targetType);
        intent.putExtra(".useblocparams", true);

        intent.putExtra(".debug", debugMode);
        intent.putExtra(".third", (Serializable) thirdParams);
        intent.putExtra(".userdata", userData);
        intent.putExtra(".userdata1", userData1);
        intent.putExtra(".userdata2", userData2);
        intent.putExtra(".baseparam", (Serializable)baseParams);
        intent.putExtra(".webparam" , (Serializable)webParams);
        intent.putIntegerArrayListExtra(".shareType" , shareTypes);
        intent.putExtra(".navigation ", navigationParams);

        intent.putExtra(".wlt", timingEnabled);
        intent.putExtra(".stime", System.currentTimeMillis());
        return intent;
    }

    /**
     * The editor and the controller see every result first. Only then does this view handle the
     * photo picker result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (postLandView != null)
            postLandView.onActivityResult(requestCode, resultCode, data);

        if(null!= mWebController)
            mWebController.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    // For the photo picker, each selected path is compressed and skipped if
                    // compression returns null. The result is sent to the page as {"photos":[...]}
                    // through the upLoadLocalImages script function. Any failure is only logged.
                    case 20005: {
                        //add photos
                        try {
                            List<PhotoBean> ss = (List<PhotoBean>) data.getSerializableExtra("list");
                            if (ss == null)
                                return;
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            for (PhotoBean bean : ss) {
                                String s = ImageSizeUtils.compress(bean.path);
                                if (s != null)
                                    jsonArray.put(s);
                            }
                            jsonObject.put("photos", jsonArray);
                            mWebController.callJavaScriptMethod("upLoadLocalImages", new String[]{jsonObject.toString()});
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            } //end RESULT_OK
        } // end switch result code.
    }

    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> filePathCallbackArray;

    // result of the gallery or camera picker opened for the web file chooser
    public void onFileChooserResult(Intent intent, int requestCode, int resultCode, Intent data) {
        // Any outcome other than OK answers the pending chooser callbacks with null, which cancels
        // the page's file request.
        if (resultCode != Activity.RESULT_OK) {
            clearChooser();
            return;
        }

        switch (requestCode) {
            // Both picker request codes are handled the same way, since FileResolver derives the
            // path from the launching intent and the result.
            case 20003:
            case 20004: {
                Uri result = null;
                try {
                    if (filePathCallback == null && filePathCallbackArray == null)
                        return;

                    String sourcePath = FileResolver.getPath(activity, intent, data);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        SdkLogger.logWarning("BrowserView", "sourcePath empty or not exists.");
                        clearChooser();
                        return;
                    }

                    result = Uri.fromFile(new File(sourcePath));
                    // In array mode the single chosen file is wrapped in a one-element array.
                    // Otherwise the single-URI callback is answered and cleared first, and any
                    // array callback still gets the same file.
                    if (multiSelect && filePathCallbackArray != null) {
                        filePathCallbackArray.onReceiveValue(new Uri[] {result});
                    } else {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                        if (filePathCallbackArray != null)
                            filePathCallbackArray.onReceiveValue(new Uri[] {result});
                    }
                    filePathCallbackArray = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    clearChooser();
                }
                break;
            }
        }
    }

    /**
     * Answers each pending callback with null and drops it, so the next file request starts with
     * no stale callback.
     */
    private void clearChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    /**
     * An open editor counts as a back step, so the back key closes the editor before the page
     * history is used.
     */
    public boolean canGoBack() {
        if (null != postLandView) {
            return true;
        } else if (null != webView) {
            return  webView.canGoBack();
        }

        return false;
    }

    public boolean canGoForward() {
        if (null != postLandView) {
            return false;
        } else if (null != webView) {
            return webView.canGoForward();
        }
        return false;
    }

    /**
     * The editor first gets a chance to close its own category panel. If it does not consume the
     * step, the editor is closed, after a confirmation when it holds content.
     */
    public void goBack() {
        if (null != postLandView) {
            if (this.postLandView.closeClassify())
                return;

            this.closeOrConfirm(null);

        } else if (null != webView) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (null != webView) {
            webView.goForward();
        }
    }

    public void reload() {
        if (webView != null)
            webView.reload();
    }

    /**
     * Asks before discarding an editor with content. Otherwise it clears the editor straight away
     * and reports true to the optional callback.
     */
    void closeOrConfirm(CallBack<Boolean> confirm) {
        if (postLandView != null && postLandView.hasContent()) {
            showDiscardDialog(new BrowserConfirmListener(this, confirm));
        } else {
            this.clearPostLand();

            if (null != confirm) {
                confirm.onCall(true);
            }
        }
    }

    // returns false and asks the user when an unsaved post would be discarded
    public boolean checkDiscard(DialogInterface.OnClickListener listener) {
        if (postLandView != null && postLandView.hasContent()) {
            showDiscardDialog(listener);
            return false;
        }
        return true;
    }

    public void showDiscardDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setMessage("是否要放弃编辑？").setTitle("提示").setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * Releases the controller first, then detaches the web view from its parent before destroying
     * it, and finally clears the editor and all children. The view cannot be reused afterwards.
     */
    public void destroy() {

		if(mWebController!=  null){
			mWebController.release();
			mWebController = null;
		}

		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null)
				parent.removeView(webView);

			webView.removeAllViews();
			webView.destroy();
		}
		clearPostLand();
		removeAllViews();
	}

    @SuppressLint("NewApi")
    public void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new BrowserCancelListener(this));
        builder.setTitle("choose");
        builder.setItems(new String[] {
                activity.getString(ResUtils.id(activity, R.string.bloc_album)),
                activity.getString(ResUtils.id(activity, R.string.bloc_camera))}, new BrowserChooserListener(this));
        builder.show();
    }

    public int getImageCount() {
        if (postLandView != null)
            return postLandView.getImageCount();
        return 0;
    }

    public void setIBrowserCallback(BrowserCallback callback) {
        browserCallback = callback;
    }

    // uploadType 1: single image (args[0]); 2: single video (args[0] video, args[1] thumbnail)
    public void showPostLand(int uploadType, String... args) {
        // The editor is created once and laid on top of the web page. Later calls add media to the
        // same editor.
        if (postLandView == null) {
            postLandView =
                    new PostLandView(
                            activity,
                            true,
                            true,
                            new BrowserPostCallback(this)
                    );
            addView(postLandView);
        }

        if (uploadType == 1) {
            if (args.length > 0)
                postLandView.addImage(args[0]);
        } else if (uploadType == 2 && args.length > 1) {
            String videoPath = args[0];
            String thumbnailPath = args[1];
            // PostLandView takes the thumbnail before the video, so the order of args is swapped
            // here.
            postLandView.addVideo(thumbnailPath, videoPath);
        }
        if (browserCallback != null)
            browserCallback.onPageFinished(null, null, false);
    }

    /**
     * Opens a page by action. The caller's useBlocParams overrides the default of true set in
     * createIntent.
     */
    public void openAction(Context context, String module, String action, String data, boolean useBlocParams, boolean translucent
            , boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams, ArrayList<Integer> shareTypes , ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = createIntent(context, UCT_NAV, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams, shareTypes, navigationParams, timingEnabled);
        intent.putExtra(".action", action);
        intent.putExtra(".module", module);
        intent.putExtra(".data", data);
        intent.putExtra(".useblocparams", useBlocParams);
        intent.putExtra(".translucent", translucent);
        this.openIntent(intent);
    }

    public void openProduceForum(Context context, String data, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = createIntent(context, UCT_PRODUCE_FORUM, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams, shareTypes, navigationParams, timingEnabled);
        intent.putExtra(".data", data);
        this.openIntent(intent);
    }

    public void openProduceZone(Context context, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = createIntent(context, UCT_PRODUCE_ZONE, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams,  shareTypes, navigationParams, timingEnabled);
        this.openIntent(intent);
    }

    public void openProduceAward(Context context, boolean debugMode, Map<String,Object> thirdParams, String userData
                    , Map<String,String> baseParams , String userData1 , String userData2 , Map<String,String> webParams,
                    ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = createIntent(context, UCT_PRODUCE_AWARD, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams , shareTypes, navigationParams, timingEnabled);
        this.openIntent(intent);
    }

    public void openStrategy(Context context, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent = createIntent(context, UCT_STRATEGY, debugMode, thirdParams, userData, baseParams,  userData1 , userData2 , webParams , shareTypes , navigationParams, timingEnabled);
        this.openIntent(intent);
    }

    public void openMatch(Context context, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent =  createIntent(context, UCT_MATCH, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams , shareTypes, navigationParams, timingEnabled);
        this.openIntent(intent);
    }

    public void openPull(Context context, boolean orderFlag, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
                    , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent =  createIntent(context, UCT_PULL, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams , shareTypes, navigationParams, timingEnabled);
        // Only the pull page carries the order flag, which parseIntent reads into orderFlag.
        intent.putExtra(".order", orderFlag);
        this.openIntent(intent);
    }

    public void openUserClub(Context context, boolean debugMode, Map<String,Object> thirdParams, String userData, Map<String,String> baseParams
            , String userData1 , String userData2 , Map<String,String> webParams , ArrayList<Integer> shareTypes, ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        Intent intent =  createIntent(context, UCT_USER_CLUB, debugMode, thirdParams, userData, baseParams, userData1 , userData2 , webParams , shareTypes, navigationParams, timingEnabled);
        this.openIntent(intent);
    }

    // closes an open post editor (asking first if it has content), then opens the intent's page
    public void openIntent(Intent intent) {
        // Stamped before any discard dialog, so a page's load time also includes the time spent
        // confirming.
        loadStartTime = System.currentTimeMillis();

        closeOrConfirm(new IntentResultCallback(this, intent));
    }




}
