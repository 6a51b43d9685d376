/*
 * Describes one leg of a bus route: its kind (walk, bus, subway or finish), station count, time,
 * where to board and alight, the walking direction, and its span in a node list.
 */
package com.tencent.tencentmap.mapsdk.route;

public class QBusRouteSegment {

	public int distance = 0;
	public String name = null;
	public int stationNum = 0;
	public int time = 0;
	public int busRouteSegmentType = 0;
	public static final int KQBUS_ROUTESEGMENT_TYPE_WALK = 0;
	public static final int KQBUS_ROUTESEGMENT_TYPE_BUS = 1;
	public static final int KQBUS_ROUTESEGMENT_TYPE_SUBWAY = 2;
	public static final int KQBUS_ROUTESEGMENT_TYPE_FINISH = 3;
	public String whereGetOn = null;
	public String whereGetOff = null;
	public int walkDirectionType = 0;
	/**
	 * Direction codes run 0 to 7 from east through north, west and south in eighth-turn steps, so
	 * 2 is north and 6 is south.
	 */
	public static final int KQWALK_DIRECTION_TYPE_EAST = 0;
	public static final int KQWALK_DIRECTION_TYPE_NORTH_EAST = 1;
	public static final int KQWALK_DIRECTION_TYPE_NORTH = 2;
	public static final int KQWALK_DIRECTION_TYPE_NORTH_WEST = 3;
	public static final int KQWALK_DIRECTION_TYPE_WEST = 4;
	public static final int KQWALK_DIRECTION_TYPE_SOUTH_WEST = 5;
	public static final int KQWALK_DIRECTION_TYPE_SOUTH = 6;
	public static final int KQWALK_DIRECTION_TYPE_SOUTH_EAST = 7;
	/**
	 * Both indices start at -1, which no list index takes, so an unset span can be told apart from
	 * one that begins at 0.
	 */
	public int startIdxInRouteNodeList = -1;
	public int endIdxInRouteNodeList = -1;
}
