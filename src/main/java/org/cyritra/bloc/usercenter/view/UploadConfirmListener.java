/*
 * Positive-button handler for the non-Wi-Fi dialog built in PostShowVideoView.onClick on retry: it
 * registers the upload listener under the video's file path, starts the upload and closes the
 * dialog.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.utils.VideoUploadUtil;

class UploadConfirmListener implements DialogInterface.OnClickListener
{
  final PostShowVideoView view;
  
  UploadConfirmListener(PostShowVideoView view) {
        this.view = view;
    }
  
    @Override
    public void onClick(DialogInterface dialog, int which) {
      VideoUploadUtil.getInstance(view.context).addUploadCallback(view.video.getFilePath(), view.uploadListener);
      VideoUploadUtil.getInstance(view.context).upload(view.video);
      dialog.dismiss();
    }
}
