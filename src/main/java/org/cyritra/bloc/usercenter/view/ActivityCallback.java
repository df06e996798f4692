package org.cyritra.bloc.usercenter.view;

import android.content.Intent;

/**
 * A post editor view as its host activity drives it.
 */
public interface ActivityCallback {
    /**
     * Each call is forwarded by the host activity.
     */
    void onShow();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
