/*
 * Activity that receives Weibo share results: on create it builds and registers a share API from
 * ThirdSina.appKey, keeps it in a static field and hands the launching intent to it; later intents
 * reuse that API, and each response goes to ThirdSina.onResponse before the activity finishes. The
 * static methods take any Activity, but it must implement IWeiboHandler.Response, since it is cast
 * to that type.
 */
package org.cyritra.bloc.third.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.cyritra.bloc.third.ThirdSina;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.StringUtils;

public class BlocWBShareResponseActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Shared by all instances; it stays null when the app key is empty or creation throws before
     * the assignment, which makes onNewIntent do nothing.
     */
    private static Object shareApi = null;

    public static void onBlocResponse(BaseResponse baseResp) {
        ThirdSina.onResponse(baseResp);
    }

    public static void onCreate(Activity activity) {
        if (!StringUtils.isEmpty(ThirdSina.appKey)) {
            try {
                IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, ThirdSina.appKey);
                api.registerApp();
                shareApi = api;
                // The field is set before the response is handled, so a failure in handling still
                // leaves the API available for onNewIntent.
                api.handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) activity);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SdkLogger.debug(activity.getClass().getName() + " onCreate(...) err |" + throwable.toString());
            }
        }
    }

    public static void onDestroy(Activity activity) {
        shareApi = null;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (shareApi != null) {
            try {
                ((IWeiboShareAPI) shareApi).handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SdkLogger.debug(activity.getClass().getName() + " onNewIntent(...) err |" + throwable.toString());
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        onCreate(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        onDestroy(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent(this, intent);
    }

    public void onResponse(BaseResponse baseResp) {
        onBlocResponse(baseResp);
        finish();
    }
}
