package org.cyritra.bloc.usercenter.general;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.util.AppUtils;

/**
 * Shares the downloaded image as a file with the title and text.
 */
class ShareFileTask implements Runnable {

    final ShareParamsTask parent;
    final ShareContent content;

    ShareFileTask(ShareParamsTask p, ShareContent c) {
        parent = p;
        content = c;
    }

    @Override
    public void run() {
        AppUtils.share(parent.controller.activity, "", content.getTitle(),
                content.getText(), new File(content.getImagePath()));
    }
}
