/*
 * Describes one driving segment: action and description text, a fee type from the four constants,
 * road length, key place and parking lists, and its span in the route's node list.
 */
package com.tencent.mapapi.route;

import java.util.List;

public class QDriveRouteSegment {
   public static final int KDRIVE_SEGMENT_FEETYPE_NONE = 0;
   
   public static final int KDRIVE_SEGMENT_FEETYPE_FEE_FREE = 1;
   
   public static final int KDRIVE_SEGMENT_FEETYPE_FEE_ALL = 2;
   
   public static final int KDRIVE_SEGMENT_FEETYPE_FEE_PARTIAL = 3;
   
   public String action;
   
   public String description;
   
   public int feeType;
   
   public int roadLength;
   
   public List keyPlaceList;
   
   public List parkingList;
   
   public int startIdxInRouteNodeList;
   
   public int endIdxInRouteNodeList;
   
   public QDriveRouteSegment()
   {
      this.action = null;
      this.description = null;
      // The fee type starts at 0, the NONE constant.
      this.feeType = 0;
      this.roadLength = 0;
      this.keyPlaceList = null;
      this.parkingList = null;
      // Both indices start at -1, never a valid list index, until set.
      this.startIdxInRouteNodeList = -1;
      this.endIdxInRouteNodeList = -1;
   }
}
