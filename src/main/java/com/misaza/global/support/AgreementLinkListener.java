/*
 * Opens the URL of a tapped link span through CommonUtil.openUrl, using the activity given at
 * construction.
 */
package com.misaza.global.support;

import android.app.Activity;
import android.text.style.URLSpan;
import android.view.View;

import com.misaza.global.widget.fancybuttons.CommonUtil;

final class AgreementLinkListener implements AgreementText.LinkClickListener {
    final Activity activity;

    AgreementLinkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLinkClick(View view, URLSpan span) {
        CommonUtil.openUrl(this.activity, span.getURL());
    }
}
