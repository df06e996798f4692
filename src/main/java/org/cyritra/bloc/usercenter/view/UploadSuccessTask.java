/*
 * Handles a finished upload on the main thread. It toasts success, sets state 2, swaps progress
 * for the play button, notifies the outer callback and calls cancelUploadFile for the video's
 * path.
 */
package org.cyritra.bloc.usercenter.view;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VideoUploadUtil;
import org.cyritra.photo.bean.EntityVideo;

class UploadSuccessTask implements Runnable
{
  final VideoUploadListener listener;
  final EntityVideo video;
  
UploadSuccessTask(VideoUploadListener listener, EntityVideo video) {
      this.listener = listener;
      this.video = video;
    }
  
@Override
public void run() {
    Toast.makeText(listener.view.context, listener.view.context.getResources().getString(ResUtils.id(listener.view.context, R.string.bloc_upload_video_success)),
            Toast.LENGTH_SHORT).show();
    
    listener.view.state = 2;
    listener.view.progressView.setVisibility(View.GONE);
    listener.view.playButton.setVisibility(View.VISIBLE);
    if (listener.view.uploadCallback != null) {
        listener.view.uploadCallback.onSuccess();
    }
    // Uses the video passed with the event rather than the view's field, which delete may already
    // have cleared.
    VideoUploadUtil.getInstance(listener.view.context).cancelUploadFile(video.getFilePath());
  }
}
