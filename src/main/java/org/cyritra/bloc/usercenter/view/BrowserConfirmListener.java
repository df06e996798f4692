/*
 * Confirm-button handler for a BrowserView dialog: it clears the post-land state, then reports
 * true to an optional callback.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.interfaces.CallBack;

class BrowserConfirmListener implements DialogInterface.OnClickListener
{
  final BrowserView browser;
  final CallBack callback;
  
BrowserConfirmListener(BrowserView browser, CallBack callback) {
        this.browser = browser;
        this.callback = callback;
    }
  
@Override
public void onClick(DialogInterface dialog, int which) {
    // clearPostLand runs first, so the callback only fires after that state is reset.
    browser.clearPostLand();
    if (callback != null) {
        callback.onCall(true);
    }
  }
}
