/*
 * Listens for the end of a system media scan and, when the fragment's scan row is disabled (the
 * row's state while a scan started from the screen is running), shows a toast, saves a timestamp
 * under "local_scan_date" and re-enables the row with that timestamp as its summary. It reads the
 * fragment's containerView and settingsStore directly, so it only works after onCreateView has set
 * both.
 */
package com.tencent.yiya.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

final class YiyaSettingBroadcastReceiver extends BroadcastReceiver
{
    final YiyaSettingFragment fragment;

    YiyaSettingBroadcastReceiver(final YiyaSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The disabled scan row acts as the "scan in progress" flag set by onClick; scans
        // finishing while the row is enabled leave the stored date untouched.
        if ("android.intent.action.MEDIA_SCANNER_FINISHED".equals(intent.getAction()) && !this.fragment.containerView.findViewById(R.id.yiya_setting_music_scan_view).isEnabled()) {
            Toast.makeText(context, R.string.yiya_setting_local_media_scanned, Toast.LENGTH_LONG).show();
            // The summary is the current time as year/month/day hour:minute followed by a
            // localized suffix.
            final StringBuilder sb = new StringBuilder(DateFormat.format("yyyy/MM/dd kk:mm", Long.valueOf(System.currentTimeMillis())).toString());
            sb.append(this.fragment.getResources().getString(R.string.yiya_setting_music_scan_time_suffix));
            this.fragment.settingsStore.putString("local_scan_date", sb.toString());
            this.fragment.setupTwoTextItem(R.id.yiya_setting_music_scan_view, R.string.yiya_setting_local_media_scan, sb.toString(), R.drawable.v2_setting_area_bottom_item_selector, true);
        }
    }
}
