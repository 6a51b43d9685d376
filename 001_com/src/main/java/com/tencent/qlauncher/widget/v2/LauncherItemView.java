/*
 * A launcher cell that draws an app icon, its title, a download progress overlay and several
 * badges, with theme values read through ThemeResourceCache and ThemeResources. onMeasure drives
 * layout: resizeByNotEnoughSpace fits the icon and scale to the space given, the drawing offsets
 * centre the icon, the badge points are placed from those offsets, and measureTextRect fits the
 * title (cutting it with "..." if it is too wide). onDraw then paints in a fixed order: icon layer
 * (with optional mask), title and ellipsis, progress, update dot, one badge, and selection marks.
 * While attached in bright style the view is registered with WallpaperListenerRegistry, so
 * wallpaper and font changes reach it through onUpdateBrightStyle and onUpdateFont. Badge setters
 * load their bitmaps lazily and request a redraw.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperStyleListener;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.utils.ScreenUtils;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qqlauncher.R;

/**
 * Subclasses supply the icon content through onCustomDraw and bind item data through setData;
 * everything around the icon is drawn here.
 */
public abstract class LauncherItemView extends View implements WallpaperStyleListener {

	/**
	 * Title size in sp, used for the ellipsis stroke paint, the width/height ratio and the touch
	 * height; the main title paint uses 13sp instead.
	 */
	public static final int TITLE_TEXT_SIZE = 10;

	/**
	 * Gap in dp between icon and title, multiplied by the theme density (and by mScale once
	 * measured).
	 */
	public static final int TITLE_MARGIN_TOP = 2;

	/**
	 * Largest share of the view width the icon may take; resizeByNotEnoughSpace caps the icon at
	 * 95% of the width.
	 */
	public static final float sIconWidthFactor = 0.95f;

	/**
	 * Asked on every ACTION_DOWN whether touches are allowed; when null, touches are always
	 * allowed.
	 */
	protected TouchPolicy mLauncherCallback;

	protected ThemeResources mTheme;

	protected AppShortcutInfo mItemData;

	protected Paint mPaint;

	protected String mTitle;

	/**
	 * Set by measureTextRect; when true, onDraw draws "..." right after mDisplayTitle.
	 */
	private boolean mIsEllipsisShow;

	protected Paint textPaint;

	/**
	 * Fills the small dot drawn to the left of the title when mNewUpdateShown is set.
	 */
	protected Paint sNewUpdatePaint; // new update

	protected Paint sEllipsisPaint;

	protected Paint sMoreTextPaint;

	protected Paint sSelectPaint;

	protected Paint mStrokeTextPaint;

	protected Paint mEllipsisStrokePaint;

	private Paint mProgressPaint;

	/**
	 * Static, so it is shared by every instance and overwritten by each initTitleTextPaint;
	 * measureTextRect uses its ascent to drop the title baseline below the icon.
	 */
	protected static Paint.FontMetricsInt sTitleFontMetrics;

	protected static Paint.FontMetrics sSelectMetrics;

	/**
	 * Set in init to a twentieth of the inner icon size, e.g. a 96 px inner icon gives 4 px.
	 */
	protected int mDownloadPadding;

	protected boolean mIconShown = true;

	/**
	 * Starts as the outer size from IconBitmapUtils and is replaced on each size change by the
	 * space-fitted size from resizeByNotEnoughSpace.
	 */
	protected int mIconSize;
	
	protected int mIconInnerSize;

	private int mProgressCircleRadius;

	private int mNewUpdatePadding = 0;

	private int mNewUpdateRadius;

	/**
	 * Holds a View visibility constant; its default 0 equals View.VISIBLE, so titles show until
	 * told otherwise.
	 */
	protected int mTitleVisible;
	/**
	 * Ratio of icon size to icon plus top padding plus badge text size, e.g. 144 / (144 + 6 + 36)
	 * ≈ 0.774; it caps the icon from the available height.
	 */
	private float mIconHeightFactor;
	/**
	 * May be null; every use checks it before calling into it.
	 */
	private LauncherUI mLauncherUI;

	/**
	 * Icon bounds kept at the origin; onDraw reaches view coordinates by translating the canvas by
	 * the drawing offsets.
	 */
	protected Rect mIconRect = new Rect();

	/**
	 * After measureTextRect, left is the text x position and top is the baseline y (before
	 * mTitleMarginTop is added).
	 */
	private Rect mTitleRect = new Rect();
	protected RectF mProgressRect = new RectF();
	/**
	 * Last measured width and height; onMeasure redoes layout only when either one changes.
	 */
	protected int mMeasureWidth = 0;

	protected int mMeasureHeight = 0;

	protected boolean mIsActive;

	/**
	 * Left edge of the icon in view coordinates, chosen so the icon is centred horizontally.
	 */
	protected int mDrawingOffsetX = 0;

	protected int mDrawingOffsetY = 0;

	private Bitmap mNewSignBmp = null; // new sign

	private Bitmap mMoreSignEllipsisBmp = null; // "..." sign

	private Bitmap mMoreSignBlankBgBmp = null; // blank bg

	private Bitmap mOptCornerBmp = null;

	private Bitmap mSelectSignBmp = null; // select sign

	private Bitmap mInstallSignBmp = null; // install sign

	private Point mNewSignPoint; // coordinate of new sign

	private Point mMoreSignPoint; // coordinate of more sign

	protected boolean mIsDownloading = false;

	protected boolean mInstallSignShown = false;

	protected boolean mMoreMsgSignShown = false;

	protected boolean mNewSignShown = false; // new sign

	protected boolean mNewUpdateShown = false; // new update

	protected boolean mIconLayerShown = false;

	private Point mInstallSignPoint; // coordinate of install sign

	protected boolean mHasSelectedIcon = false; // icon selected

	private String mDisplayTitle;

	private boolean mIsBrightStyle = true; // style change

	private Rect mMoreMsgRect = new Rect();

	private Rect mInnerIconRect = new Rect();

	private Bitmap mProgressPausedIcon = null;

	/**
	 * Key for WallpaperListenerRegistry, made from the hash code plus the creation time so each
	 * view gets its own entry.
	 */
	private String mViewId = "LauncherItemView_" + hashCode() + System.currentTimeMillis();

	private BadgeType mMoreMsgType;

	private String mMoreSignText;

	private float sMoreTextSize;

	private int mDisplayTitleWidth;

	protected boolean mColorEnabled = true;

	/**
	 * The single character built from 0xA0, which trimWithChinese removes from titles before
	 * trimming.
	 */
	protected static final String replace = new String(new char[] { 0xA0 });

