/*
 * Plain holder for one backed-up launcher item, converted to ContentValues in one of two ways:
 * just the build-in file name column, or a full item row.
 */
package com.tencent.qlauncher.backup;

import android.content.ContentValues;

final class BackupEntry {
    public long rowId;
    public String title;
    public String intent;
    public String packageName;
    public String className;
    public int buildInFileName;
    public boolean isOperating;

    public BackupEntry(long id, String title, String intent, String packageName, String className, int buildInFileName, boolean isOperating) {
        rowId = id;
        this.title = title;
        this.intent = intent;
        this.packageName = packageName;
        this.className = className;
        this.buildInFileName = buildInFileName;
        this.isOperating = isOperating;
    }

    public ContentValues toBuildInFileValues() {
        ContentValues values = new ContentValues();
        // The int is stored as its decimal string, e.g. 3 becomes "3".
        values.put("build_in_file_name", String.valueOf(buildInFileName));
        return values;
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("intent", intent);
        values.put("packageName", packageName);
        values.put("className", className);
        // The full-row form clears build_in_file_name to an empty string and stores isOperating as
        // 1 or 0. Neither form writes rowId.
        values.put("build_in_file_name", "");
        values.put("isOperating", isOperating ? 1 : 0);
        return values;
    }

}
