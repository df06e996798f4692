/*
 * Receives a role token and, when it is non-empty, posts the PostLandView's title and content with
 * the talk ids and null for the three remaining media arguments. The answer goes to
 * PostSubmitResultCallback; an empty token reports handleResult(null) to the view.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Posts without pictures: only the talk ids given at construction are sent.
 */
class PostSubmitCallback implements CallBack {
	
	final PostLandView landView;
	final String[] talkIds;
	
	PostSubmitCallback(PostLandView landView, String[] talkIds) {
		this.landView = landView;
		this.talkIds = talkIds;
	}
	
	public void submitPost(String roleToken) {
		if (!StringUtils.isEmpty(roleToken)) {
			BbsNetworkUtils.postBbs(
					landView.activity, 
					roleToken, 
					landView.title, 
					landView.content, 
					talkIds, 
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
		String roleToken = (String)obj; 
		submitPost(roleToken);
	}
}
