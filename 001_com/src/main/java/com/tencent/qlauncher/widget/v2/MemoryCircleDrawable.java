/*
 * Draws the launcher's memory-usage circle: background bitmap, a filled rectangle in the usage
 * colour whose top is pushed down by fillOffset, the foreground bitmap, then an emoticon (state 0)
 * or the percentage text (state 1). Usage lives in the static
 * LauncherMemoryViewBase.mCurUsedMemoryUsage, shared with the view; setUsage turns it into
 * fillOffset and colour, and draw re-applies it whenever the wave animation is not advancing.
 * startAnimation runs a MemoryAnimation that bounces fillOffset until, after updateMemoryUsage, a
 * repeat settles and cancels it. A CleanAnimCallback2 listener is asked to redraw on each animated
 * frame.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.TrimResult;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qqlauncher.R;

public final class MemoryCircleDrawable extends Drawable implements Animation.AnimationListener {
	private Context context;
	private ThemeResources themeLoader;
	
	private Rect drawRect;				// 绘制矩形
	Rect fillRect; 						// 空闲内存绘制矩形
	private float textBaseline;
	private int width;
	private int height;
	
	private float textSize;				// 百分比字号
	private int textColor;				// 百分比颜色
	private int lowColor;				// 低内存占用进度颜色
	private int highColor;				// 高内存占用进度颜色
	private int currentColor;			// 当前进度颜色
	
	private Bitmap backgroundBitmap;	// 背景Bitmap
	private Bitmap foregroundBitmap;	// 前景Bitmap
	private Bitmap emoticonBitmap;		// 表情Bitmap
	private Paint paint;
	
	/**
	 * Non-null only while the wave runs; draw advances it and onAnimationEnd clears it.
	 */
	private MemoryAnimation waveAnimation;
	private int state = 0;				// 0 表示表情，1 表示百分比
	private float scale = 1.0F;
	private int inset;
	private int circlePadding;			// 边距

	/**
	 * Counts repeats since startAnimation; once isStatic is false, odd repeats retarget the wave
	 * and even ones cancel it.
	 */
	private int repeatCounter;
	private boolean isStatic;
	private CleanAnimCallback2 listener;
	float[] cornerRadii = new float[] { 0, 0, 0, 0, 20, 20, 20, 20 };
	private boolean clipEnabled = false;
	private RectF clipRect;
	/**
	 * Distance from the top of the fill area down to the fill's top edge: 0 means full, the fill
	 * height means empty.
	 */
	private float fillOffset = 0;
	
    public MemoryCircleDrawable(Context context, ThemeResources themeLoader) {
    	this.context = context;
    	this.themeLoader = themeLoader;
    	circlePadding = (int) (context.getResources().getDimension(R.dimen.launcher_widget_memory_circle_padding));
    	backgroundBitmap = this.themeLoader.getBitmap("launcher_theme_widget_memory_bg", R.drawable.launcher_theme_widget_memory_bg, true);
    	foregroundBitmap = this.themeLoader.getBitmap("launcher_theme_widget_memory_fg", R.drawable.launcher_theme_widget_memory_fg, true);
    	textSize = this.context.getResources().getDimension(R.dimen.launcher_widget_memory_text_size);
    	themeLoader.getInteger("launcher_theme_icon_folder_scale", R.integer.launcher_theme_icon_folder_scale, true);
    	
        // Inset is half the gap between the outer and inner icon sizes; for example, outer 60 and
        // inner 48 give 6.
        int wrap = IconBitmapUtils.getIconOuterSize(context);
        int measured = IconBitmapUtils.getIconInnerSize(context);
        int offset = wrap - measured;
        inset = offset / 2;
        
    	this.textColor = this.themeLoader.getColor("launcher_theme_widget_memory_color_text", R.color.launcher_theme_widget_memory_color_text, true);
    	this.lowColor = this.themeLoader.getColor("launcher_theme_widget_memory_color_low", R.color.launcher_theme_widget_memory_color_low, true);
    	this.highColor = this.themeLoader.getColor("launcher_theme_widget_memory_color_high", R.color.launcher_theme_widget_memory_color_high, true);
    	this.currentColor = this.lowColor;
    	
    	this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    	paint.setTextSize(this.textSize);
    	paint.setTextAlign(Paint.Align.CENTER);
    	
    	// Sized to the outer icon until setBounds replaces it through refreshBounds.
    	this.drawRect = new Rect(0, 0, wrap, wrap);
    	this.width = drawRect.width();
    	this.height = drawRect.height();
    	
    	LauncherMemoryViewBase.mCurUsedMemoryUsage = LauncherMemoryViewBase.getUsedMemory(this.context);
    	
		// Centres the text's full height vertically: height 100, top -30 and bottom 8 give ht 38
		// and a baseline of 100 - 31 - 8 = 61.
		Paint.FontMetrics metricst = paint.getFontMetrics();
		float ht = (metricst.bottom - metricst.top);
		float dyt = height - (height - ht) / 2.0F - metricst.bottom + drawRect.top;
		textBaseline = dyt;
    	
		// If the theme has a bitmap for this key, clip mode is on, and the fill follows that
		// bitmap's trimmed shape instead of the inset rectangle.
		Bitmap bmp = themeLoader.getBitmap("launcher_theme_widget_memory_anim_bound_detect_rect", R.drawable.launcher_theme_widget_memory_anim_bound_detect_rect, false);
		if (bmp != null) {
			setClipEnabled(true);
			computeFillRect(bmp);
		}
    } 

	private boolean isClipEnabled() {
		return clipEnabled;
	}
	
	private void setClipEnabled(boolean clipEnabled) {
		this.clipEnabled = true;
	}

	private void updateInset(Context context,ThemeResources themeLoader) {
		int size = ThemeResourceCache.getInstance(context).getIconSize();
		int iconSize = ThemeResourceCache.getInstance(context).getIconPadding();
		if (getBounds().width() < size) {
			size = getBounds().width();
			int outerSize = this.context.getResources().getDimensionPixelSize(R.dimen.launcher_theme_icon_outer_size);
			int innerSize = this.context.getResources().getDimensionPixelSize(R.dimen.launcher_theme_icon_inner_size);
			float factor = (float) innerSize / (float) outerSize;
			
			iconSize = (int) (size * factor);
		}
    	inset = (size - iconSize) / 2;
    	Bitmap bmp = themeLoader.getBitmap("launcher_theme_widget_memory_anim_bound_detect_rect", R.drawable.launcher_theme_widget_memory_anim_bound_detect_rect, false);
		if (bmp != null) {
			setClipEnabled(true);
			computeFillRect(bmp);
		}
	}

	private void computeFillRect(Bitmap bmp) {
		if (bmp != null) {
			// Scales the trimmed bounds from bitmap pixels to drawRect; for example, a 200-wide
			// bitmap trimmed from x 20 on a 100-wide drawRect starts the fill 10 pixels in.
			TrimResult result = IconBitmapUtils.findTrimBounds(bmp, false);
			int left = drawRect.width() * result.bounds.left / bmp.getWidth();
			int right = drawRect.width() * result.bounds.right / bmp.getWidth();
			int top = drawRect.height() * result.bounds.top / bmp.getHeight();
			int bottom = drawRect.height() * result.bounds.bottom / bmp.getHeight();
			fillRect = new Rect(drawRect.left + left, drawRect.top + top, drawRect.left + right, drawRect.top + bottom);
		}
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	/** Whether the clean wave animation is still going. */
	public final boolean isRunning() {
		return waveAnimation != null;
	}

	/**
	 * After the icon is measured again: the circle's inset follows the theme's outer and inner
	 * icon sizes, and the percentage text the icon's scale.
	 */
	public final void updateScaledRadius(Context context, ThemeResources theme) {
		inset = (IconBitmapUtils.getIconOuterSize(context) - IconBitmapUtils.getIconInnerSize(context)) / 2;
		paint.setTextSize(textSize * scale);
	}

	// 按当前偏移将填充矩形收窄到圆形范围内
	private void updateClipBounds() {
		// Above the middle, the fill keeps its full width; below it, the sides come in to the
		// circle's chord, whose half width at depth y is sqrt(y*h - y*y). With h 100 (r 50) and
		// fillOffset 80, the half width is 40, so each side moves in 10.
		if (fillOffset < ((fillRect.bottom - fillRect.top) / 2)) {
			clipRect.set(fillRect.left, fillRect.top + fillOffset, fillRect.right, fillRect.bottom);
		} else {
			float r = (fillRect.bottom - fillRect.top) / 2;
			float offset = (float) Math.sqrt(fillOffset * (fillRect.bottom - fillRect.top) - (fillOffset * fillOffset)); 
			clipRect.set(fillRect.left + ((r) - offset), fillRect.top + fillOffset, fillRect.right - ((r) - offset), fillRect.bottom);
		}
	}

    public final void draw(Canvas canvas) {
    	if (0 == drawRect.width() || 0 == drawRect.height())
    		return;
		boolean updating = false;
		// While the wave advances, its value drives the fill directly; otherwise the shared usage
		// is re-applied on every frame, so changes made elsewhere show on the next draw.
		if (waveAnimation != null) {
			updating = waveAnimation.advance(System.currentTimeMillis());
			if (updating) {
				this.fillOffset = waveAnimation.getCurrentValue();
			} else {
				setUsage(LauncherMemoryViewBase.mCurUsedMemoryUsage);
			}
		} else {
			setUsage(LauncherMemoryViewBase.mCurUsedMemoryUsage);
		}
		
		int color = this.currentColor;
		paint.setColor(color);
		
		if (this.backgroundBitmap != null)
			canvas.drawBitmap(this.backgroundBitmap, null, this.drawRect, paint);
		
		// Half of each scaled theme increment widens the non-clip fill rectangle on each side.
		int incX = (int) ((this.themeLoader.getDimensionPixelSize("launcher_theme_widget_memory_color_layer_x_inc", R.dimen.launcher_theme_widget_memory_color_layer_x_inc) * scale)) / 2;
		int incY = (int) ((this.themeLoader.getDimensionPixelSize("launcher_theme_widget_memory_color_layer_y_inc", R.dimen.launcher_theme_widget_memory_color_layer_y_inc) * scale)) / 2;
		
		// Created lazily because updateClipBounds writes into it.
		if (null == this.clipRect)
			this.clipRect = new RectF();
		
		if (isClipEnabled()) {
			updateClipBounds();
			canvas.drawRect(clipRect, paint);
		} else {
			// The fill sits inside the inset plus scaled padding and is widened by incX and incY;
			// fillOffset lowers its top, and the bottom reaches 1 pixel further.
			canvas.drawRect(drawRect.left + inset + circlePadding * scale - incX, (drawRect.top + fillOffset) + inset + circlePadding * scale - incY, drawRect.left + width - inset - circlePadding * scale + incX, drawRect.top + height - inset - circlePadding * scale + 1.f + incY, paint);
		}

		if (this.foregroundBitmap != null)
			canvas.drawBitmap(this.foregroundBitmap, null, this.drawRect, paint);
		
		// An emoticon is centred on drawRect and shifted down by the scaled theme offset; in state
		// 1, the percentage comes from fillOffset.
		if (this.state == 0) {
			if (null != (this.emoticonBitmap = this.getEmoticonBitmap())) {
				int offsetY = themeLoader.getDimensionPixelSize("launcher_theme_widget_memory_emoticons_y_inc", R.dimen.launcher_theme_widget_memory_emoticons_y_inc);
				LauncherItemView.drawScaledBitmap(this.emoticonBitmap, canvas, drawRect.centerX() - (this.emoticonBitmap.getWidth() * scale) / 2.f, (drawRect.centerY() - (this.emoticonBitmap.getHeight() * scale) / 2.f) + (offsetY * scale), scale, paint);
			}
		} else {
			paint.setColor(this.textColor);
			canvas.drawText(formatPercent(fillOffset), drawRect.left + width / 2, textBaseline + themeLoader.getDimensionPixelSize("launcher_theme_widget_memory_txt_y_inc", R.dimen.launcher_theme_widget_memory_txt_y_inc), paint);
		}
		
		// The listener is told only about frames the animation actually moved.
		if (updating && this.listener != null) {
			this.listener.onDrawableUpdate(this);
		}
    }
    
	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public final void setBounds(Rect bounds) {
		super.setBounds(bounds);
		// Both setBounds forms recompute the size, text baseline and clip fill rect.
		refreshBounds();
	}

	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		refreshBounds();
	}

	// 开始动画
	@Override
	public final void onAnimationStart(Animation animation) {
		if (listener != null) 
			listener.onAnimStart();
	}

	// 结束动画
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Once the animation is cleared, isRunning is false and draw goes back to the shared
		// usage; the percentage state follows.
		waveAnimation = null;
		repeatCounter = 0;
		if (listener != null) {
			listener.onAnimEnd();
		}
		setState(1);
	}

	// 重复动画
	@Override
	public final void onAnimationRepeat(Animation animation) {
		repeatCounter ++;
		if (!isStatic) {
			// In REVERSE mode, an odd repeat runs back toward startValue, so setting it to the
			// offset for the current usage sends the wave there. In non-clip mode this matches
			// setUsage: fill height 88 and usage 60 give 88 - 52.8 = 35.
			if (repeatCounter % 2 == 1) {
				waveAnimation.setStartValue((int)(getBounds().height() - 2 * (inset + circlePadding) - LauncherMemoryViewBase.mCurUsedMemoryUsage / 100.0F * getFillHeight()));
			} else {
				waveAnimation.cancel();
			}
		}
	}

	public final void setListener(CleanAnimCallback2 listener) {
		this.listener = listener;
	}

	/**
	 * The usage is applied first so the wave runs between the current fillOffset and the full fill
	 * height (an empty circle), 500 ms each way, repeating until a repeat after updateMemoryUsage
	 * cancels it.
	 */
	public final void startAnimation(int usage) {
		setUsage(usage);
		
		repeatCounter = 0;
		isStatic = true;
		
		this.waveAnimation = new MemoryAnimation((int)fillOffset, (int) getFillHeight());
		waveAnimation.setAnimationListener(this);
		waveAnimation.setDuration(500);
		waveAnimation.setRepeatCount(Animation.INFINITE);
		waveAnimation.setRepeatMode(Animation.REVERSE);
		waveAnimation.start();
		
		if (listener != null) {
			listener.onDrawableUpdate(this);
		}
	}

	public final void updateMemoryUsage(int usage) {
		// Shifts the current usage into mPreUsedMemoryUsage before storing the new one, which the
		// running wave reads on its next odd repeat; clearing isStatic lets that repeat settle it.
		isStatic = false;
		LauncherMemoryViewBase.mPreUsedMemoryUsage = LauncherMemoryViewBase.mCurUsedMemoryUsage;
		LauncherMemoryViewBase.mCurUsedMemoryUsage = usage;
	}

	public final void setState(int state) {
		this.state = state;
		if (listener != null) {
			listener.onDrawableUpdate(this);
		}
	}

	public final boolean isHighColor() {
		return this.currentColor == this.highColor;
	}
	
	public static boolean isHighUsage(int usage) {
		return usage >= 80;
	}
	
	public final void setUsageAndState(boolean isHighColor, int usage) {
		setUsage(usage);
		
		// True shows the percentage and false the emoticon; either way the listener is asked to
		// redraw.
		if (isHighColor) {
			setState(1);
		} else {
			setState(0);
		}
	}
	
	public final void setUsage(int usage) {
		if (usage < 0) usage = 10;
		if (usage > 100) usage = 99;
		
		LauncherMemoryViewBase.mCurUsedMemoryUsage = usage;
		
		if (usage > 80) {
			this.currentColor = this.highColor;
		} else {
			this.currentColor = this.lowColor;
		}
		
		// Above 80 the high colour is used; fillOffset is the unused share of the fill height, so
		// usage 60 with fill height 88 gives 0.4 * 88 = 35.2.
		this.fillOffset = (100 - usage) / 100.f * getFillHeight();
	}

	private void refreshBounds() {
    	// Recomputes the text baseline as the constructor does, and in clip mode re-maps the fill
    	// rect to the new size.
    	this.drawRect = getBounds();
    	this.width = getBounds().width();
    	this.height = getBounds().height();
		Paint.FontMetrics metricst = paint.getFontMetrics();
		float ht = (metricst.bottom - metricst.top);
		float dyt = height - (height - ht) / 2.0F - metricst.bottom + drawRect.top;
		textBaseline = dyt;
		if (isClipEnabled()) {
			computeFillRect(themeLoader.getBitmap("launcher_theme_widget_memory_anim_bound_detect_rect", R.drawable.launcher_theme_widget_memory_anim_bound_detect_rect, false));
		}
	}

	// 根据内存占用选择表情
	private Bitmap getEmoticonBitmap() {
		// Above 80 picks the third emoticon, above 70 the second, and anything else the first; for
		// example, usage 75 gives the second.
		if (LauncherMemoryViewBase.mCurUsedMemoryUsage > 80) {
			return this.themeLoader.getBitmap("launcher_theme_widget_memory_emoticons_3", R.drawable.launcher_theme_widget_memory_emoticons_3, true);
		} else if (LauncherMemoryViewBase.mCurUsedMemoryUsage > 70) {
			return this.themeLoader.getBitmap("launcher_theme_widget_memory_emoticons_2", R.drawable.launcher_theme_widget_memory_emoticons_2, true);
		} else {
			return this.themeLoader.getBitmap("launcher_theme_widget_memory_emoticons_1", R.drawable.launcher_theme_widget_memory_emoticons_1, true);
		}
	}
	
	private String formatPercent(float fillOffset) {
		float percent;
		// Filled share of the fill height, truncated; in non-clip mode, fill height 88 and
		// fillOffset 22 give 75%.
		if (isClipEnabled()) {
			percent = (fillRect.height() - fillOffset) / getFillHeight() * 100;
		} else {
			percent = (height - fillOffset - circlePadding * 2 - inset * 2) / getFillHeight() * 100;
		}
		if (percent < 0) percent = 35;
		return (int)percent + "%";
	}
	
	private float getFillHeight() {
		// The height the fill can travel: the fill rect's height in clip mode, otherwise the
		// height less twice the padding and inset, so 120 - 20 - 12 = 88.
		if (isClipEnabled()) {
			return fillRect.height();
		} else {
			return (height - circlePadding * 2 - inset * 2);
		}
	}
}
