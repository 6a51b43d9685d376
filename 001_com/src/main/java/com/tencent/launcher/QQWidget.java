/*
 * Static factories that build QQWidgetInfo descriptors for the built-in widgets. Each one sets an
 * item type code, a cell span, a layout and icon resource, version 1, and the package taken from
 * DisplayConfig. The codes 2001 (switcher), 2002 (task manager), 2004 (soso) and 2005 (qqapp) are
 * the same ones QQWidgetHost switches on to record usage. Only the weather descriptor also gets a
 * placement, and only createQQAppWidget can return null.
 */
package com.tencent.launcher;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.module.qqwidget.QQWidgetInfo;
import com.tencent.qqlauncher.R;

/**
 * A core widget already in QQ Launcher
 */
public class QQWidget extends ItemInfo {

    /**
     * Returns null when DisplayConfig.isQQAppEnabled() is false, so callers must check the result
     * before using it.
     */
    static QQWidgetInfo createQQAppWidget() {
        if (!DisplayConfig.isQQAppEnabled())
            return null;
        QQWidgetInfo qqWidgetInfo = new QQWidgetInfo();

        qqWidgetInfo.itemType = 2005;
        qqWidgetInfo.spanX = 4;
        qqWidgetInfo.spanY = 4;
        qqWidgetInfo.layoutResId = R.layout.widget_qqapp_manager;
        qqWidgetInfo.version = 1;

        qqWidgetInfo.iconResId = R.drawable.ic_qqapp_widget;
        qqWidgetInfo.packageName = WIDGET_PACKAGE;
        // Several descriptors carry this class name, so the class name alone does not tell them
        // apart; itemType does.
        qqWidgetInfo.className = QQWidget.class.getName();
        return qqWidgetInfo;
    }

    static QQWidgetInfo createWeatherWidget() {
        QQWidgetInfo qqWidgetInfo = new QQWidgetInfo();

        // Unlike the other factories, this one fixes the widget at cell (0,0) of screen 2, in
        // container -100, visible and not marked new, with a 4x2 span.
        qqWidgetInfo.itemType = 10000;
        qqWidgetInfo.cellX = 0;
        qqWidgetInfo.cellY = 0;
        qqWidgetInfo.container = -100l;
        qqWidgetInfo.visible = true;
        qqWidgetInfo.iconResId = R.drawable.qqweather_icon;
        qqWidgetInfo.isNew = false;

        qqWidgetInfo.itemType = 10000;
        qqWidgetInfo.screen = 2;
        qqWidgetInfo.spanX = 4;
        qqWidgetInfo.spanY = 2;
        qqWidgetInfo.layoutResId = R.layout.qq_weather_widget;
        qqWidgetInfo.version = 1;

        qqWidgetInfo.packageName = WIDGET_PACKAGE;
        // The class is named by a string, not by a class literal, so renaming that service does
        // not update this value.
        qqWidgetInfo.className = "com.tencent.qqlauncher.weather.QQWeatherWidgetService";

        return qqWidgetInfo;
    }

    static QQWidgetInfo createSosoWidget() {
        QQWidgetInfo qqWidgetInfo = new QQWidgetInfo();

        qqWidgetInfo.itemType = 2004;
        qqWidgetInfo.spanX = 4;
        qqWidgetInfo.spanY = 1;
        qqWidgetInfo.layoutResId = R.layout.widget_soso;
        qqWidgetInfo.version = 1;

        qqWidgetInfo.iconResId = R.drawable.soso_widget;
        qqWidgetInfo.packageName = WIDGET_PACKAGE;
        qqWidgetInfo.className = QQWidget.class.getName();

        return qqWidgetInfo;
    }

    static QQWidgetInfo createTaskManagerWidget() {
        QQWidgetInfo qqWidgetInfo = new QQWidgetInfo();

        qqWidgetInfo.itemType = 2002;
        qqWidgetInfo.spanX = 4;
        qqWidgetInfo.spanY = 1;
        qqWidgetInfo.layoutResId = R.layout.widget_task_manager;
        qqWidgetInfo.version = 1;

        qqWidgetInfo.iconResId = R.drawable.ic_task_widget;
        qqWidgetInfo.packageName = WIDGET_PACKAGE;
        qqWidgetInfo.className = QQWidget.class.getName();

        return qqWidgetInfo;
    }

    static QQWidgetInfo createSwitcherWidget() {
        QQWidgetInfo qqWidgetInfo = new QQWidgetInfo();

        qqWidgetInfo.itemType = 2001;
        qqWidgetInfo.spanX = 4;
        qqWidgetInfo.spanY = 1;
        qqWidgetInfo.layoutResId = R.layout.widget_switcher;
        qqWidgetInfo.version = 1;

        qqWidgetInfo.iconResId = R.drawable.ic_switcher_widget;
        qqWidgetInfo.packageName = WIDGET_PACKAGE;
        qqWidgetInfo.className = QQWidget.class.getName();

        return qqWidgetInfo;
    }

    /**
     * Read once when the class initializes; because the field is static final, later changes to
     * DisplayConfig.packageName are not seen here.
     */
    private static final String WIDGET_PACKAGE =
            DisplayConfig.packageName;
}
