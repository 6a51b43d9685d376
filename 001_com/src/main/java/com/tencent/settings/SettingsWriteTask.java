/*
 * Carries a name and the ContentValues for one write, queued on the provider and taken by its
 * writer thread.
 */
package com.tencent.settings;

import android.content.ContentValues;

final class SettingsWriteTask {
    final SettingsProvider provider;
    String name;
    ContentValues values;

    public SettingsWriteTask(final SettingsProvider instance, final String inStr, final ContentValues inValue) {
        this.provider = instance;
        name = inStr;
        values = inValue;
    }
}
