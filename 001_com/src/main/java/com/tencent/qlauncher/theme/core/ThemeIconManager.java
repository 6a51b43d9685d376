/*
 * Finds the bitmap to show for a launcher item under the current theme, trying a fixed series of
 * sources and keeping results in an in-memory cache and as ".theme" files under
 * files/themes/icons. loadTheme or reloadTheme must run first: they fetch the theme from
 * ThemeApplier and refill the lookup maps (componentIcons, classIcons, uriIcons, uriDrawableIds,
 * hdIcons) that resolveIcon and its helpers read. Icons composed from the theme package without an
 * update request are queued in pendingIcons, and savePendingIcons later writes them to disk,
 * stopping early once setReloading(true) has been called. pendingIcons and hdIcons are locked on
 * access; the other maps are not.
 */
package com.tencent.qlauncher.theme.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.qlauncher.AppListProvider;
import com.tencent.qlauncher.component.AppComponent;
import com.tencent.qlauncher.flashlight.FlashLight;
import com.tencent.qlauncher.model.ItemInfo;
import com.tencent.qlauncher.theme.hdicons.HdIcon;
import com.tencent.qlauncher.theme.hdicons.HdIconUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import qrom.component.log.QRomLog;

/**
 * Until loadTheme or reloadTheme has set a theme, every getIcon variant returns null and logs an
 * error.
 */
public class ThemeIconManager {
    
    /**
     * In-memory cache keyed by ItemInfo; it is read on every lookup, but written only when no
     * BitmapFactory.Options was passed.
     */
    private IconCache iconCache;
    /**
     * Always the application context, so resource, asset and file lookups do not depend on the
     * caller's component.
     */
    private Context context;
    
    /**
     * Null until loadTheme or reloadTheme assigns it; resolveIcon refuses to resolve while it is
     * null.
     */
    private Theme theme;
    /**
     * Created lazily by getHdIconHelper and used only to load plugin icons.
     */
    private AppListProvider hdIconHelper;
    
    /**
     * Icon files are named <packageName>_<className>.theme, or <uri>.theme for non-app items,
     * inside the directory below under getFilesDir().
     */
    private static String themeFileSuffix = ".theme";
    private static String iconDirName = "themes/" + "icons";
	/**
	 * Set from outside through setReloading; savePendingIcons checks it before each file write and
	 * abandons the batch when it is true.
	 */
	private boolean reloading = false;
	/**
	 * Makes loadTheme do its setup once; reloadTheme neither reads nor resets it.
	 */
	private boolean loaded = false;
    
    public ThemeIconManager(Context context) {
        this.context = context.getApplicationContext();
        iconCache = new IconCache();
    }

    /**
     * On the first call it clears all maps, initializes the theme through ThemeApplier, then loads
     * HD icons and the uri and component tables; later calls only log whether a theme is present.
     */
    public final void loadTheme() {
    	if(!loaded){
    		loaded = true;
	        clearPendingIcons();
	        componentIcons.clear();
	        classIcons.clear();
	        uriIcons.clear();
	        uriDrawableIds.clear();
	        ThemeApplier.getInstance().initTheme(context,false);
	        theme = ThemeApplier.getInstance().getTheme(context);
	        loadHdIcons();
	        initUriIcons();
    	}
    	if(theme == null){
			QRomLog.d(ThemeIconManager.class.getName(),
					"load theme end, but theme is null!");
    	}else{
			QRomLog.d(ThemeIconManager.class.getName(),
					"load theme end, but theme is not null!");
    	}
    }
    
    /**
     * Unlike loadTheme it does not call initTheme, but takes whatever theme ThemeApplier already
     * holds. It also wipes the memory cache and deletes the saved .theme files, so no icon drawn
     * under the old theme is served again. The maps are cleared before initUriIcons refills them.
     */
    public final void reloadTheme(Context context) {
    	// The passed context replaces the stored one only when none is stored; getTheme below
    	// still uses the passed one.
    	if(this.context == null)
    		this.context = context.getApplicationContext();
    	theme = ThemeApplier.getInstance().getTheme(context);
        resetIconCache();
        clearPendingIcons();
        componentIcons.clear();
        classIcons.clear();
        uriIcons.clear();
        uriDrawableIds.clear();
        initUriIcons();
        loadHdIcons();
        if(theme == null){
			QRomLog.d(ThemeIconManager.class.getName(),
					"reload theme end, but theme is null!");
    	}else{
			QRomLog.d(ThemeIconManager.class.getName(),
					"reload theme end, but theme is not null!");
    	}
    }
    
	/**
	 * Logs at warning level on every call, which happens once per icon in savePendingIcons.
	 */
	private boolean isReloading() {
		QRomLog.w("theme", "isReloading "+reloading);
		return reloading;
	}
	
