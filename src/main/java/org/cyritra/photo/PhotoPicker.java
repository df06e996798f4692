package org.cyritra.photo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.cyritra.photo.activity.FolderListActivity;
import org.cyritra.photo.bean.PhotoBean;

public class PhotoPicker {
    /**
     * start photo picker
     *
     * @param activity    activity
     * @param requestCode startActivityForResult request code
     */
    public static void start(Activity activity, int requestCode) {

        // Launch failures are only printed, so the caller gets no result and no error.
        try {
            Intent intent = new Intent(activity, FolderListActivity.class);
            // Single mode sends no list or max_num, so FolderListActivity falls back to a max of 9
            // and an empty preselection.
            intent.putExtra("single", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * start photo picker
     *
     * @param activity    activity
     * @param requestCode startActivityForResult request code
     * @param list        selected photo list
     * @param maxNum      max photo num
     */
    public static void start(Activity activity, int requestCode, ArrayList<PhotoBean> list, int maxNum) {

        try {
            Intent intent = new Intent(activity, FolderListActivity.class);
            // The list travels as a Serializable extra and becomes the initial selection in
            // FolderListActivity.
            intent.putExtra("list", list);
            intent.putExtra("max_num", maxNum);
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }
}
