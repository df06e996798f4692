/*
 * Takes a single screenshot through MediaProjection. requestPermission opens the system consent
 * screen with request code 11111, and the host activity must forward its result to the static
 * onActivityResult. A granted result schedules three steps: starting a virtual display that
 * mirrors the screen into an ImageReader, a SaveBitmapTask 200 ms later, and teardown at 300 ms.
 * Outcomes reach callback as 0 or 1 on the handler's thread, and one shared instance holds all
 * this state until release.
 */
package org.cyritra.bloc.usercenter.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.cyritra.bloc.interfaces.CallBack;

public class ScreenCapturer {
	private MediaProjection mediaProjection;
	private MediaProjectionManager projectionManager;
	private int resultCode;
	private Intent resultData;
	private VirtualDisplay virtualDisplay;
	private WindowManager windowManager;
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;
	/**
	 * The Handler is created on the thread that builds the instance, which must have a Looper;
	 * postResult delivers callbacks on that thread.
	 */
	private Handler handler = new Handler();
	ImageReader imageReader;
	private Context context;
	String savePath;
	CallBack<Integer> callback;
	private static ScreenCapturer instance;

	/**
	 * Double-checked locking creates the instance once; the context from the first call is kept
	 * and later contexts are ignored.
	 */
	public static ScreenCapturer getInstance(Context ctx) {
		if (instance == null) {
			synchronized (ScreenCapturer.class) {
				if (instance == null) {
					instance = new ScreenCapturer(ctx);
				}
			}
		}
		return instance;
	}

	private ScreenCapturer(Context ctx) {
		this.context = ctx;
		initDisplay();
	}

	@TargetApi(19)
	private void initDisplay() {
		projectionManager = (MediaProjectionManager) context
				.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		final DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// Frames match the screen size in RGBA_8888, which SaveBitmapTask copies straight into an
		// ARGB_8888 bitmap.
		imageReader = ImageReader.newInstance(screenWidth, screenHeight,
				PixelFormat.RGBA_8888, 2);
	}

	// result code 0 reports success, 1 reports failure
	void postResult(final int ecd) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCall(ecd);
				}
			}
		});

	}

	@TargetApi(19)
	final void startCapture() {
		new Thread(new SaveBitmapTask(this)).start();
	}

	final void startVirtual() {
		// The projection is reused for later captures until stopVirtual clears it.
		if (mediaProjection == null) {
			createProjection();
		}
		this.createVirtualDisplay();
	}

	@TargetApi(21)
	private void createProjection() {
		// resultCode and resultData must first be stored by handleActivityResult from the consent
		// result.
		mediaProjection = projectionManager.getMediaProjection(resultCode,
				resultData);
	}

	@TargetApi(21)
	private void createVirtualDisplay() {
		virtualDisplay = mediaProjection.createVirtualDisplay(
				"capture_screen", screenWidth, screenHeight, densityDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader
						.getSurface(), null, null);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(instance == null) return;
		instance.handleActivityResult(requestCode, resultCode, data);
	}

	public static void release() {
		if(instance != null) {
			instance.stopVirtual();
		}
		// The instance is cleared even when nothing was running, so the next getInstance builds a
		// new capturer.
		instance = null;
	}

	private void scheduleCaptureSequence() {
		// Delays count from this moment: the frame is read about 200 ms after the display starts,
		// and the display is torn down 100 ms after that.
		Handler h = new Handler();
		h.postDelayed(new StartVirtualTask(this), 0);
		h.postDelayed(new StartCaptureTask(this), 200);
		h.postDelayed(new StopVirtualTask(this), 300);
	}

	@TargetApi(21)
	public void stopVirtual() {
		// Each resource is checked and nulled, so repeated calls do nothing; exceptions are only
		// printed.
		try {
			if (virtualDisplay != null) {
				virtualDisplay.release();
				virtualDisplay = null;
			}
			if (mediaProjection != null) {
				mediaProjection.stop();
				mediaProjection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(21)
	public boolean requestPermission(Activity activity) {
		try {
			// 11111 is the request code of the screen capture permission
			activity.startActivityForResult(projectionManager.createScreenCaptureIntent(),
					11111);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			// When the consent screen cannot be launched, failure reaches the callback as well as
			// the false return.
			postResult(1);
		}
		return false;
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes belong to the host activity and are ignored.
		if(requestCode != 11111) {
			return;
		}
		this.resultCode = resultCode;
		this.resultData = data;
		// A cancelled consent reports failure through the callback.
		if(resultCode == Activity.RESULT_CANCELED){
			postResult(1);
		} else {
			scheduleCaptureSequence();			
		}
	}

}
