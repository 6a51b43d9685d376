/*
 * Static hub that starts the plugin runtime, loads plugin APKs on demand and routes intents to
 * plugin components. init must run first: it stores the host PluginApplication, connects the
 * package manager client and installs hooks, and most other methods read that stored application.
 * Class-loading calls fetch a PluginPackageInfo, run loadPlugin once per package to build
 * resources, loader, context and Application, then load the class through that loader. Intent
 * helpers match intents against each PluginDescriptor's filters and tag matches with the
 * PLUGIN_PACKAGE_NAME extra; packageInfoCache maps package names to loaded info.
 */
package com.tencent.qmasterplugin.core;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.content.PluginIntentFilter;
import com.tencent.qmasterplugin.content.PluginPackageInfo;
import com.tencent.qmasterplugin.core.impl.PluginCore;
import com.tencent.qmasterplugin.core.impl.PluginCoreImpl;
import com.tencent.qmasterplugin.util.ReflectHelper;
import com.tencent.qmasterplugin.pm.PluginPackageManagerClient;
import com.tencent.tms.remote.util.RemoteEnv;

import dalvik.system.DexClassLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PluginLoader {
	/**
	 * Created lazily by getCore; createPluginApplication reads the field directly, which relies on
	 * init having called getCore.
	 */
	private static PluginCore coreImpl;
	private static PluginApplication application;
	private static boolean initialized = false;
	/**
	 * Package name to PluginPackageInfo; every access below synchronizes on the map itself.
	 */
	private static final HashMap packageInfoCache = new HashMap();

	private PluginLoader() {
	}

	public static PluginCore getCore() {
		if (coreImpl == null) {
			synchronized (PluginLoader.class) {
				if (coreImpl == null) {
					coreImpl = new PluginCoreImpl();
				}
			}
		}
		return coreImpl;
	}

	@SuppressLint("NewApi")
	public static synchronized void init(PluginApplication app) {
		// The flag makes repeated calls no-ops; the package manager client is connected before the
		// hooks are installed, and the core is created before any plugin can load.
		if (!initialized) {
			initialized = true;
			application = app;
			PluginPackageManagerClient.getInstance().connect(application);

			PluginHooker.hookApplication(application);
			ActivityThread thread = PluginHooker.getActivityThread();
			PluginHooker.hookActivityThread(thread);
			PluginHooker.hookInstrumentation(app, thread, app);
			PluginHooker.hookPluginApplication(application);

			getCore();
			
			// Activity lifecycle callbacks exist only from API 14.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				application.registerActivityLifecycleCallbacks(new PluginActivityCallbacks());
			}
		}
	}

	public static void sendUpdateBroadcast(String pkgName) {
		try{
		Intent intent = new Intent(
				"com.tencent.qlauncher.plugin.UPDATE_SUCCESS_ACTION");
		// The broadcast is restricted to the given package; for one particular package a second,
		// unrestricted copy is also sent so receivers outside that package get it. Any exception,
		// including a null application before init, is printed and swallowed.
		intent.setPackage(pkgName);
		intent.putExtra("PACKAGE_NAME", pkgName);
		application.sendBroadcast(intent);
		
		if("com.tencent.wehome.lock".equals(pkgName)) {
			Intent unscopedIntent = new Intent(
					"com.tencent.qlauncher.plugin.UPDATE_SUCCESS_ACTION");
			unscopedIntent.putExtra("PACKAGE_NAME", pkgName);
			application.sendBroadcast(unscopedIntent);
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Class loadPluginClass(String pkg) {
		// Resolves pkg to package info, makes sure the plugin is loaded, then asks the package
		// manager client for the class name registered for that package and pkg. Returns null when
		// there is no package info, no class name, or the class is not found.
		PluginPackageInfo packageInfo = PluginPackageManagerClient
				.getInstance().getPluginPackageInfo(pkg);
		if (packageInfo != null) {
			// exitIfNull ends the process on null; packageInfo is already non-null here, while the
			// class-loader check ends it when loadPlugin could not build a loader.
			exitIfNull(packageInfo);
			loadPlugin(packageInfo);
			ClassLoader classLoader = packageInfo.getPluginClassLoader();

			exitIfNull(classLoader);

			String launchName = PluginPackageManagerClient.getInstance()
					.getPluginClassName(packageInfo.getPackageName(), pkg);
			if (launchName != null && classLoader != null) {
				try {
					return classLoader.loadClass(launchName);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static Class loadClassByName(String name, int flags) {
		// Finds the package that declares name for the given flags, loads it, and loads name
		// through its loader. An IllegalAccessError is rethrown with a message saying the plugin
		// dex and host dex most likely contain the same class and the plugin build must exclude
		// shared libraries.
		PluginPackageInfo packageInfo = PluginPackageManagerClient
				.getInstance().getPluginPackageInfoByFlags(name, flags);
		if (packageInfo != null) {
			exitIfNull(packageInfo);
			loadPlugin(packageInfo);
			ClassLoader classLoader = packageInfo.getPluginClassLoader();
			exitIfNull(classLoader);

			if (classLoader != null) {
				try {
					return classLoader.loadClass(name);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}catch(IllegalAccessError ex){
					ex.printStackTrace();
					throw new IllegalAccessError("出现这个异常最大的可能是插件dex和宿主dex包含了相同的class导致冲突, 请检查插件的编译脚本，确保排除了所有公共依赖库的jar");
				}
			}
		}
		return null;
	}

	public static Class loadClassFromPackage(String pkg, String name) {
		// Same path as loadClassByName, but the package is looked up directly by pkg.
		PluginPackageInfo packageInfo = PluginPackageManagerClient
				.getInstance().getPluginInfo(pkg);
		if (packageInfo != null) {
			exitIfNull(packageInfo);
			loadPlugin(packageInfo);
			ClassLoader classLoader = packageInfo.getPluginClassLoader();

			exitIfNull(classLoader);
			if (classLoader != null) {
				try {
					return classLoader.loadClass(name);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}catch(IllegalAccessError ex){
					ex.printStackTrace();
					throw new IllegalAccessError("出现这个异常最大的可能是插件dex和宿主dex包含了相同的class导致冲突, 请检查插件的编译脚本，确保排除了所有公共依赖库的jar");
				}
			}
		}
		return null;
	}
	
	public static Class loadLauncherClass() {
		// Uses the host's own package info, so the host package also gets a plugin-style context
		// and loader from loadPlugin; the class name comes from the package manager's assistant
		// name.
		PluginPackageInfo packageInfo = PluginPackageManagerClient
				.getInstance().getHostPackageInfo();
		if (packageInfo != null) {
			String name = PluginPackageManagerClient
					.getInstance().getPluginAssistantName(packageInfo.getPackageName());
			exitIfNull(packageInfo);
			loadPlugin(packageInfo);
			ClassLoader classLoader = packageInfo.getPluginClassLoader();

			exitIfNull(classLoader);
			if (classLoader != null) {
				try {
					return classLoader.loadClass(name);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}catch(IllegalAccessError ex){
					ex.printStackTrace();
					throw new IllegalAccessError("出现这个异常最大的可能是插件dex和宿主dex包含了相同的class导致冲突, 请检查插件的编译脚本，确保排除了所有公共依赖库的jar");
				}
			}
		}
		return null;
	}

	/**
	 * Kills the current process when obj is null; otherwise it does nothing.
	 */
	private static void exitIfNull(Object obj) {
		if (obj == null) {
			try {
				Process.killProcess(Process.myPid());
			} catch (Exception e) {
			}
		}
	}

	public static Context getPluginContext(Class clazz, int flags) {
		PluginPackageInfo packageInfo = PluginPackageManagerClient
				.getInstance().getPluginPackageInfoByFlags(clazz.getName(),
						flags);
		if (packageInfo != null) {
			return packageInfo.getPluginContext();
		}
		return null;
	}

	public static Context getWrappedPluginContext(Class clazz, int flags) {
		// Returns a fresh PluginContext over the same package info, resources and loader, with the
		// host application as base; null stays null.
		Context context = getPluginContext(clazz, flags);
		return toPluginContext(context);
	}

	public static Context getPluginContextFor(Context context, Class clazz,
			int flags) {
		// Looks the context up with flags fixed to 1, then rebuilds it with the caller's context
		// as host.
		Context pluginContext = getPluginContext(clazz, 1);
		return createPluginContext(context, pluginContext);
	}

	public static Context toPluginContext(Context context) {
		Context ret = context;
		if (context != null) {
			// The argument must be a PluginContext whose loader is a DexClassLoader, or the casts
			// throw. The copy pulls its Application from the package cache via
			// setPluginApplication(null) and gets the host application's theme, not the plugin's
			// own.
			DexClassLoader classLoader = (DexClassLoader) context.getClassLoader();
			ret = PluginContextFactory.createPluginContext(
					((PluginContext) ret).getPackageInfo(), application,
					context.getResources(), classLoader);
			((PluginContext) ret).setPluginApplication(null);
			ret.setTheme(application.getApplicationContext()
					.getApplicationInfo().theme);
		}
		return ret;
	}

	private static Context createPluginContext(Context host, Context context) {
		// Same as toPluginContext, except host becomes the base context instead of the host
		// application.
		Context ret = context;
		if (context != null) {
			DexClassLoader classLoader = (DexClassLoader) context.getClassLoader();
			ret = PluginContextFactory.createPluginContext(
					((PluginContext) ret).getPackageInfo(), host,
					context.getResources(), classLoader);
			((PluginContext) ret).setPluginApplication(null);
			ret.setTheme(application.getApplicationContext()
					.getApplicationInfo().theme);
		}
		return ret;
	}

	private static synchronized void loadPlugin(PluginPackageInfo packageInfo) {
		// Synchronized and guarded by a non-null class loader, so each package is set up once; if
		// the loader could not be built it stays null and the next call tries again.
		if (packageInfo == null || packageInfo.getPluginClassLoader() != null)
			return;
		Resources resources = PluginContextFactory.createResources(application,
				packageInfo.getInstalledPath(), packageInfo.isStandalone());
		DexClassLoader classLoader = PluginContextFactory.createDexClassLoader(
				packageInfo.getInstalledPath(), packageInfo.isStandalone());

		Context ctxt = PluginContextFactory.createPluginContext(packageInfo, application,
				resources, classLoader);
		ctxt.setTheme(getThemeResId(packageInfo));

		// Context and loader must be stored before createPluginApplication, which reads both from
		// packageInfo; the cache is updated last so getApplicationByPackage sees the finished
		// info.
		packageInfo.setPluginContext(ctxt);
		packageInfo.setPluginClassLoader(classLoader);
		createPluginApplication(ctxt, packageInfo);

		updatePackageCache(packageInfo);
	}

	private static int getThemeResId(PluginPackageInfo info) {
		int theme = 0;
		if (info != null) {
			theme = info.getApplicationTheme();
		}

		// A zero or negative plugin theme falls back to the host application's theme; e.g. a
		// plugin declaring no theme gets the host's.
		if (theme <= 0) {
			theme = application.getApplicationContext().getApplicationInfo().theme;
		}

		return theme;
	}

	@SuppressLint("NewApi")
	private static void createPluginApplication(Context ctxt,
			PluginPackageInfo packageInfo) {
		Application appli = null;
		// An Application is made only when the plugin names one, none exists yet and a loader
		// exists. initPluginUtils runs first; newApplication attaches the plugin context as base.
		if (packageInfo.getApplicationName() != null
				&& packageInfo.getPluginApplication() == null
				&& packageInfo.getPluginClassLoader() != null) {
			try {
				initPluginUtils(packageInfo);
				appli = Instrumentation.newApplication(packageInfo
						.getPluginClassLoader().loadClass(
								packageInfo.getApplicationName()),
						packageInfo.getPluginContext());
				packageInfo.setPluginApplication(appli);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The context records the Application before onCreate, so getApplicationContext inside
		// onCreate already returns it.
		if (appli != null) {
			((PluginContext) ctxt).setPluginApplication(appli);
			appli.onCreate();
		}
		// Providers are hooked and the core notified even when no Application was created.
		PluginHooker.hookProviders(application, PluginPackageManagerClient.getInstance().getProviderInfos(packageInfo.getPackageName()));
		coreImpl.onPackageLoaded(packageInfo.getPackageName());
	}

	private static void initPluginUtils(PluginPackageInfo packageInfo) {
		try {
			// If the plugin bundles this helper class, its static initEvr(Context, boolean) is
			// invoked with the host application and false; a plugin without it is skipped
			// silently.
			Class<?> clazz = packageInfo.getPluginClassLoader().loadClass(
					"com.tencent.plugin.utils.PackageUtil");
			ReflectHelper
					.invokeMethod(clazz, "initEvr",
							new Class[] { Context.class, boolean.class },
							new Object[] { application, Boolean.valueOf(false) });
		} catch (Exception e) {
		}
	}

	public static PluginApplication getHostApplication() {
		return application;
	}

	public static String resolveIntentPackage(Intent intent, int type) {
		return PluginPackageManagerClient.getInstance().resolveIntentClassName(
				intent, type);
	}

	public static String findComponentInPlugins(Iterator iterator,
			Intent intent, int flags, boolean fromHost) {
		// Descriptors with no package name or the host's package are removed from the underlying
		// collection. An explicit component matches when the descriptor declares that class for
		// flags; an implicit intent is matched by filters per flags (0 activities, 1 services, 2
		// receivers, 3 any). The first match tags the intent with the plugin package and returns
		// the class name, otherwise null.
		if (iterator != null) {
			while (iterator.hasNext()) {
				PluginDescriptor descriptor = (PluginDescriptor) iterator
						.next();
				final String packageName = descriptor.getPackageName();
				if (packageName == null
						|| packageName.equals(RemoteEnv.getPackageName())) {
					iterator.remove();
					continue;
				} else {
					String matchedName = null;
					ComponentName componentName = intent.getComponent();
					if (componentName != null) {
						String className = componentName.getClassName();
						if (descriptor.containsName(className, flags)) {
							matchedName = className;
						}
					} else {
						String targetName = intent
								.getStringExtra("PLUGIN_PACKAGE_NAME");
						// True only when the intent's PLUGIN_PACKAGE_NAME extra, such as one set
						// by PluginContext.checkIntent, equals this descriptor's package.
						boolean isTargetPkg = !TextUtils.isEmpty(packageName)
								&& packageName.equals(targetName);
						// activities are only matched inside the plugin named by the intent
						if (flags == 0 && !isTargetPkg)
							continue;

						switch (flags) {
						case 0:
							matchedName = matchIntentFilters(intent,
									descriptor.getActivitys());
							break;
						case 1:
							matchedName = matchIntentFilters(intent,
									descriptor.getServices());
							break;
						case 2:
							matchedName = matchIntentFilters(intent,
									descriptor.getReceivers());
							break;
						case 3:
							matchedName = resolveAnyComponent(intent, descriptor);
						default:
							break;
						}
					}
					if (matchedName != null) {
						if (fromHost) {
							// make the opaque bundle could be recognized
							intent.setExtrasClassLoader(descriptor
									.getPluginClassLoader());

						}
						intent.putExtra(
								"PLUGIN_PACKAGE_NAME",
								packageName);
						return matchedName;
					}
				}
			}
		}

		return null;
	}

	public static String resolveComponent(PluginDescriptor descriptor,
			Intent intent, int type, String packageName, boolean fromHost) {
		String componentName = null;
		// Matches against one known descriptor. With no match the intent is pinned to the host
		// package; with a match it is tagged with the caller's packageName, not the descriptor's.
		if (descriptor != null) {
			switch (type) {
			case 0:
				componentName = matchIntentFilters(intent,
						descriptor.getActivitys());
				break;
			case 1:
				componentName = matchIntentFilters(intent,
						descriptor.getServices());
				break;
			case 2:
				componentName = matchIntentFilters(intent,
						descriptor.getReceivers());
				break;
			case 3:
				componentName = resolveAnyComponent(intent, descriptor);
			}
			if (componentName != null) {
				if (fromHost) {
					// make the opaque bundle could be recognized
					intent.setExtrasClassLoader(descriptor
							.getPluginClassLoader());

				}
				intent.putExtra("PLUGIN_PACKAGE_NAME",
						packageName);
				return componentName;
			} else {
				intent.setPackage(RemoteEnv.getPackageName());
			}

		}
		return null;
	}

	private static String resolveAnyComponent(Intent intent,
			PluginDescriptor descriptor) {
		// Activities are tried before services and receivers, so an action declared by both an
		// activity and a service resolves to the activity; an exception yields null.
		String componentName = null;
		try {
			componentName = matchIntentFilters(intent,
					descriptor.getActivitys());
			if (componentName == null)
				componentName = matchIntentFilters(intent,
						descriptor.getServices());
			if (componentName == null)
				componentName = matchIntentFilters(intent,
						descriptor.getReceivers());
		} catch (Exception e) {
		}
		return componentName;
	}

	public static boolean isHostIntent(Intent intent) {
		boolean ret = false;
		// An explicit component counts as host when its package is empty or the host's; otherwise
		// the intent's package is tested the same way, so an intent with neither is treated as a
		// host intent. Exceptions give false.
		try {
			final String packag = intent.getPackage();
			String hostPkgName = RemoteEnv.getPackageName();
			ComponentName component = intent.getComponent();
			if (component != null) {
				String pkgName = component.getPackageName();
				if (TextUtils.isEmpty(pkgName)
						|| pkgName.equals(hostPkgName)) {
					ret = true;
				}
			} else if (TextUtils.isEmpty(packag)
					|| packag.equals(hostPkgName)) {
				ret = true;
			}

		} catch (Exception e) {
		}
		return ret;
	}

	public static int getComponentType(Intent intent, Iterator iterator) {
		// Returns the descriptor's type for the first plugin component matching the intent, or 0
		// when none matches, removing host and nameless entries as it goes. Explicit components
		// are checked with flag 3 and queried with true; implicit ones use the activity, service,
		// receiver order and pass whether the extra names this plugin.
		int type = 0;
		if (iterator != null) {
			while (iterator.hasNext()) {
				PluginDescriptor descriptor = (PluginDescriptor) iterator
						.next();
				String packageName = descriptor.getPackageName();
				if (packageName == null
						|| packageName.equals(RemoteEnv.getPackageName())) {
					iterator.remove();
					continue;
				} else {
					if (intent.getComponent() != null) {
						if (descriptor.containsName(intent.getComponent()
								.getClassName(), 3)) {
							type = descriptor.getType(intent.getComponent().getClassName(), true);
							break;
						}
					} else {
						String targetName = intent
								.getStringExtra("PLUGIN_PACKAGE_NAME");
						boolean isHostPkg = !TextUtils.isEmpty(packageName)
								&& packageName.equals(targetName);
						String className = matchIntentFilters(intent,
								descriptor.getActivitys());
						if(className == null) {
							className = matchIntentFilters(intent,
									descriptor.getServices());
						}
						if(className == null) {
							className = matchIntentFilters(intent,
									descriptor.getReceivers());
						}
						if(className != null) {
							type = descriptor.getType(className, isHostPkg);
							break;
						}
					}
				}
			}
		}
		return type;
	}

	private static String matchIntentFilters(Intent intent, HashMap hashMap) {
		if (hashMap != null && intent != null) {
			// Entries are class name to filter list; the first key with a matching filter is
			// returned. Order follows HashMap iteration, so when several classes match, which one
			// wins does not follow declaration order.
			for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
				for (PluginIntentFilter filter : (ArrayList<PluginIntentFilter>) entry
						.getValue()) {
					int matchCode = filter.match(intent.getAction(),
							intent.getType(), intent.getScheme(),
							intent.getData(), intent.getCategories());
					// -1 to -4 are the no-match results
					if (matchCode != -3 && matchCode != -4 && matchCode != -2
							&& matchCode != -1) {
						return (String) entry.getKey();
					}
				}
			}
		}
		return null;
	}

	public static PluginPackageInfo cachePackageInfo(PluginPackageInfo info) {
		// Put-if-absent: the first info stored for a package wins and later calls get that stored
		// instance back, so callers should use the returned value.
		if (info != null) {
			synchronized (packageInfoCache) {
				PluginPackageInfo oldInfo = (PluginPackageInfo) packageInfoCache
						.get(info.getPackageName());
				if (oldInfo == null) {
					packageInfoCache.put(info.getPackageName(), info);
				} else {
					info = oldInfo;
				}
			}
		}
		return info;
	}

	private static void updatePackageCache(PluginPackageInfo info) {
		try {
			// Unlike cachePackageInfo, this replaces any existing entry so the cache holds the
			// info just loaded; empty package names are skipped.
			if(info != null) {
				synchronized(packageInfoCache) {
					String key = info.getPackageName();
					if(!TextUtils.isEmpty(key)) {
						packageInfoCache.remove(key);
						packageInfoCache.put(key, info);
					}
				}
			}
		} catch(Exception e) {
		}
	}
	
	public static Application getApplicationByPackage(String packageName) {
		PluginPackageInfo pkgInfo = null;
		synchronized (packageInfoCache) {
			pkgInfo = (PluginPackageInfo) packageInfoCache.get(packageName);
		}
		// Null when the package was never cached or its Application was never created.
		return pkgInfo != null ? pkgInfo.getPluginApplication() : null;
	}

	public static boolean isIntercepted(String packageName) {
		boolean result = false;
		try {
			// Delegates to the host application's intercept; any exception, including a null
			// application before init, gives false.
			result = application.intercept(packageName);
		} catch(Exception e) {}
		return result;
	}
}
