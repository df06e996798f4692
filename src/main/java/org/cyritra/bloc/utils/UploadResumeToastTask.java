/*
 * Posted to VideoUploadUtil's handler when the VOD client resumes after a retry with network
 * present. It shows the network-connected uploading message as a short toast on the application
 * context.
 */
package org.cyritra.bloc.utils;

import android.widget.Toast;

import org.cyritra.bloc.R;

class UploadResumeToastTask implements Runnable {
    final UploadCallbackAdapter adapter;

    UploadResumeToastTask(UploadCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Toast.makeText(adapter.owner.context,
                adapter.owner.context.getResources().getString(
                        ResUtils.id(adapter.owner.context, R.string.bloc_network_connect_uploading)),
                Toast.LENGTH_SHORT).show();
    }
}
