/*
 * A Runnable that, when run, starts HgActivity from the stored context with the stored type and
 * channel code as int extras.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts HgActivity with extras "type" and "third" (the channel code).
 */
final class LaunchWithCodeRunnable implements Runnable {
    final Context context;
    final int type;
    final int code;

    LaunchWithCodeRunnable(Context context, int type, int code) {
        this.context = context;
        this.type = type;
        this.code = code;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, HgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("third", code);
        // Android refuses startActivity from a non-Activity context, such as the application
        // context, without FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
