/*
 * Application subclass whose onCreate fills shared static state (package name, application
 * context, a main-thread Handler and a Handler on a background "base-handler-thread"), then
 * installs a CrashHandler for uncaught exceptions and initializes DisplayConfig. The static
 * helpers read that state, so they need onCreate to have run first. Toasts are posted to the main
 * Handler, and vibration fetches the system Vibrator lazily. The lock service is started or told
 * to stop through intents, and APK files under the app center directory are handed to the package
 * installer.
 */
package com.tencent.launcher.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.tencent.module.appcenter.AppCenterPaths;
import com.tencent.module.download.DownloadService;
import com.tencent.module.screenlock.LockService;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;

import dalvik.system.VMRuntime;

public class BaseApp extends BaseApplication { // 提供一个获取Context的静态方法
    static Context appContext;
    public static String appPackage;
    private static Handler mainHandler;
    private static Vibrator vibrator;
    private static Handler workHandler;
    static boolean flag=false;
    static Toast toast;

    private HelperCallbacker helperCallbacker = new AppHelperCallbacker(this);

    @Override
    public void onCreate() {
    	long st = System.currentTimeMillis();
        appPackage  =  getPackageName();
        // Asks the VM to aim for 80% heap utilization; this is set before the base class
        // initializes.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.8F);
        super.onCreate();
        
        appContext = this.getApplicationContext();
        // Built on the thread running onCreate, which is the main thread, so anything posted
        // through it, such as a toast, runs on the UI thread.
        mainHandler = new Handler();
        
        HandlerThread th = new HandlerThread("base-handler-thread");
        th.start();
        // The thread is started before getLooper is called, since getLooper waits for the running
        // thread's looper; the thread is never quit, so getWorkHandler always returns this one
        // long-lived background queue.
        workHandler = new Handler(th.getLooper());

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));				
        DisplayConfig.init(getBaseContext());
    }
	
    public final void stopDownloadService(){
  	  stopService(new Intent(this, DownloadService.class));  
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		// DisplayConfig sees the new configuration before the base class handles it.
		DisplayConfig.onConfigurationChanged(newConfig);
    	super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public static void doNothing(){}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
    
    public static Context getAppContext() {
        return BaseApp.appContext;
    }
    
    public static void showToastText(CharSequence text) {
    	// 把操作放在用户界面线程中
        mainHandler.post(new ToastMessage(text));
    }
    
    public static void showToastResource(int id) {
        String str = appContext.getResources().getString(id);
        if (str != null) mainHandler.post(new ToastMessage(str));
    }

    public static void vibrate(long milliseconds) {
        // Looked up once on first use and then cached in the static field for later calls.
        if (vibrator == null) 
            vibrator = (Vibrator) getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    
    public static Handler getWorkHandler() {
    	return workHandler;
    }
    
    public static void startLockService() {
	    TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	    int state = telManager.getSimState();
	    // The service is not started while the SIM is waiting for a PIN or PUK code; every other
	    // SIM state starts it.
	    if (state != TelephonyManager.SIM_STATE_PIN_REQUIRED && state != TelephonyManager.SIM_STATE_PUK_REQUIRED) {
	    	appContext.startService(new Intent(appContext, LockService.class));
	    }
    }
    
    public static void stopLockService() {
    	Intent intent = new Intent(appContext, LockService.class);
    	// Stopping is sent through startService with a "stop" extra rather than stopService, so
    	// LockService gets it as a command.
    	intent.putExtra("stop", true);
    	appContext.startService(intent);
    }
        
    public static void openApk(String path) {
    	// Only paths that contain AppCenterPaths.APK_DIR and end in ".apk" are opened; for
    	// example, a path ending in ".zip" is silently ignored.
    	if (path.contains(AppCenterPaths.APK_DIR) && path.endsWith(".apk")) {
    		Intent it = new Intent();
    		// NEW_TASK is required because the activity is started from the application context,
    		// not from an activity.
    		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	it.setAction(Intent.ACTION_VIEW);
        	it.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        	appContext.startActivity(it);
    	}
    }    
	
	@Override
	public int getAppid() {
		return 537033212;
	}
	@Override
	public HelperCallbacker getHelpCallbacker() {
		return this.helperCallbacker ;
	}
}
