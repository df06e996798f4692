package org.cyritra.bloc.interfaces;

/**
 * Told by the post editor's video tile when its upload ends.
 */
public interface PostVideoUploadCallBack {
    void onSuccess();

    /**
     * msg carries the reason the upload failed.
     */
    void onFail(String msg);
}
