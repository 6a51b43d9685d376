/*
 * Wraps an activity and a base context so that each Context call is served by one of three
 * contexts. The base context serves code and resource lookups, the activity starts activities and
 * provides the window manager, and the activity's application context handles nearly everything
 * else, such as storage, databases, broadcasts, services and permissions. Starting, stopping and
 * binding a component that throws Resources.NotFoundException is retried once with the same class
 * name under the base context's package. The retry rewrites the caller's intent in place. Every
 * Context method here is overridden, so the base passed to super is reached only through
 * getBaseContext.
 */
package com.tencent.tms.mode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ActivityContextWrapper extends ContextWrapper {

	/**
	 * The same object that is passed to super. It supplies assets, resources, the class loader,
	 * application info, package paths and the layout inflater, and its package name is used for
	 * retries.
	 */
	private Context baseContext;
	/**
	 * Used for startActivity, so activities start from an activity context, and for the window
	 * service.
	 */
	private Activity activity;
	/**
	 * Read from the activity once, at construction; used for every call not routed to the base
	 * context or the activity.
	 */
	private Context appContext;

	/**
	 * activity must be non-null, because its application context is read here.
	 */
	public ActivityContextWrapper(Activity activity, Context base) {
		super(base);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.baseContext = base;
	}

	public final Activity getActivity() {
		return activity;
	}

	@Override
	public final AssetManager getAssets() {
		// Assets, resources and the class loader come from the base context, while the package
		// name, package manager and theme come from the application context.
		return this.baseContext.getAssets();
	}

	@Override
	public final Resources getResources() {
		return this.baseContext.getResources();
	}

	@Override
	public final PackageManager getPackageManager() {
		return this.appContext.getPackageManager();
	}

	@Override
	public final ContentResolver getContentResolver() {
		return this.appContext.getContentResolver();
	}

	@Override
	public final Looper getMainLooper() {
		return this.appContext.getMainLooper();
	}

	@Override
	public final Context getApplicationContext() {
		// Goes through appContext's own getApplicationContext rather than returning the field.
		return this.appContext.getApplicationContext();
	}

	@Override
	public final void setTheme(int resid) {
		// The theme is set on and read from the application context, so getTheme sees the change
		// while getResources still reads from the base context.
		this.appContext.setTheme(resid);
	}

	@Override
	public final Resources.Theme getTheme() {
		return this.appContext.getTheme();
	}

	@Override
	public final ClassLoader getClassLoader() {
		return this.baseContext.getClassLoader();
	}

	@Override
	public final String getPackageName() {
		return this.appContext.getPackageName();
	}

	@Override
	public final ApplicationInfo getApplicationInfo() {
		// Application info and both package paths describe the base context, unlike
		// getPackageName.
		return this.baseContext.getApplicationInfo();
	}

	@Override
	public final String getPackageResourcePath() {
		return this.baseContext.getPackageResourcePath();
	}

	@Override
	public final String getPackageCodePath() {
		return this.baseContext.getPackageCodePath();
	}

	@Override
	public final SharedPreferences getSharedPreferences(String name, int mode) {
		// Preferences, files, directories and databases all resolve against the application
		// context, so their names and paths belong to the application's package.
		return this.appContext.getSharedPreferences(name, mode);
	}

	@Override
	public final FileInputStream openFileInput(String name) throws FileNotFoundException {
		return this.appContext.openFileInput(name);
	}

	@Override
	public final FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
		return this.appContext.openFileOutput(name, mode);
	}

	@Override
	public final boolean deleteFile(String name) {
		return this.appContext.deleteFile(name);
	}

	@Override
	public final File getFileStreamPath(String name) {
		return this.appContext.getFileStreamPath(name);
	}

	@Override
	public final File getFilesDir() {
		return this.appContext.getFilesDir();
	}

	@Override
	public final File getExternalFilesDir(String type) {
		return this.appContext.getExternalFilesDir(type);
	}

	@Override
	public final File[] getExternalFilesDirs(String type) {
		return this.appContext.getExternalFilesDirs(type);
	}

	@Override
	public final File getObbDir() {
		return this.appContext.getObbDir();
	}

	@Override
	public final File[] getObbDirs() {
		return this.appContext.getObbDirs();
	}

	@Override
	public final File getCacheDir() {
		return this.appContext.getCacheDir();
	}

	@Override
	public final File getExternalCacheDir() {
		return this.appContext.getExternalCacheDir();
	}

	@Override
	public final File[] getExternalCacheDirs() {

		return this.appContext.getExternalCacheDirs();
	}

	@Override
	public final String[] fileList() {
		return this.appContext.fileList();
	}

	@Override
	public final File getDir(String name, int mode) {
		return this.appContext.getDir(name, mode);
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return this.appContext.openOrCreateDatabase(name, mode, factory);
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return this.appContext.openOrCreateDatabase(name, mode, factory, errorHandler);
	}

	@Override
	public final boolean deleteDatabase(String name) {
		return this.appContext.deleteDatabase(name);
	}

	@Override
	public final File getDatabasePath(String name) {
		return this.appContext.getDatabasePath(name);
	}

	@Override
	public final String[] databaseList() {
		return this.appContext.databaseList();
	}

	@Override
	@Deprecated
	public final Drawable getWallpaper() {
		// The deprecated wallpaper calls pass straight through to the application context.
		return this.appContext.getWallpaper();
	}

	@Override
	@Deprecated
	public final Drawable peekWallpaper() {
		return this.appContext.peekWallpaper();
	}

	@Override
	@Deprecated
	public final int getWallpaperDesiredMinimumWidth() {
		return this.appContext.getWallpaperDesiredMinimumWidth();
	}

	@Override
	@Deprecated
	public final int getWallpaperDesiredMinimumHeight() {
		return this.appContext.getWallpaperDesiredMinimumHeight();
	}

	@Override
	@Deprecated
	public final void setWallpaper(Bitmap bitmap) throws IOException {
		this.appContext.setWallpaper(bitmap);
	}

	@Override
	@Deprecated
	public final void setWallpaper(InputStream data) throws IOException {
		this.appContext.setWallpaper(data);
	}

	@Override
	@Deprecated
	public final void clearWallpaper() throws IOException {
		this.appContext.clearWallpaper();
	}

	@Override
	public final void startActivity(Intent intent) {
		// A component start that throws Resources.NotFoundException is retried once with the same
		// class name under the base context's package; intents without a component go straight to
		// the activity.
		String action = null;

		// The do-while(false) runs once. break leaves it either with no component, where action
		// stays null, or with the class name after a failed start.
		do {
			ComponentName component = intent.getComponent();
			if (component == null) {
				break;
			}

			try {
				this.activity.startActivity(intent);
				return;

			} catch (Resources.NotFoundException ex) {
				action = component.getClassName();
				break;
			}
		} while (false);

		// Only the package changes: a component with class X under base package P becomes (P, X),
		// and the start runs once more. An exception from this second call, including a further
		// NotFoundException, reaches the caller, and the caller's intent keeps the new component.
		if (action != null) {
			ComponentName outter = new ComponentName(this.baseContext.getPackageName(), action);
			intent.setComponent(outter);
		}

		this.activity.startActivity(intent);
	}

	@Override
	public final void startActivity(Intent intent, Bundle options) {
		// Same retry as the single-argument form, with options passed on both attempts.
		String action = null;

		do {
			ComponentName component = intent.getComponent();
			if (component == null) {
				break;
			}

			try {
				this.activity.startActivity(intent, options);
				return;

			} catch (Resources.NotFoundException ex) {
				action = component.getClassName();
				break;
			}
		} while (false);

		if (action != null) {
			ComponentName outter = new ComponentName(this.baseContext.getPackageName(), action);
			intent.setComponent(outter);
		}

		this.activity.startActivity(intent, options);
	}

	@Override
	public final void startActivities(Intent[] intents) {
		// Unlike startActivity, these calls go through the application context and get no retry.
		this.appContext.startActivities(intents);
	}

	@Override
	public final void startActivities(Intent[] intents, Bundle options) {
		this.appContext.startActivities(intents, options);
	}

	@Override
	public final void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags)
			throws IntentSender.SendIntentException {
		// Intent senders are started from the application context, with no component rewriting.
		this.appContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public final void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options)
			throws IntentSender.SendIntentException {
		this.appContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public final void sendBroadcast(Intent intent) {
		// Every broadcast variant, whether ordered, sticky or per user, is sent from the
		// application context.
		this.appContext.sendBroadcast(intent);
	}

	@Override
	public final void sendBroadcast(Intent intent, String receiverPermission) {
		this.appContext.sendBroadcast(intent, receiverPermission);
	}

	@Override
	public final void sendOrderedBroadcast(Intent intent, String receiverPermission) {
		this.appContext.sendOrderedBroadcast(intent, receiverPermission);
	}

	@Override
	public final void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode,
			String initialData, Bundle initialExtras) {
		this.appContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public final void sendBroadcastAsUser(Intent intent, UserHandle user) {
		this.appContext.sendBroadcastAsUser(intent, user);
	}

	@Override
	public final void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
		this.appContext.sendBroadcastAsUser(intent, user, receiverPermission);
	}

	@Override
	public final void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver,
			Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		this.appContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public final void sendStickyBroadcast(Intent intent) {
		this.appContext.sendStickyBroadcast(intent);
	}

	@Override
	public final void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
			Bundle initialExtras) {
		this.appContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public final void removeStickyBroadcast(Intent intent) {
		this.appContext.removeStickyBroadcast(intent);
	}

	@Override
	public final void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
		this.appContext.sendStickyBroadcastAsUser(intent, user);
	}

	@Override
	public final void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode,
			String initialData, Bundle initialExtras) {
		this.appContext.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public final void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
		this.appContext.removeStickyBroadcastAsUser(intent, user);
	}

	@Override
	public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Receivers are registered on the application context, and unregisterReceiver below uses
		// that same context, so the pair stays matched.
		return this.appContext.registerReceiver(receiver, filter);
	}

	@Override
	public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
		return this.appContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	@Override
	public final void unregisterReceiver(BroadcastReceiver receiver) {
		this.appContext.getApplicationContext().unregisterReceiver(receiver);
	}

	/**
	 * Same retry pattern as startActivity, but through the application context. An intent without
	 * a component is started directly, and any NotFoundException is then left to the caller.
	 */
	@Override
	public final ComponentName startService(Intent service) {
		String action = null;
		do {
			ComponentName component = service.getComponent();
			if (component == null) {
				break;
			}

			ComponentName ret;
			try {
				ret = this.appContext.startService(service);
				return ret;
			} catch (Resources.NotFoundException ex) {
				action = component.getClassName();
				break;
			}
		} while (false);

		if (action != null) {
			ComponentName outter = new ComponentName(this.baseContext.getPackageName(), action);
			service.setComponent(outter);
		}

		return this.appContext.startService(service);
	}

	@Override
	public final boolean stopService(Intent name) {

		// Stopping retries the same way, so a service started under the rewritten component can be
		// stopped with the original intent.
		String action = null;
		do {
			ComponentName component = name.getComponent();
			if (component == null) {
				break;
			}

			boolean ret;
			try {
				ret = this.appContext.stopService(name);
				return ret;
			} catch (Resources.NotFoundException ex) {
				action = component.getClassName();
				break;
			}
		} while (false);

		if (action != null) {
			ComponentName outter = new ComponentName(this.baseContext.getPackageName(), action);
			name.setComponent(outter);
		}

		return this.appContext.stopService(name);

	}

	@Override
	public final boolean bindService(Intent service, ServiceConnection conn, int flags) {

		// Binding retries like startService. unbindService uses the application context too, so a
		// connection bound here is unbound from the same context.
		String action = null;
		do {
			ComponentName component = service.getComponent();
			if (component == null) {
				break;
			}

			boolean ret;
			try {
				ret = this.appContext.bindService(service, conn, flags);
				return ret;
			} catch (Resources.NotFoundException ex) {
				action = component.getClassName();
				break;
			}
		} while (false);

		if (action != null) {
			ComponentName outter = new ComponentName(this.baseContext.getPackageName(), action);
			service.setComponent(outter);
		}

		return this.appContext.bindService(service, conn, flags);

	}

	@Override
	public final void unbindService(ServiceConnection conn) {
		this.appContext.unbindService(conn);
	}

	@Override
	public final boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
		return this.appContext.startInstrumentation(className, profileFile, arguments);
	}

	/**
	 * Chooses a context for each service. The layout inflater comes from the base context, so
	 * inflation sees its resources. The window manager comes from the activity, whose window it
	 * belongs to. Every other name goes to the application context.
	 */
	@Override
	public final Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			return this.baseContext.getSystemService(name);
		}

		if (WINDOW_SERVICE.equals(name)) {
			Activity ac = this.activity;
			return ac.getSystemService(name);
		}

		Context ac = this.appContext.getApplicationContext();
		return ac.getSystemService(name);
	}

	@Override
	public final int checkPermission(String permission, int pid, int uid) {
		// Permission checks and enforcement all run against the application context; the enforce
		// variants throw SecurityException when the check fails.
		return this.appContext.checkPermission(permission, pid, uid);
	}

	@Override
	public final int checkCallingPermission(String permission) {
		return this.appContext.checkCallingPermission(permission);
	}

	@Override
	public final int checkCallingOrSelfPermission(String permission) {
		return this.appContext.checkCallingOrSelfPermission(permission);
	}

	@Override
	public final void enforcePermission(String permission, int pid, int uid, String message) {
		this.appContext.enforcePermission(permission, pid, uid, message);
	}

	@Override
	public final void enforceCallingPermission(String permission, String message) {
		this.appContext.enforceCallingPermission(permission, message);
	}

	@Override
	public final void enforceCallingOrSelfPermission(String permission, String message) {
		this.appContext.enforceCallingOrSelfPermission(permission, message);
	}

	@Override
	public final void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
		this.appContext.grantUriPermission(toPackage, uri, modeFlags);
	}

	@Override
	public final void revokeUriPermission(Uri uri, int modeFlags) {
		this.appContext.revokeUriPermission(uri, modeFlags);
	}

	@Override
	public final int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
		return this.appContext.checkUriPermission(uri, pid, uid, modeFlags);
	}

	@Override
	public final int checkCallingUriPermission(Uri uri, int modeFlags) {
		return this.appContext.checkCallingUriPermission(uri, modeFlags);
	}

	@Override
	public final int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
		return this.appContext.checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	@Override
	public final int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
		return this.appContext.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
	}

	@Override
	public final void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
		this.appContext.enforceUriPermission(uri, pid, uid, modeFlags, message);
	}

	@Override
	public final void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
		this.appContext.enforceCallingUriPermission(uri, modeFlags, message);
	}

	@Override
	public final void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
		this.appContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
	}

	@Override
	public final void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
		this.appContext.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
	}

	@Override
	public final Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
		// Package contexts are created from the application context, not from the base context.
		return this.appContext.createPackageContext(packageName, flags);
	}

	@Override
	public final Context createConfigurationContext(Configuration overrideConfiguration) {
		// The returned context is derived from the application context, so it does not carry the
		// base context's resources.
		Context context = this.appContext.getApplicationContext();
		return context.createConfigurationContext(overrideConfiguration);
	}

	@Override
	public final Context createDisplayContext(Display display) {
		// Display contexts are also derived from the application context.
		return this.appContext.createDisplayContext(display);
	}

}
