/*
 * Bridges VideoUploadUtil's upload events to PostShowVideoView. Each event is wrapped in a task
 * for start, progress, success or failure. The task runs at once when the event arrives on the
 * main thread and is otherwise posted to the view's handler, so view changes happen on that
 * handler's thread.
 */
package org.cyritra.bloc.usercenter.view;

import android.os.Looper;

import org.cyritra.bloc.interfaces.VideoUploadCallback;
import org.cyritra.photo.bean.EntityVideo;

class VideoUploadListener implements VideoUploadCallback
{
  final PostShowVideoView view;
  
  VideoUploadListener(PostShowVideoView view) {
      this.view = view;
  }
  
    @Override
    public void onUploadFailed(EntityVideo video, String message) {
      Runnable task = new UploadFailureTask(this, message, video);
      // Comparing the main Looper with the current thread's Looper detects the main thread; a
      // thread without a Looper yields null and takes the post path.
      if (Looper.getMainLooper() == Looper.myLooper()) {
          task.run();
        }
        else {
            view.handler.post(task);
        }
    }

    @Override
    public void onUploadProgress(EntityVideo video, long current, long total) {
      Runnable task = new ProgressUpdateTask(this, current, total);
      if (Looper.getMainLooper() == Looper.myLooper()) {
          task.run();
        }
        else {
            view.handler.post(task);
        }
    }

    @Override
    public void onUploadStart(EntityVideo video) {
      Runnable task = new ProgressResetTask(this);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        }
        else {
            view.handler.post(task);
        }
    }

    @Override
    public void onUploadSuccess(EntityVideo video) {
      Runnable task = new UploadSuccessTask(this, video);
        
      if (Looper.getMainLooper() == Looper.myLooper()) {
          task.run();
        }
        else {
            view.handler.post(task);
        }
    }
}
