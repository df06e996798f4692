/*
 * Stand-in for the old Weibo share API's factory (no registry serves that SDK). Plain: the API it
 * makes sees the Weibo app only when its package is installed, hands a request to that app by an
 * intent, and reads a reply intent's extras EXTRA_ERR_CODE / EXTRA_TRANSACTION.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Gives a share API that reaches the Weibo app through plain intents.
 */
public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static final class Api implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            // Only checks that the key is non-empty; the Weibo SDK also registers the key with the
            // Weibo app.
            return appKey != null && appKey.length() > 0;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE);
            intent.putExtra("appKey", appKey);
            intent.putExtra(EXTRA_TRANSACTION, request.transaction);
            // Only the text is sent here; the Weibo SDK also sends the message's image.
            if (request.multiMessage != null && request.multiMessage.textObject != null) {
                intent.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(baseResponse);
            return true;
        }
    }
}
