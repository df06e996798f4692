/*
 * Listens for one location fix: the first non-null location unregisters this listener and uploads
 * its latitude and longitude, reporting the outcome through LocationReportCallback. Provider and
 * status changes only show debug toasts.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdater implements LocationListener {
    final LocationManager locationManager;
    final Context context;

    LocationUpdater(LocationManager locationManager, Context context) {
        this.locationManager = locationManager;
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Removing updates before uploading means later fixes from the same request no longer
            // arrive.
            this.locationManager.removeUpdates(this);
            CommonUtils.uploadLocation(this.context, location.getLatitude(), location.getLongitude(), new LocationReportCallback(this));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationUtils.showDebugToast(this.context, "助手：onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationUtils.showDebugToast(this.context, "助手：onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationUtils.showDebugToast(this.context, "助手：onStatusChanged");
    }
}
