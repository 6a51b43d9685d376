package com.tencent.qlauncher.common;

/** A task for an IdleTaskQueue that waits until its looper has nothing else to do. */
public interface IdleTask extends Runnable {
}
