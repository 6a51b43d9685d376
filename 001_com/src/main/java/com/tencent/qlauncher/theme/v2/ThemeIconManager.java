/*
 * Produces themed launcher icons for AppInfo items and keeps them in a disk cache and in private
 * ".theme" files. The constructor fills three maps from the current theme, linking icon
 * categories, specific components and shortcut URIs to theme drawable ids. getIcon loads the disk
 * cache once, then getIconWithRefresh tries the cache and a chain of fallbacks chosen by itemType;
 * it styles each source bitmap with ThemeManager.applyStyle and stores the result in the disk
 * cache. Component icons are also queued in iconCache until flushPendingIcons writes them as
 * files, and cacheThemeIcons writes high-definition icons through the same file path.
 */
package com.tencent.qlauncher.theme.v2;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.qlauncher.AppInfoProvider;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.category.ComponentCategoryManager;
import com.tencent.qlauncher.category.IconCategory;
import com.tencent.qlauncher.flashlight.FlashLight;
import com.tencent.qlauncher.model.AppInfo;
import com.tencent.qlauncher.theme.HDIconManager;
import com.tencent.qlauncher.theme.IconUpdateEntry;
import com.tencent.qlauncher.utils.BitmapUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.utils.QubeLog;
import com.tencent.settings.SettingsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThemeIconManager {

	private AppInfoProvider appInfoProvider;
	private ThemeResources themeResources;
	private IconDiskCache diskCache;

	/**
	 * Appended to every file name in saveIconBytes; the key "pkg_Cls" is written as
	 * "pkg_Cls.theme".
	 */
	public static String themeSuffix = ".theme";

	/**
	 * Set before loadDiskCache is called, so the disk cache is loaded at most once per instance,
	 * even if that load throws.
	 */
	private boolean initialized = false;

	/**
	 * Maps an IconCategory to a theme drawable id; resolveIconResId uses it only for packages that
	 * are installed.
	 */
	private final HashMap categoryIconRes = new HashMap();
	/**
	 * Maps a ComponentName to a drawable id; resolveIconResId scans it in order and compares
	 * package and class names, rather than looking keys up.
	 */
	private final HashMap componentIconRes = new HashMap();
	/**
	 * Maps a shortcut URI string to a drawable id, used for items whose itemType is 7 or 2.
	 */
	private final HashMap shortcutIconRes = new HashMap();
	private Context appContext;

	/**
	 * Icons waiting to be written to files, keyed as packageName + "_" + className; every access
	 * synchronizes on the map itself.
	 */
	private HashMap iconCache = new HashMap();

	/**
	 * themeResources must be assigned before initIconResources runs, because that method reads
	 * every drawable id from it.
	 */
	public ThemeIconManager(Context context) {
		this.themeResources = ThemeManager.getInstance().getThemeResources(context);
		this.diskCache = new IconDiskCache(context);
		this.appContext = context.getApplicationContext();
		this.initIconResources();
	}

	public final Bitmap getIcon(AppInfo info) {
		if (!this.initialized) {
			this.initialized = true;
			this.loadDiskCache();
		}

		return this.getIconWithRefresh(info, false);
	}

	/**
	 * Styles the theme's fixed bookmark drawable and recycles the unstyled source; the result is
	 * also put into the disk cache under this item.
	 */
	private Bitmap loadBookmarkIcon(AppInfo info) {
		Bitmap bitmap = this.themeResources.loadBitmap(null, R.drawable.browser_ic_shortcut_bookmark);
		if (bitmap != null) {
			BitmapOptions options = BitmapHelper.createOptions(bitmap);
			Bitmap styledIcon = ThemeManager.getInstance().applyStyle(this.appContext, bitmap, null, options, true);
			BitmapHelper.recycle(bitmap);
			if (styledIcon != null) {
				diskCache.putIcon(info, styledIcon);
				return styledIcon;
			}
		}

		return null;
	}

	/**
	 * Uses the caller's custom icon when iconType is 1, otherwise loads the bitmap at the item's
	 * icon path for itemType 2; returns null when neither applies or styling fails.
	 */
	private Bitmap loadShortcutIcon(AppInfo info) {
		Bitmap bitmap = null;
		if (info.iconType == 1 && info.customIcon != null) {
			bitmap = info.customIcon;
		} else {
			if (info.itemType == 2	&& info.iconPath != null) {
				bitmap = BitmapCache.getInstance().getBitmap(this.getAppInfoProvider().getIconPath(info.iconPath));
			}
		}

		if (bitmap != null) {
			BitmapOptions options = BitmapHelper.createOptions(bitmap);
			Bitmap styledIcon = ThemeManager.getInstance().applyStyle(this.appContext, bitmap, null, options, true);
			// The source bitmap is recycled unless it is info.customIcon, which stays with the
			// caller.
			if (bitmap != info.customIcon) {
				BitmapHelper.recycle(bitmap);
			}
			if (styledIcon != null) {
				diskCache.putIcon(info, styledIcon);
				return styledIcon;
			}
		}

		return null;
	}

	/**
	 * Returns the disk-cached icon if there is one; otherwise it tries, in order, the bookmark or
	 * shortcut loaders, an existing icon file, the flashlight icon, a theme resource, an app's
	 * custom or stored icon, the component's own icon and the theme default, stopping at the first
	 * that yields a bitmap. The result is null only for a null info or when every step fails.
	 */
	public final Bitmap getIconWithRefresh(AppInfo info, boolean isRestore) {
		if (info == null) {
			return null;
		}

		if (isRestore) {
			// For a restore, the item's disk entry is removed and refreshed before the lookup
			// below, so the icon is rebuilt from that refreshed entry.
			this.updateIconFile(info);
		}

		Bitmap iconBitmap = diskCache.getIcon(info);
		if (iconBitmap == null) {
			if (info.itemType == 3) {
				iconBitmap = loadBookmarkIcon(info);
			} else if (2 == info.itemType) {
				iconBitmap = loadShortcutIcon(info);
			}

			if (iconBitmap == null) {
				// An icon file that already exists for the item is used as it is, without styling,
				// and put back into the disk cache.
				String filePath = this.diskCache.getIconFilePath(info);
				if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
					iconBitmap = BitmapCache.getInstance().getBitmap(filePath);
					if (iconBitmap != null) {
						diskCache.putIcon(info, iconBitmap);
						return iconBitmap;
					}
				}

				// A flashlight icon is returned without being put into the disk cache, so each
				// call that misses the cache reads FlashLight.isOn again.
				iconBitmap = loadFlashlightIcon(info);

				if (iconBitmap == null) {
					// A result of 0 means no theme resource matches; only positive ids are
					// decoded, as RGB_565.
					int iconResId = resolveIconResId(info);
					if (iconResId > 0) {
						ThemeResources resources = ThemeManager.getInstance().getThemeResources(this.appContext);
						Bitmap iconOrigin = BitmapCache.getInstance().getBitmap(resources.getResources(), iconResId, Bitmap.Config.RGB_565, false);
						if (iconOrigin != null) {
							iconBitmap = ThemeManager.getInstance().applyStyle(this.appContext, iconOrigin, null, true);
							BitmapHelper.recycle(iconOrigin);
							if (iconBitmap != null) {
								diskCache.putIcon(info, iconBitmap);

								if (info == null || TextUtils.isEmpty(info.packageName)) {
									return iconBitmap;
								}
								// Besides the disk cache, the icon is queued for flushPendingIcons
								// to write as a "<package>_<class>.theme" file.
								synchronized (iconCache) {
									if (iconCache != null) {
										iconCache.put(info.packageName + "_" + info.className, iconBitmap);
									}
								}

								return iconBitmap;
							}
						}
					}

					// For itemType 1 with iconType 1, a custom icon that has not been recycled
					// wins; otherwise the provider loads the stored icon, and only when iconFileId
					// is positive.
					if (info.itemType == 1) {
						Bitmap appIcon = null;
						if (info.iconType == 1) {
							if (info.customIcon != null && !info.customIcon.isRecycled()) {
								appIcon = info.customIcon;

							} else if (info.iconFileId > 0) {
								appIcon = getAppInfoProvider().loadIconBitmap(info);

							}
						}

						if (appIcon != null) {
							BitmapOptions options = BitmapHelper.createOptions(appIcon);
							iconBitmap = ThemeManager.getInstance().applyStyle(this.appContext, appIcon, null, options, true);
							// The source is recycled only when it was loaded by the provider; a
							// custom icon belongs to the AppInfo and is left alone.
							if (info.customIcon == null) {
								BitmapHelper.recycle(appIcon);
							}

							if (iconBitmap != null) {
								diskCache.putIcon(info, iconBitmap);
								return iconBitmap;
							}
						}
					}

					if (0 == info.itemType) {
						Bitmap iconOrigin = BitmapHelper.getComponentIcon(this.appContext, info.packageName, info.className);
						if (iconOrigin != null) {
							BitmapOptions options = BitmapHelper.createOptions(iconOrigin);
							iconBitmap = ThemeManager.getInstance().applyStyle(this.appContext, iconOrigin, null, options, true);
							BitmapHelper.recycle(iconOrigin);
							if (iconBitmap != null) {
								diskCache.putIcon(info, iconBitmap);

								if (info == null || TextUtils.isEmpty(info.packageName)) {
									return iconBitmap;
								}

								// During a restore the file is written at once; otherwise it is
								// queued and written on the next flushPendingIcons call.
								if (isRestore) {
									saveIconBitmap(info.packageName + "_" + info.className, iconBitmap);
								} else {
									synchronized (iconCache) {
										if (iconCache != null) {
											iconCache.put(info.packageName + "_" + info.className, iconBitmap);
										}
									}
								}

								return iconBitmap;
							}
						}
					}

					// Last fallback, also reached when an earlier branch found a source but
					// styling returned null; this icon is cached on disk but never queued for a
					// file.
					Bitmap defaultIcon = this.themeResources.loadBitmap(null, R.drawable.launcher_theme_ic_app_default);
					if (defaultIcon != null) {
						BitmapOptions options = BitmapHelper.createOptions(defaultIcon);
						iconBitmap = ThemeManager.getInstance().applyStyle(this.appContext, defaultIcon, null, options, true);

						if (iconBitmap != null) {
							diskCache.putIcon(info, iconBitmap);
						}
					}
				}
			}
		}

		return iconBitmap;
	}

	/**
	 * A temporary item with itemType 0 and no uri makes getIcon take the category, component-table
	 * and component-icon paths.
	 */
	public final Bitmap getIconByComponent(String packageName, String className) {

		AppInfo item = new AppInfo();
		item.itemType = 0;
		item.packageName = packageName;
		item.className = className;

		return this.getIcon(item);
	}

	/**
	 * The queue is copied and cleared while holding the lock, and the files are written outside
	 * it, so callers of getIconWithRefresh are not blocked during the writes; icons queued
	 * meanwhile wait for the next flush.
	 */
	public final void flushPendingIcons() {
		if (iconCache != null) {
			HashMap cache;
			synchronized (this.iconCache) {
				cache = new HashMap(this.iconCache);
				this.iconCache.clear();
			}
			
			Set set = cache.keySet();
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				String key = (String)iterator.next();
				this.saveIconBitmap(key, (Bitmap)cache.get(key));
				// Yields after each file write to give other threads a chance to run during a long
				// flush.
				Thread.yield();
			}
		}
	}

	/**
	 * Applies only to itemType 7 with the flashlight URI, and chooses the on or off drawable from
	 * FlashLight.isOn at the time of the call; any other item gets null.
	 */
	private Bitmap loadFlashlightIcon(AppInfo info) {

		// if flashlight shortcut
		if (info.itemType == 7 && TextUtils.equals("qlauncher://launcher_app_flashlight", info.uri)) {

			int iconResId = FlashLight.isOn ? R.drawable.launcher_theme_ic_app_flashlight_on
					: R.drawable.launcher_theme_ic_app_flashlight_off;

			ThemeResources resources = ThemeManager.getInstance().getThemeResources(this.appContext);
			Bitmap iconOrigin = BitmapCache.getInstance().getBitmap(resources.getResources(), iconResId, Bitmap.Config.RGB_565, false);
			Bitmap iconBitmap = iconOrigin != null ? ThemeManager.getInstance().applyStyle(this.appContext, iconOrigin, null, true) : null;
			BitmapHelper.recycle(iconOrigin);
			return iconBitmap;

		} else {
			return null;
		}
	}

	/**
	 * Created on first use and then reused by every later call.
	 */
	private AppInfoProvider getAppInfoProvider() {
		if (this.appInfoProvider == null) {
			this.appInfoProvider = new AppInfoProvider();
		}

		return this.appInfoProvider;
	}

	private int resolveIconResId(AppInfo info) {
		int id = 0;
		if (info == null) {
			return 0;
		}
		if (info.itemType == 7 || info.itemType == 2) {
			if (!TextUtils.isEmpty(info.uri)) {
				Integer resId = (Integer) this.shortcutIconRes.get(info.uri);
				return resId != null ? resId.intValue() : 0;
			} else {
				id = 0;
			}
		} else {
			if (AppInfo.isPackageInstalled(this.appContext, info.packageName)) {
				IconCategory category = ComponentCategoryManager.getInstance().getCategory(info.packageName, info.className);
				// The category must also be a key in categoryIconRes; an unmapped category leaves
				// the id at 0 so the component table is checked.
				if (category != null && this.categoryIconRes.containsKey(category)) {
					id = (Integer) this.categoryIconRes.get(category);
				} else {
					id = 0;
				}

			}

			if (id == 0) {
				// Stops at the first entry whose package and class names both equal the item's; if
				// none match, the id stays 0.
				Iterator iterator = this.componentIconRes.entrySet().iterator();

				Map.Entry entry;
				do {
					if (!iterator.hasNext())
						break;

					entry = (Map.Entry) iterator.next();
					ComponentName componentName = (ComponentName) entry.getKey();
					if (TextUtils.equals(info.packageName, componentName.getPackageName())
							&& TextUtils.equals(info.className, componentName.getClassName())) {
						id = (Integer) entry.getValue();
						break;
					}
				} while (true);
			}
		}
		return id;
	}

	/**
	 * Ids come from the current theme, so a manager built before a theme change keeps the old
	 * theme's ids.
	 */
	private void initIconResources() {
		this.categoryIconRes.put(IconCategory.CALCULATOR,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_calculator));

		// When the theme has a custom background, calendar and clock map to their background
		// drawables instead of the plain icons.
		if (themeResources.hasCustomBackground()) {
			this.categoryIconRes.put(IconCategory.CALENDAR,
					this.themeResources.getDrawableId(null, R.drawable.launcher_theme_theme_ic_app_calendar_bg));
		} else {
			this.categoryIconRes.put(IconCategory.CALENDAR,
					this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_calendar));
		}

		this.categoryIconRes.put(IconCategory.CAMERA,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_camera));

		if (themeResources.hasCustomBackground()) {
			this.categoryIconRes.put(IconCategory.CLOCK,
					this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_clock_bg));
		} else {
			this.categoryIconRes.put(IconCategory.CLOCK,
					this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_clock));
		}

		this.categoryIconRes.put(IconCategory.FILE_MANAGER,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_filemanager));
		this.categoryIconRes.put(IconCategory.GALLERY,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_gallery));
		this.categoryIconRes.put(IconCategory.MAIL,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_mail));
		this.categoryIconRes.put(IconCategory.MARKET,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_market));
		this.categoryIconRes.put(IconCategory.MESSAGE,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_sms));
		this.categoryIconRes.put(IconCategory.MUSIC,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_music));
		this.categoryIconRes.put(IconCategory.PEOPLE,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_people));
		this.categoryIconRes.put(IconCategory.PHONE,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_phone));
		this.categoryIconRes.put(IconCategory.SETTING,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_setting));
		this.categoryIconRes.put(IconCategory.VOICE_SEARCH,
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_voicesearch));

		this.componentIconRes.put(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"),
				this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_googlemap));
		this.componentIconRes.put(new ComponentName("com.qvod.player", "com.qvod.player.PlayerAdapterActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_qvod_player));
		this.componentIconRes.put(new ComponentName("com.qzone", "com.tencent.sc.activity.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_qzone));
		this.componentIconRes.put(new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_sina_weibo));
		this.componentIconRes.put(new ComponentName("com.taobao.taobao", "com.taobao.tao.Welcome"),
				this.themeResources.getDrawableId(null, R.drawable.com_taobao_taobao));

		this.componentIconRes.put(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.android.ui.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_android_qqdownloader));

		this.componentIconRes.put(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_mm));

		this.componentIconRes.put(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_mobileqq));

		this.componentIconRes.put(new ComponentName("com.tencent.mtt", "com.tencent.mtt.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_mtt));
		this.componentIconRes.put(new ComponentName("com.UCMobile", "com.UCMobile.main.UCMobile"),
				this.themeResources.getDrawableId(null, R.drawable.com_ucmobile));
		this.componentIconRes.put(new ComponentName("com.youku.phone", "com.youku.phone.ActivityWelcome"),
				this.themeResources.getDrawableId(null, R.drawable.com_youku_phone));
		this.componentIconRes.put(new ComponentName("tv.pps.mobile", "tv.pps.mobile.WelcomeActivity"),
				this.themeResources.getDrawableId(null, R.drawable.tv_pps_mobile));
		this.componentIconRes.put(new ComponentName("com.tencent.qqmusic", "com.tencent.qqmusic.activity.AppStarterActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_qqmusic));

		this.componentIconRes.put(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.android.ui.SplashActivity"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_android_qqdownloader));
		this.componentIconRes.put(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
				this.themeResources.getDrawableId(null, R.drawable.com_tencent_mm));

		// The shortcut URIs here are the keys resolveIconResId matches against info.uri.
		this.shortcutIconRes.put("qlauncher://launcher_app_scan", this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_scan));
		this.shortcutIconRes.put("qlauncher://launcher_app_setting", this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_mysetting));
		this.shortcutIconRes.put("qlauncher://launcher_app_lockscreen", this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_lockscreen));
		this.shortcutIconRes.put("qlauncher://launcher_app_system_widget", this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_widget));
		this.shortcutIconRes.put("qlauncher://launcher_app_shortcut", this.themeResources.getDrawableId(null, R.drawable.launcher_theme_ic_app_shortcut));
		this.shortcutIconRes.put("qlauncher://launcher_app_cleanmemory", this.themeResources.getDrawableId(null, R.drawable.launcher_ic_app_clean_memory));
	}

	/**
	 * Does nothing for an item with an empty icon file name; otherwise the disk entry is removed
	 * before it is refreshed.
	 */
	public final void updateIconFile(AppInfo info) {

		if (!TextUtils.isEmpty(info.getIconFileName())) {
			diskCache.removeIcon(info);
			diskCache.refreshIcon(info);
		}
	}

	/**
	 * 清空主题图标缓存
	 */
	public final void clearCache() {
		this.diskCache.clear();
	}

	/**
	 * 按当前图标风格的偏移量取图标资源
	 */
	public final Bitmap getDefaultIcon() {
		// The resource id is a fixed base id plus the theme's icon style offset, so each icon
		// style selects its own default drawable.
		ThemeResources resources = ThemeManager.getInstance().getThemeResources(this.appContext);
		return resources.loadBitmap(null, 2130837776 + resources.getIconStyleOffset());
	}

	/**
	 * 生成自定义的图标
	 * 
	 * @param iconBitmap
	 * @return icon bitmap
	 */
	public final synchronized Bitmap createIconBitmap(Bitmap iconBitmap) {
		if (iconBitmap == null || iconBitmap.isRecycled())
			return null;

		iconBitmap = ThemeManager.getInstance().applyStyle(this.appContext, iconBitmap, null, true);
		return iconBitmap;
	}

	/**
	 * Unlike createIconBitmap, this passes options taken from the source bitmap to applyStyle; the
	 * source is not recycled.
	 */
	public final Bitmap createIconCopy(Bitmap iconBitmap) {
		if (iconBitmap == null || iconBitmap.isRecycled())
			return null;

		BitmapOptions selector = BitmapHelper.createOptions(iconBitmap);
		Bitmap tmpIcon = ThemeManager.getInstance().applyStyle(this.appContext, iconBitmap, null, selector, true);
		return tmpIcon;
	}

	public static void applyIconStyle() {
		// The stored style defaults to 1, and any value above 1 is clamped to 1, so a stored 3 is
		// applied as 1 while 0 stays 0.
		int style = SettingsManager.getInstance().preferences.getInt("icon_style_type", 1);
		if (style > 1) {
			style = 1;
		}
		ThemeManager.getInstance().setIconStyle(style);
	}


	/**
	 * Writes one "<package>_<class>.theme" file per high-definition update entry. Any Throwable is
	 * only printed, so one failing entry also skips every entry after it.
	 */
	public final void cacheThemeIcons() {
		try {
			HDIconManager.ensureLoaded();
			List packageList = HDIconManager.getUpdateEntries();
			if (packageList != null && packageList.size() > 0) {
				Iterator iterator = packageList.iterator();
				while (iterator.hasNext()) {
					IconUpdateEntry entry = (IconUpdateEntry) iterator.next();
					String fileName = entry.packageName + "_" + entry.className;
					cacheIconBytes(fileName, HDIconManager.readIconBytes(entry));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void loadDiskCache() {
		diskCache.loadAll();
	}

	public final void cacheIconBytes(String fileName, byte[] iconBytes) {
		// The decoded bitmap is styled by createIconBitmap before saving; undecodable bytes give a
		// null bitmap, which createIconBitmap turns into null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
		cacheIconBitmap(fileName, bitmap);
	}

	public final void cacheIconBitmap(String fileName, Bitmap bitmap) {
		bitmap = createIconBitmap(bitmap);
		saveIconBitmap(fileName, bitmap);
	}

	private static void saveIconBitmap(String fileName, Bitmap bitmap) {
		// Static, so it writes through the LauncherApp instance rather than this manager's
		// context.
		byte[] bytes = BitmapUtils.toByteArray(bitmap);
		saveIconBytes(fileName, bytes);
	}

	private static void saveIconBytes(String fileName, byte[] iconBytes) {
		if (iconBytes == null) {
			return;
		}

		FileOutputStream fileOutputStream = null;
		try {
			// Empty data returns before the old file is deleted, so an existing file is kept and
			// nothing is logged.
			if (iconBytes.length <= 0)
				return;
			// The previous file is deleted before it is reopened in private mode, so the file ends
			// up holding only the new bytes.
			LauncherApp.getInstance().deleteFile(fileName + themeSuffix);
			fileOutputStream = LauncherApp.getInstance().openFileOutput(fileName + themeSuffix,
					Context.MODE_PRIVATE);

			fileOutputStream.write(iconBytes);
			fileOutputStream.close();
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after a write and also after any caught exception, so this log line does not
		// confirm that the file was written.
		QubeLog.debug("Theme", "saveBitmap fileName=" + fileName);
	}
}
