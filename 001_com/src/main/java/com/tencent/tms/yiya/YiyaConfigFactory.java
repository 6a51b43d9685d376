package com.tencent.tms.yiya;

import android.content.Context;

import com.tencent.tms.plugin.ReflectUtils;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.yiya.manager.YiyaConfigManager;

public final class YiyaConfigFactory {

    /**
     * Instantiates the named class from the remote environment's class loader with a (Context)
     * constructor. It returns null if loading fails or the object is not a YiyaConfigManager, because
     * the cast failure is caught too.
     */
    public static YiyaConfigManager createManager(Context ctx) {
        YiyaConfigManager manager = null;

        try {
            Object magagerObj = ReflectUtils.createInstance(ctx, RemoteEnv.getPackageName(),
                    "com.tencent.yiya.manager.YiyaConfigManager",
                    new Class[] { Context.class },
                    new Object[] { ctx });
            manager = (YiyaConfigManager)magagerObj;
        } catch (Exception e) {
        }

        return manager;
    }


}
