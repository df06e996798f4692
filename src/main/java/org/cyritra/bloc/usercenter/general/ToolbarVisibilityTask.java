/*
 * Shows or hides the web toolbar that matches the activity's toolbar position: bottom, left, top
 * or right. When no position is set, it uses a default toolbar instead. Showing only makes the
 * matching root visible, while hiding also hides other roots for most positions. The left, right
 * and default roots are looked up by resource id on every run.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

class ToolbarVisibilityTask implements Runnable {

    final UserCenterActivity activity;
    final boolean hide;

    ToolbarVisibilityTask(UserCenterActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void run() {
        if (!hide) {
            // A position that StringUtils judges empty uses the default toolbar root.
            if (!StringUtils.isEmpty(activity.toolbarPosition)) {
                // The position checks are separate ifs compared exactly, so a value that matches
                // none of them changes nothing.
                if (activity.toolbarPosition.equals("bottom")) {
                    // Showing never hides the other roots, so a root that was shown earlier stays
                    // visible.
                    activity.webToolRoot.setVisibility(View.VISIBLE);
                }
                if (activity.toolbarPosition.equals("left")) {
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.VISIBLE);
                }
                if (activity.toolbarPosition.equals("top")) {
                    activity.topToolRoot.setVisibility(View.VISIBLE);
                }
                if (activity.toolbarPosition.equals("right")) {
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.VISIBLE);
                }
            } else {
                activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);
            }
        } else {
            if (!StringUtils.isEmpty(activity.toolbarPosition)) {
                // Hiding for bottom also hides the left and right roots, but leaves the top root
                // as it is.
                if (activity.toolbarPosition.equals("bottom")) {
                    activity.webToolRoot.setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.GONE);
                }
                // Hiding for top also hides the left and right roots, but leaves the bottom root
                // as it is.
                if (activity.toolbarPosition.equals("top")) {
                    activity.topToolRoot.setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.GONE);
                }
                // Hiding for left clears the bottom, top and left roots but leaves the right root,
                // and hiding for right mirrors this.
                if (activity.toolbarPosition.equals("left")) {
                    activity.webToolRoot.setVisibility(View.GONE);
                    activity.topToolRoot.setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                }
                if (activity.toolbarPosition.equals("right")) {
                    activity.webToolRoot.setVisibility(View.GONE);
                    activity.topToolRoot.setVisibility(View.GONE);
                    activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.GONE);
                }
            } else {
                activity.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.GONE);
            }
        }
    }
}
