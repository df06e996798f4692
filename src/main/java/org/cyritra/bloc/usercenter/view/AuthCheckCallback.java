/*
 * Receives a token through onCall and, when it is non-empty, asks BbsNetworkUtils to check the
 * user's authorization. The answer goes to an AuthResultCallback, which writes it back into the
 * PostLandView held here; an empty token only logs.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

class AuthCheckCallback implements CallBack {

	final PostLandView landView;
	AuthCheckCallback(PostLandView landView) {
		this.landView = landView;
	}
	
	public void checkAuth(String token) {
		if (!StringUtils.isEmpty(token)) {
			BbsNetworkUtils.checkUserAuth(landView.activity, token, new AuthResultCallback(this));
		} else {
			Log.e("bloc", "checkUserAuth token is null");
		}
	}

	@Override
	public void onCall(Object obj) {
		String token = (String) obj;
		checkAuth(token);
	}
}
