/*
 * Drawable that paints a two-tone horizontal divider for the alert dialog. Its two colors come
 * from default or theme resources, chosen by the dialog's useDefaultTheme when it is built. The
 * band heights come from the dialog's dividerUpLine and dividerDownLine fields, which are read
 * again on every draw.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class DialogDividerDrawable extends Drawable {
    final QubeAlertDialogV2 dialog;

    private int topColor;
    private int bottomColor;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public DialogDividerDrawable(QubeAlertDialogV2 dialog) {
        super();
        this.dialog = dialog;
        // Colors are resolved once here; later draws reuse these values and do not look the
        // resources up again.
        if (dialog.useDefaultTheme) {
            topColor = com.tencent.tms.eventbus.ResourceUtil.getColor(dialog.context, "launcher_default_dialog_color_divider_top");
            bottomColor = com.tencent.tms.eventbus.ResourceUtil.getColor(dialog.context, "launcher_default_dialog_color_divider_bottom");
        } else {
            topColor = com.tencent.tms.eventbus.ResourceUtil.getColorWithFallback(dialog.context, "launcher_theme_dialog_color_divider_top", "launcher_theme_dialog_color_divider_top", true);
            bottomColor = com.tencent.tms.eventbus.ResourceUtil.getColorWithFallback(dialog.context, "launcher_theme_dialog_color_divider_bottom", "launcher_theme_dialog_color_divider_bottom", true);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // One line is drawn per pixel row: rows from top up to top+dividerUpLine get the top
        // color, the next dividerDownLine rows get the bottom color. For example, top 10, up 1 and
        // down 2 give row 10 in the top color and rows 11 and 12 in the bottom color; a count of 0
        // or less skips that band.
        int y = getBounds().top;
        int topEnd = y + dialog.dividerUpLine;
        int yEnd = topEnd + dialog.dividerDownLine;

        paint.setColor(topColor);
        while (y < topEnd) {
            canvas.drawLine(getBounds().left, y, getBounds().right, y, paint);
            y++;
        }

        paint.setColor(bottomColor);
        while (y < yEnd) {
            canvas.drawLine(getBounds().left, y, getBounds().right, y, paint);
            y++;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Both bands share one paint, so the alpha set here applies to both; color filters are
        // ignored and opacity is reported as unknown.
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
};
