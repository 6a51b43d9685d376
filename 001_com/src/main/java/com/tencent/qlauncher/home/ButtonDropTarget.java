/*
 * Provides a header-bar drop target view that draws an icon with a label beside it. Both are
 * tinted through one shared paint whose colour filter switches between the normal text colour and
 * an active colour as a drag enters or leaves. Measuring and drawing both rely on the icon's
 * intrinsic size, the gap and the text bounds computed in onMeasure. acceptDrop here always
 * returns false. setDragLayer must be called before getLocationInDragLayer.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;

public class ButtonDropTarget extends View implements DragItem {
    /**
     * Shared by the icon and the label, and handed to the drag view while a drag is over the
     * target, so one filter change tints all three.
     */
    protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * The normal tint, read from the theme cache in initPaint; it is also the fallback when
     * activeColor is 0.
     */
    protected int textColor;
    private int textSize;
    /**
     * Extra pixels added below the hit rect, so a drop slightly under the view still counts.
     */
    protected int dragPadding;
    private int gap;

    private int width;
    private int height;

    private String text;
    private Rect textBounds = new Rect();

    protected int activeColor;
    protected boolean highlighted;
    protected boolean active;
    protected Drawable icon;
    protected Context context;
    protected DragController dragController;
    protected LauncherUI dragLayer;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read before the paint is set up because initPaint needs textSize.
        readAttributes(attrs);
        initPaint();
    }

    public ButtonDropTarget(Context context) {
        this(context, null);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        Resources r = getResources();
        dragPadding = r.getDimensionPixelSize(R.dimen.drop_target_drag_padding);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // SRC_ATOP replaces the colour of drawn pixels while keeping their alpha, so icon shapes
        // and text keep their outline.
        textColor = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_text",
                R.color.launcher_theme_icon_color_text, true);
        paint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray tas = context.obtainStyledAttributes(attrs, R.styleable.ButtonDropTarget);
        text = tas.getString(R.styleable.ButtonDropTarget_targetText);
        // The default text size of 14 is in pixels, not sp.
        textSize = tas.getDimensionPixelSize(R.styleable.ButtonDropTarget_targetTextSize, 14);
        int defaultIconResid = R.drawable.launcher_header_bar_delete_target_icon;
        // Without a targetIcon attribute the delete icon is used, and the gap falls back to the
        // header bar gap dimension.
        int resId = tas.getResourceId(R.styleable.ButtonDropTarget_targetIcon, defaultIconResid);
        gap = tas.getDimensionPixelSize(R.styleable.ButtonDropTarget_targetGap,
                context.getResources().getDimensionPixelSize(R.dimen.launcher_header_bar_gap));
        tas.recycle();
        icon = context.getResources().getDrawable(resId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Ignores the parent's specs and sizes the view to its content: width is icon width plus gap
     * plus text width, and height is the taller of icon and text. Example: a 48x48 icon, gap 8 and
     * text bounds of 60x20 give 116x48.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textBounds.setEmpty();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        width = icon.getIntrinsicWidth() + gap + textBounds.width();
        height = icon.getIntrinsicHeight() > textBounds.height() ? icon.getIntrinsicHeight() : textBounds
                .height();

        this.setMeasuredDimension(width, height);
    }

    public final void setDragLayer(LauncherUI layer) {
        dragLayer = layer;
    }

    @Override
    public boolean acceptDrop(DragObject obj) {
        return false;
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }

    @Override
    public void onDragStart(DragObject obj) {
    }

    @Override
    public void onDragEnter(DragObject obj) {
        active = true;
        obj.dragView.setInDropTarget(active);

        // Zero means no active colour was set, so the normal tint is used; a fully transparent
        // active colour therefore cannot be chosen.
        if (activeColor == 0) {
            activeColor = textColor;
        }

        paint.setColorFilter(new PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP));

        // The drag view gets this same paint, so it is drawn with the active tint while over the
        // target.
        obj.dragView.setPaint(paint);

        invalidate();
    }

    @Override
    public final void onDragOver(DragObject obj) {
    }

    @Override
    public void onDragExit(DragObject obj) {
        active = false;
        obj.dragView.setInDropTarget(active);

        // Restores the normal tint and clears the drag view's paint so it draws untinted again.
        paint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));

        obj.dragView.setPaint(null);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null && icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            int leftX = 0;
            if (bitmap != null && !bitmap.isRecycled()) {
                // Centres icon, gap and text as one block; with the width from onMeasure this
                // offset is 0, and the icon is centred vertically.
                leftX = (width - icon.getIntrinsicWidth() - textBounds.width() - gap) / 2;
                canvas.drawBitmap(bitmap, leftX, (height - icon.getIntrinsicHeight()) / 2, paint);
            }

            if (!TextUtils.isEmpty(text)) {
                int x = leftX + icon.getIntrinsicWidth() + gap;
                // Places the text baseline half the text height above the bottom; with height 48
                // and text height 20 the baseline is at y 38.
                int y = height - (textBounds.height() / 2);
                canvas.drawText(text, x, y, paint);
            }
        }
    }

    @Override
    public final boolean isHighlighted() {
        return highlighted;
    }

    public final void setHighlighted(boolean p) {
        highlighted = p;
    }

    @Override
    public void extendHitRect(Rect r) {
        // Starts from the normal hit rect and grows only the bottom edge, by dragPadding.
        super.getHitRect(r);
        r.bottom += dragPadding;
    }

    @Override
    public void getLocationInDragLayer(int[] xy) {
        // The location is measured within the drag layer of the LauncherUI passed to setDragLayer.
        dragLayer.getDragLayer().getViewLocation(this, xy);
    }

    public final void setText(CharSequence t) {
        // This only redraws; the view keeps its last measured size until a new layout pass.
        text = t.toString();
        invalidate();
    }

    public final void setTextFromResource(int resid) {
        text = context.getResources().getString(resid);
        invalidate();
    }

    public final void setIconResource(int resid) {
        icon = context.getResources().getDrawable(resid);
        invalidate();
    }

    /** The colour the target takes while items are over it. */
    public void setActiveColor(int color) {
        // Takes effect on the next drag enter, since the paint is not changed here.
        activeColor = color;
    }

    public void setTextColor(int c) {
        textColor = c;
        // Applies at once, so a call during a drag replaces the active tint until the next enter
        // or exit.
        paint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
    }
}
