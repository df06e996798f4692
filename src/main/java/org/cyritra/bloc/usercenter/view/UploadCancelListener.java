/*
 * Negative-button handler for the retry path's non-Wi-Fi dialog: it dismisses the dialog, hides
 * progress, shows retry again and sets state 3, undoing the state 1 that the retry tap set.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;
import android.view.View;

class UploadCancelListener implements DialogInterface.OnClickListener
{
  final PostShowVideoView view;
  
  UploadCancelListener(PostShowVideoView view) {
        this.view = view;
    }
  
    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      view.progressView.setVisibility(View.GONE);
      view.retryText.setVisibility(View.VISIBLE);
      view.state = 3;
    }
}
