/*
 * LinearLayout used for the dialog's button row that can draw its own dividers. A boolean resource
 * read once in the constructor, default or theme by useDefaultTheme, decides whether anything is
 * drawn. When it is on, onDraw paints a top band dividerUpLine rows tall, then one or two vertical
 * bands chosen by bits of the dialog's static sDialogFlag. The band widths come from the dialog's
 * fields at each draw, so changes to them show on the next redraw.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

final class DialogDividerView extends LinearLayout {
    final QubeAlertDialogV2 dialog;

    private boolean dividerShown = false;
    private int dividerColor;
    private Paint dividerPaint;
    private Rect drawingRect;

    public DialogDividerView(QubeAlertDialogV2 dialog, Context context) {
        super(context);
        this.dialog = dialog;
        if (dialog.useDefaultTheme) {
            dividerShown = com.tencent.tms.eventbus.ResourceUtil.getBool(dialog.context, "launcher_default_dialog_bool_button_divider_shown");
        } else {
            dividerShown = com.tencent.tms.eventbus.ResourceUtil.getBoolWithFallback(dialog.context, "launcher_theme_dialog_bool_button_divider_shown", "launcher_theme_dialog_bool_button_divider_shown");
        }
        // The color is loaded only when the divider is shown, because onDraw reads it only in that
        // case.
        if (dividerShown) {
            if (dialog.useDefaultTheme) {
                dividerColor = com.tencent.tms.eventbus.ResourceUtil.getColor(dialog.context, "launcher_default_dialog_color_divider_top");
            } else {
                dividerColor = com.tencent.tms.eventbus.ResourceUtil.getColorWithFallback(dialog.context, "launcher_theme_dialog_color_divider_top", "launcher_theme_dialog_color_divider_top", true);
            }
        }
        dividerPaint = new Paint();
        drawingRect = new Rect();
        // A LinearLayout normally skips onDraw; clearing the will-not-draw flag is what makes the
        // divider code below run.
        setWillNotDraw(false);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerShown) {
            getDrawingRect(drawingRect);
            // Horizontal band: one full-width line per row starting at the top of the drawing
            // rect, dividerUpLine rows tall, in the top divider color.
            int y = drawingRect.top;
            int yEnd = y + dialog.dividerUpLine;
            dividerPaint.setColor(dividerColor);
            while (y < yEnd) {
                canvas.drawLine(drawingRect.left, y, drawingRect.right, y, dividerPaint);
                y++;
            }

            // vertical separators between two or three buttons
            if ((QubeAlertDialogV2.sDialogFlag & 0x80) > 0) {
                // Here y holds an x coordinate. With bit 0x80 set, one vertical band dividerUpLine
                // columns wide starts half of (up + down) left of the horizontal center; for
                // example, centerX 200 with up 1 and down 1 gives x = 199. Each line runs from top
                // + 1 to bottom - 1, leaving one pixel row free at each end.
                y = drawingRect.centerX() - (dialog.dividerUpLine + dialog.dividerDownLine) / 2;
                yEnd = y + dialog.dividerUpLine;
                dividerPaint.setColor(dividerColor);
                while (y < yEnd) {
                    canvas.drawLine(y, drawingRect.top + 1, y, drawingRect.bottom - 1, dividerPaint);
                    y++;
                }
            } else if ((QubeAlertDialogV2.sDialogFlag & 0x100) > 0) {
                // Reached only when bit 0x80 is clear and 0x100 is set. Two bands start one third
                // and two thirds of (up + down) left of center, using integer division; for
                // example, centerX 300 with up 3 and down 3 gives x = 298 and x = 296.
                y = drawingRect.centerX() - (dialog.dividerUpLine + dialog.dividerDownLine) / 3;
                yEnd = y + dialog.dividerUpLine;
                dividerPaint.setColor(dividerColor);
                while (y < yEnd) {
                    canvas.drawLine(y, drawingRect.top + 1, y, drawingRect.bottom - 1, dividerPaint);
                    y++;
                }

                y = drawingRect.centerX() - (dialog.dividerUpLine + dialog.dividerDownLine) * 2 / 3;
                yEnd = y + dialog.dividerUpLine;
                dividerPaint.setColor(dividerColor);
                while (y < yEnd) {
                    canvas.drawLine(y, drawingRect.top + 1, y, drawingRect.bottom - 1, dividerPaint);
                    y++;
                }

            }
        }
    }
}
