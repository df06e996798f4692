/*
 * Toggles the preview activity's bars on a confirmed single tap of a zoomable image, hiding them
 * while barsVisible is true and showing them otherwise.
 */
package org.cyritra.photo.activity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ZoomToggleListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    final PreviewImageActivity.ImagePagerAdapter owner;

    ZoomToggleListener(PreviewImageActivity.ImagePagerAdapter pagerAdapter) {
        owner = pagerAdapter;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (owner.activity.barsVisible) {
            owner.activity.hideBars();
            return;
        }
        owner.activity.showBars();
    }
}