	public final void setReloading(boolean reloading) {
		this.reloading = reloading;
	}
    
    /**
     * Builds a readable stack trace for the error log in resolveIcon, one frame per line as
     * Class.method(line) followed by CRLF; the first frame is this method itself.
     */
    private static String stackTraceToString() {
        StackTraceElement[] stackTrace = ((new Throwable()).getStackTrace());
        StringBuffer tmpBuffer = new StringBuffer();
        for (int i = 0; i < stackTrace.length; i++) {
        	tmpBuffer.append(stackTrace[i].getClassName());
        	tmpBuffer.append('.');
        	tmpBuffer.append(stackTrace[i].getMethodName()).append("(");
        	tmpBuffer.append(stackTrace[i].getLineNumber()).append(")");
        	tmpBuffer.append("\r\n");
        }
        return tmpBuffer.toString();
    }
    
	public final Bitmap getIcon(ItemInfo info) {
		return resolveIcon(info,false,null);
	}
	
	public final Bitmap getIcon(ItemInfo info,boolean update) {
		return resolveIcon(info,update,null);
	}
	
	/** not cache bitmap  **/
	public final Bitmap getIcon(ItemInfo info, BitmapFactory.Options opt){
		// A non-null opt makes resolveIcon skip both the memory cache write and the pending-file
		// queue.
		return resolveIcon(info,false,opt);
	}

    /**
     * 按顺序查找图标: 手电筒、缓存、应用自带图标、插件、高清图标、组件图标、data目录、主题apk，都没有时返回默认图标。
     * itemInfo或当前主题为null时返回null。
     */
	private Bitmap resolveIcon(ItemInfo itemInfo,boolean update,BitmapFactory.Options opt) {
    	if (itemInfo != null && theme != null){
    		// Removes the memory entry and the saved file first, so the cache read below misses
    		// and the icon is rebuilt from its sources.
    		if (update) {
    			deleteIconFile(itemInfo);
    		}
    		//手电筒的图标按照手电筒当前的状态进行显示
        	Bitmap flashIcon = getFlashlightIcon(itemInfo);
        	if (flashIcon != null)
        		return flashIcon;
    		
	    	// The cache is read even when opt is given; only the writes below depend on opt.
	    	Bitmap icon = iconCache.get(itemInfo);
	    	if (icon != null)
	    		return icon;
	    	//如果应用自带图标，优先使用应用图标
	    	if (itemInfo.hasIcon) {
				// The item's own bitmap is returned as it is, without theming and without caching.
				return itemInfo.icon;
			}
	    	//查找插件图标
	    	icon = findIconFromPlugin(itemInfo,opt);
	    	if (icon != null) {
	    		if (opt == null) {
	    			iconCache.put(itemInfo, icon);
				}
				return icon;
			}
	    	
	    	//查找高清图标
	    	icon = findHdIcon(itemInfo, opt);
	    	if (icon != null) {
	    		if (opt == null) {
	    			iconCache.put(itemInfo, icon);
				}
				return icon;
			}
	    	
	    	//查找组件图标
	    	icon = findComponentIcon(itemInfo, opt);
	    	if (icon != null) {
	    		if (opt == null) {
	    			iconCache.put(itemInfo, icon);
				}
				return icon;
			}
	    	
	    	// Reads a file saved earlier by saveIconFile; if it is missing, the search moves on.
	    	icon = findIconFromDataDir(itemInfo,opt);//在data目录查找图片
	    	if (icon != null) {
	    		if (opt == null) {
	    			iconCache.put(itemInfo, icon);
				}
				return icon;
			}
	    	
	    	// This is the only source whose result is also persisted: with update it is written at
	    	// once, otherwise it is queued for savePendingIcons.
	    	icon = findIconFromThemeApk(itemInfo, opt);
	    	if (icon != null) {
	    		if (opt == null) {
	    			iconCache.put(itemInfo, icon);
					if (update) {
						saveIconFile(itemInfo, icon);
					}else {
						// Locked because savePendingIcons copies and clears this map, possibly
						// from another thread.
						synchronized (pendingIcons) {
							pendingIcons.put(itemInfo, icon);
						}
					}
				}
	    		return icon;
	    	}
	    	
			//返回默认图标
	    	return theme.getBitmap("launcher_theme_ic_app_default", R.drawable.launcher_theme_ic_app_default, true);
    	}else{
			QRomLog.e("theme", "getIcon error, mTheme="+theme+", stack="+stackTraceToString()+", itemInfo="+(itemInfo == null?null:itemInfo.toString()));
    	}
    	return null;
    }
    	
