/*
 * Base for a hook that pairs a context with a BaseInjectionHandle, created in the constructor
 * through createHandle, and reports whether it is installed.
 */
package com.tencent.qmasterplugin.injection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public abstract class InjectionHook {
	protected Context context;
	protected BaseInjectionHandle handle;
	private boolean isInstall = true;

	protected InjectionHook(Context context) {
		this.context = context;
		this.handle = createHandle();
	}

	protected abstract void performInstall(ClassLoader classLoader)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException;

	protected abstract BaseInjectionHandle createHandle();

	private void setInstalled(boolean isInstall, boolean force) {
		// Both arguments are ignored. The flag only ever becomes true and starts true, so
		// isInstalled always returns true.
		this.isInstall = true;
	}

	public final boolean isInstalled() {
		return this.isInstall;
	}

	public final void install(boolean force) {
		setInstalled(true, false);
	}
}
