/*
 * Final step of the text-only post. It logs the result code and passes the result to the
 * PostLandView held by PostSubmitCallback, as PostResultCallback2 does for the picture path; a
 * null result would throw at the code read.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;

class PostSubmitResultCallback implements CallBack {
	final PostSubmitCallback parent;
	
	PostSubmitResultCallback(PostSubmitCallback parent) {
		this.parent = parent;
	}
	
	public void handleResult(BbsPostResult postResult) {
		SdkLogger.warn("bbsPostResult code=" + postResult.code);
		parent.landView.handleResult(postResult);
	}

	@Override
	public void onCall(Object obj) {
		BbsPostResult res = (BbsPostResult) obj;
		handleResult(res);
	}
}
