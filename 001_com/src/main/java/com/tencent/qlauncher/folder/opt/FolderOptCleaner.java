package com.tencent.qlauncher.folder.opt;

import android.content.ContentResolver;
import android.content.Context;

import com.tencent.qlauncher.db.LauncherProvider;

/**
 * this class is used for deleting cached stuff.
 */
public final class FolderOptCleaner {
    /***
     * 删除 OPT_FOLDERS_URI 下的全部记录
     *
     * @return 有记录被删除时返回 true
     */
    public static boolean clearFolderOpts(Context context) {
        // A delete that throws leaves count at 0, so it reads the same as "nothing deleted".
        int count = 0;
        ContentResolver resolver = context.getContentResolver();

        try {
            count = resolver.delete(LauncherProvider.OPT_FOLDERS_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

}
