/*
 * Registers a listener that does nothing on every enabled location provider, so the providers keep
 * fixing positions, and removes it again later. The manager field and the shared LISTENER are the
 * only state. Both methods are synchronized on the class, and start always runs stop first, so at
 * most one registration is live.
 */
package com.tencent.yiya.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import qrom.component.log.QRomLog;

/**
 * Keeps the phone's location providers running while the map page shows, so the position the
 * location client reads (the last known one) follows the user. start and stop pair with the
 * page's resume and pause.
 */
public final class LbsTracker {
    private static LocationManager manager;
    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LbsTracker() {
    }

    public static synchronized void start(Context context) {
        // Drops any earlier registration first, so repeated starts never stack registrations.
        stop();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                // Asks for updates at most every 2000 ms with no minimum distance. They are
                // delivered on the main looper, so the calling thread needs no looper of its own.
                // getProviders(true) lists only enabled providers.
                manager.requestLocationUpdates(provider, 2000, 0, LISTENER, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            QRomLog.d("LbsTracker", "no location permission");
        }
    }

    public static synchronized void stop() {
        if (manager != null) {
            manager.removeUpdates(LISTENER);
            manager = null;
        }
    }
}
