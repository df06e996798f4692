/*
 * Closes the floating browser on any dialog button click, ignoring which; it is handed to the
 * browser's discard check.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final FloatBrowser floatBrowser;

    DialogConfirmListener(FloatBrowser floatBrowser) {
        this.floatBrowser = floatBrowser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        floatBrowser.close();
    }
    
}
