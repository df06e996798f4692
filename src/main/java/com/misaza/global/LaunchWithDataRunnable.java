/*
 * A Runnable that starts HgActivity with the stored type and, when present, a Parcelable under
 * "data", adding the new-task flag only when the context is not an Activity.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Starts HgActivity with extras "type" and "data" (e.g. the OrderInfo).
 */
final class LaunchWithDataRunnable implements Runnable {
    final Context context;
    final int type;
    final Parcelable data;

    LaunchWithDataRunnable(Context context, int type, Parcelable data) {
        this.context = context;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, HgActivity.class);
        intent.putExtra("type", type);
        // A null data leaves the extra out, so the started activity finds no "data" key at all
        // rather than a null value.
        if (data != null) {
            intent.putExtra("data", data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
