package org.cyritra.photo.activity;

import org.cyritra.photo.zoom.ImageViewTouch;

/**
 * Tapping the image toggles the bars between shown and hidden.
 */
class ZoomToggleListener implements ImageViewTouch.c {
    final PreviewImageActivity.ImagePagerAdapter owner;

    ZoomToggleListener(PreviewImageActivity.ImagePagerAdapter pagerAdapter) {
        owner = pagerAdapter;
    }

    @Override
    public void a() {
        if (owner.activity.barsVisible) {
            owner.activity.hideBars();
            return;
        }
        owner.activity.showBars();
    }
}
