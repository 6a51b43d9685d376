/*
 * Plain data holder for one bus route: time, distance, a route type code and untyped segment and
 * node lists, starting zeroed or null.
 */
package com.tencent.mapapi.route;

import java.util.List;

public class QBusRouteInfo {
    public int time;
    public List routeSegmentList;
    public List routeNodeList;
    public int distance;
    public int routeType;

    public QBusRouteInfo()
    {
        this.time = 0;
        this.distance = 0;
        this.routeType = 0;
        this.routeSegmentList = null;
        this.routeNodeList = null;
    }
}
