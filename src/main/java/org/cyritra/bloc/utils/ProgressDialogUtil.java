package org.cyritra.bloc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * The wait dialog shown while a channel fetches its share config.
 */
public class ProgressDialogUtil {

    public static Dialog showProgressDialog(Activity activity, String title, String message) {
        // Indeterminate and not cancelable, so back can't close it; the caller must dismiss the
        // returned dialog.
        return ProgressDialog.show(activity, title, message, true, false);
    }
}
