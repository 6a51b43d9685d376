package com.tencent.qlauncher.engine.download.db;

/**
 * The launcher's download provider, the one the manifest registers under DownloadProvider.AUTHORITY.
 */
public class LauncherDownloadProvider extends DownloadProvider {
}
