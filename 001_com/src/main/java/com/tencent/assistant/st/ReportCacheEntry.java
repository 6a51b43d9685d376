/*
 * A package-private holder with no logic. ids is a raw List, so whoever fills it decides its
 * element type.
 */
package com.tencent.assistant.st;

import com.tencent.assistant.protocol.jce.StatReportItem;

import java.util.List;

/**
 * One batch sent: the report item, the table rows it holds, and whether it is a single live packet
 * that goes back to the table if the send fails.
 */
final class ReportCacheEntry {
    StatReportItem item;
    List ids;
    boolean cached;
}
