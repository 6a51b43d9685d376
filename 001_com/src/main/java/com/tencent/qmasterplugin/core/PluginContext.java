/*
 * Wraps the host context so code loaded from a plugin sees the plugin's own class loader,
 * resources, assets, theme and Application, while the other system services come from the host.
 * The theme is built lazily: setTheme or the first getTheme call runs applyTheme. applyTheme
 * creates a theme from the plugin resources, copies the host theme into it once, then layers the
 * chosen style on top. getApplicationContext returns the plugin Application once
 * setPluginApplication has stored one, and falls back to the base context otherwise. checkIntent
 * tags implicit intents aimed at the host with this plugin's package name so they can later be
 * routed back to the plugin.
 */
package com.tencent.qmasterplugin.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tencent.qmasterplugin.content.PluginPackageInfo;
import com.tencent.qmasterplugin.util.ReflectHelper;
import com.tencent.tms.remote.util.RemoteEnv;

import qrom.component.log.QRomLog;

public class PluginContext extends PluginBaseContextWrapper {
	
	private final ClassLoader pluginClassLoader;
	private final Context hostContext;
	private final PluginPackageInfo packageInfo;
	/**
	 * Resources built over the plugin APK; getResources, getAssets and newTheme in applyTheme all
	 * read from it.
	 */
	Resources pluginResources;
	private LayoutInflater layoutInflater;
	private int themeId;
	/**
	 * Created once by applyTheme and then reused; null means no theme has been applied yet.
	 */
	Resources.Theme pluginTheme;
	private Application pluginApplication;
	
	public PluginContext(PluginPackageInfo info, Context hostCtx, Resources res, ClassLoader clsLoader) {
		super(hostCtx);
		hostContext = hostCtx;
		pluginResources = res;
		pluginClassLoader = clsLoader;
		packageInfo = info;
	}
	
	/**
	 * With a null argument the Application is looked up in PluginLoader's package cache by this
	 * plugin's package name. The lock guards only that lookup, and the result can still be null if
	 * the plugin's Application has not been created.
	 */
	public final void setPluginApplication(Application application) {
		synchronized(PluginContext.class) {
			if(application == null) {
				Application pluginApplication = PluginLoader.getApplicationByPackage(getPluginPackageName());
				application = pluginApplication;
			}
		}
		pluginApplication = application;
	}
	
	@Override
	public Context getApplicationContext() {
		if(pluginApplication == null) {
			QRomLog.i("PluginContextTheme", "mPluginApplication is null");
			return super.getApplicationContext();
		} else {
			return pluginApplication;
		}
	}
	
	private String getPluginPackageName() {
		return packageInfo.getPackageName();
	}
	
	@Override
	public ApplicationInfo getApplicationInfo() {
		return super.getApplicationInfo();
	}

	@Override
	protected void checkIntent(Intent intent) {
		try {
			// Only implicit intents are tagged: one with no package, or the host's package, and no
			// PLUGIN_PACKAGE_NAME extra gets this plugin's name. findComponentInPlugins later uses
			// that extra to limit activity matching to this plugin; any exception, such as from a
			// null intent, is swallowed.
			if (intent.getComponent() == null) {
				String hostpkgname = RemoteEnv.getPackageName();
				String pkgName = intent.getPackage();
				String pluginName = intent.getStringExtra("PLUGIN_PACKAGE_NAME");
				if ((pkgName == null || pkgName.equals(hostpkgname))
						&& TextUtils.isEmpty(pluginName)) {
					intent.putExtra(
							"PLUGIN_PACKAGE_NAME",
							packageInfo.getPackageName());
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public ClassLoader getClassLoader() {
		return pluginClassLoader;
	}

	@Override
	public AssetManager getAssets() {
		return pluginResources.getAssets();
	}

	@Override
	public Resources getResources() {
		return pluginResources;
	}

	@Override
	public void setTheme(int mResId) {
		themeId = mResId;
		applyTheme();
	}

	@Override
	public Resources.Theme getTheme() {
		Resources.Theme ret;
		if(pluginTheme != null) {
			ret = pluginTheme;
		} else {
			// With no theme yet, the platform's hidden Resources.selectDefaultTheme is invoked
			// reflectively with themeId and the host's targetSdkVersion, so a zero themeId is
			// swapped for the platform default; a null result keeps the stored id.
			Object obj = null;
			if (hostContext != null) {
				obj = ReflectHelper.invokeMethod(Resources.class.getName(), "selectDefaultTheme", new Class[] {Integer.TYPE, Integer.TYPE}, new Object[] {Integer.valueOf(themeId),Integer.valueOf(hostContext.getApplicationInfo().targetSdkVersion)});
			}
			if (obj != null) {
				int themeid = (Integer) obj;
				themeId = themeid;
			}

			applyTheme();
			ret = pluginTheme;
		}
		return ret;
	}

	@Override
	public Object getSystemService(String name) {
		Object obj = null;
		// The inflater is cloned from the host's and bound to this context, so inflated views
		// resolve classes and resources through the plugin; it is cached after the first request.
		if ("layout_inflater".equals(name)) {
			if (layoutInflater == null && hostContext != null) {
				layoutInflater = LayoutInflater.from(hostContext).cloneInContext(this);
			}
			obj = layoutInflater;
		} else if ("plugin_get_master_context".equals(name)) {
			obj = hostContext;
		} else {
			// Other services are delegated to the host; a throwing lookup or a missing host gives
			// null.
			try {
				if (hostContext != null) {
					obj = hostContext.getSystemService(name);
				}
			} catch (Throwable t) {
			}
		}
		return obj;
	}

	/**
	 * The first call seeds the new theme from the host theme so attributes the plugin style lacks
	 * still resolve. Later calls only apply another style over the existing theme with force set,
	 * so styles accumulate rather than reset; any error leaves the theme as it was.
	 */
	private void applyTheme() {
		try {
			boolean first = false;
			if (pluginTheme == null) {
				first = true;
			}
			if (first) {
				pluginTheme = getResources().newTheme();
				Resources.Theme mHostTheme = null;
				if (hostContext != null) {
					mHostTheme = hostContext.getTheme();
				}
				if (mHostTheme != null) {
					pluginTheme.setTo(mHostTheme);
				}
			}
			pluginTheme.applyStyle(themeId, true);
		} catch (Throwable t) {
		}
	}

	@Override
	public String getPackageName() {
		return super.getPackageName();
	}

	@Override
	public String getPackageCodePath() {
		return super.getPackageCodePath();
	}

	public final PluginPackageInfo getPackageInfo() {
		return packageInfo;
	}
}
