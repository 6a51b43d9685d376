/*
 * Builds the three pieces a loaded plugin needs: a Resources object over its APK, a DexClassLoader
 * for its code, and the PluginContext that ties them to a host context. PluginLoader.loadPlugin
 * calls createResources, then createDexClassLoader, then createPluginContext, and stores the
 * results on the plugin's package info.
 */
package com.tencent.qmasterplugin.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.tencent.qmasterplugin.content.PluginPackageInfo;
import com.tencent.qmasterplugin.util.ReflectHelper;

import dalvik.system.DexClassLoader;

import java.io.File;

public final class PluginContextFactory {
	
	/**
	 * @param path(安装路径)
	 * @param flag(是否独立)
	 * @return DexClassLoader(类加载器)
	 */
	public static DexClassLoader createDexClassLoader(String path, boolean flag) {
		DexClassLoader cl = null;
		try {
			// Optimized dex goes in the APK's directory and native libraries are looked for in a
			// lib folder beside it. When flag is false the parent is the loader that loaded
			// PluginLoader, so plugin code can see host classes; when true it is that loader's
			// parent, hiding host classes. Any exception yields null.
			if(!flag) {
				cl = new DexClassLoader(path, new File(path).getParent(), new File(path).getParent() + File.separator + "lib", PluginLoader.class.getClassLoader());
			} else {
				cl = new DexClassLoader(path, new File(path).getParent(), new File(path).getParent() + File.separator + "lib", PluginLoader.class.getClassLoader().getParent());
			}
		} catch(Exception e) {
		}
		
		return cl;
	}
	
	/**
	 * @param app(宿主application)
	 * @param apkPath(安装路径)
	 * @param standalone(是否独立)
	 * @return(PluginResources插件的Resources)
	 */
	public static Resources createResources(Application app, String apkPath, boolean standalone) {
		PluginResources pr;
		try {
			// The AssetManager comes from its no-arg constructor and receives only the plugin APK
			// through the hidden addAssetPaths, so these resources hold plugin assets alone.
			// Display metrics and configuration are taken from the host so sizes and locale match;
			// any failure returns null.
			String[] assetPaths = buildAssetPaths(true, app.getApplicationInfo().sourceDir, apkPath);
			AssetManager am = AssetManager.class.newInstance();
			ReflectHelper.invokeMethod(am, AssetManager.class.getName(), "addAssetPaths", new Class[] {
				String[].class
			}, new Object[] {
				assetPaths
			});
			Resources hostResources = app.getResources();
			pr = new PluginResources(am, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
		} catch(Exception e) {
			e.printStackTrace();
			pr = null;
		}
		return pr;
	}
	private static String[] buildAssetPaths(boolean standalone,
			String hostPath, String apkAPath) {
		String[] assetsPath = new String[1];
		assetsPath[0] = apkAPath;
		return assetsPath;
	}
	
	/**
	 * @param info(包信息)
	 * @param app(宿主application)
	 * @param res(素材)
	 * @param cl(类加载器)
	 * @return PluginContext
	 */
	static Context createPluginContext(PluginPackageInfo info,Context app,Resources res,DexClassLoader cl) {
		return new PluginContext(info, app, res, cl);
	}
}
