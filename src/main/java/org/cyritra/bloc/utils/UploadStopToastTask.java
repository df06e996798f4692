/*
 * Posted to VideoUploadUtil's handler when the VOD client retries while no network is available.
 * It shows the upload-stopped message as a short toast on the application context.
 */
package org.cyritra.bloc.utils;

import android.widget.Toast;

import org.cyritra.bloc.R;

class UploadStopToastTask implements Runnable {
    final UploadCallbackAdapter adapter;

    UploadStopToastTask(UploadCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Toast.makeText(adapter.owner.context,
                adapter.owner.context.getResources().getString(ResUtils.id(adapter.owner.context, R.string.bloc_netword_unconnect_upload_stop)),
                Toast.LENGTH_SHORT).show();
    }
}
