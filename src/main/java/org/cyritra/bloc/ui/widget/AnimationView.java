/*
 * Relative layout whose constructor builds its parts: an inner container added to itself with a
 * close label inside, and a red-dot view sized and placed by dotParams. showRedPoint, hideRedPoint
 * and setRedPointStatus switch the dot between VISIBLE and INVISIBLE.
 */
package org.cyritra.bloc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ResUtils;

public class AnimationView extends RelativeLayout {
    private Activity activity;
    /**
     * Starts at zero size; the constructor turns it into wrap-content aligned to the parent's left
     * edge.
     */
    private LayoutParams leftParams = new LayoutParams(0, 0);
    private LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private LayoutParams hiddenParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private RelativeLayout container;

    private Boolean enabled = Boolean.valueOf(false);

    private Map<String, View> viewMap = new HashMap();

    private List<View> viewList = new ArrayList();


    private View redPoint;


    private TextView closeText;

    private FrameLayout frame;

    /**
     * Created in the constructor because dip2px needs a context; it is 5 dp square with 5 dp top
     * and right margins.
     */
    private FrameLayout.LayoutParams dotParams;

    /**
     * Four color resource ids, held as raw R values rather than resolved through ResUtils.
     */
    private int[] bgColors = new int[]{R.color.half_trans_bg_1, R.color.half_trans_bg_2, R.color.half_trans_bg_3, R.color.half_trans_bg_4};

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sides use the same dip2px value, so the dot stays square on any density.
        dotParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 5));

        this.container = new RelativeLayout(context);
        this.frame = new FrameLayout(context);
        this.leftParams.width = LayoutParams.WRAP_CONTENT;
        this.leftParams.height = LayoutParams.WRAP_CONTENT;
        this.leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        closeText = new TextView(context);
        closeText.setText("关闭");
        closeText.setTextSize(12);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(context.getResources().getColor(ResUtils.id(context, R.color.bloc_white)));

        redPoint = new View(context);
        redPoint.setBackgroundResource(ResUtils.id(context, R.drawable.bloc_window_float_redpoint));
        redPoint.setVisibility(View.VISIBLE);
        dotParams.setMargins(0, DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 5), 0);
        // Gravity.RIGHT together with the top margin puts the dot in the upper right of a
        // FrameLayout parent.
        dotParams.gravity = Gravity.RIGHT;

        redPoint.setLayoutParams(dotParams);


        this.rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right and arrow params both keep 50 dp clear of the parent's right edge.
        this.rightParams.setMargins(0, 0, DisplayUtils.dip2px(context, 50), 0);
        this.arrowParams.setMargins(0, 0, DisplayUtils.dip2px(context, 50), 0);
        this.arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only the container goes into this view directly; closeText is the container's child.
        this.addView(container);
        container.addView(closeText);


        SdkLogger.logDebug("AnimationButton", "AnimationButton is creat");
    }

    public void showRedPoint() {
        if (redPoint.getVisibility() != VISIBLE) {
            redPoint.setVisibility(VISIBLE);
        }
    }

    public void hideRedPoint() {
        if (redPoint.getVisibility() == VISIBLE) {
            // INVISIBLE rather than GONE, so the dot keeps its space and the layout does not shift
            // when it is hidden.
            redPoint.setVisibility(INVISIBLE);
        }
    }

    public void setRedPointStatus(Boolean flag) {
        // The Boolean is unboxed here, so a null flag throws NullPointerException.
        if (flag)
            this.showRedPoint();
        else
            this.hideRedPoint();
    }
}