	/**
	 * Applies only to itemType 0. The key is built with StorageUtils.buildKey exactly as in
	 * loadHdIcons; a disabled entry gives null. The hdIcons lock is held while the bitmap loads,
	 * so loadHdIcons waits until the load finishes.
	 */
	private Bitmap findHdIcon(ItemInfo itemInfo, BitmapFactory.Options opt) {
		Bitmap icon = null;
		if (itemInfo.itemType == 0 ){
			synchronized (hdIcons) {
				String hdIconKey = StorageUtils.buildKey(itemInfo.packageName, itemInfo.className);
				if(hdIcons != null && hdIcons.containsKey(hdIconKey)){
					HdIcon hdIcon = (HdIcon)hdIcons.get(hdIconKey);
					if(hdIcon.enabled){
						icon = HdIconUtils.getInstance().loadIcon(hdIcon, opt);
					}
				}
			}
		}
		return icon;
	}

	/**
	 * 根据ComponentName的packageName, componentShortName, componentName查找组件图标
	 */
	private Bitmap findComponentIcon(ItemInfo itemInfo, BitmapFactory.Options opt) {
		// The theme used to draw the entry is fetched from ThemeApplier again rather than taken
		// from the field.
		IconEntry iconEntry = findThemeIcon(itemInfo);
		if (iconEntry != null) {
			//查找组件图标成功, 取出
			return ThemeApplier.getInstance().getTheme(context).getIcon(iconEntry, opt);
		}
		return null;
	}

	/**
	 * 从 files/themes/icons 目录下获取图标文件.
	 * 非应用类型的图标文件以uri命名，应用类型的图标文件以packageName_className命名。
	 */
	private Bitmap findIconFromDataDir(ItemInfo itemInfo, BitmapFactory.Options opt) {
		String fileName = null;
		// Example: packageName "com.a" and className "com.a.Main" give
		// <filesDir>/themes/icons/com.a_com.a.Main.theme.
		if (itemInfo.itemType != 0) {
			//非应用类型图标存放在 files/themes/icons/<uri>.theme 文件中
			fileName = context.getFilesDir().toString() + File.separator + iconDirName + File.separator + itemInfo.uri + themeFileSuffix;
		}else{
			fileName = context.getFilesDir().toString() + File.separator + iconDirName + File.separator + itemInfo.packageName + "_" + itemInfo.className + themeFileSuffix;
		}
		Bitmap icon = null;
        File file = new File(fileName);
        if (file.exists()) {
        	icon = BitmapCache.getInstance().decodeFile(fileName, opt);
         	QRomLog.d("Theme", "findIconFromDataDir path=" + fileName);
		}
        return icon;
	}
	
	/**
	 * 根据theme定义的packagename-classname从theme_iCb中获取图标,theme_iCb中必须在theme.xml中定义对应的hastemappingicon属性
	 */
	private Bitmap findIconFromThemeApk(ItemInfo itemInfo, BitmapFactory.Options opt) {
		Bitmap icon = null;
		// Only the uris registered in uriDrawableIds (three, set in initUriIcons) take this path.
		// It composes with preprocessing off and returns even if composing yields null. A non-app
		// item whose uri has no entry falls through to the else branch below, which logs a warning
		// and returns null.
		if (itemInfo.itemType != 0 && !TextUtils.isEmpty(itemInfo.uri)) {
			//获取shortcut类型图标
			Integer iconRes = (Integer) uriDrawableIds.get(itemInfo.uri);
			if(iconRes != null){
				Bitmap bitmap =  BitmapCache.getInstance().decodeResource(context.getResources(), iconRes);
				if(bitmap != null){
					ProcessedIcon processed = IconProcessor.process(bitmap, false);
					icon = ThemeApplier.getInstance().composeIcon(context, itemInfo.getIconKey(), bitmap, null, false, processed, true,opt);
					// The decoded source is recycled once composed; only the composed bitmap
					// leaves this method.
					IconProcessor.recycle(bitmap);
					return icon;
				}
			}
		}
		if (itemInfo.itemType == 0
        		&& !TextUtils.isEmpty(itemInfo.packageName)
        		&& !TextUtils.isEmpty(itemInfo.className)) {
			Bitmap bitmap = null;
			// The platform icon is tried only for this one theme type and platform combination; on
			// any other, or when it gives null, the application icon is loaded instead.
			if ( theme.getType()  == 259  && PlatformInfo.getPlatform() == 3 ){
				bitmap = IconProcessor.loadPlatformIcon(context, itemInfo.packageName,itemInfo.className);
			}
			if (bitmap == null) {
				bitmap = IconProcessor.loadAppIcon(context, itemInfo.packageName, itemInfo.className);
			}
			if (bitmap != null) {
				// Both flags come from the theme, with the launcher's own boolean resources as
				// defaults; the preprocess flag goes into both IconProcessor.process and
				// composeIcon.
				boolean needPreprocess = theme.getBoolean("launcher_theme_icon_bool_preprocess_flag", R.bool.launcher_theme_icon_bool_preprocess_flag);
				ProcessedIcon processed = IconProcessor.process(bitmap, needPreprocess);
				boolean themeHasMaskProcess = theme.getBoolean("launcher_theme_icon_need_mask_process", R.bool.launcher_theme_icon_need_mask_process);
				icon = ThemeApplier.getInstance().composeIcon(context, itemInfo.getIconKey(), bitmap, null, needPreprocess, processed, themeHasMaskProcess,opt);
				IconProcessor.recycle(bitmap);
			}
		}else{  //error 
			QRomLog.w("Theme", "findIconFromThemeAPK invalid param, itemInfo=" + itemInfo.toString());
		}
		return icon;
		
	}
	
