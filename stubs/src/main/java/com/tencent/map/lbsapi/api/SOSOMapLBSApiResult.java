// Stand-in for the location SDK's result (com.tencent.map.lbsapi.api.SOSOMapLBSApiResult), which no
// registry serves: the fields its callers in this tree read.
package com.tencent.map.lbsapi.api;

/** A position found by the location service. */
public class SOSOMapLBSApiResult {
    public double Latitude;
    public double Longitude;
    public float Accuracy;
    public String Address = "";

    public SOSOMapLBSApiResult() {
    }

    public SOSOMapLBSApiResult(double latitude, double longitude, float accuracy) {
        Latitude = latitude;
        Longitude = longitude;
        Accuracy = accuracy;
    }
}
