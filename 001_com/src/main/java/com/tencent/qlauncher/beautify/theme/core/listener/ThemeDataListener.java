package com.tencent.qlauncher.beautify.theme.core.listener;

import java.util.List;

/**
 * 主题数据变化的监听器，由 ThemeDataManager 通知
 */
public interface ThemeDataListener {
    /** 本地主题数据变化 */
    void notifyLocalThemeDataChange();

    /** 在线分类页的数据变化 */
    void notifyOnlineTabThemeDataChange(boolean success, int columnId, int classId);

    /** 主题详情页的相关主题列表已加载 */
    void notifyThemeDetailListLoad(List themes);

    /** SD卡状态变化 */
    void notifySdcardChange();
}
