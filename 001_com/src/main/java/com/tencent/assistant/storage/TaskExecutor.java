/*
 * Process-wide holder of a five-thread pool of low-priority named threads, used for immediate jobs
 * through execute and delayed ones through executeDelayed.
 */
package com.tencent.assistant.storage;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行的线程操作类
 * 
 */
public final class TaskExecutor {
	/**
	 * 单实例
	 */
	private static TaskExecutor instance;

	/**
	 * 执行线程的执行器
	 */
	public ExecutorService executor;

	/**
	 * constructor
	 */
	private TaskExecutor() {
		try {
			// Also starts the handler thread of that name in ThreadHandlers; if anything here
			// throws, a second pool named temporary_exp is built instead.
			executor = Executors.newFixedThreadPool(5, new NamedThreadFactory("temporary"));
			ThreadHandlers.getThreadHandler("temporary-thread-time-out-monitor");
		
		} catch (Throwable t) {
			new StringBuilder("Kai, new fixed thread pool failed: ").append(t.getMessage());
			Logger.shutdown();
			
			executor = Executors.newFixedThreadPool(5, new NamedThreadFactory("temporary_exp"));
		}
	}

	/**
	 * 获取单实例
	 * 
	 * @return TaskExecutor实例
	 */
	public synchronized static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * 执行一个任务
	 * 
	 * @param job
	 * 
	 */
	public final void execute(Runnable job) {
		try {
			// Any failure to submit, such as a rejected job, is swallowed, so the caller gets no
			// sign that the job was dropped.
			executor.submit(job);
		} catch (Throwable t) {

		}
	}

	/**
	 * 延迟执行一个任务
	 * 
	 * @param job
	 * @param delayMillis
	 */
	public final void executeDelayed(Runnable job, long delayMillis) {
		Handler delayedTaskHandler = ThreadHandlers.getThreadHandler("temporary_delayed");
		// The delay runs on the temporary_delayed handler thread, and then DelayedTask moves the
		// job into the pool.
		delayedTaskHandler.postDelayed(new DelayedTask(this, job), delayMillis);
	}
}
