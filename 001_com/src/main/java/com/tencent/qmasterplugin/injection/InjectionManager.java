/*
 * Keeps a lazily created process-wide InjectionManager. Its install builds an
 * IWindowManagerBinderInjection hook and runs that hook's performInstall. A hook whose install
 * throws is left out of the hooks list.
 */
package com.tencent.qmasterplugin.injection;

import android.content.Context;

import com.tencent.qmasterplugin.injection.binder.IWindowManagerBinderInjection;

import java.util.ArrayList;
import java.util.List;

public class InjectionManager {
	private static final String TAG = InjectionManager.class.getSimpleName();
	private static InjectionManager instance = null;

	private List hooks = new ArrayList(3);

	private InjectionManager() {
	}

	public static InjectionManager getInstance() {
		// Locks on the class on every call, so concurrent first calls create only one instance.
		synchronized (InjectionManager.class) {
			if (instance == null) {
				instance = new InjectionManager();
			}
		}
		return instance;
	}

	private void installHook(InjectionHook hook, ClassLoader classLoader) {
		try {
			// performInstall receives null whatever classLoader is passed to either method.
			hook.performInstall(null);
			synchronized (this.hooks) {
				// Only reached when performInstall returns normally.
				this.hooks.add(hook);
			}
		} catch (Throwable e) {
			String.format("installHook %s error", e, hook);
		}
	}

	public final void install(Context context, ClassLoader classLoader) {
		IWindowManagerBinderInjection windowManagerBinderInjection = new IWindowManagerBinderInjection(
				context);
		this.installHook(windowManagerBinderInjection, null);
	}

}
