package com.tencent.qlauncher.defaults;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.compat.ComponentEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;

public class ClassifyManager {
	
	private static ClassifyManager instance = null;
	
	private final ConcurrentHashMap<AppType, ComponentName> componentMap = new ConcurrentHashMap<AppType, ComponentName>();
	private final ConcurrentHashMap<ComponentName, AppType> categoryMap = new ConcurrentHashMap<ComponentName, AppType>();
	private static Intent cachedIntent = null;
    
	/**
	 * checks the app type.
	 */
	public final boolean isPeopleApp(String packageName, String className) {
		return isAppOfType(packageName, className, AppType.PEOPLE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isPhoneApp(String packageName, String className) {
		return isAppOfType(packageName, className, AppType.PHONE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isMessageApp(String packageName, String className) {
		return isAppOfType(packageName, className, AppType.MESSAGE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isCalendarApp(String packageName, String className) {
		return isAppOfType(packageName, className, AppType.CALENDAR);
	}

	/**
	 * checks the app type.
	 */
	public final boolean isClockApp(String packageName, String className) {
		return isAppOfType(packageName, className, AppType.CLOCK);
	}
    
    /**
     * checks the app type.
     */
    public final boolean isAppOfType(String packageName, String className, AppType appType) {
        // Empty names or a null type give false rather than an exception.
        if (TextUtils.isEmpty(packageName) ||
            TextUtils.isEmpty(className) ||
            appType == null) {
            return false;
        }
        ComponentName cn = componentMap.get(appType);
        // Both package and class must match the single component stored for the type; an app with
        // no stored component is never of that type.
        if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
            return TextUtils.equals(className, cn.getClassName());
        }
        return false;
    }
    
    public static String getTypeName(int type) {
        String name = "";
        // type is used as an ordinal index into AppType.values(), so a value outside
        // 0..values().length-1 throws ArrayIndexOutOfBoundsException before any lookup.
        AppType appType = AppType.values()[type];
        Resources res = LauncherApp.getInstance().getResources();
        switch (appType) {
        case BROWSER:
        	name = res.getString(R.string.deviceconfig_browser);
        	break;
        case CALCULATOR:
            name = res.getString(R.string.deviceconfig_calculator);
            break;
        case CALENDAR:
        	name = res.getString(R.string.deviceconfig_calendar);
        	break;
        case CAMERA:
        	name = res.getString(R.string.deviceconfig_camera);
        	break;
        case CLOCK:
        	name = res.getString(R.string.deviceconfig_clock);
        	break;
        case FILE_MANAGER:
        	name = res.getString(R.string.deviceconfig_file_manager);
        	break;
        case MESSAGE:
        	name = res.getString(R.string.deviceconfig_message);
        	break;
        case GALLERY:
        	name = res.getString(R.string.deviceconfig_gallery);
        	break;
        case MAIL:
        	name = res.getString(R.string.deviceconfig_mail);
        	break;
        case MARKET:
        	name = res.getString(R.string.deviceconfig_market);
        	break;
        case MUSIC:
        	name = res.getString(R.string.deviceconfig_music);
        	break;
        case PEOPLE:
        	name = res.getString(R.string.deviceconfig_people);
        	break;
        case PHONE:
        	name = res.getString(R.string.deviceconfig_phone);
        	break;
        case SEARCH:
        	name = res.getString(R.string.deviceconfig_search);
        	break;
        case SETTING:
        	name = res.getString(R.string.deviceconfig_setting);
        	break;
        case VOICE_SEARCH:
        	name = res.getString(R.string.deviceconfig_voice_search);
        	break;
        case SOUND_RECORDER:
            name = res.getString(R.string.deviceconfig_sound_recorder);
            break;
        case FM_RADIO:
            name = res.getString(R.string.deviceconfig_fm_radio);
            break;
        case DOWNLOAD:
            name = res.getString(R.string.deviceconfig_download);
            break;
        case NOTEPAD:
            name = res.getString(R.string.deviceconfig_notepad);
            break;
        case SECURITY_CENTER:
            name = res.getString(R.string.deviceconfig_security_center);
            break;
        case CAMPASS:
        	name = res.getString(R.string.deviceconfig_campass);
        	break;
        // Any type without a case here yields the empty string, so a new AppType needs its own
        // case and string resource to get a name.
        default:
        	break;
        }
        return name;
    }
	
	/**
	 * Gets the component.
	 * 
	 * @return the "ComponentName" which belongs to the type.
	 */
	public final ComponentName getComponent(AppType type) {
		return componentMap.get(type);
	}
	
	/**
	 * Puts a component into the maps.
	 */
	public final void putComponent(String packageName, String className, AppType type) {
		// Both maps are written so lookups work from type to component and from component to type.
		// Putting a new component for a type leaves the old component in categoryMap.
		ComponentName cn = new ComponentName(packageName, className);
		componentMap.put(type, cn);
		categoryMap.put(cn, type);
	}
	
	/**
	 * Clears the maps.
	 */
	private void clearMappings() {
		componentMap.clear();
		categoryMap.clear();
	}
	
	/**
	 * Rebuilds the maps.
	 */
	private void rebuildMappings() {
		// putAll only adds or replaces entries; stale ones stay unless clearMappings runs first.
		componentMap.putAll(buildDefaultComponents());
		// categoryMap is rebuilt from componentMap so the two maps stay inverse views of each
		// other.
		for (AppType type : componentMap.keySet()) {
			ComponentName cn = componentMap.get(type);
			categoryMap.put(cn, type);
		}
	}
	
	/**
	 * Tries to find unmatched app via label.
	 */
	private static void adaptUnmatchedApps2(Map<AppType, ComponentName> matches) {
	    SparseArray<String[]> keywords = new SparseArray<String[]>();
	    Map<String, ComponentEntry> appMap = new HashMap<String, ComponentEntry>();
	    
	    initKeywords(keywords);
	    AppType[] types = AppType.values();
	    for (int i = 0; i < types.length; i++) {
	        // Only types with no entry yet are filled in; existing matches are never overwritten.
	        if (matches.get(types[i]) == null) {
	            // there is no record...
	            String[] names = keywords.get(types[i].ordinal());
	            if (names != null) {
	                // The label map is built lazily, at most once per call, and only when some
	                // unmatched type has keywords; later types reuse the same map.
	                collectAppsByLabel(appMap);
	                // Keywords are tried in array order and the first label that matches wins, so
	                // earlier entries take priority.
	                for (int j = 0; j < names.length; j++) {
	                    // Matching is an exact lookup on the whole label, not a substring search.
	                    ComponentEntry ce = appMap.get(names[j]);
	                    if (ce != null) {
	                        QRomLog.i("DeviceConfig", "adaptUnmatchedApps() found type: " + types[i] + 
	                                " - app: " + ce.getItemInfo().packageName);
	                        matches.put(types[i], ce.getComponentName());
	                        break;
	                    }
	                }
	            }
	        }
	    }
	}
	
	private static void initKeywords(SparseArray<String[]> keywords) {
	    // Cleared first so the array holds only these entries even when a filled array is passed
	    // in.
	    keywords.clear();
	    // Keyed by ordinal, so reordering AppType would not break this table, since each key is
	    // computed from the constant itself.
	    keywords.put(AppType.PHONE.ordinal(), new String[] { "电话", "拨号",  });
	    keywords.put(AppType.PEOPLE.ordinal(), new String[] { "联系人", "电话本", "通讯录", });
	    keywords.put(AppType.MESSAGE.ordinal(), new String[] { "短信", "信息",   });
	    keywords.put(AppType.CAMERA.ordinal(), new String[] { "相机",  });
	    keywords.put(AppType.GALLERY.ordinal(), new String[] { "相册", "图库", });
	}
	
    /**
     * Collects the system launcher apps, keyed by label, if the map is still empty.
     */
	private static void collectAppsByLabel(Map<String, ComponentEntry> appMap) {
        // An already filled map is left as is, which keeps repeated calls from querying again.
        if (appMap.isEmpty()) {
            List<ComponentEntry> apps = queryByPackage(null);
            if (apps != null && !apps.isEmpty()) {
                for (ComponentEntry ce : apps) {
                    // Only system apps are collected, so a user-installed app with a matching
                    // label is never chosen.
                    if (PackageUtils.isSystemApp(ce.getItemInfo().packageName)) {
                        // Labels are map keys, so when two system apps share a label the later one
                        // in the query result replaces the earlier.
                        appMap.put(ce.getLabel().toString(), ce);
                    }
                }
            }
        }
	}
}
