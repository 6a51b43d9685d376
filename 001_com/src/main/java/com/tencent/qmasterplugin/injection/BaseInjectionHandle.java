/*
 * Holds a per-hook table of InjectionMethodHandler objects, keyed by method name, which subclasses
 * fill in initHandlers.
 */
package com.tencent.qmasterplugin.injection;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseInjectionHandle {
	protected Map handlers = new HashMap(5);
	protected Context context;

	public BaseInjectionHandle(Context context) {
		this.context = context;
		// Runs from the constructor, so subclass field initializers have not run yet when
		// initHandlers executes.
		initHandlers();
	}

	protected abstract void initHandlers();

	/**
	 * Overloads share a name and so share one handler. Returns null for a null method or an
	 * unregistered name.
	 */
	public final InjectionMethodHandler getHandler(Method method) {
		return method != null ? (InjectionMethodHandler) handlers.get(method
				.getName()) : null;
	}
}
