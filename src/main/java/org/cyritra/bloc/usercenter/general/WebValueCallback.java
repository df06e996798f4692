/*
 * Passes a JavaScript evaluation result string to the controller's share info handler.
 * onReceiveValue forwards the result through dispatchResult.
 */
package org.cyritra.bloc.usercenter.general;

import android.webkit.ValueCallback;

class WebValueCallback implements ValueCallback<String> {

    final WebController controller;

    WebValueCallback(WebController controller) {
        this.controller = controller;
    }

    public void dispatchResult(String value) {
        controller.handleShareInfo(value);
    }

    @Override
    public void onReceiveValue(String value) {
        dispatchResult(value);
    }
}
