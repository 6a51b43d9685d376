/*
 * Keeps one short Toast per instance, created with empty text on first use, then given each call's
 * string resource text and shown again.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private Context context;
    private Toast toast;

    public void showToast(int resStr) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(context.getString(resStr));
        toast.show();
    }

    public ToastUtil(Context context) {
        this.context = context;
    }
}
