/*
 * A Runnable that starts the capturer's frame-saving thread when its scheduled delay fires.
 */
package org.cyritra.bloc.usercenter.util;

import android.util.Log;

class StartCaptureTask implements Runnable {
	final ScreenCapturer capturer;
	StartCaptureTask(ScreenCapturer screenCapturer) {
		this.capturer = screenCapturer;
	}

	@Override
	public void run() {
		Log.e("ShotUtils", "start startCapture");
		capturer.startCapture();
	}
}
