/*
 * Keeps a reference to the post face view it was created for and declares no methods of its own.
 */
package org.cyritra.bloc.ui.widget;

import org.cyritra.bloc.ui.widget.faceview.VLivePageView;

class PostFaceItemListener implements VLivePageView.OnFaceItemListener {
    final PostFaceView postFaceView;

    PostFaceItemListener(PostFaceView postFaceView) {
        this.postFaceView = postFaceView;
    }
}
