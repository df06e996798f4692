/*
 * When run, hands the stored result code to the capturer's callback, doing nothing if no callback
 * is set.
 */
package org.cyritra.bloc.usercenter.util;

class CallbackRunnable implements Runnable {
  final ScreenCapturer capturer;
  final int result;

  CallbackRunnable(ScreenCapturer capturer, int result) {
    this.capturer = capturer;
    this.result = result;
  }

  @Override
  public void run() {
    if (capturer.callback != null) {
      capturer.callback.onCall(result);
    }
  }
}
