/*
 * Receives the result of a location upload and, when SDKConfig.DEBUG is on, shows the server
 * message as a toast using the updater's context.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

class LocationReportCallback
        implements CallBack
{
    LocationReportCallback(LocationUpdater updater)
    {
        this.updater = updater;
    }

    public void onLocationReported(BaseResponse response)
    {
        if (response != null) {
            LocationUtils.showDebugToast(this.updater.context, "助手：上报地理位置结果:" + response.getMsg());
        }
    }

    final LocationUpdater updater;

    @Override
    public void onCall(Object result)
    {
        // The cast fails if the result is not a BaseResponse.
        onLocationReported((BaseResponse)result);
    }
}
