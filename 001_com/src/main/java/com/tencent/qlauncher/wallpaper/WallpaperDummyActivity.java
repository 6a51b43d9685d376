/*
 * Finishes in onCreate, so launching it shows nothing and returns at once.
 */
package com.tencent.qlauncher.wallpaper;

import android.app.Activity;
import android.os.Bundle;

public class WallpaperDummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
