// Stand-in for the maker's location SDK (com.tencent.map.geolocation), which no registry serves:
// a located place with its address parts, as the weather widget and the find page read it.
package com.tencent.map.geolocation;

/** A located place: coordinates and the parts of its address (null when unknown). */
public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();

    String getAddress();

    String getName();
}
