package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.third.domain.ShareContent;

/**
 * Shares the content built from the page's params (title, text, link and the downloaded image).
 */
class ShareFileTask implements Runnable {

    final ShareParamsTask parent;
    final ShareContent content;

    ShareFileTask(ShareParamsTask parent, ShareContent content) {
        this.parent = parent;
        this.content = content;
    }

    @Override
    public void run() {
        // With no channel on, the share dialog hands the content to the system share.
        parent.controller.shareHandler.share(content, parent.controller);
    }
}
