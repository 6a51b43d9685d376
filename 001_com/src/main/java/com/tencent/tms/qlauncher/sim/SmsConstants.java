package com.tencent.tms.qlauncher.sim;

import android.net.Uri;

/**
 * Shared SMS provider constant; the URI is parsed once when the class loads.
 */
public final class SmsConstants {

    /**
     * Content URI of the SMS provider.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms");

}
