// Stand-in for the maker's location helper (com.tencent.lbs), which no registry serves. The
// location is a device's: this asks the phone's own LocationManager for the last known position
// and Geocoder for its address, and reports them to the listener on the main thread.
package com.tencent.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Starts and stops locating for a listener. */
public class LocationUtils {

    /** startLocation: no position is known on this device. */
    public static final int ERROR_NO_LOCATION = 1;

    private static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

    public LocationUtils(Context context) {
        this.context = context;
    }

    /** 0 when the listener will be told the place; ERROR_NO_LOCATION when there is none. */
    public int startLocation(final TencentLocationListener listener) {
        Location last = lastKnownLocation();
        if (last == null) {
            return ERROR_NO_LOCATION;
        }
        final PlaceLocation place = new PlaceLocation(last, reverseGeocode(last));
        synchronized (listeners) {
            listeners.add(listener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean listening;
                synchronized (listeners) {
                    listening = listeners.contains(listener);
                }
                if (listening) {
                    listener.onLocationChanged(place, 0, "ok");
                }
            }
        });
        return 0;
    }

    public void stopListening(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeLocationListener(TencentLocationListener listener) {
        stopListening(listener);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException e) {
                // The provider is missing or not allowed.
            }
        }
        return best;
    }

    private Address reverseGeocode(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0);
                }
            }
        } catch (Exception e) {
            // No address service: the place is reported with its coordinates only.
        }
        return null;
    }

    /** A position with the address the Geocoder gave for it. */
    private static final class PlaceLocation implements TencentLocation {
        private final Location location;
        private final Address address;

        PlaceLocation(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public String getNation() {
            return address == null ? null : address.getCountryName();
        }

        public String getProvince() {
            return address == null ? null : address.getAdminArea();
        }

        public String getCity() {
            return address == null ? null : address.getLocality();
        }

        public String getDistrict() {
            return address == null ? null : address.getSubLocality();
        }

        public String getTown() {
            return address == null ? null : address.getSubAdminArea();
        }

        public String getVillage() {
            return null;
        }

        public String getStreet() {
            return address == null ? null : address.getThoroughfare();
        }

        public String getStreetNo() {
            return address == null ? null : address.getSubThoroughfare();
        }

        public String getAddress() {
            return address == null ? null : address.getAddressLine(0);
        }

        public String getName() {
            return address == null ? null : address.getFeatureName();
        }
    }
}
