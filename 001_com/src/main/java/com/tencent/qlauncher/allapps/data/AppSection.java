/*
 * A plain row holder; AllAppListAdapter binds one per list row and reports its index as the row's
 * section.
 */
package com.tencent.qlauncher.allapps.data;

import java.util.ArrayList;

/**
 * One row of the all-apps list: at most four entries under one index letter. Only the first row
 * of a letter shows its header; the rows after it share the same index.
 */
public final class AppSection {
    public String indexTitle;
    public boolean showHeader;
    public int index;
    public ArrayList entries = new ArrayList();
}
