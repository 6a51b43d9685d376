/*
 * Opens URLs and intents from any Context. Each path catches a failed start and shows the
 * activity_not_found toast instead of throwing. Web URLs go first to MiniQBHelper, and go to the
 * launcher's own web view activity only when MiniQBHelper reports that it did not open them.
 */
package com.tencent.qlauncher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.miniqb.MiniQBHelper;

/**
 * 打开程序。例如：打开网页，启动Intent，Activity
 */
public final class ActivityLauncher {
	/**
	 * Does nothing for a null context or an empty URL; otherwise it hands the URL to whatever app
	 * handles ACTION_VIEW for it.
	 */
	public static void openUrl(Context context, String url) {
		if (null == context || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an Activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	public static void openIntent(Context context, Intent intent, String webappId) {
		if(null == context || null == intent) {
			return;
		}
		
		// Works on a copy, so the caller's intent never gains the webappId extra or loses its
		// component.
		Intent copy = new Intent(intent);
		if(!TextUtils.isEmpty(webappId)) {
			copy.putExtra("webappId", webappId);
		}
		
		try {
			context.startActivity(copy);
		} catch (Exception e) {
			if(null == copy.getComponent()) {
				Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			} else {
				// For an explicit intent that failed, clearing the component lets the system
				// resolve it again by its other fields; a second failure shows the toast.
				copy.setComponent(null);
				try {
					context.startActivity(copy);
				} catch (Exception retryException) {
					Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 打开网页 
	 */
    public static void openWebUrl(Context context, String url) {
    	openUrlIfSupported(context, url, false, false);
    }

    public static void openUrlIfSupported(Context context, String url, boolean fullscreen,
        boolean keyboard) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        boolean isOpen = MiniQBHelper.openUrl(context, url, 24);

        if (!isOpen) {
           // The keyboard flag is passed on as the show_title extra; fullscreen is not read.
           openNativeWebView(context, url, keyboard);
        }
    }

    private static void openNativeWebView(Context context, String url, boolean showTitle) {

        try {
            Intent intent = new Intent();
            intent.setClassName(AppConstants.PACKAGE_NAME, "com.tencent.qlauncher.LauncherNativeWebViewActivity");
            intent.putExtra("url", url);
            intent.putExtra("show_title", showTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
