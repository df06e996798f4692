/*
 * Routes the post screen's close event back to its BrowserView.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.PostCallback;

class BrowserPostCallback implements PostCallback
{
  final BrowserView browser;
  
  BrowserPostCallback(BrowserView browser) {
        this.browser = browser;
    }
  
    @Override
    public void onClose(boolean uploaded) {
        // An uploaded post clears the post-land state directly; otherwise closeOrConfirm is called
        // with no follow-up callback.
        if (uploaded) {
            browser.clearPostLand();
        } else {
            browser.closeOrConfirm(null);
        }
    }

    /**
     * Orientation changes are ignored here.
     */
    @Override
    public void onOrientationChange(int orientation) {
    }
}
