/*
 * Finishes in onCreate right after super.onCreate, so the activity closes as soon as it starts and
 * shows no layout.
 */
package com.tencent.qlauncher.backup;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home screen entry, disabled in the manifest. Enabling it while the launcher is not the
 * default home makes the system ask which home screen to use (the restore and clear-data flows);
 * when it is chosen it just closes.
 */
public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
