/*
 * Shares a page in one of three ways. Inside the user center activity it uses the share dialog
 * handler. When the source is "spread" it uses ShareUtils. Otherwise it uses the plain share with
 * the title, the link and the file.
 */
package org.cyritra.bloc.usercenter.general;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.ShareUtils;

class SharePageTask implements Runnable {

    final WebController controller;
    final ShareContent content;
    final String title, url;
    final File file;

    SharePageTask(WebController controller, ShareContent content, String title, String url, File file) {
        this.controller = controller;
        this.content = content;
        this.title = title;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        if (controller.activity instanceof UserCenterActivity) {
            controller.shareHandler.share(content, controller);
        } else {
            // Because the null check comes first, a missing source falls through to the plain
            // share.
            if (controller.source!=null&&controller.source.equals("spread")) {
                ShareUtils.getInstance().shareContent(controller.activity, content, controller);
            } else {
                // The shared text is the title, a space and the URL.
                AppUtils.share(controller.activity, "", title, title + " " + url, file);
            }

        }
    }
}