	/**
	 * 获取plugin图标
	 */
	private Bitmap findIconFromPlugin(ItemInfo itemInfo, BitmapFactory.Options opt) {
		Bitmap icon = null;
		if(itemInfo.itemType == 1){
			Bitmap bitmap = null;
			if(itemInfo.iconSource == 1){
				if(itemInfo.icon != null && !itemInfo.icon.isRecycled()){
					bitmap = BitmapCache.getInstance().copy(itemInfo.icon);
				}else{
					if(itemInfo.iconId > 0){
						bitmap = getHdIconHelper().loadIconById(itemInfo);
					}else{
						bitmap = getHdIconHelper().loadIcon(itemInfo);
					}
				}
			}
			if(bitmap != null){
				boolean needPreprocess = theme.getBoolean("launcher_theme_icon_bool_preprocess_flag", R.bool.launcher_theme_icon_bool_preprocess_flag);
				ProcessedIcon processed = IconProcessor.process(bitmap, needPreprocess);
				//我们认为插件不需要进行mask处理，所以最后一个参数为true
				icon = ThemeApplier.getInstance().composeIcon(context, itemInfo.getIconKey(), bitmap, null, needPreprocess, processed, true,opt);
				IconProcessor.recycle(bitmap);
			}
		}
		return icon;
	}
	
	/**
	 * Maps ItemInfo to composed Bitmap for icons not yet written to disk; filled by resolveIcon
	 * and drained by savePendingIcons, both under its lock.
	 */
	private HashMap pendingIcons = new HashMap();
	private void clearPendingIcons(){
		if(pendingIcons != null){
			synchronized (pendingIcons) {
				pendingIcons.clear();
			}
		}
	}
	
	/**
	 * Copies and clears the queue under the lock, then writes outside it so resolveIcon is not
	 * blocked by disk I/O. The size check outside the lock is only a quick early exit.
	 */
	public final void savePendingIcons(){
		if(pendingIcons != null && pendingIcons.size()>0){
			HashMap icons = null;
			synchronized (pendingIcons) {
				icons = new HashMap(pendingIcons);
				pendingIcons.clear();
			}
			
			Iterator itr = icons.keySet().iterator();
			while(itr.hasNext()){
				// When a reload starts mid-batch, the rest of the snapshot is dropped and not
				// requeued, so those icons are never written to disk.
				if(isReloading()){
					QRomLog.w("theme", "fuck, user change theme when saving icon");
					icons.clear();
					return;
				}
				ItemInfo item = (ItemInfo)itr.next();
				saveIconFile(item, (Bitmap)icons.get(item));
				// Yields between files so this loop gives other threads a chance to run.
				Thread.yield();
			}
		}
	}
	/**
	 * 获取手电筒的图标,如果不是手电筒,返回null.
	 */
	private Bitmap getFlashlightIcon(ItemInfo itemInfo) {
		Bitmap icon = null;
		if(itemInfo.itemType == 7){
			if(TextUtils.equals("qlauncher://launcher_app_flashlight",itemInfo.uri)){
				Theme theme = ThemeApplier.getInstance().getTheme(context);
				if(FlashLight.isOn){
					icon = theme.getBitmap("launcher_theme_ic_app_flashlight_on", R.drawable.launcher_theme_ic_app_flashlight_on, true);
				}else{
					icon = theme.getBitmap("launcher_theme_ic_app_flashlight_off", R.drawable.launcher_theme_ic_app_flashlight_off, true);
				}
			}else{
				icon = null;
			}
		}
		return icon;
	}
    

    
    //-------------------theme process----------------------//
    private AppListProvider getHdIconHelper(){
    	if(hdIconHelper == null){
    		hdIconHelper = new AppListProvider();
    	}
    	return hdIconHelper;
    }
    
