/*
 * Shows a two-button dialog about a theme update, taking the target package name from the
 * launching intent's "packageName" extra. The dialog is built in onCreate, and a runnable that
 * receives this activity is posted to run 500 ms later. The two buttons and the dismiss hook get
 * listener objects that also receive this activity. loadMoreTheme opens a market search for the
 * theme search key, aimed at one matching store activity. It falls back to goToAppCenter, which
 * opens a web search in the stock browser, when no such activity is found or anything throws.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.qqlauncher.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class UpdateThemeDialog extends Activity {

    Dialog dialog = null;
    String packageName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = this.getIntent().getStringExtra("packageName");

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.theme_update);
        builder.setMessage(R.string.theme_update_msg);
        builder.setPositiveButton(R.string.theme_market_download, new MarketDownloadListener(this));
        builder.setNegativeButton(R.string.theme_direct_download, new DirectDownloadListener(this));
        
        builder.setOnDismissListener(new DialogDismissListener(this));
        dialog = builder.create();
        // FLAG_ALT_FOCUSABLE_IM changes how the dialog window interacts with the input method.
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so the runnable runs there after 500 ms.
        Handler handle = new Handler();
        handle.postDelayed(new DelayedStartRunnable(this), 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void loadMoreTheme() {
        String packageKey = "market://search?q=";
        String searchKey = this.getResources().getString(R.string.theme_search_key);
        try {
        	String marketUrl = packageKey + searchKey;
            Intent demandIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl));
            ResolveInfo resolveInfo = null;
            PackageManager packageManager = getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones
            // startActivity could actually pick.
            java.util.List<ResolveInfo> resolves = packageManager.queryIntentActivities(demandIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator<ResolveInfo> iter = resolves.iterator();
            // resolveInfo stays non-null only when the loop breaks on a package name containing
            // the checked string. Each non-matching entry is reset to null, so both an empty list
            // and a list with no match reach the else branch.
            while (iter.hasNext()) {
                resolveInfo = iter.next();
                String packageName = resolveInfo.activityInfo.packageName;
                if (packageName.contains("com.android.vending")) break;
                resolveInfo = null;
            }
            if (null != resolveInfo) {
                // Setting the explicit component skips the chooser and opens the matched store
                // activity directly.
                demandIntent.setClassName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
                this.startActivity(demandIntent);
            } else {
            	goToAppCenter(searchKey);
            }
        } catch (Exception e) {
        	goToAppCenter(searchKey);
        }
    }
    private void goToAppCenter(String aKey) {
	    try {
            final String cAppCenter = "http://appstore.example/g/s?aid=searchsoft_a&g_f=990233&softname=";
            // The key is URL-encoded as UTF-8 so spaces and non-ASCII text survive as a query
            // value; for example "a b" becomes "a+b".
            String url = cAppCenter + URLEncoder.encode(aKey, "utf-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e ) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
