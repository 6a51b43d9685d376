package com.tencent.qlauncher.find;

import android.view.View;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.behavior.data.AppItem;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.find.data.FindDataManager;
import com.tencent.qlauncher.find.model.FindType;
import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * Click handler for one feed row; it only acts for TYPE_APP items and ignores every other type.
 */
final class FindItemClickListener implements View.OnClickListener {
	final FindMainView view;
	final FindType type;
	final AppItem itemData;
	final View itemView;
	
	FindItemClickListener(FindMainView v, FindType t, AppItem d, View i) {
		view = v;
		type = t;
		itemData = d;
		itemView = i;
	}

    /*
     * 打开特定页面，埋点统计
     */
	@Override
    public final void onClick(View v) {
        if(type == FindType.TYPE_APP) {

            // The index is taken from the row view's tag at click time, so it reflects whatever
            // tag the row holds when clicked.
            String data="onClick:appname:"+itemData.title+":packagename:"+itemData.packageName
                    +":index:"+itemView.getTag()+":type:"+ itemData.mode +":time:"
                    + System.currentTimeMillis();
            // The instance is fetched before the static report call, which keeps any
            // initialization done by getInstance ahead of reporting.
            FindDataManager.getInstance();
			FindDataManager.reportWifiCount("QLAUNCHER_WIFI_COUNT_1301");
			//统计app id次数， data
			Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1383", data);
            
	    	// The shortcut is looked up by package and class name; the result is passed straight
	    	// to the desktop's click path (which ignores a null one).
	    	AppShortcutInfo appShortcutInfo = LauncherDataHelper.getInstance().getAppShortcut(itemData.packageName, itemData.className);
	    	view.helper.onClick(appShortcutInfo, itemView);

        }
    }
}
