/*
 * Holds one shared Picasso instance and an application context for loading images into ImageViews.
 * init must run before any loadImage call, because loadImage uses the stored instance and context
 * without creating them.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.cyritra.bloc.R;

public class PicassoLoader {
    static Picasso picasso;
    static Context appContext;

    public static Picasso getPicasso() {
        return picasso;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        picasso = obtainPicasso(context);
    }

    public static boolean loadImage(int resId, ImageView imageView) {
        getPicasso().load(resId).fit().into(imageView);
        // Returns true once the request is queued; a later load failure is not reported.
        return true;
    }

    public static boolean loadImage(String imagePath, ImageView imageView) {
        File imageFile = null;

        // A null or empty path returns false without touching the view; a path to a missing file
        // still loads and falls back to the default image.
        if ((imagePath != null) && imagePath.length() > 0)
            imageFile = new File(imagePath);

        if (imageFile == null) {
            return false;
        }

        getPicasso().load(imageFile)
                .placeholder(ResUtils.id(appContext, R.drawable.bloc_video_default_img))
                .error(ResUtils.id(appContext, R.drawable.bloc_video_default_img))
                .into(imageView);

        return true;
    }

    /**
     * Creates the instance on the first call with a non-null context, and a null context leaves it
     * null; the second check inside the lock stops two threads from each building one.
     */
    public static Picasso obtainPicasso(Context context) {
        if (picasso == null) {
            synchronized (PicassoLoader.class) {
                if (picasso == null && context != null) {
                    picasso = new Picasso.Builder(context)
                            .build();
                }
            }
        }
        return picasso;
    }
}
