/*
 * Builds a multi-line diagnostic string that the statistics layer can attach to its reports: build
 * version, default lcid and channel, the installed versions of two plugins, and WebView crash
 * details. The class carries the StatImpl annotation and implements ExtraMessageSource.
 * getExtraMessage is its only entry point, and it keeps no state between calls.
 */
package com.tencent.tms.engine.statistics.impl;

import android.content.Context;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.engine.statistics.ExtraMessageSource;
import com.tencent.tms.engine.statistics.StatImpl;

@StatImpl
public class LauncherExtraMsgHandler
		implements
			ExtraMessageSource
{
	private static final String TAG = LauncherExtraMsgHandler.class
			.getSimpleName();

	@Override
	public String getExtraMessage(Context ctx)
	{
		StringBuilder sb = new StringBuilder();
		// Each section starts on a new line, so when the yiya plugin is absent the output holds a
		// line reading "yiya:-1".
		sb.append("\nvn:")
			.append(PublicBuildInfo.getAppUiBuildVersionInt(ctx))
				.append(", lcid: ")
					.append(PublicBuildInfo.getDefaultLcid(ctx))
						.append(", channel: ")
							.append(FeatureConfig.getInstance().getChannelId());
		// add yiya info
		sb.append("\nyiya:" + getYiyaPluginVersion());
		// add webview crash info
		sb.append("\n").append(WebView.getCrashExtraMessage(ctx));

		sb.append("\nlock:" + getWehomeLockPluginVersion());

		return sb.toString();
	}

	/**
	 * Returns -1 when the plugin is not installed and also when the plugin manager throws, so a
	 * caller cannot tell these two cases apart.
	 */
	private long getYiyaPluginVersion()
	{
		long ret = -1;
		try
		{
			if (PluginInstallManager
					.getInstance()
					.isInstalled("com.tencent.wehome.yiya"))
			{
				ret = PluginInstallManager
						.getInstance()
						.getPluginVersion("com.tencent.wehome.yiya");

			}
		}
		catch (Exception e)
		{
			// ignore
		}
		return ret;
	}

	private long getWehomeLockPluginVersion()
	{
		long ret = -1;
		try
		{
			if (PluginInstallManager
					.getInstance()
					.isInstalled("com.tencent.wehome.lock"))
			{
				ret = PluginInstallManager
						.getInstance()
						.getPluginVersion("com.tencent.wehome.lock");

			}
		}
		catch (Exception e)
		{
			// ignore
		}
		return ret;
	}

}
