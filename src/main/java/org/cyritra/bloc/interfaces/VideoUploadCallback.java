package org.cyritra.bloc.interfaces;

import org.cyritra.photo.bean.EntityVideo;

/**
 * Events of one video upload (VideoUploadUtil); they may arrive on a worker thread.
 */
public interface VideoUploadCallback {
    void onUploadStart(EntityVideo video);

    /**
     * Progress is uploaded out of total. Because calls may come on a worker thread, UI updates
     * must move to the main thread.
     */
    void onUploadProgress(EntityVideo video, long uploaded, long total);

    void onUploadFailed(EntityVideo video, String msg);

    void onUploadSuccess(EntityVideo video);
}
