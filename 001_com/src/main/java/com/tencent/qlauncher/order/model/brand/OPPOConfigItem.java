/*
 * Translates folder titles that begin with a non-breaking space. It matches the title against one
 * string array of the package and returns the entry at the same index in a parallel array.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.model.OrderConfigItem;

public class OPPOConfigItem extends OrderConfigItem {
    public OPPOConfigItem(Context context) {
        super(context);
    }

    @Override
    protected final String resolveFolderTitle(String packageName, String title) {
        // Other titles are returned unchanged; title must be non-null.
        if (title.startsWith("\u00a0")) {
            Resources res;
            try {
                // Resources are fetched on every call here rather than kept in the inherited
                // field.
                res = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                res = null;
                DebugUtils.logError(TAG, Log.getStackTraceString(e));
                title = "文件夹";
            }

            if (res != null) {
                // system_folder_title
                int id = res.getIdentifier("system_folder_title", "array", packageName);
                // A missing array, reported as 0 by getIdentifier, gives the default title.
                if (id <= 0) {
                    title = "文件夹";
                } else {
                    String titles[] = res.getStringArray(id);

                    // system_foldertitle_res
                    int resId = res.getIdentifier("system_foldertitle_res", "array", packageName);
                    if (resId <= 0) {
                        title = "文件夹";
                    } else {
                        String resTitles[] = res.getStringArray(resId);
                        // The two arrays are parallel, so their lengths must match; a mismatch
                        // gives the default title.
                        if (titles.length != resTitles.length) {
                            title = "文件夹";
                        } else {
                            for (int i = 0; i < titles.length; i++) {
                                // Example: if the title equals the third entry of
                                // system_folder_title, the third entry of system_foldertitle_res
                                // is returned; with no match the title stays as it was.
                                if (title.equals(titles[i])) {
                                    title = resTitles[i];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return title;
    }
}
