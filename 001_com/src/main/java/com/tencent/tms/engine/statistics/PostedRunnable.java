/*
 * Wraps a task so that, when the main-thread handler runs it, it hands itself to a new
 * BackgroundRunTask through execute.
 */
package com.tencent.tms.engine.statistics;

final class PostedRunnable implements Runnable
{
  final Runnable task;

  PostedRunnable(Runnable task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    new BackgroundRunTask(this).execute(new Void[0]);
  }
}
