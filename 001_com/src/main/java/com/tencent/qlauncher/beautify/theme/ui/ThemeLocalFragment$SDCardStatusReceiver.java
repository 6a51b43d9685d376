/*
 * Reloads the fragment's local theme list whenever one of the media-state broadcasts it was
 * registered for arrives.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeLocalFragment$SDCardStatusReceiver extends BroadcastReceiver {
    final ThemeLocalFragment fragment;

    ThemeLocalFragment$SDCardStatusReceiver(ThemeLocalFragment themeLocalFragment) {
        this.fragment = themeLocalFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadLocalThemes();
    }
}
