/*
 * Background task that rebuilds the app index and tells the content view's handler to refresh the
 * list. It then walks every entry of the filtered sections and queues an icon load for each app
 * whose themed icon is not cached yet.
 */
package com.tencent.qlauncher.allapps.ui;

import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.allapps.index.SectionEntry;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

final class LoadAppsTask extends AsyncTaskCompat {
    final AllAppContentView contentView;
    
    @Override
    protected final Object doInBackground(Object ... arrobject) {
        return loadAllApps((Void[])arrobject);
    }

    public LoadAppsTask(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    private Void loadAllApps(Void ... arrvoid) {
        this.contentView.appDataManager.rebuildIndex();
        // Message 2 makes ContentHandler call refreshApps on its thread, so the list can show the
        // new index while the icons are still loading in the loop below.
        this.contentView.uiHandler.sendEmptyMessage(2);
        for (AppSection section : (ArrayList<AppSection>) this.contentView.filterSections(this.contentView.appDataManager.getSections())) {
            if (section == null || section.entries == null) continue;
            for (SectionEntry sectionEntry : (List<SectionEntry>) section.entries) {
                if (this.contentView.themeIconManager.hasCachedIcon(sectionEntry.app)) continue;
                this.contentView.themeIconManager.loadPendingIcon(sectionEntry.app, false, null, 1000);
            }
        }
        return null;
    }
}
