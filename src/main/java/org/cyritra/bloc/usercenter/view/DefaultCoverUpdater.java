/*
 * Runnable that loads the video's existing cover path into the thumbnail via PicassoLoader;
 * CoverLoader posts it to the view's handler.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.utils.PicassoLoader;

class DefaultCoverUpdater implements Runnable
{
  final CoverLoader loader;
  
  DefaultCoverUpdater(CoverLoader loader) {
        this.loader = loader;
    }
  
    @Override
    public void run() {
      PicassoLoader.loadImage(loader.view.video.getCoverPath(), loader.view.thumbView);
    }
}
