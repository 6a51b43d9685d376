/*
 * Finishes itself as soon as it is created, without showing any content.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.os.Bundle;

public class DefaultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
