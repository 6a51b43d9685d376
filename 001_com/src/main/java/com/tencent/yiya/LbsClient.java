/*
 * Fetches the newest last-known location from the enabled providers and delivers it synchronously
 * to each registered listener during start. In mode 1 listeners get a map result only when a fix
 * exists and no cancel came; in any other mode they always get a call, with encoded bytes or null.
 * Add listeners before start, and call release to drop them.
 */
package com.tencent.yiya;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.lbsapi.core.a;
import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * One location request of the assistant: takes the phone's last known position from the platform's
 * location providers and hands it to its listeners, as the position and as the bytes the
 * assistant's server reads (JCE: latitude at tag 0, longitude at tag 1, accuracy at tag 2). Without
 * a position the listeners get null bytes.
 */
public final class LbsClient {
    /**
     * Static, so cancel stops delivery for every instance; each start clears it again.
     */
    private static volatile boolean cancelled;

    private final int mode;
    private final List<a> listeners = new ArrayList<a>();

    /** mode 0: the encoded location for the server; 1: the position for the map. */
    public LbsClient(int mode, int provider, int accuracy, int timeout) {
        this.mode = mode;
    }

    public synchronized void addListener(a listener) {
        // The same listener added twice is called only once per start.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(a listener) {
        listeners.remove(listener);
    }

    /** Stops the request running for the map. */
    public static void cancel() {
        cancelled = true;
    }

    public void start(Context context) {
        cancelled = false;
        Location location = lastKnown(context);
        List<a> targets;
        synchronized (this) {
            // Callbacks run on a snapshot taken under the lock, so a listener may add or remove
            // listeners without blocking or changing this loop.
            targets = new ArrayList<a>(listeners);
        }
        for (a l : targets) {
            // cancelled is checked per listener, so a cancel during the loop stops the remaining
            // map callbacks.
            if (mode == 1) {
                if (location != null && !cancelled) {
                    l.a(new SOSOMapLBSApiResult(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
                }
            } else {
                // Every mode other than 1 takes this branch, so mode 0 listeners hear null when
                // there is no fix.
                l.a(location == null ? null : encode(location));
            }
        }
    }

    private static Location lastKnown(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                // Keeps the fix with the latest time: gps at time 100 and network at time 200
                // gives the network fix.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Without permission the loop stops; a fix found before the exception is still
            // returned, otherwise null.
            QRomLog.d("LbsClient", "no location permission");
        }
        return best;
    }

    static byte[] encode(Location location) {
        JceOutputStream out = new JceOutputStream();
        out.write(location.getLatitude(), 0);
        out.write(location.getLongitude(), 1);
        // Accuracy is a float, widened so all three fields are written as doubles.
        out.write((double) location.getAccuracy(), 2);
        return out.toByteArray();
    }

    /** The location bytes as the server takes them (they are sent as they are). */
    public byte[] process(byte[] input) {
        return input;
    }

    public void release() {
        synchronized (this) {
            // Only the listeners are cleared; a later start still reads the location but calls
            // nobody.
            listeners.clear();
        }
    }
}
