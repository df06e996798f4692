/*
 * Save-to-album channel: share takes a video path from the content's extras, checks that it is a
 * file and that enough space is free, then starts CopyFileRunnable on a new thread and reports
 * success straight away. Success therefore means the copy was started, not that it finished.
 * getShareItems offers one item of type 11 with the album icon and title.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.RecordUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * 把视频保存到相册中
 *
 */
public class ThirdAlbum extends BaseThird {

    public ThirdAlbum(Activity activity) {
        super(activity);
    }

    private OnShareListener shareListener;


    /**
     * 把视频保存到相册中
     */
    private boolean saveVideoToAlbum(String path) {
        if (!FileUtils.isFile(path)) {
            return false;
        }
        // Size in whole megabytes, truncated: 5,500,000 bytes gives 5371 after the first division
        // and 5 after the second, and that is the figure isAvaiableSpace is asked about.
        int mFileSize = (int)FileUtils.getFileSize(path) / 1024 / 1024;
        if (!RecordUtil.isAvaiableSpace(mFileSize)) {
            return false;
        }
        // The copy runs off the calling thread, and its outcome is not fed back to share.
        new Thread(new CopyFileRunnable(this, path)).start();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    void configure(Map<String,Object> data) {

    }

    @Override
    public void share(ShareContent content, OnShareListener shareListener) {
        this.shareListener = shareListener;
        Map<String, Object> extra = content.getExtra();
        // The extras map must hold the path as a String under video_path; an empty or missing path
        // fails with a null message.
        String video_path = (String)extra.get("video_path");
        if (StringUtils.isEmpty(video_path)) {
            shareListener.onShareFailed(shareType, null);
            return;
        }
        // 首先判断路径是否可用
        if (!FileUtils.isFile(video_path)) {
            shareListener.onShareFailed(shareType, null);
            return;
        }
        // saveVideoToAlbum checks the file once more and then the free space, returning false in
        // either failing case.
        if (saveVideoToAlbum(video_path)) {
            shareListener.onShareSucceed(shareType);
        } else {
            shareListener.onShareFailed(shareType, null);
        }
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        ArrayList<ShareItem> items = super.getShareItems();
        // Type 11 ties this menu entry to the album channel; the icon and title ids go through
        // ResUtils.id before lookup.
        ShareItem item = new ShareItem(11, this);
        item.setIcon(this.activity.getResources().getDrawable(ResUtils.id(this.activity, R.drawable.bloc_record_save_album)));
        item.setTitle(this.activity.getResources().getString(ResUtils.id(this.activity, R.string.bloc_record_save_album)));
        items.add(item);
        return items;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

}
