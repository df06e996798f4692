/*
 * Runnable that turns uploaded and total byte counts into a whole percentage on the progress view.
 */
package org.cyritra.bloc.usercenter.view;

class ProgressUpdateTask implements Runnable
{
  final VideoUploadListener listener;
  final long uploadedBytes;
  final long totalBytes;
  
ProgressUpdateTask(VideoUploadListener listener, long uploadedBytes, long totalBytes) {
      this.listener = listener;
      this.uploadedBytes = uploadedBytes;
      this.totalBytes = totalBytes;
    }
  
@Override
public void run() {
    // Example: 300 of 1200 bytes gives 25.0, which is set as 25; the int cast truncates, so 1199
    // of 1200 gives 99.
    float percent = 0.0F + (float)uploadedBytes / (float)totalBytes * 100.0F;
    listener.view.progressView.setProgress((int)percent);
  }
}
