/*
 * Holds one POI search result as a type code plus an untyped payload object.
 */
package com.tencent.mapapi.poi;

public class QPoiResult {
   public static final int KQPOIRESULTTYPE_POILIST = 0;
   
   public static final int KQPOIRESULTTYPE_ROUNDPOILIST = 1;
   
   public static final int KQPOIRESULTTYPE_AREA = 2;
   
   public static final int KQPOIRESULTTYPE_CITYLIST = 3;
   
   public int poiResultType;
   
   public Object poiResult;
   
   public QPoiResult()
   {
      // The type starts at -1, which matches none of the four KQPOIRESULTTYPE constants.
      this.poiResultType = -1;
      this.poiResult = null;
   }
}
