/*
 * Describes one driving leg: action and description text, toll kind, road length, key places and
 * parkings, and its span in the node list.
 */
package com.tencent.tencentmap.mapsdk.route;

import java.util.List;

public class QDriveRouteSegment {

	public String action = null;
	public String description = null;
	public int feeType = 0;
	public static final int KDRIVE_SEGMENT_FEETYPE_NONE = 0;
	public static final int KDRIVE_SEGMENT_FEETYPE_FEE_FREE = 1;
	public static final int KDRIVE_SEGMENT_FEETYPE_FEE_ALL = 2;
	public static final int KDRIVE_SEGMENT_FEETYPE_FEE_PARTIAL = 3;
	public int roadLength = 0;
	public List/* <QPlaceMark> */keyPlaceList = null;
	public List/* <QPlaceMark> */parkingList = null;
	/**
	 * Both indices start at -1, meaning not yet set, since no list index is negative.
	 */
	public int startIdxInRouteNodeList = -1;
	public int endIdxInRouteNodeList = -1;
}
