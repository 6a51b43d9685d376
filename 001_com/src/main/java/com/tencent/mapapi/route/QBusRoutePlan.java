/*
 * Groups a start and end place mark with an untyped list of routes, all null initially.
 */
package com.tencent.mapapi.route;

import com.tencent.mapapi.poi.QPlaceMark;

import java.util.List;

public class QBusRoutePlan {
    public List routeList;
    public QPlaceMark start;
    public QPlaceMark end;

    public QBusRoutePlan()
    {
        this.start = null;
        this.end = null;
        this.routeList = null;
    }
}
