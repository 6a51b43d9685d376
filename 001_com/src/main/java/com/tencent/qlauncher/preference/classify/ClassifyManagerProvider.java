/*
 * Holds one cached classification manager per process, chosen from the classify_type setting the
 * first time getManager runs after creation or after clearManager. getManager creates and caches
 * the matching subclass. getAltManager and getAdManager only return the cached one when its class
 * fits. The base class's notifyUI2 calls clearManager, so the next request rereads the setting.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.settings.SettingsCloudManager;

public final class ClassifyManagerProvider{
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ClassifyManagerProvider sInstance = null;
    private ClassifyManagerBase mManager = null;

    private ClassifyManagerProvider() {
    }

    public static synchronized ClassifyManagerProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ClassifyManagerProvider();    
        }
        return sInstance;
    }

    /**
     * Creates a manager only when none is cached, and otherwise returns the cached one. An unknown
     * type throws.
     */
    public final synchronized ClassifyManagerBase getManager() {
        try {
            LauncherApp app = LauncherApp.getInstance();
            AppClassificationBase classifyManager = null;
            if (mManager == null) {
                // classify_type values 7, 6, 9, 2 and 8 each pick one manager class.
                switch (getClassifyType(app)) {
                default:
                    break;
                case 7:
                    classifyManager = new AppClassificationManager();
                    break;
                case 6:
                    classifyManager = new AppClassifyLoader();
                    break;
                case 9:
                    classifyManager = new RomLayoutClassifier();
                    break;
                case 2:
                    classifyManager = new AppClassifier2();
                    break;
                case 8:
                    classifyManager = new FolderArrangerBase();
                    break;
                }
            }
            
            if (classifyManager != null) {
                mManager = classifyManager;
            } else if (mManager == null) {
                throw new Exception("Can't get manager!");
            }
        } catch (Throwable t) {
           // The checked exception, and any throwable from a constructor, leave unchanged through
           // rethrow; the throw keyword only satisfies the compiler, since rethrow never returns.
           throw ClassifyManagerProvider.<RuntimeException>rethrow(t);
        }

        return mManager;
    }

    /**
     * Never creates a manager; returns null when none is cached or the cached one is not an
     * AppClassificationBase.
     */
    public final synchronized AppClassificationBase getAltManager() {
        AppClassificationBase manager;
        if (mManager != null && mManager instanceof AppClassificationBase) {
            manager = (AppClassificationBase)mManager;
        } else {
            manager = null;
        }
        return manager;
    }
    
    /**
     * Never creates a manager; returns null unless the cached one is a RomLayoutClassifier.
     */
    public final synchronized RomLayoutClassifier getAdManager() {
        RomLayoutClassifier adManager;
        if (mManager != null 
            && mManager instanceof RomLayoutClassifier) {
            adManager = (RomLayoutClassifier)mManager;
        } else {
            adManager = null;
        }
        return adManager;
    }

    public static int getClassifyType(Context context) {
        // Read anew on each call and defaults to 7, so a changed setting applies at the next
        // creation after clearManager.
        return SettingsCloudManager.getInstance().launcherHandler.getInt("classify_type", 7);
    }

    public final synchronized boolean hasManager() {
        return mManager != null;
    }

    public final synchronized void clearManager() {
        mManager = null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler sees no checked
        // exception, and the erased cast lets the original throwable pass through untouched.
        throw (T) thrown;
    }
}
