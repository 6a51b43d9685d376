/*
 * Holds two untyped candidate lists for a route query's start and end, both initially null.
 */
package com.tencent.mapapi.route;

import java.util.List;

public class QRouteQueryResultChoice {
    public List endList;
    public List startList;

    public QRouteQueryResultChoice() {
        this.startList = null;
        this.endList = null;
    }
}
