package com.tencent.qlauncher.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Second tries at an action the first intent could not do: 1 puts the number into the dialer. */
public final class IntentDispatcher {
    public static final int DIAL = 1;

    private static final IntentDispatcher INSTANCE = new IntentDispatcher();

    private IntentDispatcher() {
    }

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    /** true when an app took the action. */
    public boolean dispatch(int type, Context context, String data) {
        if (type != DIAL) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
