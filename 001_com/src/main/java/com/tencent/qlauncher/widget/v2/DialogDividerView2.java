/*
 * Draws a two-tone horizontal divider along the bottom edge of a LinearLayout inside a
 * QubeAlertDialogV2. The constructor uses the dialog's theme mode to decide whether the divider is
 * shown, and loads the two colors only when it is. onDraw then paints bands whose heights come
 * from the dialog's dividerUpLine and dividerDownLine fields, and it reads those fields again on
 * every draw.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.tms.eventbus.ResourceUtil;

final class DialogDividerView2 extends LinearLayout
{
    public DialogDividerView2(final QubeAlertDialogV2 dialog, final Context context) {
        super(context);
        this.dividerShown = true;
        this.drawingRect = new Rect();
        this.dialog = dialog;
        if (dialog.useDefaultTheme) {
            // Default-theme mode reads the flag and colors from the default dialog resources;
            // otherwise the theme's resources are used.
            this.dividerShown = ResourceUtil.getBool(dialog.context, "launcher_default_dialog_bool_title_divider_shown");
        }
        else {
            this.dividerShown = ResourceUtil.getBoolWithFallback(dialog.context, "launcher_theme_dialog_bool_title_divider_shown", "launcher_theme_dialog_bool_title_divider_shown");
        }
        if (this.dividerShown) {
            if (dialog.useDefaultTheme) {
                this.topColor = ResourceUtil.getColor(dialog.context, "launcher_default_dialog_color_divider_top");
                this.bottomColor = ResourceUtil.getColor(dialog.context, "launcher_default_dialog_color_divider_bottom");
            }
            else {
                this.topColor = ResourceUtil.getColorWithFallback(dialog.context, "launcher_theme_dialog_color_divider_top", "launcher_theme_dialog_color_divider_top", true);
                this.bottomColor = ResourceUtil.getColorWithFallback(dialog.context, "launcher_theme_dialog_color_divider_bottom", "launcher_theme_dialog_color_divider_bottom", true);
            }
        }
        this.dividerPaint = new Paint();
        // ViewGroups skip onDraw unless this flag is cleared, so without it the divider would
        // never be painted.
        this.setWillNotDraw(false);
    }
    
    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.dividerShown) {
            this.getDrawingRect(this.drawingRect);
            // Bands stack upward from the bottom edge: with bottom 100, dividerUpLine 1 and
            // dividerDownLine 2, top is 97 and middle is 98, so row 97 gets topColor and rows 98
            // and 99 get bottomColor.
            final int top = this.drawingRect.bottom - this.dialog.dividerUpLine - this.dialog.dividerDownLine;
            final int middle = top + this.dialog.dividerUpLine;
            final int bottom = middle + this.dialog.dividerDownLine;
            this.dividerPaint.setColor(this.topColor);
            // Each band is filled with one full-width line per pixel row, and a band of height
            // zero draws nothing.
            for (int i = top; i < middle; ++i) {
                canvas.drawLine((float)this.drawingRect.left, (float)i, (float)this.drawingRect.right, (float)i, this.dividerPaint);
            }
            this.dividerPaint.setColor(this.bottomColor);
            for (int j = middle; j < bottom; ++j) {
                canvas.drawLine((float)this.drawingRect.left, (float)j, (float)this.drawingRect.right, (float)j, this.dividerPaint);
            }
        }
    }
    
    final QubeAlertDialogV2 dialog;
    private boolean dividerShown;
    private Rect drawingRect;
    private int topColor;
    private int bottomColor;
    private Paint dividerPaint;
}
