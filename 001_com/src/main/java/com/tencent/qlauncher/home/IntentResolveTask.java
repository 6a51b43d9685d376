package com.tencent.qlauncher.home;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;

import java.util.ArrayList;
import java.util.List;

final class IntentResolveTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final HomeViewCallback listener;
    final Intent intent;
    
    IntentResolveTask(final LauncherManagerRefined launcherManagerRefined, final Intent intent, final HomeViewCallback li) {
        super();
        this.launcher = launcherManagerRefined;
        this.intent = intent;
        this.listener = li;
    }

    @Override
    public void run() {
        AppShortcutInfo appShortcutInfo = null;
        final ComponentName component = this.intent.getComponent();
        String s = null;
        if (component != null) {
            s = component.getPackageName();
            String className = component.getClassName();
            if (!TextUtils.isEmpty(className) && className.charAt(0) == '.') {
                className = s + className;
            }
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(className)) {
                appShortcutInfo = this.launcher.findItemByPackageAndClass(s, className);
            }
        }
        if (TextUtils.isEmpty(s)) {
            s = this.intent.getPackage();
        }
        AppShortcutInfo findItemByExtraInfo = appShortcutInfo;
        if (appShortcutInfo == null && TextUtils.equals(s, "com.tencent.mtt")) {
            findItemByExtraInfo = this.launcher.findItemForUri(this.intent.getAction());
        }
        if (findItemByExtraInfo != null) {
            final List<ItemPair> list = new ArrayList<ItemPair>();
            if (findItemByExtraInfo.isInFolder()) {
                list.add(new ItemPair(findItemByExtraInfo, null, (ItemCollection)this.launcher.folders.get(findItemByExtraInfo.containerId)));
            }
            else {
                list.add(new ItemPair(findItemByExtraInfo, null, null));
            }
            this.launcher.deleteItem(findItemByExtraInfo);
            this.launcher.mainHandler.post(new IntentResolveDeliveryTask(this, list));
        }
    }
}
