/*
 * Android service that sets up AppContext and then the ConnectionManager once, when the service
 * instance is created. After that, each start intent may carry an app registration that is
 * forwarded to ConnectionManager. There is no binding, so start intents are the only way in.
 */
package qrom.component.push.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.QuaUtil;

/**
 * The push service ("qrom.compoent.tcm.action.start"): it starts the ConnectionManager and takes
 * the apps' requests that come with the start intent ("Key_Bundle", reqMethod "register").
 */
public class TCMService extends Service {

    public static final String serviceName = TCMService.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        ConnectionManager.getInstance().init(QuaUtil.nextSequence(), getPackageName(), QuaUtil.getQua(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can be handed a null intent, so the bundle is read only when
        // there is an intent.
        Bundle b = intent == null ? null : intent.getBundleExtra("Key_Bundle");
        // Only reqMethod "register" is acted on, and it is registered with no callback; any other
        // request in the bundle is ignored.
        if (b != null && "register".equals(b.getString("reqMethod"))) {
            ConnectionManager.getInstance().register(b.getInt("ReqId"), b.getString("packageName"),
                    b.getString("qua"), null);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be tolerated above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
