/*
 * Runs one report pass: cached stat rows become report items, the items go out through the owner's
 * sender, and the row ids are kept in the owner's pendingLists under the send's sequence number.
 */
package com.tencent.assistant.st;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the stored stat rows into report items and sends them; the rows are deleted once the
 * reply comes back successful.
 */
final class ScheduleReportTask implements Runnable {

    private final StatReporter owner;
    private final boolean force;

    ScheduleReportTask(StatReporter owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public final void run() {
        ArrayList items = new ArrayList();
        // Fills items and returns the ids of the rows they came from; force is passed through
        // unchanged, and when items stays empty nothing is sent or kept.
        List ids = StatDataCollector.collectCachedReports(items, force);
        if (!items.isEmpty()) {
            int seq = owner.reportSender.sendReport(items);
            // -1 means the send did not start, so the ids are not kept and no reply will be
            // matched to them.
            if (seq != -1) {
                owner.pendingLists.put(Integer.valueOf(seq), ids);
            }
        }
    }
}
