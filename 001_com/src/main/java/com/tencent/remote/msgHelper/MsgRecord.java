/*
 * A plain mutable holder; the constructor ignores its argument, so fields start at 0, false and
 * null.
 */
package com.tencent.remote.msgHelper;

/** What is kept about a pushed message whose result is reported: its type, detail type and sequence. */
final class MsgRecord {

    int type;
    int detailType;
    boolean needReport;
    String seq;

    MsgRecord(MsgDispatcher owner) {
    }
}
