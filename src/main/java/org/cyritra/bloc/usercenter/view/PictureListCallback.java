/*
 * First step of the picture post. It receives the list of uploaded picture URLs, copies it into an
 * array, fetches a role token, and hands list, array and talk ids on through a
 * PictureUploadCallback. A null list counts as a failed upload, and the view gets
 * handleResult(null) on its own thread.
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.CommonUtils;

class PictureListCallback implements CallBack {
	
	final PostLandView landView;
	final String[] talkIds;
	
	PictureListCallback(PostLandView landView, String[] talkIds) {
		this.landView = landView;
		this.talkIds = talkIds;
	}
	
	public void handlePictureList(ArrayList<String> pictureList) {
		if (pictureList != null) {
			SdkLogger.warn("qiniu success");
			// The array copy is what postBbs later receives; the list travels alongside for the
			// logged picture string.
			String[] pictures = new String[pictureList.size()];
			for (int i = 0; i < pictureList.size(); ++i) {
				pictures[i] = pictureList.get(i);
			}
			CommonUtils.fetchRoleToken(landView.activity, new PictureUploadCallback(this, pictureList, pictures));
		} else {
			// A failed upload is reported from the upload thread; the result is shown on the main
			// thread.
			landView.post(new Runnable() {
				@Override
				public void run() {
					landView.handleResult(null);
				}
			});
		}
	}

	@Override
	public void onCall(Object obj) {
		ArrayList<String> res = (ArrayList<String>) obj;
		handlePictureList(res);
	}

}
