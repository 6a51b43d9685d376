/*
 * Wraps Android PackageManager queries and updates so that a failure other than a missing package
 * calls DeviceUtils.resetPackageManager, retries once, and records a counter showing whether the
 * retry worked. Methods returning lists or uid package arrays replace null with an empty result.
 * Methods that declare NameNotFoundException rethrow it at once from the first attempt, without a
 * reset. The rest fall back to null or a default. The one static field, a lazily created
 * CompatManager, backs the compat activity lookup by class name.
 */
package com.tencent.tms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.tms.device.compat.CompatEnvironment;
import com.tencent.tms.device.compat.CompatManager;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * PackageManager wrappers: when a call fails, the package manager is reset and the call is retried once.
 */
public final class PackageManagerUtils {

    /**
     * Created on the first getCompatList call and then kept; both the check and the assignment
     * happen under the class lock, because getCompatList is static synchronized.
     */
    private static CompatManager compatManager;

    /**
     * flag is ORed with GET_PROVIDERS so callers can ask for extra detail. A missing package, a
     * package with no providers, or two failed attempts all give a new empty ArrayList, so the
     * result is never null.
     */
    public static List getContentProviders(Context ctx, String packageName, int flag, final int userFlag) {
        List ret = null;
        try {
        	PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS | flag);
        	// Arrays.asList gives a fixed-size view backed by the providers array, so callers
        	// cannot add or remove items when the list is non-empty.
        	ret = info.providers == null ? null : Arrays.asList(info.providers);
        } catch (NameNotFoundException e) {
        	// A missing package has no providers: an empty list, with no reset or retry.
        } catch(Exception e) {
            // Any other failure resets the package manager. The retry asks ctx for the manager
            // again rather than reusing a reference obtained before the reset.
            DeviceUtils.resetPackageManager(ctx);
            try {
            	PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS | flag);
            	ret = info.providers == null ? null : Arrays.asList(info.providers);
            	// Counter 387 is recorded only after the second call has returned, so it marks a
            	// successful retry.
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				// Counter 388 marks a retry that also failed; ret stays null and falls through to
				// the empty-list return.
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
        }
        if(ret == null) {
            return new ArrayList();
        }
        return ret;
    }

    /**
     * Reads package data from an APK file path rather than from an installed package. Throwable,
     * not only Exception, is caught, so errors thrown while parsing also lead to reset and retry.
     * Null comes back if both attempts fail or the manager yields no info.
     */
    public static PackageInfo getArchivePackageInfo(Context ctx, String apkFilePath,int flag) {
    	PackageInfo ret = null;
        try {
			ret = ctx.getPackageManager().getPackageArchiveInfo(apkFilePath, flag);
		} catch (Throwable e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().getPackageArchiveInfo(apkFilePath, flag);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Throwable e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        return ret;
    }

    /**
     * Only appInfo.packageName is used, so this matches calling getResourcesForApplication with
     * that name, including the ScreenMetrics adaptation.
     */
    public static Resources getAppResources(Context ctx, ApplicationInfo appInfo) throws NameNotFoundException {
        return getResourcesForApplication(ctx, appInfo.packageName);
    }
    
	public static Resources getResourcesForApplication(Context ctx, String aplicationPkg) throws NameNotFoundException {
		Resources ret = null;
		try {
			ret = ctx.getPackageManager().getResourcesForApplication(aplicationPkg);
		} catch (NameNotFoundException e) {
			// Rethrown without a reset, since a retry cannot make a missing package appear.
			throw e;
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().getResourcesForApplication(aplicationPkg);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
		// Resources pass through ScreenMetrics.adaptResources before any caller sees them. A null
		// from a double failure skips this step and is returned as is.
		if (ret != null){
			ScreenMetrics.adaptResources(ret, ctx);
		}
		return ret;
	}
	
	/**
	 * Unlike the query methods, this returns null rather than an empty array when both attempts
	 * fail.
	 */
	public static FeatureInfo[] getSystemFeatures(Context ctx) {
		FeatureInfo[] ret = null;
		try {
			ret = ctx.getPackageManager().getSystemAvailableFeatures();
		} catch(Exception e) {
            DeviceUtils.resetPackageManager(ctx);
            try {
            	ret = ctx.getPackageManager().getSystemAvailableFeatures();
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
        }
		return ret;
	}

    /**
     * Null means either that no activity matched or that both attempts failed; callers cannot tell
     * these apart.
     */
    public static ResolveInfo resolveActivity(Context ctx, Intent intent, int flags) {
    	ResolveInfo ret = null;
        try {
			ret = ctx.getPackageManager().resolveActivity(intent, flags);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().resolveActivity(intent, flags);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        return ret;
    }
    
    /**
     * Callers must still check for null even though NameNotFoundException is declared. If the
     * first call fails some other way and the retry then throws, even with NameNotFoundException,
     * the retry's exception is swallowed and null is returned.
     */
    public static ApplicationInfo getApplicationInfo(Context ctx, String packageName, int flag) throws NameNotFoundException {
        ApplicationInfo ret = null;
        try {
        	ret = ctx.getPackageManager().getApplicationInfo(packageName,flag);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
            DeviceUtils.resetPackageManager(ctx);
            try {
            	ret = ctx.getPackageManager().getApplicationInfo(packageName,flag);
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
        }
        return ret;
    }

    /**
     * Null also covers a package that has no launchable entry, as well as a double failure.
     */
    public static Intent getLaunchIntent(Context ctx, String pkgName) {
    	Intent ret = null;
        try {
			ret = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        return ret;
    }

    /**
     * A failed retry becomes a new empty ArrayList, so callers can iterate the result without a
     * null check.
     */
    public static List queryActivities(Context ctx, Intent intent, int flags) {
    	List ret = null;
        try {
			ret = ctx.getPackageManager().queryIntentActivities(intent, flags);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().queryIntentActivities(intent, flags);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        if(ret == null) {
            return new ArrayList();
        }
        return ret;
    }

    /**
     * Same fallback as queryActivities: never null, empty after a double failure.
     */
    public static List queryBroadcastReceivers(Context ctx, Intent intent, int flag) {
        List ret = null;
        try {
			ret = ctx.getPackageManager().queryBroadcastReceivers(intent, flag);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().queryBroadcastReceivers(intent, flag);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        if(ret == null) {
            return new ArrayList();
        }
        return ret;
    }

    /**
     * Same fallback as queryActivities: never null, empty after a double failure.
     */
    public static List queryIntentServices(Context ctx, Intent intent, int flag) {
        List ret = null;
        try {
			ret = ctx.getPackageManager().queryIntentServices(intent, flag);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(ctx);
			try {
				ret = ctx.getPackageManager().queryIntentServices(intent, flag);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        if(ret == null) {
            return new ArrayList();
        }
        return ret;
    }

    /**
     * Both attempts pass DONT_KILL_APP, so the component's app keeps running when its state
     * changes. If both attempts fail, the only trace is counter 388.
     */
    public static void setComponentEnabled(Context ctx, ComponentName componentMame, int newState, int flag) {
        try {
        	ctx.getPackageManager().setComponentEnabledSetting(componentMame, newState, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            DeviceUtils.resetPackageManager(ctx);
            try {
				ctx.getPackageManager().setComponentEnabledSetting(componentMame, newState, PackageManager.DONT_KILL_APP);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
        }
    }

    public static int getComponentEnabled(Context ctx, ComponentName componentName) {
    	// This default is what a double failure returns. For example, two exceptions yield
    	// COMPONENT_ENABLED_STATE_ENABLED, not whatever state the platform would have reported.
    	int ret = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        try {
			ret =  ctx.getPackageManager().getComponentEnabledSetting(componentName);
		} catch (Exception e) {
            DeviceUtils.resetPackageManager(ctx);
            try {
				ret = ctx.getPackageManager().getComponentEnabledSetting(componentName);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        return ret;
    }
        
	/**
	 * Same contract as getApplicationInfo: NameNotFoundException from the first try propagates,
	 * and a double failure gives null.
	 */
	public static ActivityInfo getActivityInfo(Context context,ComponentName componentName, int flag) throws NameNotFoundException {
		ActivityInfo ret = null;
		try {
			ret = context.getPackageManager().getActivityInfo(componentName, flag);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
            DeviceUtils.resetPackageManager(context);
            try {
            	ret = context.getPackageManager().getActivityInfo(componentName, flag);
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
		return ret;
	}
      
	public static String[] getPackagesForUid(Context context, int uid) {
		String[] ret = null;
		try {
			ret = context.getPackageManager().getPackagesForUid(uid);
		} catch (Exception e) {
			DeviceUtils.resetPackageManager(context);
			try {
				ret = context.getPackageManager().getPackagesForUid(uid);
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
		// A uid with no packages and two failed attempts both give a zero-length array, so callers
		// can loop without a null check.
		if(ret == null) {
			return new String[0];
		}
		return ret;
	}
       
	/**
	 * isPackageInstalled relies on this method: NameNotFoundException escapes only from the first
	 * attempt, and a double failure returns null without throwing.
	 */
	public static PackageInfo getPackageInfo(Context context, String aplicationPkg, int flag) throws NameNotFoundException {
		PackageInfo ret = null;
		try {
			ret = context.getPackageManager().getPackageInfo(aplicationPkg, flag);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
            DeviceUtils.resetPackageManager(context);
            try {
            	ret = context.getPackageManager().getPackageInfo(aplicationPkg, flag);
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
		return ret;
	}
       
    /**
     * Builds the ComponentName from the package and class name, then delegates to the retrying
     * icon lookup.
     */
    public static Drawable getActivityIcon(Context ctx, String pkg, String name) throws NameNotFoundException {
        ComponentName component = new ComponentName(pkg, name);
        return getComponentIcon(ctx, component);
    }
    
    /**
     * NameNotFoundException from the first attempt propagates. Any other failure, or a failed
     * retry, gives a null Drawable.
     */
    private static Drawable getComponentIcon(Context ctx, ComponentName component) throws NameNotFoundException {
        Drawable ret = null;
        try {
			ret = ctx.getPackageManager().getActivityIcon(component);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
			 DeviceUtils.resetPackageManager(ctx);
			 try {
				 ret = ctx.getPackageManager().getActivityIcon(component);
				 UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
		}
        return ret;
    }
    
    /**
     * value is passed as the new enabled state and flag as the setting's flags, which is the
     * reverse of their order in this signature.
     */
    public static void setApplicationEnabled(Context context, String pkgName, int flag, int value) {
        try {
        	context.getPackageManager().setApplicationEnabledSetting(pkgName, value, flag);
        } catch (Exception e) {
        	DeviceUtils.resetPackageManager(context);
            try {
            	context.getPackageManager().setApplicationEnabledSetting(pkgName, value, flag);
            	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_387");
			} catch (Exception e1) {
				UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_388");
			}
        }
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            // Only NameNotFoundException counts as "not installed". If both attempts fail with
            // another exception, getPackageInfo returns null without throwing, and this still
            // reports true.
            getPackageInfo(ctx, packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Linear scan of the compat activity list for this package; the first entry whose component
     * class name matches wins. A null or empty list, or no match, gives null.
     */
    public static ComponentEntry findComponentByClassName(Context ctx, String pkgName, String className) {
    	final List componentEntries = getCompatList(ctx, pkgName);
        if (componentEntries == null || componentEntries.size() == 0) {
            return null;
        }

        ComponentEntry componentEntry;
        Iterator iter = componentEntries.iterator();
        while (iter.hasNext()) {
            componentEntry = (ComponentEntry) iter.next();
            // TextUtils.equals counts two nulls as equal, so a null className matches an entry
            // whose component class name is null.
            if (TextUtils.equals(className, componentEntry.getComponentName().getClassName())) {
                return componentEntry;
            }
        }

        return null;
    }
    
    /**
     * Synchronized on the class so that concurrent first calls create compatManager only once.
     * Only the ctx from that first call is used to obtain the instance; later contexts are not
     * used here. The list comes from that manager for this package, under the current
     * CompatEnvironment instance.
     */
    public static synchronized List getCompatList(Context ctx, String packageName) {
        if (compatManager == null) {
            compatManager = CompatManager.getInstance(ctx);
        }
        final CompatEnvironment compatEnv = CompatEnvironment.getInstance();
        return compatManager.getActivityList(packageName, compatEnv);
    }
    
}
