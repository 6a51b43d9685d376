/*
 * Holds only the item type, which a subclass such as OnlineThemeInfo sets in its constructor; it
 * stays 0 until set.
 */
package com.tencent.qlauncher.beautify.model;

/**
 * 美化条目基类：主题、壁纸、专题等条目的共同父类，记录条目类型（32 本地主题，33 在线主题，
 * 49 壁纸，80 主题详情卡片）
 */
public class BeautifyItem {
    /** 条目类型 */
    protected int mBeautifyItemType;

    public int getBeautifyItemType() {
        return mBeautifyItemType;
    }

    public void setBeautifyItemType(int type) {
        mBeautifyItemType = type;
    }
}
