/*
 * Positive-button handler for VideoPathUpdateTask's non-Wi-Fi dialog: it registers the view's
 * upload listener under the video file path, starts the upload, then closes the dialog.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.utils.VideoUploadUtil;

class ResumeConfirmListener implements DialogInterface.OnClickListener
{
  final VideoPathUpdateTask task;
  
ResumeConfirmListener(VideoPathUpdateTask task) {
      this.task = task;
    }
  
@Override
public void onClick(DialogInterface dialog, int which) {
    VideoUploadUtil.getInstance(task.view.context).addUploadCallback(task.view.video.getFilePath(), task.view.uploadListener);
    VideoUploadUtil.getInstance(task.view.context).upload(task.view.video);
    dialog.dismiss();
  }
}
