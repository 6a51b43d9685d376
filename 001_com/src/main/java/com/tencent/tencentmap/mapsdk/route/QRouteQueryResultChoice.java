/*
 * Holds the candidate start and end places that a route query can offer to choose from.
 */
package com.tencent.tencentmap.mapsdk.route;

import java.util.List;

public class QRouteQueryResultChoice {

	public List/* <QPlaceInfo> */startList = null;
	public List/* <QPlaceInfo> */endList = null;
}
