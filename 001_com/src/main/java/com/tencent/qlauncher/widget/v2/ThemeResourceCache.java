/*
 * Caches theme values, themed bitmaps and drawables, and resource bitmaps in one static instance.
 * Integers, colors and booleans share one HashMap keyed by resource name, with booleans stored as
 * 1 or 0. Theme bitmaps and drawables sit in concurrent maps keyed by name, and resource bitmaps
 * are held by weak reference in a sparse array keyed by resource ID. reload clears every cache,
 * then loads values and then icons; each getter also loads and stores on a miss, so callers can
 * use the getters before or after a reload.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;

/**
 * 显示资源加载器。提供对主题资源进行预加载缓存的功能。
 * <p>
 * 应用程序可以直接通过{@link #getInstance(Context)}静态方法获取到预加载器的实例对象。
 * <p>
 * 注意，按资源ID预加载的Bitmap只以弱引用缓存，被回收后会重新加载。
 */
public final class ThemeResourceCache
{
	private ThemeResourceCache(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 获取预加载器的实例对象。
	 * 
	 * @param context 用于创建实例的Context对象
	 * @return 预加载器的实例对象
	 */
	public static ThemeResourceCache getInstance(Context context)
	{
		// Only the first call creates the instance, so the Context passed to any later call is
		// ignored and the first one serves every lookup.
		if (instance == null)
		{
			instance = new ThemeResourceCache(context);
		}
		return instance;
	}
	
	/**
	 * Loads the theme's values and icons before the desktop loads (the same work as reload).
	 */
	public void preload()
	{
		reload();
	}

	/**
	 * 重新加载主题预加载资源
	 */
	public void reload()
	{
		// 清除缓存
		clearCaches();
		// Caches are cleared first so that each getter misses and re-reads the current theme;
		// values load before icons, which sets iconSize, a field applySignCorner reads directly.
		loadThemeValues();
		preloadIcons();
	}

	/**
	 * Warms the three refresh animation bitmaps into the weak resource cache; they may be
	 * collected later and decoded again.
	 */
	private void preloadIcons()
	{
		// 获取主题统一的Refresh做动画的资源
		getBitmap(R.drawable.opt_refresh_circle_bg);
		getBitmap(R.drawable.opt_refresh_scanning);
		getBitmap(R.drawable.opt_refresh_circle_point);
	}

	/**
	 * 加载并缓存主题值
	 */
	private void loadThemeValues()
	{
		// Icon
		iconSize = IconBitmapUtils.getIconOuterSize(context);
		// All three size fields are assigned directly here, bypassing the lazy getters, so they
		// follow the theme after every reload.
		iconPadding = IconBitmapUtils.getIconInnerSize(context);
		iconStroke = IconBitmapUtils.getIconScale(context);
		
		// The return values are dropped; these calls only fill the caches.
		getThemeBoolean("launcher_theme_icon_stroke_text_enabled" , R.bool.launcher_theme_icon_stroke_text_enabled);
		getThemeBoolean("launcher_theme_icon_shawdow_text_shown",R.bool.launcher_theme_icon_shawdow_text_shown);
		getThemeBoolean("launcher_theme_icon_bool_preprocess_flag",R.bool.launcher_theme_icon_bool_preprocess_flag);
		getThemeBoolean("launcher_theme_icon_need_mask_process" , R.bool.launcher_theme_icon_need_mask_process);
		getThemeInt("launcher_theme_icon_stroke_text_width", R.dimen.launcher_theme_icon_stroke_text_width);
		getThemeInt("launcher_theme_icon_shadow_radius_text",R.dimen.launcher_theme_icon_shadow_radius_text);
		getThemeInt("launcher_theme_icon_shadow_dx_text",R.dimen.launcher_theme_icon_shadow_dx_text);
		getThemeInt("launcher_theme_icon_shadow_dy_text",R.dimen.launcher_theme_icon_shadow_dy_text);
		getThemeIntCached("launcher_theme_icon_color_stroke_text",
				R.color.launcher_theme_icon_color_stroke_text,true);
		getThemeIntCached("launcher_theme_icon_color_shadow",
				R.color.launcher_theme_icon_color_shadow,true);
		getThemeIntCached("launcher_theme_icon_color_text",
				R.color.launcher_theme_icon_color_text,true);
		getThemeIntCached("launcher_theme_icon_color_text_in_folder",
				R.color.launcher_theme_icon_color_text_in_folder,true);		
		getThemeIntCached("launcher_theme_widget_searchbox_text_color", 
				R.color.launcher_theme_widget_searchbox_text_color,
				true);
		
		// AppIconView 
		getThemeBitmap("launcher_theme_icon_mask", 
				R.drawable.launcher_theme_icon_mask, 
				ThemeManager.getInstance().getTheme(context).isDefaultResourceUsed());
		getThemeBitmap("launcher_theme_icon_shadow",
				R.drawable.launcher_theme_icon_shadow,
				ThemeManager.getInstance().getTheme(context).isDefaultResourceUsed());
		
		// SearchBox
		getThemeDrawable("launcher_theme_widget_searchbox_bg_normal",
				R.drawable.launcher_theme_widget_searchbox_bg_normal, 
				true);
		getThemeDrawable("launcher_theme_widget_searchbox_ic_search",
				R.drawable.launcher_theme_widget_searchbox_ic_search,
				true);
	}
	
	/**
	 * 对Bitmap资源进行预加载。该资源的回收行为由Android VM根据垃圾收集情况而定。
	 * 
	 * @param resourceID 指定要预加载的Bitmap文件资源ID
	 */
	public final Bitmap getBitmap(Integer resourceID)
	{
		// Double-checked lookup: a lock-free cache read comes first, then a second read under the
		// lock, so two threads that miss together do not both decode the resource.
		Bitmap bitmap = getCachedBitmap(resourceID);
		if (bitmap == null)
		{
			synchronized (lock)
			{
				bitmap = getCachedBitmap(resourceID);
				if (bitmap == null)
				{
					bitmap = BitmapLoader.getInstance().decodeResource(context.getResources(), resourceID.intValue());
					// Only a weak reference is stored, so the garbage collector may reclaim the
					// bitmap and a later call will decode it again.
					resourceBitmapCache.put(resourceID, new WeakReference<Bitmap>(bitmap));
				}
			}
		}
		return bitmap;
	}
	
	private Bitmap getCachedBitmap(Integer resourceID)
	{
		// Raw SparseArray values are Objects, hence the cast back to the weak reference type.
		WeakReference<Bitmap> bitmapReferent = (WeakReference<Bitmap>) resourceBitmapCache.get(resourceID.intValue());
		Bitmap bitmap = null;
		if (bitmapReferent != null)
		{
			bitmap = bitmapReferent.get();
			// A cleared reference returns null but keeps its entry, while a recycled bitmap has
			// its entry deleted so the next getBitmap decodes it afresh.
			if (bitmap != null && bitmap.isRecycled())
			{
				resourceBitmapCache.delete(resourceID);
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	public final int getIconSize()
	{
		// A value of zero or below counts as not loaded and is fetched again; getIconPadding and
		// getIconStroke follow the same rule.
		if (iconSize <= 0)
		{
			iconSize = IconBitmapUtils.getIconOuterSize(context);
		}
		return iconSize;
	}
	
	public final int getIconPadding()
	{
		if (iconPadding <= 0)
		{
			iconPadding = IconBitmapUtils.getIconInnerSize(context);
		}
		return iconPadding;
	}
	
	public final int getIconStroke()
	{
		if (iconStroke <= 0)
		{
			iconStroke = IconBitmapUtils.getIconScale(context);
		}
		return iconStroke;
	}
	
	/**
	 * 读取主题文件中的颜色资源（带缓存控制）。
	 */
	public final int getThemeIntCached(String colorResourceName, int defaultColorResId, boolean useDefaultTheme)
	{
		// Colors share intCache with ints and booleans, so one name must not be used for two kinds
		// of value; a cached null counts as a miss.
		if (intCache.containsKey(colorResourceName))
		{
			Integer color = intCache.get(colorResourceName);
			if (color != null)
			{
				return color.intValue();
			}
		}
		// On a miss the color is read from the current theme with the fallback flag true, then
		// stored for later calls.
		int newColor = ThemeManager.getInstance().getTheme(context)
				.getColor(colorResourceName, defaultColorResId, true);
		intCache.put(colorResourceName, newColor);
		return newColor;
	}
	
	public final int getThemeInt(String intResourceName, int defaultIntResId)
	{
		if (intCache.containsKey(intResourceName))
		{
			Integer value = intCache.get(intResourceName);
			if (value != null)
			{
				return value.intValue();
			}
		}
		// Dimensions are stored as pixel sizes from getDimensionPixelSize, so the cache holds
		// values that are already converted.
		int newValue = ThemeManager.getInstance().getTheme(context)
				.getDimensionPixelSize(intResourceName, defaultIntResId);
		intCache.put(intResourceName, newValue);
		return newValue;
	}
	
	public final Boolean getThemeBoolean(String booleanResourceName, int defaultBooleanResId)
	{		
		if (intCache.containsKey(booleanResourceName)) {
			Integer value = intCache.get(booleanResourceName);
			if (value != null)
			{
				return value.intValue() == 1;
			}
		}
		boolean newValue = ThemeManager.getInstance().getTheme(context)
				.getBoolean(booleanResourceName, defaultBooleanResId);
		// Booleans are stored as 1 or 0: true caches 1, and a later hit returns true only when the
		// stored value is exactly 1.
		intCache.put(booleanResourceName, newValue ? 1 : 0);

		return newValue;
	}
	
	/**
	 * 从Theme中取得Bitmap并缓存。
	 */
	public final Bitmap getThemeBitmap(String bitmapName, int defaultBitmapResId, boolean useDefaultTheme)
	{
		// A cache miss, which includes a recycled cached bitmap, loads the bitmap from the theme,
		// passes it through applySignCorner and stores the result.
		Bitmap bitmap = getCachedThemeBitmap(bitmapName);
		if (bitmap == null)
		{
			QRomLog.i("ResourcePreLoader", "weak:" + new WeakReference<Bitmap>(bitmap));
			bitmap = ThemeManager.getInstance().getTheme(context)
					.getBitmap(bitmapName, defaultBitmapResId, useDefaultTheme);
			bitmap = applySignCorner(bitmapName, bitmap);
			// ConcurrentHashMap rejects null values, so a null bitmap from the theme makes this
			// put throw NullPointerException.
			bitmapCache.put(bitmapName, bitmap);
		}
		
		return bitmap;
	}
	
	public final Drawable getThemeDrawable(String drawableName, int defaultDrawableResId, boolean useDefaultTheme)
	{
		// Drawables have no recycled state, so a cached drawable is returned until clearCaches
		// runs.
		Drawable drawable = getCachedThemeDrawable(drawableName);
		if (drawable == null)
		{
			QRomLog.i("ResourcePreLoader", "weak drawable:" + new WeakReference<Drawable>(drawable));
			drawable = ThemeManager.getInstance().getTheme(context)
					.getDrawable(drawableName, defaultDrawableResId, true);
			drawableCache.put(drawableName, drawable);
		}
		return drawable;
	}

	private Bitmap getCachedThemeBitmap(String cachedBitmapKey)
	{
		// A recycled cached bitmap is removed and reported as a miss, so getThemeBitmap loads it
		// again.
		Bitmap bitmap = bitmapCache.get(cachedBitmapKey);
		if (bitmap != null)
		{
			if (bitmap == null || bitmap.isRecycled())
			{
				bitmapCache.remove(cachedBitmapKey);
				bitmap = null;
			}
		}
		
		return bitmap;
	}
	
	private Drawable getCachedThemeDrawable(String cachedDrawableKey)
	{
		Drawable drawable = drawableCache.get(cachedDrawableKey);
		return drawable == null ? null : drawable;
	}
	
	/**
	 * Empties all four caches but leaves the icon size fields as they are, until loadThemeValues
	 * overwrites them.
	 */
	private void clearCaches()
	{
		if (intCache != null) 
		{
			intCache.clear();
		}
		if (bitmapCache != null)
		{
			bitmapCache.clear();
		}
		if (resourceBitmapCache != null)
		{
			resourceBitmapCache.clear();
		}
		if (drawableCache != null)
		{
			drawableCache.clear();
		}
	}
	
	private Bitmap applySignCorner(String bitmapName, Bitmap bitmap)
	{
		// Only the sign corner bitmap is composited; every other name passes through unchanged.
		if (TextUtils.equals("launcher_theme_icon_sign_opt_corner", bitmapName))
		{
			ThemeResources theme = ThemeManager.getInstance().getTheme(context);
			// Mask and shadow are fetched through getThemeBitmap, so they are cached too; their
			// names differ from the sign corner name, so this call cannot recurse into itself.
			Bitmap mask = getThemeBitmap("launcher_theme_icon_mask", R.drawable.launcher_theme_icon_mask,
					theme.isDefaultResourceUsed());
			Bitmap shadow = getThemeBitmap("launcher_theme_icon_shadow", 
					R.drawable.launcher_theme_icon_shadow,
					theme.isDefaultResourceUsed());
			Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			// Reads the iconSize field directly rather than calling getIconSize, so it relies on
			// loadThemeValues having set the field; with iconSize 96, the source is scaled into a
			// 96 by 96 ARGB_8888 bitmap.
			Rect resultProtocol = new Rect(0, 0, iconSize, iconSize);
			Bitmap newBitmap = BitmapLoader.getInstance().createBlankBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(newBitmap);
			c.drawBitmap(bitmap, null, resultProtocol, iconPaint);
			IconBitmapUtils.drawWithMask(c, resultProtocol, iconPaint, mask, shadow);
			// The theme's source bitmap is recycled once it has been drawn, and only the new
			// composited bitmap is returned and cached.
			bitmap.recycle();
			return newBitmap;
		}
		
		return bitmap;
	}
	
	/**
	 * Guards only the resource bitmap decode in getBitmap; the other caches do not use this lock.
	 */
	private Object lock = new Object();
	/**
	 * Plain HashMap shared by int, color and boolean entries, accessed without a lock.
	 */
	private HashMap<String, Integer> intCache = new HashMap<String, Integer>();
	private ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<String, Bitmap>();
	private ConcurrentHashMap<String, Drawable> drawableCache = new ConcurrentHashMap<String, Drawable>();
	/**
	 * Weak references keyed by resource ID; SynchronizedSparseArray takes its own lock for writes.
	 */
	private SynchronizedSparseArray resourceBitmapCache = new SynchronizedSparseArray();
	
	private Context context;
	private static ThemeResourceCache instance;
	
	private int iconSize; // Icon外径尺寸
	private int iconPadding; // Icon内图尺寸
	/**
	 * Icon scale value, which getIconStroke fetches again when it is zero or below.
	 */
	private int iconStroke;
}
