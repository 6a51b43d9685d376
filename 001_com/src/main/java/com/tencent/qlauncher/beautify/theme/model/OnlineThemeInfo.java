/*
 * Plain public-field record with no logic besides the type tag set on construction.
 */
package com.tencent.qlauncher.beautify.theme.model;

import com.tencent.qlauncher.beautify.model.BeautifyItem;

/**
 * 在线主题分类条目（服务器下发的一个主题分类）。status 记录所属栏目 id，category 记录栏目的显示方式
 */
public class OnlineThemeInfo extends BeautifyItem {
    /** 分类 id */
    public int themeId;
    /** 分类标题 */
    public String className;
    /** 角标文字 */
    public String flagText;
    /** 缩略图地址 */
    public String thumbnailUrl;
    /** 服务器的隐藏标记 */
    public boolean visible;
    /** 分类内主题总数 */
    public int order;
    /** 所属栏目 id */
    public int status;
    /** 栏目显示方式 */
    public int category;

    public OnlineThemeInfo() {
        // 33 is the online theme type, so every instance carries it without a setter call.
        mBeautifyItemType = 33;
    }
}
