/*
 * Builds a GET URL on the configured server and reads the whole reply as UTF-8 JSON. It also
 * converts points between GeoPoint and microdegree form for the search engines. The server base is
 * read from a system property on each call.
 */
package com.tencent.tencentmap.mapsdk.map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomWupEnvironment;

/**
 * Stand-in (map SDK): the search engines' link to the map server, which can't be had. Each search
 * is a GET of /mapsdk/SERVICE with its parameters on the one server setting (system property
 * qrom.wup.server), and the answer is a JSON object; points are {"lat","lng"} in microdegrees.
 */
public final class MapServer {
    private MapServer() {
    }

    /** The answer to service with the given name/value pairs; null when the server can't be reached. */
    public static JSONObject get(String service, Object... params) throws JSONException {
        StringBuilder url = new StringBuilder(System.getProperty(QRomWupEnvironment.SERVER_PROPERTY,
                QRomWupEnvironment.DEFAULT_SERVER));
        // Makes sure exactly one slash comes before "mapsdk/".
        if (url.charAt(url.length() - 1) != '/') {
            url.append('/');
        }
        url.append("mapsdk/").append(service);
        // Marks where the query starts, so the first kept pair gets "?" and later pairs get "&".
        int start = url.length();
        try {
            // Params come as name, value pairs. A pair with a null value is dropped and an odd
            // trailing name is ignored, so ("type","bus","toName",null,"policy",1) gives
            // ?type=bus&policy=1. Only the values are URL-encoded.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(url.length() == start ? '?' : '&').append(params[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // An HTTP error status makes getInputStream throw, which ends as null, just like an
            // unreachable server.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // A reply that isn't a JSON object throws JSONException to the caller instead of
                // returning null.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** "lat,lng" in microdegrees, the form points take in a request. */
    public static String param(GeoPoint point) {
        return point == null ? null : point.getLatitudeE6() + "," + point.getLongitudeE6();
    }

    public static GeoPoint point(JSONObject o) {
        // An object without "lat" gives null; a missing "lng" reads as 0.
        return o == null || !o.has("lat") ? null : new GeoPoint(o.optInt("lat"), o.optInt("lng"));
    }

    public static List<GeoPoint> points(JSONArray a) {
        List<GeoPoint> list = new ArrayList<GeoPoint>();
        for (int i = 0; a != null && i < a.length(); i++) {
            // Elements that aren't objects, or that lack "lat", become null entries, so the list
            // keeps the array's length.
            list.add(point(a.optJSONObject(i)));
        }
        return list;
    }
}
