/*
 * Receives state changes of the download task tied to a theme id.
 */
package com.tencent.qlauncher.beautify.theme.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

public interface ThemeDownloadListener {

	void onTaskStateChanged(int themeId, DownloadTask task);

}
