package com.tencent.qlauncher.beautify.theme.ui;

/**
 * 在线主题列表（ThemeOnlineListFrame）的请求回调
 */
interface ThemeOnlineListener {
    /** 重新加载：columnId 为栏目，classId 为分类 */
    void onRetryLoadData(int columnId, int classId);

    /** 加载下一页：从第 start 个主题起取 pageSize 个，pageIndex 为已加载的页数 */
    void onLoadNextPage(int columnId, int classId, int start, int pageSize, int pageIndex);
}
