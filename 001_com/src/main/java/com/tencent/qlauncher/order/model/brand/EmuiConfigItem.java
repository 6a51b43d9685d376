/*
 * Turns a folder title stored in one of several encoded forms into display text, using string
 * resources of the given package when needed. An empty title becomes the fixed default title.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.model.OrderConfigItem;

public class EmuiConfigItem extends OrderConfigItem {
    public EmuiConfigItem(Context context) {
        super(context);
    }

    @Override
    protected final String resolveFolderTitle(String packageName, String title) {
        if (TextUtils.isEmpty(title)) {
            title = "文件夹";
        } else if (title.startsWith("@string/") || title.startsWith("folder_title=")) {
            // If resources cannot be loaded and none were cached, the title becomes the default
            // and the resource branch below is skipped.
            if (resources == null) {
                try {
                    resources = packageManager.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    DebugUtils.logError(TAG, Log.getStackTraceString(e));
                    title = "文件夹";
                }
            }
            if (resources != null) {
                if (title.startsWith("folder_title=")) {
                    // Example: folder_title=3 becomes the default title followed by 3.
                    CharSequence folder = title.subSequence(title.lastIndexOf("=") + 1,
                            title.length());
                    title = "文件夹" + folder;
                } else {
                    // Text before ++++ is the resource name and text after it is a fallback label;
                    // for name++++Label with no matching resource, the result is Label.
                    int marker = title.indexOf("++++");
                    String name = marker >= 0 ? title.substring(0, marker) : title;
                    int resId = resources.getIdentifier(name, "string", packageName);
                    if (resId > 0) {
                        title = resources.getString(resId);
                    } else if (marker >= 0) {
                        title = title.substring(marker + 4);
                    }
                }
            }
        } else if (title.contains("++++")) {
            // Plain titles with a ++++ suffix are cut at the last marker, so Tools++++x becomes
            // Tools.
            title = title.substring(0, title.lastIndexOf("++++"));
        }
        return title;
    }
}
