/*
 * Callback that, once invoked, has the browser parse the Intent it captured at construction.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.Intent;

import org.cyritra.bloc.interfaces.CallBack;

class IntentResultCallback implements CallBack
{
  final BrowserView browser;
  final Intent intent;
  
IntentResultCallback(BrowserView browser, Intent intent) {
      this.browser = browser;
      this.intent = intent;
    }
  
    @Override
    public void onCall(Object obj) {
        // The argument is cast to Boolean, but its value is not used; any successful call leads to
        // parsing.
        handleResult((Boolean)obj);
    }

    public void handleResult(Boolean confirmed) {
      browser.parseIntent(intent);
  }
}
