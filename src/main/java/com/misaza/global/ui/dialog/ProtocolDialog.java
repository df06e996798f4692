/*
 * Shows one of three raw text resources, chosen by "protocol_type": 0 gives hg_sdk_protocol, 1
 * gives the privacy protocol, and any other value gives hg_sdk_heroid. Types 0 and 1 show a close
 * image and hide the covering text. Other types hide the close image and send touches on the
 * covering text to a GestureDetector, where a single tap closes the dialog. The text is read in
 * full while the views are set up.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.manger.BaseDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ProtocolDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Hidden for types 0 and 1. For other types it takes touches and passes them to the gesture
     * detector.
     */
    private TextView covertText;

    private TextView protocolText;

    private ImageView closeImage;

    private GestureDetector gestureDetector;

    /**
     * Defaults to 0 when no argument is given. initViews reads it, so applyArguments must run
     * first for a passed value to count.
     */
    private int protocolType = 0;

    public ProtocolDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_user_agreement;
    }

    @Override
    protected void initViews() {
        protocolText = (TextView) findView(R.id.txt_protocol);
        closeImage = (ImageView) findView(R.id.img_close);
        covertText = (TextView) findView(R.id.txt_covert);
        closeImage.setOnClickListener(this);
        gestureDetector = new GestureDetector(activity, new GestureDismissListener());

        if (protocolType == 0 || protocolType == 1) {
            closeImage.setVisibility(View.VISIBLE);
            covertText.setVisibility(View.GONE);
            covertText.setOnTouchListener(null);
        } else {
            closeImage.setVisibility(View.GONE);
            covertText.setOnTouchListener(this);
        }

        protocolText.setText(loadProtocolText());
    }

    @Override
    public void applyArguments(Map<String, Object> args) {
        super.applyArguments(args);
        if (args.get("protocol_type") != null) {
            // The value must be an Integer; another type throws ClassCastException, while a
            // missing key keeps the default.
            protocolType = (int) args.get("protocol_type");
        }
    }

    /**
     * Reads the chosen resource line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n". On an IOException it prints the error and returns "", so the dialog shows empty
     * text.
     */
    private CharSequence loadProtocolText() {
        Resources resources = getHostActivity().getResources();
        InputStream inputSteam = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // For example, type 1 opens hg_sdk_privacy_protocol, and types 2 or -1 both open
            // hg_sdk_heroid.
            inputSteam = resources.openRawResource(protocolType == 0 ?
                    ResourceIds.getId(activity, R.raw.hg_sdk_protocol) :
                    (protocolType == 1
                            ? ResourceIds.getId(activity, R.raw.hg_sdk_privacy_protocol)
                            : ResourceIds.getId(activity, R.raw.hg_sdk_heroid)));

            // No charset is given, so the platform default is used; on Android this is UTF-8.
            inputStreamReader = new InputStreamReader(inputSteam);
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder builder = new StringBuilder();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str).append("\n");
            }

            return builder;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own, so a failure closing one does not stop the others
            // from closing.
            if (inputSteam != null) {
                try {
                    inputSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so the covering text consumes every touch whether or not the
        // detector acts on it.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    class GestureDismissListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
            // Scrolls are not treated as gestures; only a single tap closes the dialog.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A tap anywhere on the covering text closes the dialog the same way the close image
            // does for types 0 and 1.
            onBackPressed();
            return true;
        }
    }
}
