/*
 * Static facade over UserAction. init starts it once per process. The report methods send either a
 * bare counted event under the caller's key or a map under the fixed event name "TCM_PUSH_STAT".
 */
package qrom.component.push.stat;

import android.content.Context;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/** Hands the push component's statistics to the analytics SDK. */
public final class PushInitializer {

    private static boolean started;

    private PushInitializer() {
    }

    public static synchronized void init(Context context) {
        // The synchronized method plus the started flag means repeated or concurrent init calls
        // start UserAction only the first time.
        if (!started) {
            started = true;
            UserAction.initUserAction(context, true, 0L, (com.tencent.beacon.upload.UploadHandleListener) null);
        }
    }

    public static String getQimei() {
        return UserAction.getQIMEI();
    }

    public static void reportCount(String key) {
        UserAction.onUserAction(key, true, -1L, -1L, null, false, false);
    }

    public static void reportData(Map<String, String> data) {
        UserAction.onUserAction("TCM_PUSH_STAT", true, -1L, -1L, data, true, false);
    }
}
