/*
 * Negative-button handler for VideoPathUpdateTask's non-Wi-Fi dialog: it closes the dialog, hides
 * progress, shows retry and sets state 3, leaving retry as the way to start the upload.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;
import android.view.View;

class ResumeCancelListener implements DialogInterface.OnClickListener
{
  final VideoPathUpdateTask task;
  
ResumeCancelListener(VideoPathUpdateTask task) {
      this.task = task;
    }
  
@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    task.view.progressView.setVisibility(View.GONE);
    task.view.retryText.setVisibility(View.VISIBLE);
    task.view.state = 3;
  }
}
