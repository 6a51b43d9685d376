/*
 * Holds a time-slot record. BaseAppData.refreshState compares createdAt, while syncedAt and
 * lastSeenAt stay mutable.
 */
package com.tencent.qlauncher.behavior.data;

public final class SyncState {
  public SyncState(long createdAt, long updatedAt, int kind) {
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.kind = kind;
  }

  public final long createdAt;
  public final long updatedAt;
  public long syncedAt;
  public long lastSeenAt;
  public final int kind;
}