    /**
     * Type 7 looks up uriIcons by uri and type 10 by targetUri. Any other type tries, in order,
     * uriIcons by packageName (only if useUriIcon), classIcons by packageName+className,
     * classIcons by packageName, then componentIcons by the item's AppComponent. The first hit
     * wins.
     */
    private IconEntry findThemeIcon(ItemInfo itemInfo) {
    	IconEntry iconEntry = null;
    	if(itemInfo != null){
    		if(itemInfo.itemType == 7){
    			if(!TextUtils.isEmpty(itemInfo.uri)){
    				iconEntry = (IconEntry)uriIcons.get(itemInfo.uri);
    			}
    		}else if(itemInfo.itemType == 10){
    			iconEntry = (IconEntry)uriIcons.get(itemInfo.targetUri);
    		}else{
    			if(itemInfo.useUriIcon){
    				iconEntry = (IconEntry)uriIcons.get(itemInfo.packageName);
    			}
    			//先按packageName+className查找，再按packageName查找
    			String classKey = itemInfo.packageName + itemInfo.className;
    			if(iconEntry == null && classIcons.containsKey(classKey)){
    				iconEntry = (IconEntry)classIcons.get(classKey);
    			}
    			if(iconEntry == null && classIcons.containsKey(itemInfo.packageName)){
    				iconEntry = (IconEntry)classIcons.get(itemInfo.packageName);
    			}
    			if(iconEntry == null && itemInfo.hasAppComponent()){
    				AppComponent component = itemInfo.getAppComponent();
    				if(component != null && componentIcons.containsKey(component)){
    					iconEntry = (IconEntry)componentIcons.get(component);
    				}
    			}
    		}
    	}
    	return iconEntry;
    }
    
    /**
     * Keyed by AppComponent and filled by initComponentIcons and initUriIcons.
     */
    private final HashMap componentIcons = new HashMap();
    /**
     * Keyed by package name or package+class name, filled from the customized XML in
     * loadCustomizedIcons.
     */
    private final HashMap classIcons = new HashMap();
    /**
     * Keyed by a uri string or, for one entry, a package name; read for item types 7 and 10, and
     * for items with useUriIcon.
     */
    private final HashMap uriIcons = new HashMap();
    /**
     * Maps a uri to a drawable id that findIconFromThemeApk decodes and composes.
     */
    private final HashMap uriDrawableIds = new HashMap();
    
