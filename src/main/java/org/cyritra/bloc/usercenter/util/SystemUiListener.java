/*
 * Re-applies the floating browser's fullscreen system UI flags to its container whenever that
 * container's system UI visibility changes, so system bars that were revealed get hidden again.
 */
package org.cyritra.bloc.usercenter.util;

import android.view.View;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final FloatBrowser floatBrowser;

    SystemUiListener(FloatBrowser floatBrowser) {
        this.floatBrowser = floatBrowser;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        floatBrowser.applyFullscreenFlags(floatBrowser.container);
    }
}
