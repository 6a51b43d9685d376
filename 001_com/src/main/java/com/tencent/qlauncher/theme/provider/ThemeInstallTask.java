/*
 * Runs a downloaded theme's import in the background and then broadcasts whether it succeeded.
 * doInBackground parses the theme id and calls YybThemeReceiver.processDownloadedTheme, and
 * onPostExecute sends the install-complete broadcast with that result and id.
 */
package com.tencent.qlauncher.theme.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ThemeInstallTask extends AsyncTaskCompat {
    private Context context;
    private Intent intent;
    private int themeId = 0;
    final YybThemeReceiver receiver;
    
    public ThemeInstallTask(YybThemeReceiver yybThemeReceiver, Context context, Intent intent) {
        this.receiver = yybThemeReceiver;
        this.context = context;
        this.intent = intent;
    }

    protected Boolean runInstallCheck(Void... params) {
        Boolean result = false;
        
        if (context != null && intent != null) {
            try{
                String packageName = intent.getStringExtra("theme_packageName");
                if (!TextUtils.isEmpty(packageName)) {
                    // Removes the package prefix and parses the rest, so the prefix followed by 12
                    // gives themeId 12; any parse failure leaves themeId 0 and the import still
                    // runs.
                    themeId = Integer.valueOf(packageName.replace("com.tencent.qlauncher.theme", ""));
                }
            }catch (Exception e) {
                
            }
            result = YybThemeReceiver.processDownloadedTheme(this.intent, this.context);
        }
        
        return result;
    }
    
    protected void sendInstallResult(Boolean success) {
        if (context != null) {
            Intent successIntent = new Intent("com.android.qlauncher.lite.action.THEME_INSTALL_COMPLETE");
            // The result goes out as the string "success" or "fail", with the parsed themeId,
            // which is 0 when parsing failed.
            successIntent.putExtra("theme_installState", success ? "success" : "fail");
            successIntent.putExtra("themeId", this.themeId);
            
            context.sendBroadcast(successIntent);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.runInstallCheck((Void[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
        sendInstallResult((Boolean) result);
    }
}
