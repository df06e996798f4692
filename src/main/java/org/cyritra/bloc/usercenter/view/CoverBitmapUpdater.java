/*
 * Runnable that shows an extracted video frame in the thumbnail. CoverLoader posts it through the
 * view's Handler so the ImageView is not touched from the worker thread. A null frame clears the
 * image.
 */
package org.cyritra.bloc.usercenter.view;

import android.graphics.Bitmap;

class CoverBitmapUpdater implements Runnable
{
    final CoverLoader loader;
    final Bitmap bitmap;
    
    CoverBitmapUpdater(CoverLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
  
    @Override
    public void run() {
      loader.view.thumbView.setImageBitmap(bitmap);
    }
}
