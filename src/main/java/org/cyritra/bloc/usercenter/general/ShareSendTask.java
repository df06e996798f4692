/*
 * Sends the prepared share content through the chosen channel, passing it the controller that is
 * reached through the result callback's task. Both of its callers run it on the main thread.
 */
package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.domain.ShareContent;

class ShareSendTask implements Runnable {

    final ShareResultCallback parent;
    final BaseThird third;
    final ShareContent content;

    ShareSendTask(ShareResultCallback parent, BaseThird third, ShareContent content) {
        this.parent = parent;
        this.third = third;
        this.content = content;
    }

    @Override
    public void run() {
        third.share(content, parent.task.controller);
    }
}
