/*
 * Mutable pair of an Intent and its request code, with public fields and no behavior.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;

public final class IntentHolder
{

    public int requestCode;
    public Intent intent;
}
