package com.tencent.qlauncher.easteregg.data;

import com.tencent.tms.qube.util.FileUtils2;

import java.util.List;

/**
 * 彩蛋
 */
public final class EggItem {
    // 彩蛋ID
    public int eggId;
    // 彩蛋KEY
    public String eggKey;
    // 彩蛋触发类型
    public int triggerType;
    // 开始时间, 指彩蛋下载开始的时间
    public long startTime;
    // 结束时间, 指彩蛋下载结束的时间
    public long endTime;
    // 过期时间, 彩蛋过期生命周期结束
    public long expireTime;
    // 创建时间, 创建该彩蛋的时间
    public long createTime;
    // 更新时间, 最后一次更新该彩蛋的时间
    public long updateTime;
    // 开始时间, 彩蛋生效的开始时间
    public long beginTime;
    // 彩蛋优先级
    public int priority;
    // 天气类型, 天气的ID，以|分隔
    public String weatherSpec;
    // 天气ID列表--动态缓存
    public List weatherIds;
    // 时间段规范字符串, 多个时间段,以|分隔
    public String timeSpec;
    // 时间段列表--动态缓存
    public List timeSections;
    // 主题ID列表--动态缓存
    public List themeIds;
    // 上一次被显示的时间
    public long lastShowTime;
    // 上一次被点击的时间
    public long lastClickTime;
    // 被显示总次数
    public long showCount;
    // 彩蛋下载状态
    public int state = -1;
    // 彩蛋数据已下载大小
    public long downloadedSize;
    // 彩蛋数据文件大小
    public long fileSize;

    /**
     * Two eggs are equal when id and key match; otherwise falls back to identity. The item being
     * compared must have a non-null eggKey.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EggItem) {
            EggItem item = (EggItem) o;
            if (item.eggId == eggId && item.eggKey.equals(eggKey)) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // An empty key hashes as the bare id, so it stays consistent with equals for eggs sharing
        // id and key.
        return FileUtils2.isEmpty(eggKey) ? eggId : (eggId + eggKey.hashCode());
    }

}
