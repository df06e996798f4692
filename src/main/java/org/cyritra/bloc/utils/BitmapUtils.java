/*
 * Decodes, scales and compresses bitmaps. decodeSampledBitmap first reads only the image bounds.
 * It derives a sample size from the screen area through calculateInSampleSize and
 * computeSampleSize, then decodes, raising the sample size after each OutOfMemoryError.
 * compressToBytes lowers JPEG quality until the output fits a size limit.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ThumbnailUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

	/**
	 * Rounds computeSampleSize up to a power of two when it is at most 8, else up to a multiple of
	 * 8; 3 gives 4, 8 gives 8 and 13 gives 16.
	 */
	public static int calculateInSampleSize(Options options, int width, int height) {
		int initialSize = computeSampleSize(options, width, height);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	@SuppressWarnings("deprecation")
	public static Bitmap decodeSampledBitmap(Context context,
			String imagePath) {
		Bitmap b = null;

		Options opt = new Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);

		WindowManager wm = (WindowManager) context.getSystemService("window");
		Display display = wm.getDefaultDisplay();

		int actualWidth = display.getWidth();
		int actualHeight = display.getHeight();

		// The pixel budget is twice the screen area, with no side limit. A 1080x1920 screen allows
		// 4147200 pixels, so a 4000x3000 photo gets ceil(sqrt(12000000/4147200)) = 2 and a sample
		// size of 2.
		opt.inSampleSize = calculateInSampleSize(opt, -1, actualWidth * actualHeight * 2);

		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Each OutOfMemoryError adds one to the sample size, and the loop gives up with null when
		// it reaches 8. A decode that returns null without throwing also ends the loop.
		while (true) {
			try {
				b = BitmapFactory.decodeFile(imagePath, opt);
				break;
			} catch (OutOfMemoryError e) {
				System.gc();
				if (opt.inSampleSize == 8) {
					break;
				}
				opt.inSampleSize += 1;
			}
		}

		if (b == null) {
			return null;
		}

		return b;
	}

	/**
	 * Returns null when the file is missing; a nonzero width scales and crops the thumbnail to
	 * width by height and recycles the unscaled one.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		if (!new File(videoPath).exists()) {
			return null;
		}

		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (width != 0) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}

		return bitmap;
	}

	/**
	 * Starts with a full-quality PNG. If that exceeds maxKb KiB, it tries JPEG at qualities 100,
	 * 90, ... 10 and then 1, and returns the last output even if it is still too big.
	 */
	public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		long size = maxKb * 1024;
		while (baos.toByteArray().length > size) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			if (options == 0) {
				options = 1;
			} else if (options < 0) {
				break;
			}
		}
		return baos.toByteArray();
	}

	/**
	 * The lower bound is the smallest factor that keeps w*h within maxNumOfPixels. The upper bound
	 * keeps both sides at least minSideLength, or is 128 when there is no side limit. -1 means no
	 * limit, and the lower bound wins when the bounds cross.
	 */
	private static int computeSampleSize(Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
