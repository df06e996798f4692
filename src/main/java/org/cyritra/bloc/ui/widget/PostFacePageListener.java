/*
 * Keeps the pager's indicator dots in step with the selected page. On each selection the dot for
 * the previously current page turns light, the dot for the new page turns black, and the view's
 * shared currentPage index moves to the new position.
 */
package org.cyritra.bloc.ui.widget;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import android.support.v4.view.ViewPager;

class PostFacePageListener implements ViewPager.OnPageChangeListener {
    final PostFaceView postFaceView;

    PostFacePageListener(PostFaceView postFaceView) {
        this.postFaceView = postFaceView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        postFaceView.dots.get(postFaceView.currentPage).setDotBackground(ResUtils.id(postFaceView.activity, R.drawable.bloc_shape_round_light));
        postFaceView.dots.get(position).setDotBackground(ResUtils.id(postFaceView.activity, R.drawable.bloc_shape_round_black));
        // Must come after both dot updates, because the first update reads the old index to find
        // the dot to dim.
        postFaceView.currentPage = position;
    }
}
