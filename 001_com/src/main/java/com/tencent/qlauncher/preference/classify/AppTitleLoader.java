/*
 * Loads the activity label for each shortcut on a background thread, and uses the class name when
 * a label is empty. The list is copied, but the shortcut objects are shared with the caller, so
 * titles change on those objects. awaitDone waits at most ten seconds for run to finish and never
 * throws.
 */
package com.tencent.qlauncher.preference.classify;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AppTitleLoader implements Runnable {
    private List items;
    private CountDownLatch doneSignal = new CountDownLatch(1);

    public AppTitleLoader(List list) {
        items = new ArrayList(list);
    }

    @Override
    public final void run() {
        Iterator i$ = items.iterator();
        while (i$.hasNext()) {
            AppShortcutInfo info = (AppShortcutInfo) i$.next();
            System.currentTimeMillis();
            info.title = PackageUtils.getActivityLabel(info.packageName, info.className);
            System.currentTimeMillis();
            if (TextUtils.isEmpty(info.title)) {
                info.title = info.className;
            }
        }
        doneSignal.countDown();
    }

    public final void awaitDone() {
        try {
            doneSignal.await(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
