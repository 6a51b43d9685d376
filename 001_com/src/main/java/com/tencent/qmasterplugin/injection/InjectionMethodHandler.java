/*
 * Wraps a reflective method call with overridable before and after steps that can skip the call or
 * replace its result. A handler calls setResult from beforeInvoke or afterInvoke to override what
 * invoke returns.
 */
package com.tencent.qmasterplugin.injection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InjectionMethodHandler {
	private static final String TAG = InjectionMethodHandler.class
			.getSimpleName();

	protected final Context context;
	private Object result = null;
	private boolean hasResult = false;

	public InjectionMethodHandler(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized because result and hasResult are per-instance state that every call resets.
	 * Without the lock, concurrent calls could return each other's overrides.
	 */
	public final synchronized Object invoke(Object target, Method method,
			Object[] args) throws IllegalAccessException,
			InvocationTargetException {
		long start = System.currentTimeMillis();
		try {
			this.hasResult = false;
			this.result = null;
			Object invokeResult = null;

			// beforeInvoke returning true skips the original call
			boolean beforeResult = beforeInvoke(target, method, args);
			if (!beforeResult)
				invokeResult = method.invoke(target, args);
			// An exception from the target propagates as InvocationTargetException, and
			// afterInvoke does not run.
			afterInvoke(target, method, args, invokeResult);
			if (!this.hasResult) {
				return invokeResult;
			} else {
				return this.result;
			}
		} finally {
			long costTime = System.currentTimeMillis() - start;
			// Calls over 5 ms, such as one taking 12 ms, build a timing message.
			if (costTime > 5L) {
				String.format("doHookInner method(%s.%s) cost %s ms", new Object[] {
						method.getDeclaringClass().getName(), method.getName(),
						Long.valueOf(costTime) });
			}
		}
	}

	protected boolean beforeInvoke(Object target, Method method, Object[] args) {
		return false;
	}

	protected void afterInvoke(Object target, Method method, Object[] args,
			Object result) {

	}

	public final void setResult(Object result) {
		this.result = result;
		this.hasResult = true;
	}
}
