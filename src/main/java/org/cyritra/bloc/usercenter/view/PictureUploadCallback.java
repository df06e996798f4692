/*
 * Receives the role token fetched in PictureListCallback. With a non-empty token it posts the
 * title and content read from the shared PostLandView, and passes the answer to
 * PostResultCallback2. A null or empty token ends the flow with handleResult(null).
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Second step of the picture post: once the role token arrives, it posts with the caller's talk
 * ids and the uploaded picture URLs.
 */
class PictureUploadCallback implements CallBack {
	
	final PictureListCallback parent;
	final ArrayList pictureList;
	final String[] pictureUrls;
	
	PictureUploadCallback(PictureListCallback parent, ArrayList pictureList, String[] pictureUrls) {
		this.parent = parent;
		this.pictureList = pictureList;
		this.pictureUrls = pictureUrls;
	}
	
	public void uploadPost(String roleToken) {
		if (!StringUtils.isEmpty(roleToken)) {
			// Builds a form-style string: two URLs a and b give picture[0]=a&picture[1]=b. The
			// separator is skipped after the last entry, and an empty list gives an empty string.
			// The string is only logged; postBbs receives pictureUrls.
			StringBuilder pictures = new StringBuilder();
			for (int i = 0; i < pictureList.size(); ++i) {
				pictures.append("picture[" + i + "]=");
				pictures.append((String) pictureList.get(i));
				if (i < pictureList.size() - 1) {
					pictures.append("&");
				}
			}
			SdkLogger.warn("pictures=" + pictures.toString());
			 
			BbsNetworkUtils.postBbs(
					parent.landView.activity, 
					roleToken, 
					parent.landView.title, 
					parent.landView.content, 
					parent.talkIds, 
					null, 
					null, 
					pictureUrls,
					new PostResultCallback2(this));
		} else {
			parent.landView.handleResult(null);
		}
	}

	@Override
	public void onCall(Object obj) {
		String roleToken = (String)obj; 
		uploadPost(roleToken);
	}
	
}
