/*
 * Builds the export directory path once, from the external storage root, the package name and a
 * databases folder, and starts a background zip of the app databases into it.
 */
package com.tencent.settings.fragment;

import java.io.File;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.tms.qube.util.FileUtils;

import qrom.component.log.QRomLog;

public final class DbExportHelper {
    static final String exportDir;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.getExternalStorageRoot());
        sb.append(File.separator);
        sb.append(AppConstants.PACKAGE_NAME);
        sb.append(File.separator);
        sb.append("databases");
        exportDir = sb.toString();
    }

    public static void exportDbToSdcard() {
        QRomLog.d("SettingTestHelpView", "exportDBToSdcard.");
        // Each call starts its own task, and every task writes the same database.zip inside
        // exportDir.
        new DbZipTask().execute(new Void[0]);
    }
}
