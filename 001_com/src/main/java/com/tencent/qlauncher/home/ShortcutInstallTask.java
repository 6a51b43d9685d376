/*
 * Handles a request to add a shortcut from an intent. It parses the intent and rejects items
 * already pending or stored. Otherwise, while a classify manager exists, it queues the item in the
 * pending list; without one, it assigns a cell, stores the item and posts a UI runnable. Types 2
 * and 3 show an "already exists" toast on rejection and are flagged as new installs.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.List;

final class ShortcutInstallTask extends LauncherTask {
    final LauncherManagerRefined shortcutLauncher;

    private final Intent intent;

    public ShortcutInstallTask(LauncherManagerRefined launcher, Intent intent, HomeViewCallback callback) {
        super(launcher, callback);
        this.shortcutLauncher = launcher;
        this.intent = intent;
    }

    @Override
    public final void run() {
        AppShortcutInfo sc = null;
        if (this.intent != null) {
            sc = this.shortcutLauncher.parseShortcutIntent(this.intent);
        }
        if (sc != null) {
			LauncherManagerRefined.logMessage("InstallShortcutTask: " + sc.toString());
            // On a duplicate, only types 2 and 3 show a toast; other types return silently.
            if (isAlreadyInstalled(sc)) {
				LauncherManagerRefined.logMessage("InstallShortcutTask exists!");
                if (sc.itemType == 2 || sc.itemType == 3) {
                    this.shortcutLauncher.mainHandler.post(new ShortcutExistToast(this));
                }
                return;
            }
            AppShortcutInfo setAppShortcutInfo = sc;
			if (sc.itemType == 2 || sc.itemType == 3) {
                setAppShortcutInfo.isNewInstall = 1;
            }
            // While a classify manager exists, the item waits in sPendingApps without a cell or
            // storage, which is also where later duplicate checks look.
            if (ClassifyManagerProvider.getInstance().hasManager()) {
				LauncherManagerRefined.sPendingApps.add(setAppShortcutInfo);
            } else
            {
                classifyItem(sc);
				shortcutLauncher.storeItem(sc);
				// The UI runnable, and with it the "installed" toast, is posted only when
				// storeItem left a positive id.
				if (sc.id > 0) {
					this.shortcutLauncher.mainHandler.post(new ShortcutInstalledRunnable(this, sc));
                }
            }
        }
    }

    private boolean isAlreadyInstalled(AppShortcutInfo info) {
        // Serves as a found marker: its content is never read, only compared with null.
        Object first = null;
        String itemTitle;
        String infoTitle;
        String itemPackage;
        String infoPackage;
        String itemUri = null;
        String infoUri = null;
        // Pending apps are matched only against items of the same type. Type 1 needs the same
        // title and then either the same intent URI or the same package. Type 2 needs the same
        // webappId and type 3 the same uriString. Other types never match here.
        for (AppShortcutInfo item : (List<AppShortcutInfo>) LauncherManagerRefined.sPendingApps) {
            if (item.itemType == info.itemType){
            switch (info.itemType) {
                case 1:
                    itemTitle = item.title != null ? item.title.toString() : null;
                    itemUri = item.intent != null ? item.intent.toUri(0) : null;
                    // A null package becomes an empty string, so two type-1 items with equal
                    // titles and no package match each other.
                    itemPackage = item.packageName != null ? item.packageName : "";
                    infoTitle = info.title != null ? info.title.toString() : null;
                    infoPackage = info.packageName != null ? info.packageName : "";
                    infoUri = info.intent != null ? info.intent.toUri(0) : null;
                    if (TextUtils.equals(itemTitle, infoTitle)) {
                        if (TextUtils.equals(itemUri, infoUri)) {
                            return true;
                        }
                        if (TextUtils.equals(itemPackage, infoPackage)) {
                            return true;
                        }
                        break;
                    }
                    break;
                case 2:
					if (TextUtils.equals(item.webappId, info.webappId)) {
                        return true;
                    }
                    break;
                case 3:
					if (TextUtils.equals(item.uriString, info.uriString)) {
                        return true;
                    }
                    break;
                default:
                    break;
				}
            }
        }

        // Only type 1 is checked against stored data; other types return false once the pending
        // loop finds no match.
        switch (info.itemType) {
            case 1:
                infoTitle = info.title != null ? info.title.toString() : null;
                infoPackage = info.packageName != null ? info.packageName : "";
				infoUri = null;
				if (info.intent != null) {
					infoUri = info.intent.toUri(0);
				}
				// Tries title plus intent URI first, then title plus package, then an installed
				// launcher entry with a matching label.
				first = this.shortcutLauncher.dataModel.getShortcutByTitleAndIntent(infoTitle, infoUri);
                if (first == null) {
                    first = this.shortcutLauncher.dataModel.getAppItemByTitleAndPackage(infoTitle, infoPackage);
                }
                if (first == null && !TextUtils.isEmpty(info.packageName) && hasLauncherActivity(infoPackage, infoTitle)) {
                    first = new AppShortcutInfo();
                }
                break;
        }
        return first != null;
    }

    private static boolean hasLauncherActivity(String pkg, String tile) {
        // Both arguments must be non-empty; otherwise the result is false without any query.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(tile)) {
            tile = normalizeLabel(tile);
            List<ComponentEntry> launcherItems = LauncherTask.getLauncherItems(pkg);
            if (launcherItems == null || launcherItems.isEmpty()) {
                return false;
            }
            for (ComponentEntry target : launcherItems) {
                if (TextUtils.equals(tile, normalizeLabel(target.getLabel().toString()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String normalizeLabel(String label) {
        // trim removes only characters up to U+0020, so no-break spaces need the separate replace,
        // which also removes them from inside the label.
        return label.trim().replaceAll(new String(new char[]{'\u00a0'}), "");
    }
}
