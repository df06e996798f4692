package org.cyritra.photo.activity;

import android.support.v4.view.ViewPager;

/**
 * Shows the check mark of the page that comes into view.
 */
class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PreviewImageActivity activity;

    PreviewPageChangeListener(PreviewImageActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Enabled shows the check as on; contains uses PhotoBean.equals, so any bean with the same
        // path matches.
        activity.checkText.setEnabled(activity.selected.contains(activity.images.get(position)));
    }
}
