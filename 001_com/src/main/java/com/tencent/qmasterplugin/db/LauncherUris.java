/*
 * Builds the content URI of plugin_config_table under a provider authority formed from RemoteEnv's
 * package name.
 */
package com.tencent.qmasterplugin.db;

import android.net.Uri;

import com.tencent.tms.remote.util.RemoteEnv;

public final class LauncherUris {
	private static final String authority = RemoteEnv.getPackageName()
			+ ".LauncherProvider";
	public static final Uri configTableUri = Uri.parse("content://"
			+ authority + "/plugin_config_table");
}
