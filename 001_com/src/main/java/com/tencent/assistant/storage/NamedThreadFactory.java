/*
 * ThreadFactory whose threads are named pool-N-name-thread-M, where N numbers factories across the
 * process and M numbers threads within one factory.
 */
package com.tencent.assistant.storage;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory
{
	private static AtomicInteger poolCount = new AtomicInteger(1);
	private ThreadGroup group;
	private AtomicInteger threadCount = new AtomicInteger(1);
	private String namePrefix;
	
	public NamedThreadFactory(String threadPoolName)
	{
		SecurityManager securityManager = System.getSecurityManager();
		group = ((securityManager != null) ?
					securityManager.getThreadGroup() :
					Thread.currentThread().getThreadGroup());
		// An empty name drops its part: factory 3 with no name gives pool-3-thread-1, and with
		// name temporary gives pool-3-temporary-thread-1.
		namePrefix = new StringBuilder()
					 .append("pool-")
					 .append(poolCount.getAndIncrement())
					 .append((TextUtils.isEmpty(threadPoolName) ? "" : "-" + threadPoolName))
					 .append("-thread-")
					 .toString();
	}

	@Override
	public final Thread newThread(Runnable runnable)
	{
		// Stack size 0 leaves the size to the platform; every thread is forced to non-daemon and
		// minimum priority, whatever the creating thread had.
		Thread thread = new Thread(group, runnable,
                namePrefix + threadCount.getAndIncrement(),
                0);
        if (thread.isDaemon())
	        thread.setDaemon(false);
        if (thread.getPriority() != Thread.MIN_PRIORITY)
            thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
	}
}
