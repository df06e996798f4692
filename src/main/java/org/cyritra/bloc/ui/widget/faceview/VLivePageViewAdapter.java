/*
 * Feeds the pager one VLivePageView per channel. Each page is built when the pager asks for its
 * position, then added to the container and returned as that page's key. destroyItem removes the
 * page when the pager lets it go.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The face picker's pages, one VLivePageView per channel.
 */
public class VLivePageViewAdapter extends PagerAdapter {
    private final Context context;
    private final List<VLiveFaceChannel> channels;
    private final VLivePageView.OnFaceItemListener listener;

    public VLivePageViewAdapter(Context context, List<VLiveFaceChannel> channels,
                                VLivePageView.OnFaceItemListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is its own key, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No page is cached, so a page revisited after destroyItem is built again from its
        // channel.
        VLivePageView page = new VLivePageView(context, channels.get(position), listener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
