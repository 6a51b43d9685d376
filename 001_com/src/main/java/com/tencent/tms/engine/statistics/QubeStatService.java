/*
 * Android service that forwards its lifecycle to the UserStatManager singleton: init on create,
 * each start intent to handleIntent, and onExit on destroy. It offers no binding, and
 * START_NOT_STICKY means the system does not recreate it after a kill unless new start requests
 * arrive.
 */
package com.tencent.tms.engine.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QubeStatService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        UserStatManager.getInstance().init(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	UserStatManager.getInstance().handleIntent(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onDestroy() {
        UserStatManager.getInstance().onExit();
        super.onDestroy();
    }
}
