// Stand-in for the maker's location SDK (com.tencent.map.geolocation), which no registry serves.
package com.tencent.map.geolocation;

/** Told the located place (error 0) or why there is none, and how each provider is doing. */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
