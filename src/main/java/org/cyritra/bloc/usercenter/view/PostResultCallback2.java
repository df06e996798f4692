/*
 * Last step of the picture post. It logs the result code and hands the result to the PostLandView
 * reached through PictureUploadCallback and PictureListCallback.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;

class PostResultCallback2 implements CallBack{
	final PictureUploadCallback parent;
	PostResultCallback2(PictureUploadCallback parent) {
		this.parent = parent;
	}
	
	public void handleResult(BbsPostResult postResult) {
		// Expects a non-null result, since code is read before the view is told.
		SdkLogger.warn("bbsPostResult code=" + postResult.code);
		parent.parent.landView.handleResult(postResult);
	}

	@Override
	public void onCall(Object obj) {
		BbsPostResult res = (BbsPostResult) obj;
		handleResult(res);
	}
}
