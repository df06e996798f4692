/*
 * Receives a downloaded file path, saves that image to the gallery and shows a toast saying it was
 * saved.
 */
package org.cyritra.bloc.usercenter.general;

import java.io.File;
import java.io.IOException;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.ResUtils;

class SaveAlbumCallback implements CallBack {

    final WebController.JsBridge bridge;

    SaveAlbumCallback(WebController.JsBridge bridge) {
        this.bridge = bridge;
    }

    public void saveImage(String path) {
        try {
            AppUtils.saveImageToGallery(bridge.controller.activity, new File(path));
            bridge.controller.showToast(bridge.controller.activity.getString(ResUtils.id(bridge.controller.activity, R.string.bloc_web_save_album)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCall(Object path) {
        // The callback argument must be a String path; any other type fails the cast.
        saveImage((String) path);
    }
}
