/*
 * Keeps the list it was given, not a copy, so later changes by the caller show in getItems.
 */
package com.tencent.qlauncher.beautify.theme.model;

import com.tencent.qlauncher.beautify.model.BeautifyCardBase;

import java.util.List;

/**
 * 主题列表中的一行（每行3个主题）
 */
public class ThemeGroup extends BeautifyCardBase {
    private final List items;

    public ThemeGroup(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
