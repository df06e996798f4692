package org.cyritra.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Image sizes: measuring an image, and shrinking one for upload from the web pages.
 */
public class ImageSizeUtils {
    /** longest side, in px, of an image handed to the web pages */
    static final int MAX_SIDE = 1280;

    /**
     * The image's width and height in px (0, 0 if it cannot be read).
     */
    public static Point getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BitmapFactory sets -1 when it cannot decode, and the fields stay 0 if the stream never
        // opened. The result is clamped to 0 in both cases.
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * The image at path as a JPEG no larger than MAX_SIDE on its longest side, Base64-encoded;
     * null if it cannot be decoded.
     */
    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The file is missing or not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles as long as the sampled image would still be at least MAX_SIDE.
        // For example, a longest side of 5000 px gives 5000/2 = 2500, which is at least 1280, so
        // the size becomes 2. Then 5000/4 = 1250 falls below 1280, so it stops at 2 and decodes at
        // about 2500 px. The result never drops below MAX_SIDE.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only divides by powers of two, so an exact scale finishes the job. For example,
        // 2500x1875 becomes 1280x960, keeping the aspect ratio with integer division.
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
            // The larger bitmap is freed straight away so the two are not held together.
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        // NO_WRAP produces a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
