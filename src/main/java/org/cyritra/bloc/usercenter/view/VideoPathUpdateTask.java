/*
 * Runs on the view's handler once a cover path is known. It saves that path as the video's
 * thumbnail path, then on Wi-Fi starts the upload at once. Otherwise it asks first through a
 * non-cancelable dialog handled by ResumeConfirmListener and ResumeCancelListener.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.AlertDialog;

import org.cyritra.bloc.utils.LocationUtils;
import org.cyritra.bloc.utils.VideoUploadUtil;

class VideoPathUpdateTask implements Runnable
{
  final PostShowVideoView view;
  final String path;
  
VideoPathUpdateTask(PostShowVideoView view, String path) {
      this.view = view;
      this.path = path;
    }
  
@Override
public void run() {
    // The video may have been deleted while the cover was being made; in that case nothing is
    // recorded or uploaded.
    if (view.video == null) {
        return;
    }
    
    view.video.setThumbPath(path);
    if (LocationUtils.isWifiConnected(view.context)) {
        VideoUploadUtil.getInstance(view.context).addUploadCallback(view.video.getFilePath(), view.uploadListener);
        VideoUploadUtil.getInstance(view.context).upload(view.video);
    } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
        builder.setTitle("提示");
        builder.setMessage("当前未处于无线网络状态,上传视频可能会消耗较多流量，是否继续上传？");
        builder.setPositiveButton("是", new ResumeConfirmListener(this));
        builder.setNegativeButton("否", new ResumeCancelListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }
  }
}
