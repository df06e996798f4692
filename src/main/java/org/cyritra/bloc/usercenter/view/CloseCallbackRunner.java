/*
 * Runnable that tells the browser's callback it has closed, reaching the browser through the
 * ControllerCallback it was built with.
 */
package org.cyritra.bloc.usercenter.view;

class CloseCallbackRunner implements Runnable
{
  final BrowserView.ControllerCallback watchdog;
  
CloseCallbackRunner(BrowserView.ControllerCallback controllerCallback) {
        watchdog = controllerCallback;
    }
  
@Override
public void run() {
    // A null callback is skipped, and any exception thrown by onClosed is printed rather than
    // passed to the running thread.
    try {
        if (watchdog.browser.browserCallback != null) {
            watchdog.browser.browserCallback.onClosed();
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
  }
}