    /**
     * Needs a non-null theme. When its flag is false, calendar and clock get the full icon; when
     * true, the "_bg" variant. A clock template index other than 0 switches the clock to the
     * "draw_by_pic" names. Customized icons load next, then the fixed uri entries.
     */
    private void initUriIcons() {
        initComponentIcons();
        componentIcons.put(AppComponent.CALENDAR, !theme.getBoolean("launcher_theme_ic_app_calendar_flag", R.bool.launcher_theme_ic_app_calendar_flag)?new IconEntry("launcher_theme_ic_app_calendar", R.drawable.launcher_theme_ic_app_calendar,theme.isFromThemeApk()):new IconEntry("launcher_theme_ic_app_calendar_bg", R.drawable.launcher_theme_ic_app_calendar_bg,theme.isFromThemeApk()));
        if(theme.getInteger("launcher_theme_ic_clock_template_index", R.integer.launcher_theme_ic_clock_template_index, true) == 0){
            componentIcons.put(AppComponent.CLOCK, !theme.getBoolean("launcher_theme_ic_app_clock_flag", R.bool.launcher_theme_ic_app_clock_flag)?new IconEntry("launcher_theme_ic_app_clock", R.drawable.launcher_theme_ic_app_clock,theme.isFromThemeApk()):new IconEntry("launcher_theme_ic_app_clock_bg", R.drawable.launcher_theme_ic_app_clock_bg,theme.isFromThemeApk()));
	    }else{
	    	componentIcons.put(AppComponent.CLOCK, !theme.getBoolean("launcher_theme_ic_app_clock_flag", R.bool.launcher_theme_ic_app_clock_flag)?new IconEntry("launcher_theme_ic_app_clock_draw_by_pic", R.drawable.launcher_theme_ic_app_clock_draw_by_pic,theme.isFromThemeApk()):new IconEntry("launcher_theme_ic_app_clock_bg_draw_by_pic", R.drawable.launcher_theme_ic_app_clock_bg_draw_by_pic,theme.isFromThemeApk()));
	    }
        // Passes true when ThemeApplier's theme id equals THEME_TYPE_SYSTEM, which makes
        // loadCustomizedIcons read from the launcher's own package instead of the theme's.
        loadCustomizedIcons(ThemeApplier.getInstance().getThemeId() == ThemeConstants.THEME_TYPE_SYSTEM);
        uriIcons.put("qlauncher://launcher_app_scan", new IconEntry("launcher_theme_ic_app_scan", R.drawable.launcher_theme_ic_app_scan,true));
        uriIcons.put("qlauncher://launcher_app_searchicon", new IconEntry("launcher_theme_ic_app_searchbox", R.drawable.launcher_theme_ic_app_searchbox,true));
        uriIcons.put("qlauncher://launcher_widget_search", new IconEntry("launcher_theme_ic_app_searchbox_widget", R.drawable.launcher_theme_ic_app_searchbox_widget,true));
        uriIcons.put("qlauncher://launcher_app_setting", new IconEntry("launcher_theme_ic_app_mysetting", R.drawable.launcher_theme_ic_app_mysetting,true));
        uriIcons.put("qlauncher://launcher_app_lockscreen", new IconEntry("launcher_theme_ic_app_lockscreen", R.drawable.launcher_theme_ic_app_lockscreen,true));
        uriIcons.put("qlauncher://launcher_app_system_widget", new IconEntry("launcher_theme_ic_app_widget", R.drawable.launcher_theme_ic_app_widget,true));
        uriIcons.put("qlauncher://launcher_app_shortcut", new IconEntry("launcher_theme_ic_app_shortcut", R.drawable.launcher_theme_ic_app_shortcut,true));
        uriIcons.put("qlauncher://launcher_app_cleanmemory", new IconEntry("launcher_theme_ic_app_clean_memory", R.drawable.launcher_theme_ic_app_clean_memory,true));
        uriIcons.put("qlauncher://launcher_app_swap_wallpaper", new IconEntry("launcher_theme_ic_app_swap_wallpaper", R.drawable.launcher_theme_ic_app_swap_wallpaper,theme.getType() == ThemeConstants.THEME_TYPE_SYSTEM));
        uriIcons.put("qlauncher://launcher_app_recommended", new IconEntry("launcher_theme_ic_app_quality_app", R.drawable.launcher_theme_ic_app_quality_app,theme.getType() == ThemeConstants.THEME_TYPE_SYSTEM));
        uriIcons.put("qlauncher://launcher_app_wxgroup", new IconEntry("launcher_theme_ic_app_wxgroup", R.drawable.launcher_theme_ic_app_wxgroup,theme.getType() == ThemeConstants.THEME_TYPE_SYSTEM));
        uriIcons.put("qlauncher://launcher_app_market", new IconEntry("launcher_theme_ic_app_market", R.drawable.launcher_theme_ic_app_market,theme.getType() == ThemeConstants.THEME_TYPE_SYSTEM));
        uriIcons.put("com.tencent.android.qqdownloader", new IconEntry("launcher_theme_ic_app_qqdownloader", R.drawable.launcher_theme_ic_app_qqdownloader,theme.getType() == ThemeConstants.THEME_TYPE_SYSTEM));
        uriIcons.put("qlauncher://launcher_app_theme", new IconEntry("launcher_theme_ic_app_theme", R.drawable.launcher_theme_ic_app_theme,true));
        uriDrawableIds.put("qlauncher://launcher_app_recommended",R.drawable.launcher_theme_ic_app_quality_app_adapted);
        uriDrawableIds.put("qlauncher://launcher_app_swap_wallpaper",R.drawable.launcher_theme_swap_wallpaper_airplane_bg);
        uriDrawableIds.put("qlauncher://launcher_app_wxgroup",R.drawable.launcher_theme_ic_app_wxgroup);
    }
    
