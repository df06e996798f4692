package org.cyritra.bloc.third;

import java.util.List;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;

/**
 * What ShareDialog2 needs of a share channel: its picker items, the share itself, and release.
 */
public interface ThirdChannelGroup {
    void release();

    /**
     * A raw list whose entries are this channel's ShareItem picker entries.
     */
    List getShareItemList();

    void share(ShareContent content, OnShareListener listener);

    boolean isSessionValid();
}
