/*
 * Paged picker of the same 60 strings as FaceLayout, 15 per page, with a row of page-indicator
 * dots. The constructor requires an Activity context, inflates the layout, looks up the pager and
 * dot row, then builds the pages: getChannelData groups the strings, addDots adds one dot per
 * page, and the pager gets a VLivePageViewAdapter with PostFaceItemListener plus a
 * PostFacePageListener for page changes.
 */
package org.cyritra.bloc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.faceview.VLiveDotView;
import org.cyritra.bloc.ui.widget.faceview.VLiveFaceChannel;
import org.cyritra.bloc.ui.widget.faceview.VLiveFaceInfo;
import org.cyritra.bloc.ui.widget.faceview.VLivePageView;
import org.cyritra.bloc.ui.widget.faceview.VLivePageViewAdapter;
import org.cyritra.bloc.utils.ResUtils;
import android.support.v4.view.ViewPager;

public class PostFaceView extends LinearLayout {


    /**
     * Built once in the static block; each string comes from one code point in the range, 60 in
     * all.
     */
    private static List<String> faceCodes = new ArrayList();

    /**
     * One dot per page, in page order; the first starts with the dark round shape, the rest with
     * the light one.
     */
    List<VLiveDotView> dots = new ArrayList();
    Activity activity;
    int currentPage = 0;
    private LinearLayout dotLayout;


    private List<VLiveFaceChannel> channels;
    /**
     * Stored by setActfaceItemListener; the pager adapter is given itemListener instead.
     */
    private VLivePageView.OnFaceItemListener faceItemListener;
    private VLivePageView.OnFaceItemListener itemListener = new PostFaceItemListener(this);

    private ViewPager pager;


    static {
        for (int loop = 128513; loop <= 128572; loop++) {
            faceCodes.add(new String(Character.toChars(loop)));
        }

    }

    public PostFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_post_face_view), this);

        // initViews must run first: setupPager uses pager and dotLayout, which stay null until
        // looked up.
        initViews();
        setupPager();
    }

    private void setupPager() {
        channels = getChannelData();
        // Clears any page views left in the pager before the new adapter is set.
        pager.removeAllViews();
        VLivePageViewAdapter adapter =
                new VLivePageViewAdapter(getContext(), channels, itemListener);
        // The dot count equals the page count, e.g. 60 strings give 4 pages and 4 dots.
        addDots(channels.size());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PostFacePageListener(this));
    }


    private void addDots(int dotsCount) {
        int loop = 0;
        if (dots == null) {
            dots = new ArrayList();
        } else {
            dots.clear();
        }
        while (loop < dotsCount) {
            VLiveDotView view = new VLiveDotView(getContext());
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setDotBackground(ResUtils.id(loop == 0 ? activity : activity, loop == 0 ? R.drawable.bloc_shape_round_black : R.drawable.bloc_shape_round_light));
            dots.add(view);
            dotLayout.addView(view, params);
            loop++;
        }
    }

    private void initViews() {
        this.pager = (ViewPager) findViewById(ResUtils.id(activity,R.id.businessView));
        // Keeps one page on each side of the current one built.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setPageMargin(0);
        this.dotLayout = (LinearLayout) findViewById(ResUtils.id(activity,R.id.dots_layout));
    }


    private List<VLiveFaceChannel> getChannelData() {
        List<VLiveFaceChannel> list = new ArrayList();
        // Pages already built are returned as they are, so the grouping runs only once per view.
        if (channels != null && channels.size() > 0) {
            return channels;
        }
        int count = faceCodes.size();
        // 60 strings / 15 = 4 pages with remainder 0, so every page is full.
        int group = count / 15;
        int lastGroup = count % 15;
        if (lastGroup != 0) {
            group++;
        }
        for (int j = 0; j < group; j++) {
            if (lastGroup == 0 || j != group - 1) {
                VLiveFaceChannel vLiveFaceChannel = new VLiveFaceChannel();
                List<VLiveFaceInfo> vLiveFaceInfoList = new ArrayList();
                for (int i = 0; i < 15; i++) {
                    String emojiContent = faceCodes.get((j * 15) + i);
                    VLiveFaceInfo vLiveFaceInfo = new VLiveFaceInfo();

                     vLiveFaceInfo.setCode(emojiContent);


                    vLiveFaceInfoList.add(vLiveFaceInfo);
                }
                vLiveFaceChannel.setFaceInfoList(vLiveFaceInfoList);
                list.add(vLiveFaceChannel);
            } else {
                // The short last page takes the rest, e.g. 62 strings give k = 62 - 4 * 15 = 2.
                int k = count - ((group - 1) * 15);
                VLiveFaceChannel vLiveFaceChannel = new VLiveFaceChannel();
                List<VLiveFaceInfo> vLiveFaceInfoList = new ArrayList();
                for (int m = 0; m < k; m++) {
                    VLiveFaceInfo vLiveFaceInfo = new VLiveFaceInfo();

                    String emojiContent = faceCodes.get((j * 15) + m);
                    vLiveFaceInfo.setCode(emojiContent);

                    vLiveFaceInfoList.add(vLiveFaceInfo);
                }
                vLiveFaceChannel.setFaceInfoList(vLiveFaceInfoList);
                list.add(vLiveFaceChannel);
            }
        }
        return list;
    }

    public LinearLayout getDotLayout() {
        return this.dotLayout;
    }


    public void setActfaceItemListener(VLivePageView.OnFaceItemListener faceItemListener) {
        this.faceItemListener = faceItemListener;
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Asks for a new layout pass on the pager after a visibility change, so its pages are
        // measured again when shown.
        pager.requestLayout();
    }
}
