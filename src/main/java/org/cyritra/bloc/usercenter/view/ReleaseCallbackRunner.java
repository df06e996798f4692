/*
 * Runnable that calls onClosed on the browser's callback through the given ControllerCallback, the
 * same action CloseCallbackRunner performs.
 */
package org.cyritra.bloc.usercenter.view;

class ReleaseCallbackRunner implements Runnable
{
  final BrowserView.ControllerCallback watchdog;
  
ReleaseCallbackRunner(BrowserView.ControllerCallback controllerCallback) {
        watchdog = controllerCallback;
    }
  
@Override
public void run() {
    // A null callback is skipped, and exceptions are only printed.
    try {
        if (watchdog.browser.browserCallback != null) {
            watchdog.browser.browserCallback.onClosed();
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
  }
}
