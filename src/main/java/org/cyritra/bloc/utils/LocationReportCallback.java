package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * Reports the location upload result through a debug toast, using the updater's context.
 */
class LocationReportCallback
        implements CallBack
{
    LocationReportCallback(LocationUpdater paramLocationUpdater)
    {
        this.locationListener = paramLocationUpdater;
    }

    public void onLocationReported(BaseResponse paramBaseResponse)
    {
        // A null response shows nothing.
        if (paramBaseResponse != null) {
            LocationUtils.showDebugToast(this.locationListener.context, "助手：上报地理位置结果:" + paramBaseResponse.getMsg());
        }
    }

    final LocationUpdater locationListener;

    @Override
    public void onCall(Object p1)
    {
        onLocationReported((BaseResponse)p1);
    }
}
