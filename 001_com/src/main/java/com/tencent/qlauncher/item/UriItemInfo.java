package com.tencent.qlauncher.item;

import android.content.ContentValues;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qqlauncher.R;

public class UriItemInfo extends ItemInfo {

    public String packageName;

    public String className;

    public String uri;

    public UriItemInfo() {
    	itemType = 6;
    }

    public UriItemInfo(UriItemInfo info) {
        super(info);
        packageName = info.packageName;
        className = info.className;
        uri = info.uri;
    	// The copy forces type 6 whatever the source type was.
    	itemType = 6;
    }

    public final void resolveTitle(){
        if ("qlauncher://launcher_widget_weather_clock".equals(uri)) {
            title = LauncherApp.getInstance().getResources().getString(R.string.launcherwidgetinfo_weather_clock);
        }
        else if ("qlauncher://launcher_widget_search".equals(uri)) {
            title = LauncherApp.getInstance().getResources().getString(R.string.launcherwidgetinfo_search_widget);
        }
        else if ("qlauncher://launcher_widget_analog_clock".equals(uri)) {
            title = LauncherApp.getInstance().getResources().getString(R.string.launcherwidgetinfo_analog_clock);
        }
        else if ("qlauncher://launcher_widget_digital_clock".equals(uri)) {
            title = LauncherApp.getInstance().getResources().getString(R.string.launcherwidgetinfo_digital_clock);
        }
        // 游戏微件
        else if ("qlauncher://launcher_game_widget_uri".equals(uri)) {
            title = LauncherApp.getInstance().getResources().getString(R.string.launcher_widget_info_game_title);
        }
        else if ("qlauncher://launcher_opt_game_widget".equals(uri)) {
            // Read from the manager at call time, so the title stored by writeValues reflects the
            // manager's value at the moment of saving.
            title = OptGameWidgetManager.getInstance().getTitle();
        }
    }

    @Override
    final public void writeValues(ContentValues values) {
        // Must run before the superclass writes the title column, or a stale title would be
        // stored.
        resolveTitle();
        super.writeValues(values);
        values.put("packageName", packageName);
        values.put("className", className);
        values.put("uri", uri);
    }
}
