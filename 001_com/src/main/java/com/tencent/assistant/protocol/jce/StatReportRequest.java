/*
 * Wraps a list of stat report items as tag 0 of a JCE struct; AuthSession maps this class to
 * command id 2.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Sends batches of stat data.
 */
public final class StatReportRequest extends JceStruct {
    private static ArrayList<StatReportItem> cache_statReport;
    public ArrayList<StatReportItem> statReport = null;

    public StatReportRequest() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // This one-element template list is filled on the first read and shared by all instances.
        // It tells the reader to decode each list element as a StatReportItem.
        if (cache_statReport == null) {
            cache_statReport = new ArrayList<StatReportItem>();
            cache_statReport.add(new StatReportItem());
        }
        this.statReport = (ArrayList<StatReportItem>) input.read(cache_statReport, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.statReport != null) {
            output.write(this.statReport, 0);
        }
    }
}
