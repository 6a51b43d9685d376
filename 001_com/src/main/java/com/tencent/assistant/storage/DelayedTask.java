/*
 * Runnable posted with a delay by TaskExecutor.executeDelayed. When it runs it only submits the
 * wrapped task to the executor's thread pool, so the task itself runs on a pool thread, and a
 * failed submit is printed.
 */
package com.tencent.assistant.storage;

/**
 * 延迟的任务
 * 
 */
final class DelayedTask implements Runnable {
    /**
     * 被延迟的任务
     */
    private Runnable task;

    /**
     * 任务执行类
     */
    private TaskExecutor executor;

    /**
     * constructor
     * 
     * @param executor 延迟的事件执行者
     * @param task
     */
    DelayedTask(TaskExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        try {
            executor.executor.submit(task);
        } catch (Throwable t) {
        	t.printStackTrace();
        }
    }
}
