/*
 * Creates and caches Android Handlers: one for the main looper, and one per named HandlerThread
 * kept by name in handlerMap.
 */
package com.tencent.assistant.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadHandlers {
    private static Handler logHandler = null;

    public static Handler mainHandler;
    public static Object lock = new Object();
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static Map handlerMap = Collections.synchronizedMap(new HashMap());

    public static Handler getMainHandler() {
        synchronized(lock) {
            // Built lazily under lock, so only one main Handler is ever created.
            if(mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        return mainHandler;
    }

    public static Handler getThreadHandler(String threadName) {
        Handler returnHandler = null;
        // A null or empty name maps to default-thread, so all such callers share one thread.
        String hThreadName = TextUtils.isEmpty(threadName) ? "default-thread" : threadName;
        if (handlerMap.containsKey(hThreadName)) {
            returnHandler = (Handler)handlerMap.get(hThreadName);
        } else {
            try{
	            HandlerThread ht = new HandlerThread(hThreadName);
	            ht.start();
	            // getLooper waits until the new thread has prepared its looper; if none is
	            // returned, the thread is stopped and null is returned without caching.
	            Looper looper = ht.getLooper();
	            if (looper != null) {
	                returnHandler = new Handler(looper);
	                handlerMap.put(hThreadName, returnHandler);
	            }
	            else {
	                ht.quit();
	                returnHandler = null;
	            }
            }
            catch(java.lang.StackOverflowError e) {
            	returnHandler = null;
            }
        }

        return returnHandler;
    }
    
    public static synchronized Handler getLogHandler()
    {
    	// Cached in its own field and set under the class lock, so later calls skip the map
    	// lookup.
    	if (logHandler == null)
    	{
    		logHandler = getThreadHandler("LogHandler");
        }
    	return logHandler;
    }
}
