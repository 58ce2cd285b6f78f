/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves.
 * It asks Android's own LocationManager: at once and then once per request interval it hands the
 * listener the newest last-known position of the enabled providers (error 0), or error 404 when
 * there is none or the location permission is missing. A new request replaces the previous one.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public final class TencentLocationManager {

    private static final int ERROR_NO_LOCATION = 404;

    private static TencentLocationManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updates;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new TencentLocationManager(appContext);
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        if (updates != null) {
            handler.removeCallbacks(updates);
        }
        updates = new Runnable() {
            @Override
            public void run() {
                report(listener);
                handler.postDelayed(this, request.getInterval());
            }
        };
        handler.post(updates);
        return 0;
    }

    private void report(TencentLocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        String reason = "no position known yet";
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            reason = "no location permission";
        }
        if (newest == null) {
            listener.onLocationChanged(null, ERROR_NO_LOCATION, reason);
        } else {
            listener.onLocationChanged(new Fix(newest), 0, "OK");
        }
    }

    private static final class Fix implements TencentLocation {

        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return location.getLatitude() + "," + location.getLongitude();
        }
    }
}
