package com.tencent.component.db.callback;

/** The schema callback named on an entity's @Table. */
public interface TableCallback extends DbCallback {
}
