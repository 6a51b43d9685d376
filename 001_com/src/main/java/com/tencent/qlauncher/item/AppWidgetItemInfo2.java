/*
 * Holds a version-2 widget item, always itemType 5, with its owner package, class and appWidgetId,
 * and writes these next to the base columns in ContentValues. When the title is empty it can take
 * the label of the first component of the same package from ClassifyManager.
 */
package com.tencent.qlauncher.item;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.List;

/**
 * 2.0控件信息
 */
public class AppWidgetItemInfo2 extends ItemInfo {
    public String packageName;  // 归属包
    public String className;
    public int appWidgetId = -1;
    public int cellSpan = -1;
    public int spanGroup = -1;

    public AppWidgetItemInfo2(int appWidgetId) {
        super();
        itemType = 5;
        this.appWidgetId = appWidgetId;
    }

    /**
     * cellSpan and spanGroup are not copied and stay -1 in the copy.
     */
    public AppWidgetItemInfo2(AppWidgetItemInfo2 info) {
        super(info);
        packageName = info.packageName;
        className = info.className;
        appWidgetId = info.appWidgetId;
    }

    @Override
    public final void writeValues(ContentValues values) {
        super.writeValues(values);
        values.put("appWidgetId", appWidgetId);
        values.put("packageName", packageName);
        values.put("className", className);
    }

    /**
     * 标题为空时, 用第一个包名匹配的组件名称作为标题
     */
    public final boolean bindComponentFromPackage() {
        // Returns true only when the title was empty and a listed component's package equals
        // packageName; an empty or null list, or a title already set, gives false.
        List<ComponentEntry> entryList = ClassifyManager.queryByPackage(null);
        if (entryList != null && !entryList.isEmpty() && TextUtils.isEmpty(title)) {
            for (ComponentEntry entry : entryList) {
                if (TextUtils.equals(entry.getComponentName().getPackageName(), packageName)) {
                    title = entry.getLabel();
                    return true;
                }
            }
        }

        return false;
    }
}
