/*
 * Two parallel lists filled row by row, so ids.get(i) is the _id of the row whose blob is
 * dataList.get(i).
 */
package com.tencent.assistant.db.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored stat rows of one type: their data and their ids.
 */
public final class StatQueryResult {
    public List dataList = new ArrayList();
    public List ids = new ArrayList();
}
