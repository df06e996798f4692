/*
 * Receives how a channel login ended: cancelled, failed with a message, or succeeded with its
 * LoginResult.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;

public interface OnLoginListener {

	void onLoginCancel(ThirdChannel channel);

	void onLoginFailed(ThirdChannel channel, String msg);

	void onLoginSucceed(ThirdChannel channel, LoginResult result);
}
