package org.cyritra.bloc.usercenter.general;

import android.webkit.ValueCallback;

/*
* 没有返回值的ValueCallback
* */
class EmptyValueCallback implements ValueCallback<String> {

    final WebController controller;

    EmptyValueCallback(WebController c) {
        controller = c;
    }

    public void onStringReceived(String s) {

    }

    @Override
    public void onReceiveValue(String s) {
        onStringReceived(s);
    }
}
