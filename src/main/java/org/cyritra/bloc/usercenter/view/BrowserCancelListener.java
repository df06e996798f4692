/*
 * Handles cancellation of a dialog raised by BrowserView by answering any pending file-path
 * callback with null and then dropping it.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.usercenter.util.SdkLogger;

class BrowserCancelListener implements DialogInterface.OnCancelListener
{
  final BrowserView browser;
  
  BrowserCancelListener(BrowserView browser) {
        this.browser = browser;
    }
  
    @Override
    public void onCancel(DialogInterface dialog) {
      SdkLogger.logWarning("BrowserView", "onCancel");
      // Both callback slots are checked independently because either one may be pending; each gets
      // null and is then nulled, so the same callback cannot be answered a second time.
      if (browser.filePathCallback != null) {
          browser.filePathCallback.onReceiveValue(null);
          browser.filePathCallback = null;
      }
      if (browser.filePathCallbackArray != null) {
          browser.filePathCallbackArray.onReceiveValue(null);
          browser.filePathCallbackArray = null;
      }
    }
}
