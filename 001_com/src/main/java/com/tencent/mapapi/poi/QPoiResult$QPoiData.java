/*
 * Holds an untyped POI list and a total count, starting as null and 0.
 */
package com.tencent.mapapi.poi;

import java.util.List;

public class QPoiResult$QPoiData {
    public List poiList;
    public int totalPoiNum;

    public QPoiResult$QPoiData() {
        this.totalPoiNum = 0;
        this.poiList = null;
    }
}