	private int mOrderTextColor;

	/**
	 * Mask and shadow bitmaps passed to IconBitmapUtils.drawWithMask when mIconLayerShown is set.
	 */
	protected Bitmap mIconMask = null;

	protected Bitmap mIconShadow = null;

	// add for progress
	protected int mCurrProgress;

	// add for scale proportion
	private float mScale = 0;
	protected int mIconType = 100;

	/**
	 * Scaled title height, used only to extend the touch hit area below the icon.
	 */
	private int mTitleHeight;

	private int mTitleMarginTop;

	/**
	 * Space between icon and title, scaled by mScale in resizeByNotEnoughSpace.
	 */
	private int mTitlePadding;

	protected boolean mIsShown = true;

	/**
	 * Both constructors share init, so theme values, paints and sizes are ready before the first
	 * measure.
	 */
	public LauncherItemView(Context context) {
		super(context);

		init();
	}

	public LauncherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Registers only in bright style; onDetachedFromWindow unregisters under the same key and the
	 * same condition.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mIsBrightStyle) {
			WallpaperListenerRegistry.getInstance().register(getWallpaperChangeManangerKey(), this);
		}
	}

	/**
	 * Order matters here: mTheme must be set before topPadding, mOrderTextColor before
	 * sSelectPaint, and sMoreTextSize before the badge paints and mIconHeightFactor.
	 */
	private void init() {
		setClickable(true);
		setLongClickable(true);
		setFocusable(true);
		setEnabled(true);

		mTheme = ThemeManager.getInstance().getTheme(getContext());

		Context context = LauncherApp.getInstance();

		// fetch icon size
		mIconSize = IconBitmapUtils.getIconOuterSize(getContext());

		mIconInnerSize = IconBitmapUtils.getIconInnerSize(getContext());

		// Title gap in pixels, e.g. density 3 gives 6 px.
		int topPadding = (int) (TITLE_MARGIN_TOP * mTheme.density);

		// get masking icon
		mIconMask = ThemeResourceCache.getInstance(context).getThemeBitmap(
				"launcher_theme_icon_mask", R.drawable.launcher_theme_icon_mask,
				mTheme.isDefaultResourceUsed());
		mIconShadow = ThemeResourceCache.getInstance(context).getThemeBitmap(
				"launcher_theme_icon_shadow", R.drawable.launcher_theme_icon_shadow,
				mTheme.isDefaultResourceUsed());

		// Created only when missing, so calling init again keeps the existing paint.
		if (mPaint == null) {
			mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			mPaint.setAntiAlias(true);
		}

		// initialize layout parameters
		mIconRect.set(0, 0, mIconSize, mIconSize);

		// initialize title
		initTitleTextPaint();
		initTitleTextOutlinePaint();

		initTitleTextEllipsisStrokePaint();

		// badge text size
		sMoreTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context
				.getResources().getDisplayMetrics());

		// Progress paint colour comes from app resources, not from the theme cache.
		initProgressPaint();

		Resources res = context.getResources();
		// Used as the side of the progress square (effectively its diameter), not as a true
		// radius.
		mProgressCircleRadius = (int) res
				.getDimension(R.dimen.launcher_icon_download_progress_circle_radius);

		mProgressPausedIcon = ThemeResourceCache.getInstance(context).getThemeBitmap("launcher_theme_icon_progress_paused", R.drawable.launcher_theme_icon_progress_paused,
				mTheme.isDefaultResourceUsed());

		mOrderTextColor = res.getColor(R.color.select_icon_order_text_color);

		// Integer division, so inner sizes under 20 px give 0.
		mDownloadPadding = mIconInnerSize / 20;

		// Each of these badge paints is built only once per view, because of the null check.
		if (sMoreTextPaint == null) {
			sMoreTextPaint = new Paint();
			sMoreTextPaint.setAntiAlias(true);
			sMoreTextPaint.setTextSize(sMoreTextSize);
			sMoreTextPaint.setColor(Color.WHITE);
		}

		if (sSelectPaint == null) {
			sSelectPaint = new Paint();
			sSelectPaint.setAntiAlias(true);
			sSelectPaint.setTextSize(sMoreTextSize);
			sSelectPaint.setColor(mOrderTextColor);
			sSelectPaint.setTextAlign(Paint.Align.CENTER);
			sSelectMetrics = sSelectPaint.getFontMetrics();
		}

		if (sNewUpdatePaint == null) {
			sNewUpdatePaint = new Paint();
			sNewUpdatePaint.setAntiAlias(true);
			sNewUpdatePaint.setColor(res.getColor(R.color.icon_new_update_color));
		}

		// compute icon height factor to icon width
		//
		// iconSize / (iconSize + topMargin + textSize)
		mIconHeightFactor = mIconSize / (mIconSize + topPadding + sMoreTextSize);
		// Cached for edit-mode and multi-select checks in onDraw; may stay null.
		mLauncherUI = LauncherApp.getInstance().getLauncherUI();
	}

	/**
	 * Subclasses bind item data here; mItemData is what onDraw reads for download state and badge
	 * visibility.
	 */
	public abstract void setData(ItemInfo data);

	/**
	 * Called with the icon rect and mScale from onDraw, or with a caller's region and scale from
	 * drawIconDrawingCache.
	 */
	protected abstract void onCustomDraw(Canvas canvas, Rect region, float scale);

	/**
	 * Lets callers size cells before any view exists: e.g. icon 144, padding 6, text 30 gives
	 * total 180, and 144 / (180 × 0.95) ≈ 0.842.
	 */
	public static float getWidthAndHeightRatio(Context context) {
		ThemeResources theme = ThemeManager.getInstance().getTheme(context);
		int iconWidth = IconBitmapUtils.getIconOuterSize(context);

		int topPadding = (int) (TITLE_MARGIN_TOP * theme.density);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TITLE_TEXT_SIZE, context.getResources().getDisplayMetrics());

		float totalHeight = iconWidth + topPadding + textSize;

		return (float) iconWidth / (totalHeight * sIconWidthFactor);
	}

	/**
	 * Decodes the bitmap only while the field is null; setDownloading(false) clears it, so the
	 * next download decodes it again. A decode that returns null leaves the field null, which
	 * keeps the progress overlay off.
	 */
	private void initDarkNinePatch() {
		if (mDarkNinePatch == null) {
			Context context = LauncherApp.getInstance();

			Bitmap b = BitmapLoader.getInstance().decodeResource(context.getResources(),
					R.drawable.v2_progressbar_bg);
			if (b != null) {
				mDarkNinePatch = new NinePatch(b, b.getNinePatchChunk(), null);
			}
		}
	}

	/**
	 * Same lazy pattern as the dark patch; onDraw needs both patches to be non-null before it
	 * draws progress.
	 */
	private void initLightNinePatch() {
		if (mLightNinePatch == null) {

			Context context = LauncherApp.getInstance();

			Bitmap b = BitmapLoader.getInstance().decodeResource(context.getResources(),
					R.drawable.v3_app_progressbar_ongoing);

			if (b != null) {
				mLightNinePatch = new NinePatch(b, b.getNinePatchChunk(), null);
			}
		}
	}

	// Whether the title outline is necessary
	public boolean isTitleTextOutlineNeeded() {
		// Read again on every call, and onDraw calls it up to twice per frame, so a theme change
		// takes effect without re-initialising.
		boolean needed = ThemeResourceCache.getInstance(getContext()).getThemeBoolean("launcher_theme_icon_stroke_text_enabled",
				R.bool.launcher_theme_icon_stroke_text_enabled);

		return needed;
	}

	/**
	 * Stroke paint for the "..." outline at TITLE_TEXT_SIZE; the colour and width come from the
	 * theme cache.
	 */
	private void initTitleTextEllipsisStrokePaint() {
		if (mEllipsisStrokePaint == null) {
			mEllipsisStrokePaint = new Paint();
		}

		Context context = LauncherApp.getInstance();

		float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TITLE_TEXT_SIZE, context.getResources().getDisplayMetrics());

		int strokeWidth = ThemeResourceCache.getInstance(context).getThemeInt("launcher_theme_icon_stroke_text_width",
				R.dimen.launcher_theme_icon_stroke_text_width);

		mEllipsisStrokePaint.setTextSize(titleSize);
		int color = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_stroke_text",
				R.color.launcher_theme_icon_color_stroke_text, true);
		mEllipsisStrokePaint.setAntiAlias(true);

		mEllipsisStrokePaint.setColor(color);

		mEllipsisStrokePaint.setStyle(Paint.Style.STROKE);

		mEllipsisStrokePaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Outline paint for the title at 13sp, the same size as textPaint, so the stroke lines up with
	 * the filled text.
	 */
	private void initTitleTextOutlinePaint() {
		if (mStrokeTextPaint == null) {
			mStrokeTextPaint = new Paint();
		}

		Context context = LauncherApp.getInstance();
		// use the same size with the main paint

		float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				context.getResources().getDisplayMetrics());

		int strokeWidth = ThemeResourceCache.getInstance(context).getThemeInt("launcher_theme_icon_stroke_text_width",
				R.dimen.launcher_theme_icon_stroke_text_width);

		mStrokeTextPaint.setTextSize(titleSize);
		int color = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_stroke_text",
				R.color.launcher_theme_icon_color_stroke_text, true);
		mStrokeTextPaint.setAntiAlias(true);

		mStrokeTextPaint.setColor(color);

		mStrokeTextPaint.setStyle(Paint.Style.STROKE);

		mStrokeTextPaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Reuses the existing paint and only resets its anti-aliasing and colour.
	 */
	private void initProgressPaint() {
		if (mProgressPaint == null) {
			mProgressPaint = new Paint();
		}

		Context context = LauncherApp.getInstance();

		int color = context.getResources().getColor(R.color.launcher_icon_progress_color);

		mProgressPaint.setAntiAlias(true);

		mProgressPaint.setColor(color);
	}

	/**
	 * Builds the filled title paint, with an optional theme shadow, then derives the ellipsis
	 * paint from it.
	 */
	private void initTitleTextPaint() {
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		// fetch text size and color (with cache)
		Context context = LauncherApp.getInstance();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float titleSize = applyDimension(metrics, 13);

		int textColor = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_text",
				R.color.launcher_theme_icon_color_text, true);

		// if shadow, fetch the parameters from cache and draw shadow with itself
		boolean shown = ThemeResourceCache.getInstance(context).getThemeBoolean("launcher_theme_icon_shawdow_text_shown",
				R.bool.launcher_theme_icon_shawdow_text_shown);
		if (shown) {
			// fetch text shadow radius
			int radius = ThemeResourceCache.getInstance(context).getThemeInt("launcher_theme_icon_shadow_radius_text",
					R.dimen.launcher_theme_icon_shadow_radius_text);

			// fetch text shadow x
			int dx = ThemeResourceCache.getInstance(context).getThemeInt("launcher_theme_icon_shadow_dx_text",
					R.dimen.launcher_theme_icon_shadow_dx_text);

			// fetch text shadow y
			int dy = ThemeResourceCache.getInstance(context).getThemeInt("launcher_theme_icon_shadow_dy_text",
					R.dimen.launcher_theme_icon_shadow_dy_text);

			// fetch shadow color
			int color = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_shadow",
					R.color.launcher_theme_icon_color_shadow, true);

			// The shadow is set only when the theme enables it; no branch here clears an existing
			// shadow.
			textPaint.setShadowLayer(radius, dx, dy, color);
		}

		// set text paint
		textPaint.setTextSize(titleSize);
		textPaint.setColor(textColor);

		// Read after setTextSize so the ascent matches the 13sp size that measureTextRect relies
		// on.
		sTitleFontMetrics = textPaint.getFontMetricsInt();

		// ellipsis paint
		if (sEllipsisPaint == null) {
			// new from base paint
			sEllipsisPaint = new Paint(textPaint);
		}
		// The ellipsis paint inherits textPaint's flags and shadow on first creation, then gets
		// its own 10sp size.
		float ellipsisTitleSize = applyDimension(context.getResources().getDisplayMetrics(), 10);
		// set ellipsis text color and size
		sEllipsisPaint.setColor(textColor);
		sEllipsisPaint.setTextSize(ellipsisTitleSize);

	}

	/**
	 * Converts sp using the given metrics, so the result follows the user's font scale.
	 */
	private float applyDimension(DisplayMetrics metrics, int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
	}

	/**
	 * Stores the style flag, which also decides whether attach/detach register with the wallpaper
	 * registry and whether onDraw refreshes the colours each frame; false switches to the
	 * in-folder text colour.
	 */
	public void setTitleColor(boolean isBrightStyle) {

		int textColor = ThemeResourceCache.getInstance(getContext()).getThemeIntCached(
				"launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
		mIsBrightStyle = isBrightStyle;

		if (mIsBrightStyle == false) {
			textColor = ThemeResourceCache.getInstance(getContext()).getThemeIntCached(
					"launcher_theme_icon_color_text_in_folder",
					R.color.launcher_theme_icon_color_text_in_folder, true);
		}

		textPaint.setColor(textColor);
		sEllipsisPaint.setColor(textColor);
	}

	/**
	 * Reads through mTheme rather than the cache; in bright style onDraw overwrites these colours
	 * on every frame, so this colour holds only when bright style is off.
	 */
	public void setTitleStrokeColor() {
		int color = mTheme.getColor("launcher_theme_icon_color_stroke_text_in_folder",
				R.color.launcher_theme_icon_color_stroke_text_in_folder, true);

		mStrokeTextPaint.setColor(color);

		mEllipsisStrokePaint.setColor(color);
	}

	/**
	 * Returns a copy moved into view coordinates, so callers cannot disturb mIconRect.
	 */
	public Rect getIconRect() {
		Rect ret = new Rect(mIconRect);
		ret.offset(mDrawingOffsetX, mDrawingOffsetY);
		return ret;
	}

	/**
	 * Stays 0 until the first measure runs resizeByNotEnoughSpace.
	 */
	public float getIconScale() {
		return mScale;
	}

	public int getIconOffsetX() {
		return mDrawingOffsetX;
	}

	public int getIconOffsetY() {
		return mDrawingOffsetY;
	}

	public int getIconSize() {
		return mIconSize;
	}

	public int getIconInnerSize() {
		return mIconInnerSize;
	}
	
	public boolean isIconShow() {
		return mIconShown;
	}
	
	/**
	 * Redraws only when the value actually changes.
	 */
	public void setIconShow(boolean isShow) {
		if (mIconShown == !isShow) {
			mIconShown = isShow;
			invalidate();
		}
	}

	public void setIconLayerShown(boolean layerShown) {
		mIconLayerShown = layerShown;
	}

	/**
	 * Set the title, which is trimmed
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// A null title becomes an empty string; the display title and its position are recomputed
		// right away.
		if (title != null) {
			this.mTitle = trimWithChinese(title);
		} else {
			this.mTitle = "";
		}
		measureTextRect();
	}

	/**
	 * The title must not be null; replaceAll treats the single character as a regex pattern, which
	 * here matches it literally.
	 */
	public static String trimWithChinese(String title) {
		return title.replaceAll(replace, "").trim();
	}

	/**
	 * Get background icon drawing cache
	 */
	public void drawIconDrawingCache(Canvas canvas, Rect region, float iconScale) {
		// Draws the same icon layer as onDraw, but into the caller's region and scale, without
		// offsets, title or badges.
		if (mIconLayerShown) {
			canvas.saveLayer(region.left, region.top, region.right, region.bottom, mPaint,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		}
		onCustomDraw(canvas, region, iconScale);
		if (mIconLayerShown) {
			IconBitmapUtils.drawWithMask(canvas, region, mPaint, mIconMask, mIconShadow);

			canvas.restore();
		}
	}

	public void setShown(boolean isShown) {
		mIsShown = isShown;
	}

	// select status
	public void setHasSelectedIcon(boolean hasSelected) {

		// Acts only on change; the selection bitmap is loaded lazily on the first selection and
		// kept afterwards.
		if (mHasSelectedIcon != hasSelected) {

			mHasSelectedIcon = hasSelected;

			mSelectSignBmp = getSelectSignBmp();

			invalidate();
		}
	}

	/**
	 * Get select signage
	 * 
	 * @return
	 */
	private Bitmap getSelectSignBmp() {
		// Loaded once from the theme and cached for the life of the view.
		if (mSelectSignBmp == null) {
			mSelectSignBmp = mTheme.getBitmap("launcher_theme_icon_sign_selected",
					R.drawable.launcher_theme_icon_sign_selected, true);
		}
		return mSelectSignBmp;
	}

	public void setTitleVisible(int visibility) {
		// Redraws only on change; going to or from GONE does not move the icon until the next size
		// change runs onMeasure.
		if (mTitleVisible != visibility) {
			mTitleVisible = visibility;
			invalidate();
		}
	}

	public int getTitleVisible() {
		return mTitleVisible;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Nothing is drawn unless the view itself is VISIBLE.
		if (getVisibility() == View.VISIBLE) {
			// Bitmaps are drawn at their pixel size, with no density scaling.
			canvas.setDensity(Bitmap.DENSITY_NONE);
			super.onDraw(canvas);

			// Everything from here up to the reverse translate is drawn in icon-local coordinates.
			canvas.translate(mDrawingOffsetX, mDrawingOffsetY);

			// An offscreen layer confines drawWithMask to the icon's own pixels; restore
			// composites it back.
			if (mIconLayerShown) {
				canvas.saveLayer(0, 0, mIconRect.width(), mIconRect.height(), mPaint,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			}

			onCustomDraw(canvas, mIconRect, mScale);
			
			if (mIconLayerShown) {
				IconBitmapUtils.drawWithMask(canvas, mIconRect, mPaint, mIconMask, mIconShadow);

				canvas.restore();
			}
			// draw text, draw it only when visibility is true
			if (mTitleVisible == View.VISIBLE && mDisplayTitle != null) {
				// In bright style, the theme colours are re-read on every frame before the title
				// is drawn.
				if (mIsBrightStyle) {
					changeTextPaintByWallPaperBright();
				}

				if (isTitleTextOutlineNeeded()) {
					// The outline is drawn first so the filled text lands on top of it.
					canvas.drawText(mDisplayTitle, mTitleRect.left, mTitleRect.top + mTitleMarginTop,
							mStrokeTextPaint);
				}

				canvas.drawText(mDisplayTitle, mTitleRect.left, mTitleRect.top + mTitleMarginTop,
						textPaint);
			}

			// draw “…”
			if (mTitleVisible == View.VISIBLE && mIsEllipsisShow) {
				if (isTitleTextOutlineNeeded()) {
					// The ellipsis starts 1 px after the measured width of the shortened title, at
					// the same baseline.
					canvas.drawText("...", mTitleRect.left + mDisplayTitleWidth + 1, mTitleRect.top
							+ mTitleMarginTop, mEllipsisStrokePaint);
				}
				canvas.drawText("...", mTitleRect.left + mDisplayTitleWidth + 1, mTitleRect.top
						+ mTitleMarginTop, sEllipsisPaint);
			}

			// The progress overlay needs both nine patches, which exist only after
			// setDownloading(true) decoded them.
			if (mIsDownloading && mDarkNinePatch != null && mLightNinePatch != null) {
				// Half the gap between outer and inner size, e.g. (144 - 96) / 2 = 24.
				int paddingSize = (mIconSize - mIconInnerSize) / 2;
				
				mInnerIconRect.set(mIconRect.left + paddingSize, mIconRect.top + paddingSize, mIconRect.right - paddingSize, mIconRect.bottom - paddingSize);

				// recompute progress circle's coordinates
				int dx = (mInnerIconRect.width() - mProgressCircleRadius) / 2, dy = (mInnerIconRect.height() - mProgressCircleRadius) / 2;

				// A square of side mProgressCircleRadius centred on the inner icon, e.g. inner 96
				// and side 40 give an offset of 28.
				mProgressRect.set((mInnerIconRect.left + dx), (mInnerIconRect.top + dy), (dx
						+ mInnerIconRect.left + mProgressCircleRadius), (dy + mInnerIconRect.top + mProgressCircleRadius));

				if (mItemData != null) {
					// States 5 and 6 draw the paused bitmap at the square's top-left, state 3
					// draws a pie wedge, and any other state draws nothing.
					if (mItemData.downloadState == 6
							|| mItemData.downloadState == 5) {
						canvas.drawBitmap(mProgressPausedIcon, mProgressRect.left,
								mProgressRect.top, mProgressPaint);
					} else if (mItemData.downloadState == 3) {
						// Progress p starts the wedge at p × 3.6 - 90 degrees and sweeps 270 -
						// start, so 0 gives a full circle, 25 sweeps 270 degrees from 0, and 100
						// sweeps nothing.
						float startAngle = ((float) mCurrProgress / 100) * 360 - 90;
						canvas.drawArc(mProgressRect, startAngle,
								360 - startAngle - 90, true, mProgressPaint);
					}
				}
			}

			// new update
			if (mTitleVisible == View.VISIBLE && mNewUpdateShown) {
				// The dot sits just left of the title, raised by the margin and half the rect
				// height.
				canvas.drawCircle(mTitleRect.left - mNewUpdateRadius - mNewUpdatePadding,
						mTitleRect.top - mTitleMarginTop - mTitleRect.height() / 2, mNewUpdateRadius, sNewUpdatePaint);
			}

			// Back to view coordinates: badge points already include the drawing offsets.
			canvas.translate(-mDrawingOffsetX, -mDrawingOffsetY);
			// Pairs with the restore below so the translate in the opt-corner branch does not leak
			// into the selection marks.
			canvas.save();

			// Badges show only when there is no item, or when the item is visible, installing or
			// operating, or folder-flagged.
			if ((mItemData == null || mItemData.isVisible || mItemData.isInstallingOrOperating() || mItemData
					.isFolderFlagged())) {
				// At most one badge is drawn: the message badge beats the new sign, and the new
				// sign beats the install sign.
				if (mMoreMsgSignShown) {
					if ((mMoreMsgType == BadgeType.NumType || mMoreMsgType == BadgeType.OptNumType)
							&& mMoreSignBlankBgBmp != null && mMoreSignPoint != null) {
						// Count badges are skipped when the text is empty or when the workspace is
						// in overview mode.
						if (!TextUtils.isEmpty(mMoreSignText) && !isEditMode()) {
							drawScaledBitmap(mMoreSignBlankBgBmp, canvas, mMoreSignPoint.x,
									mMoreSignPoint.y);

							draweMoreSignText(canvas);
						}
					} else if (mMoreMsgType == BadgeType.OptDownloadType && mOptCornerBmp != null) {
						// The opt corner is stretched over the whole icon rect, so the icon
						// offsets are applied again first.
						canvas.translate(mDrawingOffsetX, mDrawingOffsetY);
						canvas.drawBitmap(mOptCornerBmp, null, mIconRect, mPaint);
					} else {

						if (mMoreSignEllipsisBmp != null && mMoreSignPoint != null && !isEditMode()) {
							drawScaledBitmap(mMoreSignEllipsisBmp, canvas, mMoreSignPoint.x,
									mMoreSignPoint.y);
						}
					}
				} else {
					if (mNewSignShown) { // sign new
						if (mNewSignBmp != null && mNewSignPoint != null) {
							drawScaledBitmap(mNewSignBmp, canvas, mNewSignPoint.x, mNewSignPoint.y);
						}
					} else if (mInstallSignShown) {
						if (mInstallSignBmp != null && mInstallSignPoint != null) {
							drawScaledBitmap(mInstallSignBmp, canvas, mInstallSignPoint.x,
									mInstallSignPoint.y);
						}
					}
				}
			}

			canvas.restore();

			// Items with a custom title draw the selection sign at the icon corner, unless
			// multi-select is locked.
			if (mItemData != null
					&& !TextUtils.isEmpty(mItemData.getCustomTitle())) {
				getSelectSignBmp();
			    if (mSelectSignBmp != null && !mSelectSignBmp.isRecycled() && mLauncherUI != null && !mLauncherUI.isMultiSelectLocked()) {
			    	drawScaledBitmap(mSelectSignBmp, canvas, mDrawingOffsetX, mDrawingOffsetY);
			    }
			}

			// The selection sign is drawn again for selected icons; setHasSelectedIcon loaded it
			// when the selection was set.
			if (mHasSelectedIcon
						&& mLauncherUI != null && !mLauncherUI.isMultiSelectLocked()) {
				drawScaledBitmap(mSelectSignBmp,
						canvas, mDrawingOffsetX, mDrawingOffsetY);
			}
		}
	}

	/**
	 * Applies the title text sizes again after a system font change
	 */
	private void changeTextSizeWithSystemFontSize() {

		// Sizes in sp are re-read so they follow the current system font scale.
		float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getContext().getResources().getDisplayMetrics());
		float ellipsisTitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				10, getContext().getResources().getDisplayMetrics());

		if (textPaint != null) {
			textPaint.setTextSize(titleSize);
		}

		if (sEllipsisPaint != null) {
			sEllipsisPaint.setTextSize(titleSize);
		}

		if (mStrokeTextPaint != null) {
			mStrokeTextPaint.setTextSize(titleSize);
		}

		if (mEllipsisStrokePaint != null) {
			mEllipsisStrokePaint.setTextSize(ellipsisTitleSize);
		}

		// recalculate the ellipsized title
		measureTextRect();
	}

	/**
	 * Re-reads the title text, shadow and stroke colors from the theme
	 */
	private void changeTextPaintByWallPaperBright() {
		// Re-reads the text, ellipsis and stroke colours and the optional shadow from the theme
		// cache, so wallpaper-driven theme changes show up.
		int textColor = ThemeResourceCache.getInstance(getContext()).getThemeIntCached(
				"launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
		if (textPaint != null) {
			textPaint.setColor(textColor);

			boolean shown = ThemeResourceCache.getInstance(getContext()).getThemeBoolean("launcher_theme_icon_shawdow_text_shown",
					R.bool.launcher_theme_icon_shawdow_text_shown);

			// have shadow
			if (shown) {
				int radius = ThemeResourceCache.getInstance(getContext()).getThemeInt("launcher_theme_icon_shadow_radius_text",
						R.dimen.launcher_theme_icon_shadow_radius_text);
				int dx = ThemeResourceCache.getInstance(getContext()).getThemeInt("launcher_theme_icon_shadow_dx_text",
						R.dimen.launcher_theme_icon_shadow_dx_text);

				int dy = ThemeResourceCache.getInstance(getContext()).getThemeInt("launcher_theme_icon_shadow_dy_text",
						R.dimen.launcher_theme_icon_shadow_dy_text);
				int color = ThemeResourceCache.getInstance(getContext()).getThemeIntCached("launcher_theme_icon_color_shadow",
						R.color.launcher_theme_icon_color_shadow, true);

				textPaint.setShadowLayer(radius, dx, dy, color);
			}
		}

		if (sEllipsisPaint != null) {
			sEllipsisPaint.setColor(textColor);
		}

		int color = ThemeResourceCache.getInstance(getContext()).getThemeIntCached(
				"launcher_theme_icon_color_stroke_text",
				R.color.launcher_theme_icon_color_stroke_text, true);

		if (mStrokeTextPaint != null) {
			mStrokeTextPaint.setColor(color);
		}

		if (mEllipsisStrokePaint != null) {
			mEllipsisStrokePaint.setColor(color);
		}

	}

	/**
	 * Shrinks the icon and title metrics to fit the given space
	 * 
	 * @param width
	 * @param height
	 */
	private void resizeByNotEnoughSpace(int width, int height) {

		// Example: width 120 and height 200 with a default size of 144 and factor 0.774 give dw
		// 114 and dh 144 (capped), so the icon is 114 px and the scale starts at 114 / 144 ≈ 0.79.
		Context context = LauncherApp.getInstance();
		int iconDefaultSize = ThemeResourceCache.getInstance(context).getIconSize();
		int iconDefaultPadding = ThemeResourceCache.getInstance(context).getIconPadding();

		float dw = sIconWidthFactor * width;
		dw = dw > iconDefaultSize ? iconDefaultSize : dw;

		float dh = mIconHeightFactor * height;

		dh = dh > iconDefaultSize ? iconDefaultSize : dh;

		mIconSize = dw < dh ? (int) dw : (int) dh;

		mIconRect.set(0, 0, mIconSize, mIconSize);

		mScale = ((float) mIconSize) / ((float) iconDefaultSize);

		// The scale is then multiplied by the theme's getIconStroke value read as a percentage,
		// e.g. 90 gives a factor of 0.9.
		mScale *= ThemeResourceCache.getInstance(context).getIconStroke() / 100.0f;

		mTitlePadding = (int) (context.getResources().getDimensionPixelSize(
				R.dimen.app_icon_drawable_padding) * mScale);

		mTitleMarginTop = (int) (TITLE_MARGIN_TOP * mTheme.density * mScale);

		mTitleHeight = (int) (TITLE_TEXT_SIZE * mTheme.density * mScale);

		mNewUpdatePadding = context.getResources().getDimensionPixelSize(
				R.dimen.launcher_title_new_update_padding);
		mNewUpdateRadius = context.getResources().getDimensionPixelSize(
				R.dimen.launcher_title_new_update_radius);

		// The inner size keeps the theme's padding-to-size proportion, e.g. 114 × 96 / 144 = 76.
		mIconInnerSize = mIconSize * iconDefaultPadding / iconDefaultSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets the measured dimensions that the badge position methods read through
		// getMeasuredWidth.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (width != mMeasureWidth || height != mMeasureHeight) {
			mMeasureWidth = width;
			mMeasureHeight = height;

			resizeByNotEnoughSpace(width, height);

			// Centres the icon, e.g. width 180 and icon 144 give 18.
			mDrawingOffsetX = (width / 2 - mIconSize / 2);

			int textVisibleHeight = 0;

			if (mTitleVisible != View.GONE) {
				// The title's height is approximated by its text size in pixels.
				textVisibleHeight = (int) textPaint.getTextSize();
			}

			// the title takes space unless it is gone
			if (mTitleVisible != View.GONE) {
				// Example: height 200, icon 144, text 39, margin 6 and padding 4 give (200 - 144 -
				// 39 - 6 + 4) / 2 = 7.
				mDrawingOffsetY = ((height - mIconSize - textVisibleHeight - mTitleMarginTop + mTitlePadding) / 2);
			} else {
				mDrawingOffsetY = ((height - mIconSize - mTitleMarginTop) / 2);
			}

			// Badges are positioned after the offsets and scale are known; each one is skipped
			// when its bitmap has not been loaded yet.
			initNewSignParams();

			initMoreSignParams();

			initInstallSignParams();

			measureTextRect();
		}
	}

	/**
	 * Initialize params of new sign
	 */
	private void initNewSignParams() {
		// init coordinate of new sign after measuring
		if (mNewSignBmp != null) {
			int w_new = (mNewSignBmp.getWidth()); // get width
			// Aligns the sign's right edge with the icon's right edge: width 180, offset 18,
			// bitmap 40 and scale 1 give 180 - 40 - 18 = 122 = 18 + 144 - 40.
			int x_new = (int) (getMeasuredWidth() - w_new * mScale - mDrawingOffsetX); // X
			int y_new = (mDrawingOffsetY);
			mNewSignPoint = new Point(x_new, y_new);
		}
	}

	/**
	 * Initialize params of more sign
	 */
	private void initMoreSignParams() {
		// init coordinate of more sign after measuring
		if (mMoreSignBlankBgBmp != null) {
			int w_more = mMoreSignBlankBgBmp.getWidth();
			Context context = LauncherApp.getInstance();
			int x_more = (int) (getMeasuredWidth() - w_more * mScale - mDrawingOffsetX);
			// The badge sits one dp below the icon top.
			int y_more = (int) (mDrawingOffsetY + ScreenUtils.dip2px(context, 1.0f));
			mMoreSignPoint = new Point(x_more, y_more);
		}
	}

	/**
	 * Initialize params of install sign
	 */
	private void initInstallSignParams() {
		// Same right-edge alignment as the new sign, flush with the icon top.
		if (mInstallSignBmp != null) {
			int w_more = mInstallSignBmp.getWidth();
			int x_more = (int) (getMeasuredWidth() - w_more * mScale - mDrawingOffsetX);
			int y_more = (mDrawingOffsetY);
			mInstallSignPoint = new Point(x_more, y_more);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mIsBrightStyle) {
			// Uses the same key and condition as onAttachedToWindow.
			WallpaperListenerRegistry.getInstance().unregister(getWallpaperChangeManangerKey());
		}

		// Clears the pressed state so a reattached view does not show up still pressed.
		setPressed(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A null callback counts as permission.
		boolean allowLongPress = mLauncherCallback == null || mLauncherCallback.allowItemTouch();

		if (allowLongPress && event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// An ACTION_DOWN outside the icon plus title area returns false, so the view does not
			// take the gesture; other events always go to super.
			if (x < mDrawingOffsetX
					|| x > mDrawingOffsetX + mIconRect.width()
					|| y < mDrawingOffsetY
					|| y > mDrawingOffsetY + mIconRect.height() + mTitleHeight
							+ mTitleMarginTop) {
				return false;
			}

			// The press is shown at once, without waiting for View's own pressed-state handling.
			setPressed(true);

			invalidate();
		}

		return super.onTouchEvent(event);
	}

	private void measureTextRect() {
		// Returns early when the paints are missing.
		if (textPaint == null || sEllipsisPaint == null) {
			return;
		}

		int ellipsisWidth;
		int ellipsisHeight;
		// With the update dot, the dot's width plus padding is reserved on both sides of the title
		// span.
		if (mNewUpdateShown) {
			int newUpdateWidth = mNewUpdateRadius * 2 + mNewUpdatePadding;
			// Top and bottom are the same y, so only the horizontal span and that y matter from
			// here on.
			mTitleRect
					.set(newUpdateWidth,
							(int) (mIconSize + (mTitlePadding * mScale)),
							mIconSize - newUpdateWidth,
							(int) (mIconSize + (mTitlePadding * mScale)));
		} else {
			mTitleRect.set(0, (int) (mIconSize + (mTitlePadding * mScale)),
					mIconSize, (int) (mIconSize + (mTitlePadding * mScale)));
		}

		// Return when mTitle and the TextWidth are not available
		if ((mTitle == null) || (mTitleRect.width() == 0)) {
			return;
		}

		// get “…”width
		Rect bound = new Rect();
		String ellipsis = "...";
		sEllipsisPaint.getTextBounds(ellipsis, 0, ellipsis.length(), bound);
		ellipsisWidth = bound.width();
		// The baseline is later dropped by the font's ascent so the text's top meets the rect's y.
		ellipsisHeight = Math.abs(sTitleFontMetrics.ascent);

		String titleString = mTitle;

		// While downloading, the item's progress text replaces the title; it is read without a
		// null check.
		if (mIsDownloading == true && mItemData != null) {
			titleString = mItemData.progressText;
		}

		// get title’s width and height
		textPaint.getTextBounds(titleString, 0, titleString.length(), bound);

		// whether draws "..."
		mIsEllipsisShow = false;
		if (mTitleRect.width() < bound.width()) {
			// need to display "…"
			mIsEllipsisShow = true;

			// If only the dot's reserved space caused the overflow, the full icon width is tried:
			// e.g. title 130 in a 144 span narrowed to 118 fits again without "...".
			if (mNewUpdateShown) {
				mTitleRect.right = mIconSize;
				if (mTitleRect.width() >= bound.width()) {
					mIsEllipsisShow = false;
				}
			}

		}

		if (mIsEllipsisShow) {

			// Walks from the longest prefix down and keeps the first one that fits with the
			// ellipsis; if none fits, mDisplayTitle keeps its earlier value.
			for (int i = titleString.length() - 1; i > 0; i--) {
				String temp = titleString.substring(0, i);
				textPaint.getTextBounds(temp, 0, temp.length(), bound);
				if (mTitleRect.width() >= bound.width() + ellipsisWidth) {
					mDisplayTitle = temp; // longest prefix that fits together with the ellipsis
					// Centres prefix and ellipsis together, e.g. centre 72 with prefix 110 and
					// ellipsis 12 gives x = 72 - 61 = 11.
					mTitleRect.offsetTo(
							mTitleRect.centerX()
									- ((ellipsisWidth + bound.width()) / 2),
							mTitleRect.bottom + ellipsisHeight);
					mDisplayTitleWidth = bound.width();
					return;
				}
			}
			return;
		} else {
			mDisplayTitle = titleString;
			// A title that fits whole is centred by its own width and dropped by the ascent.
			mTitleRect.offsetTo(
					mTitleRect.centerX() - (bound.width() / 2),
					mTitleRect.bottom + ellipsisHeight);
		}
	}

	/**
	 * Does not redraw; callers must invalidate. Turning downloading off drops both nine patches,
	 * which hides the progress overlay.
	 */
	public void setDownloading(boolean downloading) {
		mIsDownloading = downloading;

		if (mIsDownloading) {
			initDarkNinePatch();
			initLightNinePatch();
		} else {
			mDarkNinePatch = null;
			mLightNinePatch = null;
		}
	}

	// set download progress
	public void setProgress(int progress) {
		// Expected in 0–100 for the wedge maths in onDraw; no redraw happens here.
		mCurrProgress = progress;
	}

	// Whether to show "…" flag
	public void setMoreMsgSignShow(boolean isShow) {
		// Set the type with setMoreMsgType first, because it decides which bitmap is loaded.
		// Hiding drops only the ellipsis and background bitmaps; postInvalidate allows calls from
		// other threads.
		mMoreMsgSignShown = isShow;

		if (isShow) {
			if (mMoreMsgType == BadgeType.OptDownloadType && mOptCornerBmp == null) {
				mOptCornerBmp = ThemeResourceCache.getInstance(LauncherApp.getInstance()).getThemeBitmap(
						"launcher_theme_icon_sign_opt_corner",
						R.drawable.launcher_theme_icon_opt_corner, true);
			} else {
				// Both bitmaps are reloaded if either is missing, then repositioned; positioning
				// needs a prior measure to be meaningful.
				if (mMoreSignEllipsisBmp == null || mMoreSignBlankBgBmp == null) {
					mMoreSignEllipsisBmp = mTheme.getBitmap(
							"launcher_theme_icon_sign_more_ellipsis",
							R.drawable.launcher_theme_icon_sign_more_ellipsis, true);
					mMoreSignBlankBgBmp = mTheme.getBitmap(
							"launcher_theme_icon_sign_more_blank",
							R.drawable.launcher_theme_icon_sign_more_blank, true);

					initMoreSignParams();
				}
			}
		} else {
			mMoreSignEllipsisBmp = null;
			mMoreSignBlankBgBmp = null;
		}
		postInvalidate();
	}

	// Whether to show the new sign
	public void setNewSignShow(boolean isShow) {

		// Hiding drops the bitmap, so the next show reloads it and recomputes its position.
		mNewSignShown = isShow;

		if (mNewSignShown) {

			if (mNewSignBmp == null) {
				this.mNewSignBmp = mTheme.getBitmap("launcher_theme_icon_sign_new",
						R.drawable.launcher_theme_icon_sign_new, true);
				
				initNewSignParams();
			}
		} else {
			this.mNewSignBmp = null;
		}

		invalidate();
	}

	/**
	 * Whether it has been updated
	 * 
	 * @param isShow
	 */
	public void setNewUpdateShow(boolean isShow) {
		// Only redraws; the title span reserves room for the dot only after measureTextRect runs
		// again (setTitle, a size change or a font update).
		mNewUpdateShown = isShow;
		invalidate();
	}

	// Whether to show the install sign
	public void setInstallSignShow(boolean isShow) {
		// Lazy load and positioning as with the new sign; hiding releases the bitmap.
		mInstallSignShown = isShow;
		if (mInstallSignShown) {
			if (mInstallSignBmp == null) {
				mInstallSignBmp = mTheme.getBitmap("launcher_theme_icon_sign_install",
						R.drawable.launcher_theme_icon_sign_install, true);
				
				initInstallSignParams();
			}
		} else {
			mInstallSignBmp = null;
		}
		invalidate();
	}

	public int getmNewUpdatePadding() {
		return mNewUpdatePadding;
	}

	public void setmNewUpdatePadding(int mNewUpdatePadding) {
		this.mNewUpdatePadding = mNewUpdatePadding;
	}

	// icon type
	public void setMoreMsgType(BadgeType msgType) {
		// Read by onDraw and setMoreMsgSignShow to pick the badge style.
		mMoreMsgType = msgType;
	}

	public void setMoreMsg(String moreMsg) {
		// Text drawn in count badges; empty or null text hides the count badge.
		mMoreSignText = moreMsg;
	}

	public void setLauncherCallback(TouchPolicy launcherCallback) {
		mLauncherCallback = launcherCallback;
	}

	/**
	 * Draw bitmap background of variable scale
	 * 
	 * @param bitmap
	 * @param canvas
	 * @param x
	 * @param y
	 */
	public static void drawScaledBitmap(Bitmap bitmap, Canvas canvas, float x, float y, float scale, Paint paint) {
		// Returns quietly when the canvas or paint is null; save/restore keeps the translate and
		// scale local, so a 40 px bitmap at scale 0.8 covers 32 px from (x, y).
		if (canvas == null || paint == null) {
			return;
		}

		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	protected void drawScaledBitmap(Bitmap bitmap, Canvas canvas, float x, float y) {
		// Uses the view's current mScale and shared bitmap paint, so badges shrink together with
		// the icon.
		drawScaledBitmap(bitmap, canvas, x, y, mScale, mPaint);
	}

	/**
	 * Only their presence is checked by onDraw, as the condition for drawing progress.
	 */
	private NinePatch mDarkNinePatch = null;

	private NinePatch mLightNinePatch = null;

	/**
	 * Text size minus the title padding, or 0 when the title is GONE.
	 */
	public int getTextHeight() {

		int textVisibleHeight = 0;

		if (mTitleVisible != android.view.View.GONE) {
			textVisibleHeight = (int) (textPaint.getTextSize()) - mTitlePadding;
		}

		return textVisibleHeight;
	}

	@Override
	public void onUpdateBrightStyle() {
		// Colours are refreshed only for a shown bright-style title; the redraw happens either
		// way.
		if (mTitleVisible == View.VISIBLE && mDisplayTitle != null && mIsBrightStyle) {
			// to view bright style status
			changeTextPaintByWallPaperBright();
		}
		invalidate();
	}

	@Override
	public void onUpdateFont() {
		// Re-reads sizes and re-fits the title before redrawing.
		changeTextSizeWithSystemFontSize();
		invalidate();
	}

	// return wallpaper listener map key
	@Override
	public String getWallpaperChangeManangerKey() {
		// Stable for the life of the view, so register and unregister use the same entry.
		return mViewId;
	}

	/**
	 * Centres the count text in the badge background, correcting for the gap between the advance
	 * width and the glyph bounds.
	 */
	private void draweMoreSignText(Canvas canvas) {

		if (!TextUtils.isEmpty(mMoreSignText)) {
			float titleWidth = sMoreTextPaint.measureText(mMoreSignText, 0, mMoreSignText.length());

			mMoreMsgRect.setEmpty();

			sMoreTextPaint.getTextBounds(mMoreSignText, 0, mMoreSignText.length(), mMoreMsgRect);
			int w = mMoreMsgRect.width();
			int h = mMoreMsgRect.height();

			// Picks the smaller of two corrections, e.g. advance 14 with bounds 1..13 gives 1 and
			// 0, so 0 is chosen, halved, and then the left bearing of 1 is added.
			float offsetW = Math.abs(titleWidth - mMoreMsgRect.right) < Math.abs(titleWidth
					- (mMoreMsgRect.left + mMoreMsgRect.right)) ? (titleWidth - mMoreMsgRect.right) :
								(titleWidth - (mMoreMsgRect.left + mMoreMsgRect.right));

			offsetW /= 2;
			offsetW += mMoreMsgRect.left;
			// Nudges the text up by two-thirds of a dp so it reads centred vertically.
			float offsetH = ScreenUtils.dip2px(getContext(), 1.0f) / 1.5f;
			float paddingLeft = mMoreSignPoint.x + mMoreSignBlankBgBmp.getWidth() * mScale / 2;
			float paddingTop = mMoreSignPoint.y + mMoreSignBlankBgBmp.getHeight() * mScale / 2;

			canvas.drawText(mMoreSignText, paddingLeft - w / 2f - offsetW, paddingTop + h / 2f
					- offsetH, sMoreTextPaint);
		}
	}

	/**
	 * Overview mode counts as edit mode; with no UI or workspace the result is false.
	 */
	private boolean isEditMode() {
		boolean isEditMode = false;
		if (mLauncherUI != null) {
			Workspace w = mLauncherUI.getWorkspace();
			if (w != null) {
				isEditMode = (w.isOverviewMode());
			}
		}
		return isEditMode;
	}
}
