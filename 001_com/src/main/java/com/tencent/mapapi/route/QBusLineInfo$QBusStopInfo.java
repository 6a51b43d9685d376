/*
 * Plain data holder for one bus stop: its location, name and uid, all null until assigned.
 */
package com.tencent.mapapi.route;

import com.tencent.mapapi.map.GeoPoint;

public class QBusLineInfo$QBusStopInfo {
    public GeoPoint point;
    public String stopName;
    public String uid;

    public QBusLineInfo$QBusStopInfo() {
        this.stopName = null;
        this.uid = null;
        this.point = null;
    }
}
