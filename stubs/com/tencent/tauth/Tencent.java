/*
 * Stand-in for Tencent QQ's entry class (com.tencent.tauth; no registry serves that SDK). Plain:
 * shareToQQ fails at once when the QQ app is not installed; otherwise it hands the share to QQ with
 * request code REQUEST_SHARE and keeps the listener, which onActivityResultData then answers from
 * the result (cancelled, error extras EXTRA_ERROR_CODE / EXTRA_ERROR_MSG, or done).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_SHARE = 10103;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MSG = "error_msg";

    private static IUiListener pendingListener;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE) {
            return false;
        }
        IUiListener target = listener != null ? listener : pendingListener;
        pendingListener = null;
        if (target == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            target.onCancel();
        } else if (data != null && data.getIntExtra(EXTRA_ERROR_CODE, 0) != 0) {
            target.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, 0), data.getStringExtra(EXTRA_ERROR_MSG), null));
        } else {
            target.onComplete(new JSONObject());
        }
        return true;
    }
}
