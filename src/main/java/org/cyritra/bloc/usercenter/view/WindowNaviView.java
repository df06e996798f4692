/*
 * Navigation bar with back, forward, small and close buttons. setNaviAlpha treats its argument as
 * a percentage: the bar background grows more opaque as the value rises, while the buttons'
 * backgrounds fade the opposite way.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

public class WindowNaviView extends LinearLayout {

    private Activity activity;
    
    private LinearLayout root;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView smallButton;
    private ImageView closeButton;
    
    public WindowNaviView(Activity context) {
        super(context);
        
        this.activity = context;
        
        initViews();
    }
    
    /**
     * Only the Activity constructor inflates the layout; with this one, activity and all child
     * views stay null.
     */
    public WindowNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void initViews() {
        View layout = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_window_navi_view), this, false);
        addView(layout);
        
        root = (LinearLayout) layout.findViewById(ResUtils.id(activity, R.id.root));
        backButton = (ImageView) layout.findViewById(ResUtils.id(activity, R.id.back));
        forwardButton = (ImageView) layout.findViewById(ResUtils.id(activity, R.id.forward));
        smallButton = (ImageView) layout.findViewById(ResUtils.id(activity, R.id.small));
        closeButton = (ImageView) layout.findViewById(ResUtils.id(activity, R.id.close));
        
        // Button backgrounds start fully transparent until setNaviAlpha is called.
        backButton.getBackground().setAlpha(0);
        forwardButton.getBackground().setAlpha(0);
        smallButton.getBackground().setAlpha(0);
        closeButton.getBackground().setAlpha(0);
    }
    
    public void setNaviAlpha(int alpha) {
        // Below 5 the bar keeps a fixed faint alpha of 12 instead of scaling; from 5 up, the
        // percentage maps onto 0–255, so 40 gives 102.
        if (alpha < 5) {
            root.getBackground().setAlpha(12);
        } else {
            root.getBackground().setAlpha((int) (alpha / 100f * 0xff));
        }
        // Buttons get the complement: 40 gives 255 − 102 = 153, and 100 gives 0. Values under 5
        // still use the scaled complement, so 3 gives 255 − 7 = 248.
        alpha = 0xff - (int) (alpha / 100f * 0xff);
        backButton.getBackground().setAlpha(alpha);
        forwardButton.getBackground().setAlpha(alpha);
        smallButton.getBackground().setAlpha(alpha);
        closeButton.getBackground().setAlpha(alpha);
    }
}
