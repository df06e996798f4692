package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Posts without a fresh upload: only the URLs given at construction are sent.
 */
class PostSubmitCallback implements CallBack {
	
	final PostLandView landView;
	final String[] pictureUrls;
	
	PostSubmitCallback(PostLandView landView, String[] pictureUrls) {
		this.landView = landView;
		this.pictureUrls = pictureUrls;
	}
	
	public void submitPost(String uploadToken) {
		// A missing token reports a null result rather than posting.
		if (!StringUtils.isEmpty(uploadToken)) {
			BbsNetworkUtils.postBbs(
					landView.activity, 
					uploadToken, 
					landView.title, 
					landView.content, 
					pictureUrls, 
					null, 
					null, 
					null,
					new PostSubmitResultCallback(this));
		} else {
			landView.handleResult(null);
		}
	}

	@Override
	public void onCall(Object obj) {
		String uploadToken = (String)obj; 
		submitPost(uploadToken);
	}
}
