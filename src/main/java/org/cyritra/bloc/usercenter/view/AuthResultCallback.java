/*
 * Receives the authorization check result and sets the shared PostLandView's hasPermission flag
 * from it. A null result or a non-zero code only logs an error and leaves the flag as it was.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsUserAuthResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.StringUtils;

class AuthResultCallback implements CallBack {
	
	final AuthCheckCallback parent;
	
	AuthResultCallback(AuthCheckCallback parent) {
		this.parent = parent;
	}
	
	public void handleAuthResult(BbsUserAuthResult authResult) {
		if (authResult != null && authResult.code == 0) {
			SdkLogger.debug("bbsCheckUserAuth success:bbs_up_video="+authResult.data.auth_list.bbs_up_video);
			// The flag becomes true only when bbs_up_video is a non-empty string. With code 0,
			// data and auth_list are read directly, so both must be present.
			parent.landView.hasPermission = !StringUtils.isEmpty(authResult.data.auth_list.bbs_up_video);
		} else {
			Log.e("bloc", "bbsCheckUserAuth fail");
		}
	}

	@Override
	public void onCall(Object obj) {
		BbsUserAuthResult authResult = (BbsUserAuthResult) obj;
		handleAuthResult(authResult);
	}
	
}
