package org.cyritra.bloc.usercenter.util;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs on a worker thread. It takes the newest frame from the capturer's ImageReader, turns it
 * into a bitmap and writes it as a JPEG to the capturer's savePath. It reports 0 on success or 1
 * on any failure through postResult.
 */
class SaveBitmapTask implements Runnable {
	final ScreenCapturer capturer;
	SaveBitmapTask(ScreenCapturer screenCapturer) {
		this.capturer = screenCapturer;
	}

	@Override
	public void run() {
		Image image = capturer.imageReader.acquireLatestImage();
		// No frame is available yet, for example when the virtual display has not rendered, and
		// this counts as a failure.
		if (image == null) {
			capturer.postResult(1);
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		final Image.Plane[] planes = image.getPlanes();
		final ByteBuffer buffer = planes[0].getBuffer();
		// 每个像素的间距
		int pixelStride = planes[0].getPixelStride();
		// 总的间距
		int rowStride = planes[0].getRowStride();
		// Rows may be padded past the visible width. With width 1080, pixelStride 4 and rowStride
		// 4352, the padding is 32 bytes, so the bitmap is made 1088 pixels wide to match the
		// buffer and then cropped back to 1080 below.
		int rowPadding = rowStride - pixelStride * width;
		Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride,
				height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(buffer);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		// Closing the frame returns it to the reader, which holds at most two at once.
		image.close();
		if (bitmap != null) {
			Log.e("ShotUtils", "bitmap  create success ");
			try {
				File fileImage = new File(capturer.savePath);
				if (!fileImage.exists()) {
					Log.e("ShotUtils", "file create success ");
					fileImage.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(fileImage);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
				out.flush();
				out.close();
				Log.e("ShotUtils", "file save success ");
				capturer.postResult(0);
				return;
			} catch (IOException e) {
				Log.e("ShotUtils", e.toString());
				e.printStackTrace();
			}
		}
		capturer.postResult(1);
	}
}
