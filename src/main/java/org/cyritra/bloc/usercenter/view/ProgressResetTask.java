/*
 * Runnable that sets upload progress back to 0 when VideoUploadListener reports that an upload has
 * started.
 */
package org.cyritra.bloc.usercenter.view;

class ProgressResetTask implements Runnable
{
  final VideoUploadListener listener;
  
  ProgressResetTask(VideoUploadListener listener) {
      this.listener = listener;
    }
  
@Override
public void run() {
    listener.view.progressView.setProgress(0);
  }
}
