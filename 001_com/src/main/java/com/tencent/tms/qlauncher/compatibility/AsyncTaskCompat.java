/*
 * Runs a subclass's doInBackground on a background executor and hands the result back to the main
 * thread, in the manner of Android's AsyncTask. executeOnExecutor moves status from PENDING to
 * RUNNING, calls onPreExecute on the caller's thread, stores the params in the TaskCallable and
 * submits the wrapping future. TaskCallable.call runs doInBackground and postResult sends the
 * result to the shared TaskHandler, which calls finish on the main looper. finish picks
 * onCancelled or onPostExecute and marks the task FINISHED, so an instance can run only once. All
 * instances share one thread pool, one serial executor and one handler.
 */
package com.tencent.tms.qlauncher.compatibility;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskCompat<Params, Progress, Result> {

	/**
	 * Volatile because executeOnExecutor writes it on the caller's thread while finish writes it
	 * on the main thread.
	 */
	private volatile TaskStatus status = TaskStatus.PENDING;

	/**
	 * TaskCallable.call sets this when the background work starts; notifyResult reads it so a
	 * result is not posted twice.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();
	
	private final WorkerCallable worker;
	private final FutureTask future;
	
	private static int cachedCpuCount = -1;
	
    private static int getCpuCount() {
    	if(cachedCpuCount!=-1){
	    	return cachedCpuCount;
    	}else{
        return cachedCpuCount = Runtime.getRuntime().availableProcessors();
    	}
    }
    
	/**
	 * Example: 4 cores give 8 core threads and 16 maximum; 8 cores also give 8 and 16; 2 cores
	 * give 4 and 8.
	 */
	private static final int CORE_POOL_SIZE = getCpuCount()<=4 ? getCpuCount() * 2 : getCpuCount();
	private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactoryImpl();
	private static final BlockingQueue POOL_WORK_QUEUE = new LinkedBlockingQueue(32);

	/**
	 * Standard ThreadPoolExecutor order: new work first starts core threads, then waits in the
	 * 32-slot queue, then starts extra threads up to the maximum, and only after that goes to
	 * RejectedHandler.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60L,
			TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new RejectedHandler());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	
	private static final TaskHandler HANDLER = new TaskHandler();

	public AsyncTaskCompat() {
		// On API 9 and later, idle core threads exit after the 60-second keep-alive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
		}

		worker = new TaskCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Touching HANDLER forces class initialization, so the shared pool and main-looper handler
	 * exist before any task runs.
	 */
	public static void initHandler() {
		HANDLER.getLooper();
	}

	public final void cancelTask(boolean mayInterruptIfRunning) {
		((CancelableFuture) future).abortTask(false);
	}

	final void notifyResult(Result object) {
		if (!taskInvoked.get()) {
			postResult(object);
		}
	}

	Result postResult(Result object) {
		HANDLER.obtainMessage(1, new TaskResult(this, object)).sendToTarget();
		return object;
	}

	public final TaskStatus getStatus() {
		return status;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result object) {
	}

	protected static void onProgressUpdate(Object... objects) {
	}

	protected void onCancelled(Result object) {
	}

	protected abstract Result doInBackground(Params... params);

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(true);
	}

	public final AsyncTaskCompat<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final AsyncTaskCompat<Params, Progress, Result> executeParallel(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	private AsyncTaskCompat<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		if (status != TaskStatus.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		// Set before onPreExecute, so a second execute call made from that callback already
		// throws.
		status = TaskStatus.RUNNING;

		onPreExecute();

		// Stored before submission so that call() reads these params.
		worker.params = params;
		executor.execute(future);

		return this;
	}

	public static void executeRunnable(Runnable runnable, boolean forceNewThread) {
		THREAD_POOL_EXECUTOR.execute(runnable);
	}

	/**
	 * Reached on the main thread through TaskHandler's message code 1.
	 */
	final void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}

		status = TaskStatus.FINISHED;
	}
}
