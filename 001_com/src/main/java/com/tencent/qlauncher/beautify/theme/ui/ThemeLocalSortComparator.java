package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;

import java.util.Comparator;

final class ThemeLocalSortComparator implements Comparator {
    final ThemeLocalLoadTask fragment;

    ThemeLocalSortComparator(ThemeLocalLoadTask task) {
        this.fragment = task;
    }

    @Override
    public final boolean equals(Object obj) {
        // equals always returns false, so this comparator never counts as equal to another one.
        return false;
    }

    /**
     * Returns 1 when only the first theme is the default, -1 when only the second is, and 0 when
     * both or neither are the default.
     */
    private static int compareThemes(ThemeInfo first, ThemeInfo second) {
        if (first.themeId == ThemeConstants.defaultThemeId) {
            return second.themeId == ThemeConstants.defaultThemeId ? 0 : 1;
        }
        if (second.themeId == ThemeConstants.defaultThemeId) {
            return -1;
        }
        return 0;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareThemes((ThemeInfo) lhs, (ThemeInfo) rhs);
    }
}