	/**
	 * Drawable ids are looked up by name in the launcher package; a name with no resource yields
	 * id 0, and the entry is stored anyway.
	 */
	private void initComponentIcons() {
		boolean isFromThemeApk = theme.isFromThemeApk();
		componentIcons.put(AppComponent.BROWSER, 
				new IconEntry("launcher_theme_ic_app_browser", 
						getDrawableId("launcher_theme_ic_app_browser"), isFromThemeApk));
        componentIcons.put(AppComponent.CALCULATOR, 
        		new IconEntry("launcher_theme_ic_app_calculator", 
        				getDrawableId("launcher_theme_ic_app_calculator"), isFromThemeApk));
        componentIcons.put(AppComponent.CAMERA, 
        		new IconEntry("launcher_theme_ic_app_camera", 
        				getDrawableId("launcher_theme_ic_app_camera"), isFromThemeApk));
        componentIcons.put(AppComponent.FILE_MANAGER, 
        		new IconEntry("launcher_theme_ic_app_filemanager", 
        				getDrawableId("launcher_theme_ic_app_filemanager"), isFromThemeApk));
        componentIcons.put(AppComponent.GALLERY, 
        		new IconEntry("launcher_theme_ic_app_gallery", 
        				getDrawableId("launcher_theme_ic_app_gallery"), isFromThemeApk));
        componentIcons.put(AppComponent.MAIL, 
        		new IconEntry("launcher_theme_ic_app_mail", 
        				getDrawableId("launcher_theme_ic_app_mail"), isFromThemeApk));
        componentIcons.put(AppComponent.MESSAGE, 
        		new IconEntry("launcher_theme_ic_app_sms", 
        				getDrawableId("launcher_theme_ic_app_sms"), isFromThemeApk));
        componentIcons.put(AppComponent.MUSIC, 
        		new IconEntry("launcher_theme_ic_app_music", 
        				getDrawableId("launcher_theme_ic_app_music"), isFromThemeApk));
        componentIcons.put(AppComponent.PEOPLE, 
        		new IconEntry("launcher_theme_ic_app_people", 
        				getDrawableId("launcher_theme_ic_app_people"), isFromThemeApk));
        componentIcons.put(AppComponent.PHONE, 
        		new IconEntry("launcher_theme_ic_app_phone", 
        				getDrawableId("launcher_theme_ic_app_phone"), isFromThemeApk));
        componentIcons.put(AppComponent.SETTING, 
        		new IconEntry("launcher_theme_ic_app_setting", 
        				getDrawableId("launcher_theme_ic_app_setting"), isFromThemeApk));
        componentIcons.put(AppComponent.VOICE_SEARCH, 
        		new IconEntry("launcher_theme_ic_app_voicesearch", 
        				getDrawableId("launcher_theme_ic_app_voicesearch"), isFromThemeApk));
        componentIcons.put(AppComponent.SOUND_RECORDER, 
        		new IconEntry("launcher_theme_ic_app_sound_recorder", 
        				getDrawableId("launcher_theme_ic_app_sound_recorder"), isFromThemeApk));
        componentIcons.put(AppComponent.FM_RADIO, 
        		new IconEntry("launcher_theme_ic_app_fm_radio", 
        				getDrawableId("launcher_theme_ic_app_fm_radio"), isFromThemeApk));
        componentIcons.put(AppComponent.DOWNLOAD, 
        		new IconEntry("launcher_theme_ic_app_download", 
        				getDrawableId("launcher_theme_ic_app_download"), isFromThemeApk));
				
	}
	
    /**
     * Resources.getIdentifier returns 0 when no drawable has this name.
     */
    private int getDrawableId(String resId) {
    	return context.getResources().getIdentifier(
                resId, "drawable", context.getPackageName());
    }
    
    /**
     * Acts only when the item has a non-empty icon key. It always deletes the
     * packageName_className file, even for non-app items, whose files are looked up by uri.
     * Exceptions are printed and swallowed.
     */
    public final void deleteIconFile(ItemInfo itemInfo){
    	if(!TextUtils.isEmpty(itemInfo.getIconKey())){
        	iconCache.remove(itemInfo);
            String fileName = null;
            File file = null;
            try {
                file = StorageUtils.getDir(context.getFilesDir(),
                        iconDirName);
                fileName = itemInfo.packageName + "_" + itemInfo.className + themeFileSuffix;
                file = new File(file, fileName);
				if (file.exists()) {
					file.delete();
					 QRomLog.d("Theme", "delete file Path=" + file.getAbsolutePath());
				 }
            } catch (Exception e) {
                e.printStackTrace();
            }
    	}
    }
    
    /**
     * Drops the memory entry and the item's own bitmap but leaves the saved file, so the next
     * lookup can still load it from the data directory.
     */
    public final void clearIconCache(ItemInfo itemInfo){
    	if(!TextUtils.isEmpty(itemInfo.getIconKey())){
    		iconCache.remove(itemInfo);
    		itemInfo.icon = null;
    	}
    }
    
    /**
     * HdIcon entries for the current theme, keyed by StorageUtils.buildKey(packageName,
     * className).
     */
    private final HashMap hdIcons = new HashMap();
    
    /**
     * Rebuilt under the lock from HdIconUtils for the current theme id; a later entry with the
     * same key replaces an earlier one.
     */
    public final void loadHdIcons(){
    	synchronized (hdIcons) {
    		hdIcons.clear();
    		long themeId = ThemeApplier.getInstance().getThemeId();
    		List list = HdIconUtils.getInstance().getHdIcons(themeId);
    		if(list != null && list.size() > 0){
    			HdIcon hdIcon = null;
    			Iterator iterator = list.iterator();
    			while(iterator.hasNext()){
    				hdIcon = (HdIcon)iterator.next();
    				String hdIconKey = StorageUtils.buildKey(hdIcon.packageName, hdIcon.className);
    				hdIcons.put(hdIconKey, hdIcon);
        			 QRomLog.d("Theme", "init hdicon HDIcon="+hdIcon.toString());
    			}
    		}
		}
	}
    
    /**
     * Also deletes every saved .theme icon file, so neither cache layer keeps icons from before
     * the reset.
     */
    public final void resetIconCache() {
		if (iconCache != null) {
			iconCache.clear();
		} else {
			iconCache = new IconCache();
		}
		deleteThemeFiles(context);
	}
    
