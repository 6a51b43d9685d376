package com.tencent.qqlauncher.module.lockscreen;

import android.util.Log;

/**
 * 日志管理工具类
 *
 *作用描述：管理所有log的写入，不要直接使用android的Log
 */
public class QLog {

	private static final String DEFAULT_TAG = "QLockScreen";
	
    /**DEBUG总开关，def=false*/
    public static final boolean DEBUG = false;
    public static final boolean ERROR = true;
    /**
     * WARN and INFO follow DEBUG, while ERROR stays on, so only e() prints in the shown build.
     */
    public static final boolean WARN = DEBUG;
    public static final boolean INFO = DEBUG;

    
    public static void e(String tag, String msg) {
        if (ERROR)Log.e(tag, msg);
    }
    
    public static void d(String tag, String msg) {
        if (INFO)Log.d(tag, msg);
    }
    
    public static void w(String tag, String msg) {
        if (WARN)Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG)Log.v(tag, msg);
    }
    
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
    
    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }
    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }
    
}
