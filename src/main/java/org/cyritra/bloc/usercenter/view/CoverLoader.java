/*
 * Worker-thread job that finds a cover for the bound video. With no cover path, it extracts a
 * frame and posts it for display. It then saves that frame, or the default drawable if no frame
 * came back, as a JPEG and reports the file path. With a cover path, it reports that path and
 * posts a remote load of the image.
 */
package org.cyritra.bloc.usercenter.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

class CoverLoader implements Runnable

{
    final PostShowVideoView view;
    final CallBack callback;
  
CoverLoader(PostShowVideoView view, CallBack cb) {
      this.view = view;
      this.callback = cb;
  }
  
    @Override
    public void run() {
        if (StringUtils.isEmpty(view.video.getCoverPath())) {
            Bitmap bmp = PostShowVideoView.extractVideoFrame(view.video.getFilePath());
            view.handler.post(new CoverBitmapUpdater(this, bmp));
            String file = PostShowVideoView.saveThumbnail(bmp == null ? BitmapFactory.decodeResource(view.getResources(), ResUtils.id(view.context, R.drawable.bloc_video_default_img)) : bmp);
            // Both callback calls run on this worker thread, not on the view's handler.
            callback.onCall(file);
        } else {
            callback.onCall(view.video.getCoverPath());
            view.handler.post(new DefaultCoverUpdater(this));
        }
    }
}
