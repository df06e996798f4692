/*
 * A Runnable that, when scheduled, releases the capturer's virtual display and projection, ending
 * one capture.
 */
package org.cyritra.bloc.usercenter.util;

import android.util.Log;

class StopVirtualTask implements Runnable {
	final ScreenCapturer capturer;
	StopVirtualTask(ScreenCapturer screenCapturer) {
		this.capturer = screenCapturer;
	}

	@Override
	public void run() {
		Log.e("ShotUtils", "start stopVirtual");
		capturer.stopVirtual();
	}
}
