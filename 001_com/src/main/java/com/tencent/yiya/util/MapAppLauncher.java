/*
 * Builds view intents that open a place or a route in a map app. It targets Baidu map or Tencent
 * map by package through their own URI schemes, or the system map through geo: links. Each open
 * checks or tries the target and reports whether an activity took the intent. The chooser lists
 * only the apps found on the phone at the time it is built. It calls the open or route method for
 * the tapped app number and saves that number only when the open succeeds.
 */
package com.tencent.yiya.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.manager.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a place or a route in a map app on the phone. The map apps are numbered as the saved
 * choice (YiyaConfigManager map app id) keeps them: 1 Baidu map, 2 Tencent map, 3 the system's
 * map (whatever handles geo: links). Each open says whether an app took it; the chooser dialog
 * lists the installed ones and keeps the user's pick.
 */
public final class MapAppLauncher {
    /**
     * Package names checked with getPackageInfo and set on the intents, so a Baidu or Tencent link
     * reaches only that app.
     */
    static final String BAIDU_MAP = "com.baidu.BaiduMap";
    static final String TENCENT_MAP = "com.tencent.map";

    private MapAppLauncher() {
    }

    private static String coord(GeoPoint p) {
        // Coordinates are stored as millionths of a degree, latitude first: 39908000 and 116397000
        // give "39.908,116.397".
        return p.getLatitudeE6() / 1E6 + "," + p.getLongitudeE6() / 1E6;
    }

    private static String enc(String s) {
        // A null name or address becomes an empty parameter, not the word "null".
        return s == null ? "" : Uri.encode(s);
    }

