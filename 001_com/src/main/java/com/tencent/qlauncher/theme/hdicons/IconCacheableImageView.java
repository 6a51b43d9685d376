/*
 * Image view for theme icons that shows a pressed overlay and a selection sign on top of its
 * normal drawable. setImageDrawable keeps a scaled copy of each new drawable with an outer line
 * drawn on it; onDraw shows that copy only while the view is pressed, centred by the offsets
 * computed in onMeasure. Touch events drive the pressed state, and applySelection toggles the sign
 * drawn at the top-left corner.
 */
package com.tencent.qlauncher.theme.hdicons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.common.SettingViewHolder;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.CacheableImageView;

public class IconCacheableImageView extends CacheableImageView {
	protected boolean maskVisible = true;
	protected boolean shadowVisible = true;
	protected boolean selected = false;
	protected Rect iconBounds = new Rect(); // 顯示圖標的區域
	protected int outerLineColor; // 外描邊
	protected Paint paint; // 畫筆

	protected int offsetX = 0;
	protected int offsetY = 0;
	private int outerSize; // 外框大小

	private Bitmap selectedSignBitmap = null; // 選中標識圖片
	protected Bitmap iconBitmap = null;
	protected Bitmap maskBitmap = null;
	protected Bitmap shadowBitmap = null;

    public IconCacheableImageView(Context context) {
        super(context);
        init();
    }

    public IconCacheableImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Loads the outer size, bitmaps and line colour from resources; iconBounds becomes an
     * outerSize square at the origin, later shifted into the centre by the onDraw offsets.
     */
    private void init() {
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setEnabled(true);
        outerSize = getResources().getDimensionPixelSize(R.dimen.launcher_theme_icon_outer_size);
        this.maskBitmap = loadBitmap(R.drawable.launcher_theme_icon_mask);
        this.shadowBitmap = loadBitmap(R.drawable.launcher_theme_icon_shadow);
        this.outerLineColor = getContext().getResources().getColor(R.color.launcher_theme_icon_color_outer_line);
        if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
        }
        iconBounds.set(0, 0, outerSize, outerSize);
    }

    /**
     * The sign bitmap is loaded lazily on the first selection and then kept.
     */
    public final void applySelection(final boolean selected) {
        if (selected && selectedSignBitmap == null) {
            selectedSignBitmap = loadBitmap(R.drawable.launcher_theme_icon_sign_selected);
        }
        // True only when the requested state differs from the current one, so repeated calls with
        // the same value do not redraw.
        if (this.selected == !selected) {
            this.selected = selected;
            invalidate();
        }
    }

    /**
     * The pressed copy is drawn in a translated canvas, and the translation is undone before the
     * selection sign so the sign stays at the view's top-left corner rather than following the
     * icon offset.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(offsetX, offsetY);
        // 圖標
        if (isPressed() && iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, null, iconBounds, paint);
        }
        canvas.translate(-offsetX, -offsetY);
        // 選中狀態
        if (selected && selectedSignBitmap != null) {
            canvas.drawBitmap(selectedSignBitmap, 0, 0, paint);
        }
    }

    /**
     * Centres the outerSize square in the measured size, e.g. width 100, height 90 and outerSize
     * 60 give offsetX 50 - 30 = 20 and offsetY (90 - 60) / 2 = 15.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        offsetX = width / 2 - outerSize / 2;
        offsetY = (height - outerSize) / 2;
    }

    /**
     * Clears the pressed state so the overlay is not still shown if the view is attached again
     * without an up or cancel event.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPressed(false);
    }

    /**
     * The pressed state is forced on ACTION_DOWN and off on ACTION_UP or ACTION_CANCEL, with a
     * redraw each time so the overlay appears and disappears with the touch.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    	boolean result = super.onTouchEvent(event);
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            invalidate();
        }
        return result;
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. Its bitmap is scaled into
     * iconBounds on a new ARGB_8888 bitmap, then SettingViewHolder draws the outer line with
     * outerLineColor as both colours; a null source bitmap yields null.
     */
    private Bitmap createMaskedBitmap(Drawable drawable) {
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = null;
        if (src != null) {
            bitmap = Bitmap.createBitmap(iconBounds.width(), iconBounds.height(), Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);

                canvas.drawBitmap(src, null, iconBounds, paint);

                SettingViewHolder settingViewHolder = new SettingViewHolder();
                settingViewHolder.applyOuterLine(bitmap, canvas, outerLineColor, outerLineColor);
            }
        }
        return bitmap;
    }

    /**
     * A null drawable leaves the previous pressed copy in place, so the overlay can still show the
     * old icon.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            iconBitmap = createMaskedBitmap(drawable);
        }
    }

    /**
     * The resource must decode to a BitmapDrawable, otherwise the cast throws.
     */
    private Bitmap loadBitmap(final int resid) {
        return ((BitmapDrawable) getContext().getResources().getDrawable(resid)).getBitmap();
    }

}
