/*
 * A SimpleDialog built with a false flag, adding no content or behavior of its own.
 */
package com.tencent.qlauncher.debugtool;

import android.content.Context;

import com.tencent.qlauncher.widget.dialog.SimpleDialog;

public class TestEasterEggDialog extends SimpleDialog {
    public TestEasterEggDialog(Context context) {
        super(context, false);
    }
}
