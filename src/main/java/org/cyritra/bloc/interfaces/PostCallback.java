package org.cyritra.bloc.interfaces;

/**
 * The post editor's host: closes the editor (true after a post was sent) or rebuilds it for the
 * given orientation (Configuration.ORIENTATION_*).
 */
public interface PostCallback {
    /**
     * result is false when the editor closes without sending a post.
     */
    void onClose(boolean result);

    void onOrientationChange(int orientation);
}
