/*
 * Finishes immediately on every launch, including a relaunch through onNewIntent.
 */
package com.tencent.qlauncher.lite.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen WeChat opens (as <package>.wxapi.WXEntryActivity) to hand back the result of a
 * sign-in or share. The WeChat SDK here is a stand-in that sends nothing to WeChat, so no result
 * ever comes back: the screen has nothing to show and closes at once, leaving the caller where it
 * was.
 */
public class WXEntryActivityProxy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the first one before
        // finishing.
        setIntent(intent);
        finish();
    }
}
