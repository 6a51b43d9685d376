/*
 * Draws the folder title bar: the selected title sits in the middle, enlarged and fully opaque,
 * with up to four neighbours drawn on each side at reduced opacity. setTitles measures the titles
 * and decides whether they overflow the screen width. setScrollPosition then sets the scale and
 * alpha of the selected title and of the next title, so the emphasis moves across as the pager
 * scrolls, and onDraw reads those values. A tap on a title reports that title's index and its
 * signed step from the selection to the PageSwipeCallback. FolderRootLayout reads isOverflowing to
 * turn on looping pages.
 */
package com.tencent.qlauncher.folder.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.ArrayList;

/*
 * 文件夹滑动Tab条,用于显示滑动中颜色渐变和放大效果
 */
public class SlidingTabStrip extends View {
    /**
     * Receives onSwipe(index, step) from taps, where step is 0 for the middle tab, negative to the
     * left and positive to the right.
     */
    private PageSwipeCallback tabSelectListener;
    private Paint textPaint = new Paint();
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private boolean overflowing;
    private int textHeight;
    private int tabSpacing;
    /**
     * Holds the caller's list itself, and computeTitleWidths writes shortened titles back into it,
     * so the caller's list changes too.
     */
    private ArrayList titles;
    /**
     * Holds the measured pixel width of each entry in titles, in the same order.
     */
    private ArrayList titleWidths = new ArrayList();
    private int selectedPosition;
    private int totalWidth;
    /**
     * Fraction of the move from the selected tab to the next one; setScrollPosition sets it.
     */
    private float offset;
    private float unselectedAlpha = 0.5f; // 0.5
    private float selectedScale = 1.7f; // 1.7
    /**
     * Index 0 is the selected title and index 1 the next one; setScrollPosition fills both, and
     * onDraw uses them.
     */
    private float[] scales = new float[2];
    private int[] alphas = new int[2];

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final boolean isOverflowing() {
        return this.overflowing;
    }

