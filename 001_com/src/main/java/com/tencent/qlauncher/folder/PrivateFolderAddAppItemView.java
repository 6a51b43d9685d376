/*
 * A View that draws one app cell in the add-apps grid. The cell shows a themed icon, optionally
 * masked and shadowed, a pressed overlay, a title under the icon cut short with a smaller "..."
 * when too wide, and a selection badge. bindItemInfo loads the icon and title from an
 * AppShortcutInfo and sets icon alpha or a colour filter from the item's state. onMeasure centres
 * the icon and resets the text rectangle, then ellipsizeTitle fits the title into the icon's
 * width. onDraw translates to (iconX, iconY) for the icon and text and back again for the badge,
 * and touch events toggle the pressed state it checks.
 */
package com.tencent.qlauncher.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;

public class PrivateFolderAddAppItemView extends View {

    /**
     * Set by setGrayscale. False means iconPaint carries a zero-saturation filter.
     */
    protected boolean iconEnabled = true;
    protected AppShortcutInfo itemInfo;
    protected ThemeResources themeInfo = null;
    protected Bitmap icon;

    protected boolean showIcon = true;
    protected boolean selected = false;
    protected boolean showTitle = true;
    protected boolean useIconMask = false;
    protected String title;

    /*** 图标光效 ***/
    protected Bitmap pressedBitmap = null;
    /*** 图标遮罩与阴影 ***/
    protected Bitmap maskBitmap = null;
    protected Bitmap shadowBitmap = null;

    protected Paint.FontMetricsInt fontMetrics;
    /**
     * iconRect is the icon's bounds relative to (iconX, iconY), a square of iconSize. In textRect,
     * left is the title's x and top is its baseline, both relative to the icon origin.
     */
    protected Rect iconRect = new Rect();
    protected Rect textRect = new Rect();
    private int iconSize;


    protected int iconX = 0;
    protected int iconY = 0;
    private int iconPadding;
    private int textTopMargin;

    // text
    protected Paint textPaint, iconPaint;

    protected Paint ellipsisPaint;
    private String displayText;
    /**
     * The pixel width of the shortened title, used to place the "..." right after it.
     */
    private int truncatedWidth;
    private boolean ellipsized;

    //selected sign
    private Bitmap selectedSignBitmap = null;
    private int selectSignMarginLeft;


    public PrivateFolderAddAppItemView(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        // Clickable and long-clickable, so the base View's onTouchEvent detects clicks.
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setEnabled(true);

        themeInfo = ThemeManager.getInstance().getTheme(getContext());

        iconSize = IconBitmapUtils.getIconOuterSize(LauncherApp.getInstance());
        selectSignMarginLeft = getResources().getDimensionPixelSize(R.dimen.private_folder_add_app_select_sign_margin_left);
        iconPadding = getResources().getDimensionPixelSize(R.dimen.app_icon_drawable_padding);
        // Two density-independent pixels, for example 4 px at density 2.0.
        textTopMargin = (int) (2 * themeInfo.density);

        pressedBitmap = themeInfo.getBitmap(
                "launcher_theme_icon_pressed",
                R.drawable.launcher_theme_icon_pressed,
                themeInfo.isDefaultResourceUsed());

        maskBitmap = ThemeResourceCache
                .getInstance(getContext())
                .getThemeBitmap("launcher_theme_icon_mask",
                        R.drawable.launcher_theme_icon_mask,
                        ThemeManager.getInstance().getTheme(getContext()).isDefaultResourceUsed());

        shadowBitmap = ThemeResourceCache
                .getInstance(getContext())
                .getThemeBitmap("launcher_theme_icon_shadow",
                        R.drawable.launcher_theme_icon_shadow,
                        ThemeManager.getInstance().getTheme(getContext()).isDefaultResourceUsed());

        // Dithering and bitmap filtering smooth icons that are scaled into iconRect.
        if (iconPaint == null) {
            iconPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            iconPaint.setAntiAlias(true);
        }
        iconRect.set(0, 0, iconSize, iconSize);

        initPaints();
    }

