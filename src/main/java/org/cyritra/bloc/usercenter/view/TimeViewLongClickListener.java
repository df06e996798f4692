package org.cyritra.bloc.usercenter.view;

import android.view.View;

/**
 * A long press hides the browser's debug time view and consumes the event.
 */
class TimeViewLongClickListener implements View.OnLongClickListener {

    final BrowserView browser;

    TimeViewLongClickListener(BrowserView browser) {
        this.browser = browser;
    }

    @Override
    public boolean onLongClick(View v) {
        browser.timeView.setVisibility(View.GONE);
        // Returning true consumes the press, so no normal click follows it.
        return true;
    }
}
