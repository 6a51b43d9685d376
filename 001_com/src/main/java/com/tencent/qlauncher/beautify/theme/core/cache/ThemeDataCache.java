/*
 * Each method locks the cache, so calls from different threads run one at a time. Adding a theme
 * to a group also records it in the id map and removing it drops it there, while
 * clearSelectedThemes leaves the id map alone. Group lists are handed out as copies; the category
 * lists and labels are returned as stored.
 */
package com.tencent.qlauncher.beautify.theme.core.cache;

import android.util.SparseArray;

import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ThemeDataManager 的内存缓存：按分组保存主题（分组0为本地主题，其余为在线分类），
 * 所有见过的主题按 id 保存，另有各栏目的分类列表和栏目名称
 */
public final class ThemeDataCache {
    /** 分组 id -> 主题列表 */
    private final SparseArray<List<ThemeInfo>> groups = new SparseArray<List<ThemeInfo>>();
    /** 主题 id -> 主题 */
    private final SparseArray<ThemeInfo> themes = new SparseArray<ThemeInfo>();
    /** 栏目 id -> 分类列表 */
    private final SparseArray<List> themeLists = new SparseArray<List>();
    /** 栏目 id -> 栏目名称 */
    private final SparseArray<String> labels = new SparseArray<String>();

    /** 清空全部缓存 */
    public synchronized void clearAll() {
        // Drops everything, including the category lists and labels that the group methods never
        // touch.
        groups.clear();
        themes.clear();
        themeLists.clear();
        labels.clear();
    }

    public synchronized void clearSelectedThemes(int group) {
        List<ThemeInfo> list = groups.get(group);
        if (list != null) {
            // Empties the list but keeps it, and the themes stay in the id map, so getThemeById
            // still finds them; an unknown group is a no-op.
            list.clear();
        }
    }

    /** 加入分组，同 id 的主题被替换 */
    public synchronized void addThemeToGroup(int group, ThemeInfo theme) {
        List<ThemeInfo> list = groups.get(group);
        if (list == null) {
            list = new ArrayList<ThemeInfo>();
            groups.put(group, list);
        }
        // Example: group 1 holds [id 7]; adding another id 7 replaces index 0 and the size stays
        // 1.
        int index = indexOf(list, theme.themeId);
        if (index >= 0) {
            list.set(index, theme);
        } else {
            list.add(theme);
        }
        // The id map always points at the latest object added for that id, whichever group it came
        // from.
        themes.put(theme.themeId, theme);
    }

    public synchronized void addThemesToGroup(int group, List themeList) {
        for (Object theme : themeList) {
            // Each element must be a ThemeInfo; a failing cast leaves the earlier elements already
            // added.
            addThemeToGroup(group, (ThemeInfo) theme);
        }
    }

    public synchronized void addTheme(ThemeInfo theme) {
        themes.put(theme.themeId, theme);
    }

    public synchronized ThemeInfo getSelectedTheme(int group, int themeId) {
        List<ThemeInfo> list = groups.get(group);
        if (list == null) {
            return null;
        }
        int index = indexOf(list, themeId);
        return index >= 0 ? list.get(index) : null;
    }

    public synchronized ThemeInfo getThemeById(int themeId) {
        return themes.get(themeId);
    }

    /** 从分组中移除 */
    public synchronized void deselectTheme(int group, int themeId) {
        List<ThemeInfo> list = groups.get(group);
        if (list != null) {
            int index = indexOf(list, themeId);
            if (index >= 0) {
                list.remove(index);
            }
        }
        // Runs even if the theme was not in the group, so getThemeById returns null for that id
        // afterwards.
        themes.remove(themeId);
    }

    /** 标记正在使用的主题：本地分组里只有 themeId 为使用中 */
    public synchronized void updateSelection(int themeId) {
        List<ThemeInfo> list = groups.get(0);
        if (list != null) {
            for (ThemeInfo theme : list) {
                // Only group 0 is touched; themes in other groups keep their flag.
                theme.enabled = theme.themeId == themeId;
            }
        }
    }

    public synchronized List getThemesInGroup(int group) {
        List<ThemeInfo> list = groups.get(group);
        // A copy that callers may change; null for a group never created, but an empty list after
        // clearSelectedThemes.
        return list == null ? null : new ArrayList<ThemeInfo>(list);
    }

    /** 所有未隐藏的主题 */
    public synchronized List getVisibleThemes() {
        List<ThemeInfo> result = new ArrayList<ThemeInfo>();
        // Walks the id map, so themes added only with addTheme are included, in ascending id
        // order.
        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo theme = themes.valueAt(i);
            if (!theme.hidden) {
                result.add(theme);
            }
        }
        return result;
    }

    public synchronized void putThemeList(int page, List list) {
        themeLists.put(page, list);
    }

    public synchronized List getThemeList(int page) {
        return themeLists.get(page);
    }

    public synchronized void putLabel(int id, String name) {
        labels.put(id, name);
    }

    /** 第一个栏目的 id，没有栏目时为 -1 */
    public synchronized int getFirstLabelId() {
        // SparseArray keys are sorted, so this is the smallest id: labels 5 and 2 give 2.
        return labels.size() > 0 ? labels.keyAt(0) : -1;
    }

    public synchronized SparseArray getLabels() {
        // The stored array itself, not a copy.
        return labels;
    }

    /** 在栏目 category 的分类列表中查找 id 为 themeId 的分类 */
    public synchronized OnlineThemeInfo findThemeInGroup(int category, int themeId) {
        List list = themeLists.get(category);
        if (list != null) {
            for (Object item : list) {
                // Every stored list must hold only OnlineThemeInfo items, or this cast throws.
                OnlineThemeInfo info = (OnlineThemeInfo) item;
                if (info.themeId == themeId) {
                    return info;
                }
            }
        }
        return null;
    }

    private static int indexOf(List<ThemeInfo> list, int themeId) {
        for (int i = 0; i < list.size(); i++) {
            // Linear scan; the first match wins.
            if (list.get(i).themeId == themeId) {
                return i;
            }
        }
        return -1;
    }
}
