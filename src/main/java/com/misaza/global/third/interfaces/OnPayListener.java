/*
 * Receives how a channel payment ended: succeeded with its PayResult, failed with a message, or
 * cancelled.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;

public interface OnPayListener {

	void onPaySucceed(ThirdChannel channel, PayResult result);

	void onPayFailed(ThirdChannel channel, String msg);

	void onPayCancel(ThirdChannel channel);
}