	/**
	 * Matches with contains rather than endsWith, so a file such as "a.theme.bak" is deleted too.
	 * A missing or empty directory only logs, and exceptions are logged rather than thrown.
	 */
	public static void deleteThemeFiles(Context mContext) {
		try {
			File file = StorageUtils.getDir(mContext.getFilesDir(), iconDirName);
			String[] names = file.list();
			int len = names != null ? names.length : 0;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					String theFile = names[i];
					if (theFile.contains(themeFileSuffix)) {
						StorageUtils.deleteFile(file.getAbsolutePath(), theFile);
						QRomLog.d("Theme", "delete file= " + theFile);
					}else{
						QRomLog.d("Theme", "not delete file= " + theFile);
					}
				}
			} else {
				QRomLog.d("Theme", "not delete file, size = " + len);
			}
		} catch (Exception e) {
			QRomLog.e("Theme", "delete file e, " + e.getMessage());
		} 
	}
	
	/**
	 * Uses the same name filter, but on the top level of the app's files directory
	 * (context.fileList), not the themes/icons subdirectory.
	 */
	public final void deleteOldThemeFiles() {
		try {
			String[] names = context.fileList();
			int len = names != null ? names.length : 0;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					String theFile = names[i];
					if (theFile.contains(themeFileSuffix)) {
						context.deleteFile(theFile);
						QRomLog.d("Theme", "delete old file= " + theFile);
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
    
    /**
     * The file name always comes from packageName and className, matching what findIconFromDataDir
     * reads for app items. Nothing is written when toBytes gives null or no bytes; an existing
     * file is overwritten.
     */
    private void saveIconFile(ItemInfo itemInfo,Bitmap bitmap) {
        String fileName = null;
        byte[] icon = null;
        File fileDir = null;
        FileOutputStream fileOut = null;
        try {
        	fileDir = StorageUtils.getDir(context.getFilesDir(), iconDirName);
			fileName = itemInfo.packageName+"_"+itemInfo.className + themeFileSuffix;
			File file = new File(fileDir.getAbsoluteFile(), fileName);
			icon = BitmapCache.getInstance().toBytes(bitmap);
			if (icon != null && icon.length > 0) {
				fileOut = new FileOutputStream(file);
				fileOut.write(icon);
				fileOut.close();
				QRomLog.d("Theme", "save icon fileName="+fileName);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closes the stream again in case a failure happened after it was opened.
			if(fileOut != null){
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * Reads assets/customized/launcher_app_icons.xml from the launcher or the theme package, each
     * <icon packagename classname> holding a .png file name as text. A missing file or parse error
     * is logged and stops the load, keeping entries already added.
     */
    private void loadCustomizedIcons(boolean isThemeFromApk) {
    	String themePackageName = isThemeFromApk ? context.getPackageName() : this.theme.getPackageName();
    	Resources res = isThemeFromApk ? context.getResources() : this.theme.getResources();
    	AssetManager assets = isThemeFromApk ? context.getAssets() : this.theme.getAssets();
    	// Without resources or assets from the chosen package there is nothing to resolve ids
    	// against, so no customized icons are loaded.
    	if(res == null || assets == null){
    		return;
    	}
		InputStream inputStream = null;
		try {
			inputStream = assets.open("customized/launcher_app_icons.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			
			XmlPullParser parser = factory.newPullParser();   
			parser.setInput(inputStream, "UTF-8");  
			
			int eventCode = parser.getEventType();  
			String pkg = null, 
					cls = null, 
					filename = null;
			while (eventCode != XmlPullParser.END_DOCUMENT) {  
				if (eventCode == XmlPullParser.START_TAG) {  
					String tagName = parser.getName();  
					if ("icon".equals(tagName)) {
						pkg =  parser.getAttributeValue(null, "packagename");
						cls = parser.getAttributeValue(null, "classname");
						filename = StringUtils.clean(parser.nextText());
						if(!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(filename)){
							// Example: text "Foo_Icon.png" becomes drawable name "foo_icon". The
							// match is case-sensitive, so only a lowercase ".png" is found.
							filename = filename.substring(0, filename.lastIndexOf(".png")).toLowerCase();
							// An unknown name yields id 0, but the entry is still stored below.
							int id = res.getIdentifier(filename, "drawable", themePackageName);
							if(!TextUtils.isEmpty(cls)) {
								// The class name is appended to the key only when present, so an
								// entry without it applies to the whole package.
								pkg += cls;
							}
							classIcons.put(pkg, new IconEntry(filename, id, isThemeFromApk));
						}
					}
				}
				// Advances to the next parse event; the loop ends at END_DOCUMENT.
				eventCode = parser.next();
			} 
		} catch (Exception e) {
			QRomLog.w(ThemeIconManager.class.getName(), e.getMessage());
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					QRomLog.w(ThemeIconManager.class.getName(), e.getMessage());
				}
			}
		}
	}

}
