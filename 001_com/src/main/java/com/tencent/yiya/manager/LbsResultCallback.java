/*
 * Declares the single callback through which a location lookup hands back its SOSOMapLBSApiResult.
 */
package com.tencent.yiya.manager;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;

/** Gets the position the location service found (latitude, longitude, address). */
public interface LbsResultCallback {
    void onResult(SOSOMapLBSApiResult result);
}
