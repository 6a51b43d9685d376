/*
 * Reads Settings.Secure.ANDROID_ID and never returns null: a null context or a missing id both
 * give an empty string.
 */
package qrom.component.push.wup;

import android.content.Context;
import android.provider.Settings;

/** The device id the push login sends: the Android id (apps may not read the IMEI). */
final class ImeiHelper {

    private ImeiHelper() {
    }

    static String getImei(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
