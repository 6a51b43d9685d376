/*
 * Defers entirely to the superclass for folder title resolution, forwarding the package name and
 * title unchanged.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;

import com.tencent.qlauncher.order.model.OrderConfigItem;

public class QlauncherConfigItem extends OrderConfigItem {
    public QlauncherConfigItem(Context context) {
        super(context);
    }

    @Override
    protected final String resolveFolderTitle(String packageName, String title) {
       return super.resolveFolderTitle(packageName, title);
    }
}
