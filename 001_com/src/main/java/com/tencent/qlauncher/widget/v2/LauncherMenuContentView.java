/*
 * GridView for the launcher menu: eight entries, each with a title and a pair of normal and
 * pressed icons, served by a DialogHandler adapter built on this view. An integer resource picks
 * how separators are drawn over the grid: 0 draws none, 1 draws lines across the whole grid and 2
 * draws short lines inset inside each cell. The line geometry assumes four columns of a quarter of
 * the screen width and two rows of the menu item height.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.qlauncher.theme.apply.ThemeDrawableRef;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

public class LauncherMenuContentView extends GridView {
    private Paint linePaint;
    private DialogHandler adapter;
    /**
     * Read from resources in init; onDraw acts only on 1 and 2.
     */
    private int lineStyle = 0;
    private boolean drawVerticalLines = true;
    private boolean drawHorizontalLines = true;

    /**
     * Row height, and the y of the line between the two rows.
     */
    int itemHeight = 0;
    /**
     * Quarter of the screen width, and the x step between vertical lines.
     */
    int columnWidth = 0;

    /**
     * Pixels cut from each end of a style 2 segment; 0 for the other styles.
     */
    private int lineInset = 0;

    /**
     * Kept in parallel with menuIcons: the title at index i belongs to icon pair i.
     */
    final int[] menuTitles = {
            R.string.menu_edit,
            R.string.menu_wall_paper,
            R.string.menu_feedback,
            R.string.menu_desktop_update,
            R.string.menu_screen,
            R.string.menu_download,
            R.string.menu_desktop,
            R.string.menu_settings
    };

    /**
     * Each row holds the normal icon first and the pressed icon second, in the same order as
     * menuTitles.
     */
    final ThemeDrawableRef[][] menuIcons = {
            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_editor_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_editor_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_wallpaper_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_wallpaper_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_feedback_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_feedback_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_update_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_update_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_screen_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_screen_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_download_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_download_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_mysetting_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_mysetting_pressed, true)},

            {new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_setting_normal, true), new ThemeDrawableRef(null, R.drawable.launcher_theme_menu_item_ic_setting_pressed, true)}
    };

    /**
     * Creates the menu's content grid.
     */
    public LauncherMenuContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // check configured line style
        lineStyle = getResources().getInteger(R.integer.launcher_theme_menu_line_style);
        // The paint is created only for a non-zero style; the draw methods use it only for styles
        // 1 and 2.
        if (lineStyle != 0) {
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.launcher_theme_menu_line_color));
            linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.launcher_theme_menu_line_width));
            linePaint.setAntiAlias(true);

            if (lineStyle == 2) {
                // 16 units scaled for the display, for example a scale of 2.0 gives 32 px off each
                // end.
                lineInset = (int) (16 * StatusBarHelper.getInstance().getScale());
            }
        }

        itemHeight = getResources().getDimensionPixelSize(R.dimen.launcher_menu_item_hight);
        // Integer division: a 1080 px screen gives 270 px columns, and a 1082 px screen also gives
        // 270 with 2 px left over.
        columnWidth = StatusBarHelper.getInstance().getScreenWidth() / 4;

        // The adapter gets this view, so the menu arrays above are already set when it is built.
        adapter = new DialogHandler(this);
        setAdapter(adapter);
        setBackgroundResource(R.drawable.launcher_theme_menu_content_bg);

    }

    /*
     * This is the content view. Lines are drawn dependent on the configuration.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The grid and its items are drawn first, so the lines end up on top.
        super.onDraw(canvas);

        if (lineStyle == 1)
            drawStyle1(canvas);
        else if (lineStyle == 2)
            drawStyle2(canvas);
    }

    /**
     * Draws separator lines across the whole grid.
     */
    private void drawStyle1(Canvas canvas) {
        if (drawHorizontalLines) {
            // The loop runs only for i = 1: one line across the full width at itemHeight, between
            // the two rows.
            for (int i = 1; i < 2; i++) {
                canvas.drawLine(0, itemHeight * i, getWidth(), itemHeight * i, linePaint);
            }
        }

        if (drawVerticalLines) {
            // Three lines at 1, 2 and 3 column widths, for example x = 270, 540 and 810 on a 1080
            // px screen.
            for (int i = 1; i < 4; i++) {
                canvas.drawLine(columnWidth * i, 0, columnWidth * i, getHeight(), linePaint);
            }
        }
    }

    /**
     * Draws separator lines per cell, inset from the cell edges.
     */
    private void drawStyle2(Canvas canvas) {
        if (drawHorizontalLines) {
            // For each of the four columns, a segment at itemHeight shortened by lineInset at both
            // ends; with 270 px columns and a 32 px inset, column 1 runs from x = 302 to x = 508.
            for (int i = 0; i < 4; i++) {
                int offset = i * columnWidth;
                for (int j = 1; j < 2; j++)
                    canvas.drawLine(lineInset + offset, itemHeight * j, columnWidth - lineInset + offset, itemHeight * j, linePaint);
            }
        }

        if (drawVerticalLines) {
            // For each of the two rows, segments at the three column boundaries, shortened by
            // lineInset at the top and bottom of that row.
            for (int i = 0; i < 2; i++) {
                int offset = i * itemHeight;
                for (int j = 1; j < 4; j++) {
                    canvas.drawLine(columnWidth * j, lineInset + offset, columnWidth * j, itemHeight - lineInset + offset, linePaint);
                }
            }
        }
    }
}
