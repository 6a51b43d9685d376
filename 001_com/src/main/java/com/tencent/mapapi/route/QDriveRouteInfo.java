/*
 * Plain data holder for a driving route: endpoints, time, distance, counts of key places and
 * parkings, and untyped segment and node lists.
 */
package com.tencent.mapapi.route;

import com.tencent.mapapi.poi.QPlaceMark;

import java.util.List;

public class QDriveRouteInfo {
    public int distance;
    public QPlaceMark end;
    public int keyPlaceNum;
    public int parkingNum;
    public List routeNodeList;
    public List routeSegmentList;
    public QPlaceMark start;
    public int time;

    public QDriveRouteInfo()
    {
        // Counts start at 0 and references at null.
        this.start = null;
        this.end = null;
        this.time = 0;
        this.distance = 0;
        this.keyPlaceNum = 0;
        this.parkingNum = 0;
        this.routeSegmentList = null;
        this.routeNodeList = null;
    }

}
