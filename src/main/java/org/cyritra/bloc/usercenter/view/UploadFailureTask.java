/*
 * Handles a failed upload on the main thread. It toasts the failure text followed by the given
 * message, moves the view to state 3 with retry shown, notifies the outer callback, then calls
 * cancelUploadFile for the failed video's path.
 */
package org.cyritra.bloc.usercenter.view;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VideoUploadUtil;
import org.cyritra.photo.bean.EntityVideo;

class UploadFailureTask implements Runnable
{
  final VideoUploadListener listener;
  final String message;
  final EntityVideo video;
  
UploadFailureTask(VideoUploadListener listener, String message, EntityVideo video) {
      this.listener = listener;
      this.message = message;
      this.video = video;
    }
  
@Override
public void run() {
    Toast.makeText(listener.view.context, listener.view.context.getResources().getString(ResUtils.id(listener.view.context, R.string.bloc_upload_video_failed)) + message,
            Toast.LENGTH_SHORT).show();
    
    listener.view.state = 3;
    listener.view.progressView.setVisibility(View.GONE);
    listener.view.retryText.setVisibility(View.VISIBLE);
    // The outer callback is null after delete, so a failure arriving then only updates the view.
    if (listener.view.uploadCallback != null) {
        listener.view.uploadCallback.onFail(message);
    }
    VideoUploadUtil.getInstance(listener.view.context).cancelUploadFile(video.getFilePath());
  }
}