    private void initPaints() {
        if (textPaint == null) {
            // The title is 13sp in the theme's dialog message colour. fontMetrics is cached so
            // ellipsizeTitle can turn a top edge into a baseline.
            float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                    LauncherApp.getInstance().getResources().getDisplayMetrics());
            int textColor = ThemeManager.getInstance().getTheme(LauncherApp.getInstance())
                    .getColor("launcher_theme_dialog_color_message_text",
                            R.color.launcher_theme_dialog_color_message_text, true);

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(fontSize);
            textPaint.setColor(textColor);
            // A transparent shadow with zero radius leaves the text without a shadow.
            textPaint.setShadowLayer(0f, 0, 0, Color.TRANSPARENT);

            fontMetrics = textPaint.getFontMetricsInt();
        }

        if (ellipsisPaint == null) {
            float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                    LauncherApp.getInstance().getResources().getDisplayMetrics());

            // Copies colour and flags from textPaint, so textPaint must be built first; the copy
            // is then shrunk to 10sp.
            ellipsisPaint = new Paint(textPaint);
            ellipsisPaint.setTextSize(fontSize);
        }
    }

    private void setGrayscale(boolean grayscale) {
        // Passing false installs a zero-saturation colour filter, which draws the icon in grey.
        // Passing true removes any filter.
        iconEnabled = grayscale;

        if (!iconEnabled) {
            final ColorMatrix grayscaleMatrix = new ColorMatrix();
            grayscaleMatrix.setSaturation(0.0f);

            ColorMatrixColorFilter grayscaleColorFilter = new ColorMatrixColorFilter(
                    grayscaleMatrix);
            iconPaint.setColorFilter(grayscaleColorFilter);
        } else {
            iconPaint.setColorFilter(null);
        }
    }

    private boolean isShowIcon() {
        return showIcon;
    }

    private void setTitle(String text) {
        title = text;

        // True also requests a new layout. Before the first measure, textRect has zero width, so
        // the call returns early and onMeasure runs it again.
        ellipsizeTitle(true);
    }

    public final void setSelectedState(boolean selectedState) {
        // The badge bitmap is loaded on first selection and kept afterwards. The view redraws only
        // when the state actually changes.
        if (selectedState == true && null == selectedSignBitmap) {
            selectedSignBitmap = themeInfo.getBitmap(
                    "launcher_theme_icon_sign_selected",
                    R.drawable.launcher_theme_icon_sign_selected,
                    true);
        }

        if (selected != selectedState) {
            selected = selectedState;
            invalidate();
        }
    }

    private boolean isShowTitle() {
        return showTitle;
    }

    private void setIconAlpha(int alpha) {
        // The pressed overlay and the badge share iconPaint, so this alpha, like the grey filter,
        // applies to them too.
        iconPaint.setAlpha(alpha);
    }

    //***************************************************************
    //draw
    //***************************************************************

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(iconX, iconY);
        if (useIconMask) {
            // With a mask, the icon is drawn into an offscreen layer and drawWithMask composites
            // the mask and shadow over it. restore then merges the layer back.
            canvas.saveLayer(0, 0, iconRect.width(), iconRect.height(), iconPaint,
                    Canvas.ALL_SAVE_FLAG);
            {
                if (icon != null && !icon.isRecycled() && isShowIcon()) {
                    canvas.drawBitmap(icon, null, iconRect, iconPaint);
                }
                IconBitmapUtils.drawWithMask(canvas, iconRect, iconPaint, maskBitmap,
                        shadowBitmap);
            }
            canvas.restore();
        } else {
            if (icon != null && !icon.isRecycled() && isShowIcon()) {
                canvas.drawBitmap(icon, null, iconRect, iconPaint);
            }
        }

        // 绘制按压状态
        if (isPressed()) {
            if (pressedBitmap != null)
                canvas.drawBitmap(pressedBitmap, null, iconRect, iconPaint);
        }

        if (isShowTitle() && displayText != null) {
            // textRect.top already holds the baseline from ellipsizeTitle; textTopMargin pushes
            // the text down a little further.
            canvas.drawText(displayText, textRect.left, textRect.top + textTopMargin,
                    textPaint);
        }
        if (ellipsized) {
            // The "..." starts one pixel after the shortened text.
            canvas.drawText("...", textRect.left + truncatedWidth + 1, textRect.top
                    + textTopMargin, ellipsisPaint);
        }

        // Undoes the translation, so the badge sits at (selectSignMarginLeft, 0) in view
        // coordinates.
        canvas.translate(-iconX, -iconY);

        if (selected && selectedSignBitmap != null) {
            canvas.drawBitmap(selectedSignBitmap,
                    selectSignMarginLeft,
                    0,
                    iconPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes as given, whatever the measure mode.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Centres the icon horizontally. Example: width 200 and iconSize 96 give 100 - 48 = 52.
        iconX = measuredWidth / 2 - iconSize / 2;

        int textHeight = isShowTitle() ? (int) textPaint.getTextSize() : 0;
        if (showTitle) {
            // Centres the icon and title block vertically. Example: height 200, iconSize 96,
            // textHeight 26, textTopMargin 4 and iconPadding 8 give (200 - 96 - 26 - 4 + 8) / 2 =
            // 41.
            iconY = (measuredHeight - iconSize - textHeight - textTopMargin + iconPadding) / 2;
        } else {
            iconY = (measuredHeight - iconSize - textTopMargin) / 2;
        }

        // Resets textRect to a zero-height strip as wide as the icon, just below it. Without the
        // reset, the offsetTo calls in ellipsizeTitle would drift further on each measure.
        textRect.set(0, iconSize + iconPadding, iconSize, iconSize
                + iconPadding);

        ellipsizeTitle(false);
    }

    //***************************************************************
    // common
    //***************************************************************

    public final void bindItemInfo(ItemInfo info) {
        // The cast runs outside the try block, so a non-AppShortcutInfo argument throws
        // ClassCastException. A null argument leaves a placeholder with no icon or title loaded.
        itemInfo = (AppShortcutInfo) info;
        if (itemInfo == null) {
            itemInfo = new AppShortcutInfo();
        } else {
            setTag(info);

            try {
                icon = LauncherApp.getInstance().getThemeIconManager().getIcon(itemInfo);
                // Alpha is reset to full first, so a previous bind's half alpha (0x80 = 128) does
                // not linger. An installing or operating item keeps whatever filter an earlier
                // bind set.
                setIconAlpha(255);

                if (itemInfo.isInstallingOrOperating()) {
                    setIconAlpha(0x80);
                } else if (itemInfo.isVisible || itemInfo.isFolderFlagged()) {
                    setGrayscale(true);
                } else {
                    setGrayscale(false);
                }

                if (info.title != null) {
                    String text = info.title.toString();
                    text = LauncherItemView.trimWithChinese(text);
                    setTitle(text);
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pressed state so the overlay does not remain after the view is detached
        // mid-touch.
        setPressed(false);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The base class does click detection. Pressed state is also set here with an explicit
        // redraw, so the overlay follows down, up and cancel.
        boolean ret = super.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            invalidate();
        }

        return ret;
    }

    private void ellipsizeTitle(boolean hasLayout) {
        // There is nothing to fit before a title is set, before the first measure, or when titles
        // are hidden.
        if (title == null || textRect.width() == 0 || !showTitle) {
            return;
        }

        if (hasLayout)
            requestLayout();

        Rect bounds = new Rect();

        ellipsisPaint.getTextBounds("...", 0, "...".length(), bounds);
        int ellipsisWidth = bounds.width();
        // The ascent's absolute value is added to the text's top edge to get the baseline drawText
        // expects.
        int ascentPadding = Math.abs(fontMetrics.ascent);

        textPaint.getTextBounds(title, 0, title.length(), bounds);
        // Titles of five characters or fewer are never shortened, even when wider than the icon.
        if (iconRect.width() < bounds.width() && title.length() > 5) {
            // Ellipsize
            String t;
            // Drops one character at a time from the end until the text plus the ellipsis fit the
            // icon width. Example: with a 96 px icon and a 12 px "...", the first prefix measuring
            // 84 px or less is kept. If no prefix fits, displayText and ellipsized are left
            // unchanged.
            for (int i = title.length() - 1; i > 0; i--) {
                t = title.substring(0, i);
                textPaint.getTextBounds(t, 0, t.length(), bounds);
                if (iconRect.width() >= bounds.width() + ellipsisWidth) {
                    displayText = t;
                    ellipsized = true;
                    // Centres the text and ellipsis together under the icon and moves the top to
                    // the baseline.
                    textRect.offsetTo(textRect.centerX() - (ellipsisWidth + bounds.width()) / 2,
                            textRect.bottom + ascentPadding);
                    truncatedWidth = bounds.width();
                    break;
                }
            }
        } else {
            ellipsized = false;
            displayText = title;
            // The whole title fits, so it is centred on its own with no ellipsis.
            textRect.offsetTo(textRect.centerX() - bounds.width() / 2,
                    textRect.bottom + ascentPadding);
        }
    }

}
