/*
 * Callback contract for plugin install and uninstall outcomes; PluginInstallManager relays each
 * event to every registered listener, with the plugin name and, for installs, the apk path, a
 * progress value or an error code.
 */
package com.tencent.qmasterpluginsdk;

public interface PluginInstallListener {
	/**
	 * 插件安装失败
	 *
	 * @param pluginName
	 * 失败插件名
	 * @param errorCode
	 * 错误码
	 */
	public void onPluginInstallFailed(String pluginName, int errorCode);

	/**
	 * 插件安装成功
	 *
	 * @param apkPath
	 * apk路径
	 * @param pluginName
	 * 插件名
	 * @param open
	 * 可传true
	 * @param isNewInstall
	 * 是否新安装插件
	 */
	public void onPluginInstallSuccess(String apkPath, String pluginName,
			boolean open, boolean isNewInstall);

	/**
	 * 插件安装变化
	 *
	 * @param pluginName
	 * 插件名
	 */
	public void onPluginInstallChange(String pluginName, int progress);

	public void onPluginUninstallSuccess(String pluginName);

	public void onPluginUninstallFailed(String pluginName);
}
