/*
 * Receives the outcome of a share on a given channel: success with a result, failure with a
 * message, or cancellation.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.ShareResult;

public interface OnShareListener {

	void onShareSucceed(ThirdChannel channelName, ShareResult result);

	void onShareFailed(ThirdChannel channelName, String msg);

	void onShareCancel(ThirdChannel channelName);

}
