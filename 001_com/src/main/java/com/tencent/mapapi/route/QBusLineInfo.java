/*
 * Plain data holder for one bus line: end stations, service times, distance, price, identifiers
 * and an announcement, plus two untyped lists of nodes and stops.
 */
package com.tencent.mapapi.route;

import java.util.List;

public class QBusLineInfo {
    public List busNodeList;
    public String endStation;
    public String endTime;
    public int distance;
    public String name;
    public int price;
    public String startStation;
    public String startTime;
    public List stopList;
    public String uid;
    public String reverseUid;
    public String announcement;

    public QBusLineInfo()
    {
        // Every reference field starts null and both numbers start at 0, so readers must check
        // each field before use.
        this.uid = null;
        this.reverseUid = null;
        this.announcement = null;
        this.name = null;
        this.startStation = null;
        this.endStation = null;
        this.startTime = null;
        this.endTime = null;
        this.distance = 0;
        this.price = 0;
        this.busNodeList = null;
        this.stopList = null;
    }
}
