/*
 * Called by ThemeTopicManager on the main thread when a banner request finishes.
 */
package com.tencent.qlauncher.beautify.topic.manager;

public interface OnWallpaperLoadListener {
    /**
     * 请求完毕，通知界面
     * @param success true请求成功，false请求失败
     */
    void onLoadedOnlineWallpaperData(boolean success, int groupId, int cntPerPage);
}
