/*
 * Receives a JavaScript evaluation result and discards it, for calls whose return value is not
 * needed.
 */
package org.cyritra.bloc.usercenter.general;

import android.webkit.ValueCallback;

/*
* 没有返回值的ValueCallback
* */
class EmptyValueCallback implements ValueCallback<String> {

    final WebController controller;

    EmptyValueCallback(WebController controller) {
        this.controller = controller;
    }

    /**
     * The body is empty, so every result passed through onReceiveValue is dropped.
     */
    public void onStringReceived(String value) {

    }

    @Override
    public void onReceiveValue(String value) {
        onStringReceived(value);
    }
}