    private static boolean start(Context context, Intent intent) {
        // Needed because the context may not be an Activity; false means no activity matched the
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Intent systemMapIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static boolean hasSystemMap(Context context) {
        // A dummy geo link tells whether any installed app handles geo: views at all.
        return !context.getPackageManager().queryIntentActivities(systemMapIntent("geo:0,0"), 0).isEmpty();
    }

    /** Map app 1 (Baidu map) shows the place. */
    public static boolean openPoint(Context context, GeoPoint point, String name, String address) {
        // When Baidu map is missing, the result is false without trying the intent.
        return isInstalled(context, BAIDU_MAP) && start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/marker?location=" + coord(point) + "&title=" + enc(name)
                        + "&content=" + enc(address))).setPackage(BAIDU_MAP));
    }

    /** Map app 2 (Tencent map) shows the place. */
    public static boolean openPointExt(Context context, GeoPoint point, String name, String address) {
        return isInstalled(context, TENCENT_MAP) && start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmap://map/marker?marker=coord:" + coord(point) + ";title:" + enc(name)
                        + ";addr:" + enc(address))).setPackage(TENCENT_MAP));
    }

    /** Map app 3 (the system's map) shows the place. */
    public static boolean openPointByName(Context context, GeoPoint point, String name) {
        // The same coordinate is given as the map center and the query, and the name in
        // parentheses labels the pin.
        return start(context, systemMapIntent("geo:" + coord(point) + "?q=" + coord(point) + "(" + enc(name) + ")"));
    }

    /** True when any of the three map apps is there. */
    public static boolean isMapAppInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP) || isInstalled(context, TENCENT_MAP) || hasSystemMap(context);
    }

    public static boolean canRouteOne(Context context) {
        return isInstalled(context, BAIDU_MAP);
    }

    public static boolean canRouteTwo(Context context) {
        return isInstalled(context, TENCENT_MAP);
    }

    public static boolean canRouteThree(Context context) {
        return hasSystemMap(context);
    }

    /** Map app 1 plans the route from start to dest (travelType "bus" or "drive"). */
    public static boolean routeOne(Context context, String start, String dest, GeoPoint from, String endLongitude,
            String endLatitude, String travelType) {
        // With no end latitude only the name is sent; endLatitude "31.2", endLongitude "121.5" and
        // dest "A" give "latlng:31.2,121.5|name:A".
        String to = endLatitude == null || endLatitude.length() == 0 ? "name:" + enc(dest)
                : "latlng:" + endLatitude + "," + endLongitude + "|name:" + enc(dest);
        // Only "bus" maps to transit; any other travelType, including null, plans a driving route.
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + coord(from) + "|name:" + enc(start) + "&destination=" + to + "&mode="
                + ("bus".equals(travelType) ? "transit" : "driving"))).setPackage(BAIDU_MAP));
    }

    /** Map app 2 plans the route from start to dest. */
    public static boolean routeTwo(Context context, String start, String dest, GeoPoint from, String endLongitude,
            String endLatitude, String travelType) {
        // travelType is passed through unchanged in the Tencent link.
        String uri = "qqmap://map/routeplan?type=" + travelType + "&from=" + enc(start) + "&fromcoord=" + coord(from)
                + "&to=" + enc(dest);
        if (endLatitude != null && endLatitude.length() > 0) {
            // The destination coordinate is added only when a latitude is given; otherwise Tencent
            // map looks up the destination by name.
            uri += "&tocoord=" + endLatitude + "," + endLongitude;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(TENCENT_MAP));
    }

    /** Map app 3 shows the destination (the system's map takes no route). */
    public static boolean routeThree(Context context, String start, String dest, GeoPoint from, String endLongitude,
            String endLatitude, String travelType) {
        // Without an end latitude the link uses "0,0" with the destination as the query, so the
        // map searches by name.
        String where = endLatitude == null || endLatitude.length() == 0 ? "0,0" : endLatitude + "," + endLongitude;
        return start(context, systemMapIntent("geo:" + where + "?q=" + enc(dest)));
    }

    /** Lets the user pick a map app for the place; the pick is kept and the place opened there. */
    public static YiyaDialog openPointDialog(final Context context, final GeoPoint point, final String name,
            final String address, StatisticsManager stats) {
        return showChooser(context, stats, new Opener() {
            @Override
            public boolean open(int app) {
                // Any number other than 1 or 2 goes to the system map.
                return app == 1 ? openPoint(context, point, name, address)
                        : app == 2 ? openPointExt(context, point, name, address) : openPointByName(context, point, name);
            }
        });
    }

    /** Lets the user pick a map app for the route; the pick is kept and the route planned there. */
    public static YiyaDialog openRouteDialog(final Context context, final String start, final String dest,
            final String travelType, final GeoPoint from, final String endLongitude, final String endLatitude,
            StatisticsManager stats) {
        return showChooser(context, stats, new Opener() {
            @Override
            public boolean open(int app) {
                return app == 1 ? routeOne(context, start, dest, from, endLongitude, endLatitude, travelType)
                        : app == 2 ? routeTwo(context, start, dest, from, endLongitude, endLatitude, travelType)
                        : routeThree(context, start, dest, from, endLongitude, endLatitude, travelType);
            }
        });
    }

    private interface Opener {
        boolean open(int app);
    }

    private static YiyaDialog showChooser(Context context, final StatisticsManager stats, final Opener opener) {
        final List<Integer> apps = new ArrayList<Integer>();
        List<String> labels = new ArrayList<String>();
        String[] names = context.getResources().getStringArray(R.array.yiya_map_apps);
        // The flags follow app numbers 1 to 3 and the order of the string array, which needs at
        // least three names.
        boolean[] present = {isInstalled(context, BAIDU_MAP), isInstalled(context, TENCENT_MAP), hasSystemMap(context)};
        for (int i = 0; i < present.length; i++) {
            if (present[i]) {
                // If only Tencent and the system map are present, apps is [2, 3], and tapping row
                // 0 opens app 2.
                apps.add(i + 1);
                labels.add(names[i]);
            }
        }
        // With no map app found, the dialog still shows, with an empty list and only the cancel
        // button.
        final YiyaDialog dialog = YiyaDialog.create(context, YiyaDialog.TITLE | YiyaDialog.LIST | YiyaDialog.ONE_BUTTON);
        dialog.setTitle(R.string.yiya_map_choose_app);
        dialog.setButtons(R.string.cancel, new int[0]);
        dialog.setList(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int app = apps.get(position);
                        // The dialog is dismissed before the app is started, so it doesn't stay
                        // over the map.
                        dialog.dismiss();
                        if (opener.open(app)) {
                            // A failed open leaves the saved map app unchanged.
                            LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(app);
                        }
                    }
                });
        dialog.show();
        return dialog;
    }
}
