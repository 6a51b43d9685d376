package com.tencent.qlauncher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

/** Opens web pages and links in the app that handles them. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void openUrl(Context context, String url) {
        openLink(context, url);
    }

    /** Opens any link (a web page, a market: or an app's own scheme); a toast when nothing opens it. */
    public static void openLink(Context context, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
