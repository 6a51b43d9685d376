/*
 * Parses an intent string of the form package/class into an Intent whose only set field is its
 * component. An empty string, or one without a slash, gives null.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.order.model.OrderConfigItem;

public class VIVOConfigIem extends OrderConfigItem {

    public VIVOConfigIem(Context context) {
        super(context);
    }

    @Override
    protected final Intent parseIntent(String s) {
        Intent intent;
        if (TextUtils.isEmpty(s)) {
            intent = null;
        } else {
            String pkg = "";
            String comp = "";
            intent = new Intent();
            // Splits at the first slash: a.b/a.b.Main gives package a.b and class a.b.Main.
            int index = s.indexOf("/");
            if (index < 0) {
                return null;
            }
            pkg = s.substring(0, index);
            comp = s.substring(index + 1);
            intent.setComponent(new ComponentName(pkg, comp));
        }
        return intent;
    }
}
