package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Negative button of the first-upload dialog: no upload starts; the view shows retry in state 3.
 */
class ResumeCancelListener implements DialogInterface.OnClickListener
{
  final VideoPathUpdateTask task;
  
ResumeCancelListener(VideoPathUpdateTask paramVideoPathUpdateTask) {
      task = paramVideoPathUpdateTask;
    }
  
@Override
public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
    task.view.progressView.setVisibility(View.GONE);
    task.view.retryText.setVisibility(View.VISIBLE);
    task.view.state = 3;
  }
}
