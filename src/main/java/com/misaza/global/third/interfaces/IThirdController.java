/*
 * Declares a single entry point for sharing, login and payment through a chosen third-party
 * channel, each reporting back through its own listener, plus hooks for passing on Activity
 * results, lifecycle events and new intents.
 */
package com.misaza.global.third.interfaces;

import android.content.Intent;

import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.third.ThirdChannel;

/**
 * 第三方登录、分享与支付的统一入口
 *
 */
public interface IThirdController {

	void share(ThirdChannel name, OnShareListener listener);

	void login(ThirdChannel name, OnLoginListener listener);

	void pay(ThirdChannel name, PayOrderRequest payInfo, OnPayListener payListener);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onResume();

	void onPause();

	void onDestroy();

	void onNewIntent(Intent intent);
}
