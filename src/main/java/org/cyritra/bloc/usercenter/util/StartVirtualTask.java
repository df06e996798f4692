/*
 * A Runnable that, when scheduled, creates the projection if needed and starts the capturer's
 * mirroring virtual display.
 */
package org.cyritra.bloc.usercenter.util;

import android.util.Log;

class StartVirtualTask implements Runnable {
	final ScreenCapturer capturer;
	StartVirtualTask(ScreenCapturer screenCapturer) {
		this.capturer = screenCapturer;
	}

	@Override
	public void run() {
		Log.e("ShotUtils", "start startVirtual");
		capturer.startVirtual();
	}
}