    private void initPaint() {
        if (BuildConstants.belowSdk17) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        float textSize = getContext().getResources().getDimension(R.dimen.slide_folder_tab_textsize);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.getFontMetrics(fontMetrics);
        // Height from the top of the font to its bottom, used to centre the baseline vertically.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        tabSpacing = (int) getContext().getResources().getDimension(R.dimen.slide_folder_tab_text_padding);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // -1 is opaque white in ARGB; the theme colour replaces it only when isWorkspaceVisible
        // returns true.
        int textColor = -1;
        if (isWorkspaceVisible())
        {
            textColor = ThemeResourceCache.getInstance(getContext()).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
        }
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setTitles(ArrayList titles) {
        this.titles = titles;
        computeTitleWidths();
    }

    private void computeTitleWidths() {
        titleWidths.clear();
        totalWidth = 0;
        if (titles != null && titles.size() > 0) {
            for (int i = 0, size = titles.size(); i < size; i++) {
                CharSequence title = (CharSequence) titles.get(i);
                // A title over 9 characters becomes its first 8 characters plus "...", and that
                // replaces the entry in titles.
                if (title.length() > 9) {
                    title = ellipsize(title);
                    titles.set(i, title);
                }
                int w = measureTitle(title);
                titleWidths.add(w);
                totalWidth += w;
            }

            int screenWidth = ScreenMetrics.getInstance(getContext()).getWidth();
            // The row overflows when the widths plus one spacing between each pair exceed the
            // screen. Example: three 200px titles with 40px spacing need 680px, which fits a 720px
            // screen. An empty list leaves the flag as it was.
            if (totalWidth + (titles.size() - 1) * tabSpacing > screenWidth) {
                overflowing = true;
            } else {
                overflowing = false;
            }
        }
    }

    private int measureTitle(CharSequence title) {
        // Adding 0.5 before the int cast rounds the width to the nearest pixel.
        return (int) (textPaint.measureText(title, 0, title.length()) + .5f);
    }

    private static CharSequence ellipsize(CharSequence title) {
        return title.length() > 9 ? title.subSequence(0, 8) + "..." : title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int selected = selectedPosition;
        if (titleWidths == null || titleWidths.size() <= selected) return;

        // draw the selected first
        int center = getWidth() / 2;
        int halfCWidth = ((Integer) titleWidths.get(selected)).intValue() / 2;
        // Moves the selected title left by offset times the distance between its centre and the
        // next title's centre, so at offset 1 the next title sits in the middle.
        int tabOffset = (int) (offset * getTabOffset(selected));
        int textY = getHeight() / 2 + textHeight / 2;
        CharSequence title = (CharSequence) titles.get(selected);

        // draw scaled
        canvas.save();
        textPaint.setAlpha(alphas[0]);
        // Scales about the title's horizontal centre, so it grows evenly to both sides.
        canvas.scale(scales[0], scales[0], center - tabOffset, textY);
        canvas.drawText(title, 0, title.length(), center - halfCWidth - tabOffset, textY, textPaint);
        canvas.restore();

        // Starts at the left edge of the scaled selected title; each earlier title is placed one
        // width plus one spacing further left.
        float prevOffset = center - halfCWidth * scales[0] - tabOffset;
        int prevIndex;
        for (int i = 1, len = 5; i < len; i++) {
            prevIndex = selected - i;
            // When the row overflows, indices before 0 wrap to the end of the list; otherwise the
            // loop stops at the first title.
            if (prevIndex < 0) {
                if (overflowing) {
                    prevIndex += titles.size();
                } else {
                    break;
                }
            }
            // Stops once wrapping comes back to the selected index, so short lists draw no title
            // twice. For example, size 2 with selected 0 draws only index 1.
            if (prevIndex == selected || prevIndex < 0 || prevIndex >= titles.size()) {
                break;
            }

            title = (CharSequence) titles.get(prevIndex);
            int w = ((Integer) titleWidths.get(prevIndex)).intValue();
            prevOffset = prevOffset - w - tabSpacing;

            textPaint.setAlpha(128); // 1/2 transparent
            canvas.drawText(title, 0, title.length(), prevOffset, textY, textPaint);
        }

        float nextOffset = center + halfCWidth * scales[0] + tabSpacing - tabOffset;
        int next;
        for (int i = 1, len = 5; i < len; i++) {
            next = selected + i;
            if (next > titles.size() - 1) {
                if (overflowing) {
                    next -= titles.size();
                } else {
                    break;
                }
            }
            if (next == selected || next < 0 || next >= titles.size()) {
                break;
            }

            title = (CharSequence) titles.get(next);
            int w = ((Integer) titleWidths.get(next)).intValue();
            // Only the next title is scaled and faded with the scroll, pivoting on its left edge
            // so it grows to the right. The cursor then advances by its scaled width.
            if (i == 1) // next
            {
                canvas.save();
                textPaint.setAlpha(alphas[1]);
                canvas.scale(scales[1], scales[1], nextOffset, textY);
                canvas.drawText(title, 0, title.length(), nextOffset, textY, textPaint);
                canvas.restore();

                nextOffset = nextOffset + w * scales[1] + tabSpacing;
            } else {
                textPaint.setAlpha((int) (unselectedAlpha * 255f)); // 0.5
                canvas.drawText(title, 0, title.length(), nextOffset, textY, textPaint);
                nextOffset = nextOffset + w + tabSpacing;
            }
        }
    }

    public final void setScrollPosition(int selected, float offset) {
        this.offset = offset;
        this.selectedPosition = selected;

        // Example: offset 0.25 gives alphas 223 and 159 and scales 1.525 and 1.175; at offset 0
        // the selected title gets alpha 255 and scale 1.7.
        alphas[0] = (int) ((unselectedAlpha + (1f - unselectedAlpha) * (1 - offset)) * 255f);
        alphas[1] = (int) ((unselectedAlpha + (1f - unselectedAlpha) * offset) * 255f);
        scales[0] = 1f + (selectedScale - 1f) * (1 - offset);
        scales[1] = 1f + (selectedScale - 1f) * offset;

        invalidate();
    }

    private int getTitleWidth(int index) {
        return titleWidths != null && titleWidths.size() > 0 ? (Integer) titleWidths.get(index) : 0;
    }

    private int getTabOffset(int selected) {
        // Half the scaled width of the next title, plus half the scaled width of the selected one,
        // plus the spacing.
        return (int) (getTitleWidth(nextIndex(selected)) * scales[1] / 2 + getTitleWidth(selected) * scales[0] / 2 + tabSpacing);
    }

    private int nextIndex(int selected) {
        return wrapIndex(selected + 1);
    }

    /**
     * Wraps by as many list lengths as needed, so any index maps into 0 to size-1.
     */
    private int wrapIndex(int index) {
        // An empty titles list makes the modulo divide by zero, so callers need at least one
        // title.
        int size = titles.size();
        return ((index % size) + size) % size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY();
        // Touches above or below the strip are not consumed, and only ACTION_DOWN selects a tab.
        if (y < 0 || y > getHeight()) {
            return false;
        }
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击了中间的tab
            int selected = selectedPosition;
            int w = ((Integer) titleWidths.get(selected)).intValue();
            // The x position measured from the middle of the view; a tap within half the unscaled
            // width of the selected title reports step 0.
            float center = x - getWidth() / 2;
            if (center > -((Integer) titleWidths.get(selected)).intValue() / 2 && center < ((Integer) titleWidths.get(selected)).intValue() / 2) {
                if (tabSelectListener != null) {
                    tabSelectListener.onSwipe(selected, 0);
                }
                return true;
            }

            // 点击了之前的tab
            if (center < 0) {
                for (int i = 1, len = 5; i < len; i++) {
                    int idx = wrapIndex(selected - i);
                    // Example: selected width 100, spacing 20 and previous width 80 give a band of
                    // 160, so a tap 120px left of centre reports step -1. A miss adds that title's
                    // width plus spacing and tries the next one.
                    if (-center < w / 2 + tabSpacing / 2 + ((Integer) titleWidths.get(idx)).intValue() + tabSpacing) {
                        if (tabSelectListener != null) {
                            tabSelectListener.onSwipe(idx, -i);
                        }
                        return true;
                    } else {
                        center = center + ((Integer) titleWidths.get(idx)).intValue() + tabSpacing;
                    }
                }
            }

            // 点击了之后的tab
            if (center > 0) {
                for (int i = 1, len = 5; i < len; i++) {
                    int idx = wrapIndex(selected + i);
                    // Mirrors the left-side search; wrapIndex wraps these indices even when the
                    // row does not overflow.
                    if (center < w / 2 + tabSpacing / 2 + ((Integer) titleWidths.get(idx)).intValue() + tabSpacing) {
                        if (tabSelectListener != null) {
                            tabSelectListener.onSwipe(idx, i);
                        }
                        return true;
                    } else {
                        center = center - ((Integer) titleWidths.get(idx)).intValue() - tabSpacing;
                    }
                }
            }
        }
        return super.onTouchEvent(evt);
    }

    public final void setOnTabSelectListener(PageSwipeCallback callback) {
        this.tabSelectListener = callback;
    }

    /*
     * 设置当前选中的titile
     */
    public final void setTitle(String title) {
        // A null title becomes empty. The shortened text replaces the selected entry and then
        // widths and overflow are measured again, as after a commit in FolderRootLayout.
        CharSequence t = ellipsize(title == null ? "" : title);
        if (titles != null && titles.size() > selectedPosition) {
            titles.set(selectedPosition, t);
            computeTitleWidths();
        }
        invalidate();
    }

    private static boolean isWorkspaceVisible()
    {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        if (launcher != null)
        {
            Workspace workspace = launcher.getWorkspace();
            if (workspace != null)
            {
                // The result depends only on whether the workspace reports being in transition.
                return workspace.isInTransition();
            }
        }
        return false;
    }
}
