/*
 * A launcher icon view that draws its own background, an optional shadow under the top icon, an
 * unread-count badge and, in workspace edit mode, a multi-selection marker around the standard
 * TextView drawing. In edit mode it handles touch itself: ACTION_DOWN posts a delayed long-press
 * runnable, and a plain tap either opens a folder icon or toggles this icon's selection and
 * reports it to the launcher. startDragPreview swaps in a drag icon and sets animPhase so that
 * onDraw runs a short scale-up; endDrag rebuilds the normal icon. Text defaults, shadow
 * visibility, the shadow and tip drawables and the badge paint are static and shared by all
 * instances, and the first view constructed fills them.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.tencent.help.DesktopHelper;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.theme.ThemeManager;
import com.tencent.qqlauncher.R;

public class BubbleTextView extends TextView {
    /**
     * Shared by every instance; it gives animateTranslation a motion that starts fast and slows
     * toward the target.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Text size and color captured from the first view constructed and kept for all instances;
     * init treats a color of 0 as not yet captured, so if that first view's text color is itself
     * 0, the next view captures again.
     */
    public static float defaultTextSize = 0;

    public static int defaultTextColor = 0;

    private static int overrideIndex = -1;

    private static int overrideCount = -1;

    private static String defaultLabel = "";

    /**
     * Static, so setShadowVisible switches the icon shadow for every instance at once; each view
     * picks up the change on its next draw.
     */
    private static boolean showShadow = false;

    public static void setShadowVisible(boolean vis) {
        showShadow = vis;
    }

    public static void setOverrideIndex(int i) {
        overrideIndex = i;
    }

    public static void setOverrideCount(int i) {
        overrideCount = i;
    }

    public static float initialTextSize = 0;

    public static int initialTextColor = 0;

    /**
     * The shadow and tip drawables are shared by all views, so draw sets their bounds right before
     * each use rather than relying on bounds set earlier.
     */
    private static Drawable shadowDrawable = null;

    private static Drawable tipDrawable = null;

    private static Paint badgePaint = null;

    private final Rect tempRect = new Rect();

    private static Bitmap cachedBitmap = null;

    private boolean dragging;

    /**
     * Set by setFrame when position or size changes; draw consumes it so the background is resized
     * only after such a change.
     */
    private boolean frameChanged;

    /**
     * The XML background is held here instead of in the TextView, so draw can paint it underneath
     * the shadow.
     */
    private Drawable backgroundDrawable;

    /**
     * Values above 0 show a badge, and values above 99 show as "99+".
     */
    private int badgeCount;

    /**
     * Top compound drawable, refreshed on every setCompoundDrawables call; the shadow and badge
     * are placed relative to it.
     */
    private Drawable compoundIcon;

    private int pivotY, pivotX;

    /**
     * Drag animation state: 1 means start on the next onDraw and 2 means scaling is in progress;
     * any other value, including the initial 3, runs neither step.
     */
    private int animPhase = 3;

    /**
     * Milliseconds taken to scale from startScale to endScale.
     */
    private int animDuration = 100;

    private Drawable dragIcon;

    private long animStartTime;

    private float startScale = 1.0f;

    private float endScale = 1.18f;

    /**
     * Toggled by taps in edit mode; drawn as a marker only while normal editing mode is on, and
     * cleared by draw otherwise.
     */
    private boolean multiSelected = false;

    /**
     * Cell position captured on ACTION_DOWN, so the matching ACTION_UP can report the selection
     * with it.
     */
    private CellInfo cellInfo = null;

    /**
     * While normal editing mode is on, drawables asking for a redraw are ignored, so the view
     * repaints only for other reasons such as touch or an explicit invalidate.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (!(WorkspaceEditor.isInNormalEditingMode()))
            super.invalidateDrawable(who);
    }

    /**
     * Both selection setters drop the drawing cache first, so a cached bitmap drawn with the old
     * marker state is not reused.
     */
    public final void deselect() {
        destroyDrawingCache();
        multiSelected = false;
    }

    public final void select() {
        destroyDrawingCache();
        multiSelected = true;
    }

    /**
     * Builds a fresh CellInfo from the CellLayout.LayoutParams on each call and returns null when
     * the view has no parent or the parent is not a CellLayout. The screen is the parent's index
     * among the workspace children, and it stays unset when no launcher or workspace exists.
     */
    public final CellInfo getCellInfo() {
        if (getParent() == null) {
            return null;
        }
        View parent = (View) getParent();

        CellInfo cellInfo = null;
        if (parent instanceof CellLayout) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();

            cellInfo = new CellInfo();
            cellInfo.cell = this;
            cellInfo.cellX = lp.cellX;
            cellInfo.cellY = lp.cellY;
            cellInfo.spanX = lp.spanX;
            cellInfo.spanY = lp.spanY;
            if (Launcher.getLauncher() != null
                    && Launcher.getLauncher().getWorkspace() != null)
                cellInfo.screen = Launcher.getLauncher().getWorkspace()
                        .indexOfChild((CellLayout) parent);
            cellInfo.valid = true;
        }
        return cellInfo;
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Only the first instance records the shared defaults; the initial* copies keep those
        // first values.
        if (BubbleTextView.defaultTextColor == 0) {
            BubbleTextView.defaultTextColor = getCurrentTextColor();
            BubbleTextView.initialTextColor = BubbleTextView.defaultTextColor;
            BubbleTextView.defaultTextSize = getTextSize();
            BubbleTextView.initialTextSize = BubbleTextView.defaultTextSize;
            final String msg = "init : sDefaultTextColor is "
                    + BubbleTextView.defaultTextColor + ", sDefaultTextSize is "
                    + BubbleTextView.defaultTextSize;
        }
        setFocusable(true);
        // Takes the background out of the TextView so the superclass does not draw it; draw paints
        // it instead, and the callback, verifyDrawable and drawableStateChanged overrides keep it
        // animating and reacting to state.
        backgroundDrawable = getBackground();
        setBackgroundDrawable(null);
        if (BubbleTextView.shadowDrawable == null)
            BubbleTextView.shadowDrawable = getResources().getDrawable(
                    R.drawable.icon_shadow);
        if (BubbleTextView.tipDrawable == null)
            BubbleTextView.tipDrawable = getResources().getDrawable(
                    R.drawable.icon_tip);
        // Badge paint is white, anti-aliased bold text at 12 scaled by density, for example 18 px
        // at density 1.5.
        if (badgePaint == null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG
                    | Paint.DEV_KERN_TEXT_FLAG);
            p.setColor(0xffffffff);
            p.setTextSize(12 * DisplayConfig.density);
            p.setTypeface(Typeface.DEFAULT_BOLD);
            badgePaint = p;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The callback is set only while the view is attached, so the background's invalidations
        // reach this view then and stop calling it after detach.
        if (backgroundDrawable != null)
            backgroundDrawable.setCallback(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (backgroundDrawable != null)
            backgroundDrawable.setCallback(null);
        super.onDetachedFromWindow();
    }

    /**
     * Slides the view by dx and dy over 180 ms; fill-after keeps it at the end position once the
     * animation ends, and the listener receives the animation's callbacks.
     */
    public final void animateTranslation(float dx, float dy,
            Animation.AnimationListener l) {
        TranslateAnimation a = new TranslateAnimation(getContext(), null);
        a.setFillAfter(true);
        a.setInterpolator(BubbleTextView.decelerateInterpolator);
        a.a(dx, dy);
        a.setDuration(180);
        a.setAnimationListener(l);
        startAnimation(a);
    }

    /**
     * Records any change of bounds before the superclass applies it and returns the superclass's
     * result unchanged.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (getLeft() != left || getRight() != right || getTop() != top
                || getBottom() != bottom) {
            frameChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the held background schedule and invalidate through this view even though it is no
        // longer the TextView's own background.
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    /**
     * Pushes pressed and focused state to the held background, which the superclass no longer
     * updates.
     */
    @Override
    protected void drawableStateChanged() {
        Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    public void setCompoundDrawables(final Drawable left, final Drawable top,
            final Drawable right, final Drawable bottom) {
        // cache top Drawable
        super.setCompoundDrawables(left, top, right, bottom);
        // Index 1 is the top drawable, read back after the superclass has stored it.
        Drawable[] drawables = getCompoundDrawables();
        this.compoundIcon = drawables[1];
    }

    /**
     * Drawing order is background, shadow, TextView content (icon and label via onDraw), badge,
     * then selection marker, so the shadow sits under the icon while the badge and marker sit over
     * it.
     */
    @Override
    public void draw(Canvas canvas) {
        final Drawable background = backgroundDrawable;
        if (background != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (frameChanged) {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom()
                        - getTop());
                frameChanged = false;
            }

            // The OR of both scroll offsets is 0 only when both are 0, so the translate pair is
            // skipped in the common unscrolled case.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                // Shifting by the scroll places the background at the view's visible origin, and
                // shifting back leaves the rest of the drawing unaffected.
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);

            }
        }

        // draw the shadow
        final Rect r = tempRect;
        if (BubbleTextView.showShadow) {
            final Drawable icon = this.compoundIcon;
            if (icon != null) {
                final Drawable shadow = BubbleTextView.shadowDrawable;
                final int paddingLeft = getCompoundPaddingLeft();
                final int right = getRight();
                final int left = getLeft();
                final int paddingRight = getCompoundPaddingRight();
                final int text_Width = right - left - paddingRight
                        - paddingLeft;
                // Centers the shadow on the icon: paddingLeft plus scroll plus (textWidth -
                // iconWidth)/2 is the icon's left edge, half the icon width more is its center,
                // and half the shadow width less is the shadow's left. For example, width 100,
                // paddings 10 and 10, icon 48 and shadow 60 give textWidth 80 and dx = 10 + 0 + 16
                // + 24 - 30 = 20.
                final int dx = paddingLeft + getScrollX()
                        + (text_Width - icon.getIntrinsicWidth()) / 2
                        + icon.getIntrinsicWidth() / 2
                        - shadow.getIntrinsicWidth() / 2;
                // The same centering is done vertically, then the shadow is pushed down by 13
                // scaled by density / 1.5, which is 13 px at density 1.5 and 17 px at density 2.0.
                final int dy = getScrollY() + getPaddingTop()
                        + icon.getIntrinsicHeight() / 2
                        - shadow.getIntrinsicHeight() / 2
                        + (int) (13 * DisplayConfig.density / 1.5);
                r.set(dx, dy, dx + shadow.getIntrinsicWidth(), dy
                        + shadow.getIntrinsicHeight());
                shadow.setBounds(r);
                shadow.draw(canvas);
            }
        }

        super.draw(canvas);

        if (badgeCount > 0) {
            String str;
            // For example, 7 shows "7", 42 shows "42" and 150 shows "99+".
            if (badgeCount <= 99)
                str = "" + badgeCount;
            else
                str = "99+";
            final Drawable icon = this.compoundIcon;
            if (icon != null) {
                final Drawable tip = BubbleTextView.tipDrawable;
                final int paddingLeft = getCompoundPaddingLeft();
                // The tip overlaps the icon's top-right corner. Its left edge is the icon's right
                // edge (paddingLeft plus icon width, not centered like the shadow) minus two
                // thirds of the tip width, and its top is three fifths of its height above the top
                // padding plus 14 scaled by density / 1.5.
                final int dx = icon.getIntrinsicWidth() + paddingLeft
                        + getScrollX() - tip.getIntrinsicWidth() * 2 / 3;
                final int dy = getScrollY() + getPaddingTop()
                        - tip.getIntrinsicHeight() * 3 / 5
                        + (int) (14 * DisplayConfig.density / 1.5);
                r.set(dx, dy, dx + tip.getIntrinsicWidth(), dy
                        + tip.getIntrinsicHeight());
                tip.setBounds(r);
                tip.draw(canvas);
                Paint p = BubbleTextView.badgePaint;
                // One character starts further right so that it sits near the middle of the tip,
                // and the baseline is two thirds of the way down the tip.
                if (str.length() == 1) {
                    canvas.drawText(str, dx + tip.getIntrinsicWidth() * 0.41F,
                            dy + tip.getIntrinsicHeight() * 2 / 3, p);
                } else if (str.length() == 2) {
                    canvas.drawText(str, dx + tip.getIntrinsicWidth() * 0.25F,
                            dy + tip.getIntrinsicHeight() * 2 / 3, p);
                } else {
                    // Three characters use a smaller 9.8 scaled by density so that they fit inside
                    // the tip.
                    p.setTextSize((float) (9.8 * DisplayConfig.density));
                    canvas.drawText(str, dx + tip.getIntrinsicWidth() * 0.25F,
                            dy + tip.getIntrinsicHeight() * 2 / 3, p);
                }
            }
        }

        // Drawing a selected icon in edit mode also stores false for the edit-mode icon help flag.
        if (multiSelected && WorkspaceEditor.isInNormalEditingMode()) {
            HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
            // The help entry is hidden when no help of kind 2 remains or when more than 172800000
            // ms (48 hours) have passed since the stored first install time; a missing install
            // time defaults to 0, which puts the current time past that window.
            if (((!DesktopHelper.hasAnyHelp(2)) || (System
                    .currentTimeMillis() - HomeSettings.getInstance().getLong("first_install_time", 0L)) > 172800000l)
                    && Launcher.getLauncher() != null)
                Launcher.getLauncher().hidDesktopHelpEntry();

            // The marker is drawn only when there is a top icon; it sits at the view's left edge
            // (scroll X only) and at the same height as the badge.
            if (getCompoundDrawables()[1] != null) {
                Drawable selectedIcon = getResources().getDrawable(
                        R.drawable.edit_mode_mutisel_on);
                final int paddingLeft = getCompoundPaddingLeft();
                final int dx = getScrollX();
                final int dy = getScrollY()
                        + getPaddingTop()
                        - selectedIcon.getIntrinsicHeight() * 3 / 5
                        + (int) (14 * DisplayConfig.density / 1.5);
                r.set(dx, dy, dx + selectedIcon.getIntrinsicWidth(), dy
                        + selectedIcon.getIntrinsicHeight());
                selectedIcon.setBounds(r);
                selectedIcon.draw(canvas);
            }
        } else if (!(WorkspaceEditor.isInNormalEditingMode()))
            multiSelected = false;
    }

    /**
     * Precondition: the parent's parent must be a Workspace, or the cast fails; a view with no
     * parent reports false.
     */
    public final boolean isWorkspaceEdge() {
        ViewParent view = getParent();
        if (view != null)
            return ((Workspace) view.getParent()).isCurrentScreenFull();
        else
            return false;

    }

    /**
     * Ignored when a preview is already running or the tag is not an ApplicationInfo, so endDrag's
     * cast holds for views started here.
     */
    public final void startDragPreview() {
        if (dragging || getTag() == null
                || !(getTag() instanceof ApplicationInfo))
            return;
        DragLayer.inDragPreview = true;
        DragLayer.onDragPreviewStarted();

        dragging = true;
        // Phase 1 tells the next onDraw to record the start time and pivot and then begin scaling.
        animPhase = 1;

        ApplicationInfo appinfo = (ApplicationInfo) getTag();
        Drawable d = null;
        try {
            // The drag icon depends on appinfo.D: one branch asks the app info for a drawable, and
            // the other builds a folder icon from the theme's folder background and foreground.
            if (!appinfo.D) {
                d = appinfo.b(getContext());
            } else {
                d = IconFactory.createFolderIcon(getContext(), ThemeManager.getInstance()
                        .getFolderBackground(getContext().getResources()), null,
                        ThemeManager.getInstance().getFolderForeground(getContext().getResources()), null);
            }
        } catch (Exception e) {
            // If icon creation fails, the current icon is kept, but dragging is still set. onDraw
            // then draws normally while dragIcon is null for this view.
            Log.e("", "create bitmap failed...");
            d = null;
        }
        if (d != null) {
            dragIcon = d;

            setCompoundDrawablesWithIntrinsicBounds(null, d, null,
                    null);
        }
        // Drops the cached bitmap of the old icon and re-enables caching; postInvalidate queues
        // the redraw even when this is called off the UI thread.
        destroyDrawingCache();
        setWillNotCacheDrawing(false);
        postInvalidate();
    }

    /**
     * Precondition: the tag must be an ApplicationInfo, or the cast fails. The method rebuilds the
     * normal icon rather than restoring the one replaced at drag start, and onDraw returns to
     * TextView drawing once dragging is false.
     */
    public final void endDrag() {
        DragLayer.inDragPreview = false;
        dragging = false;
        ApplicationInfo appinfo = (ApplicationInfo) getTag();
        Drawable d = null;
        if (!appinfo.D) {
            d = IconFactory.createAppIcon(getContext(), appinfo.d, null, appinfo);
        } else {
            d = IconFactory.createIcon(getContext(), getContext().getResources()
                    .getDrawable(R.drawable.fake_folder));
        }
        if (d != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, d, null,
                    null);
        }
        destroyDrawingCache();
        setWillNotCacheDrawing(false);
        postInvalidate();
    }

    public final void setBadgeCount(int count) {
        badgeCount = count;
    }

    /**
     * Clamps at 0, so 3 minus 5 leaves 0 and hides the badge. Neither badge setter redraws the
     * view, so the new value shows on the next draw.
     */
    public final void decreaseBadgeCount(int subtrahend) {
        badgeCount -= subtrahend;
        if (badgeCount < 0)
            badgeCount = 0;
    }

    /**
     * Renders the view into a new bitmap without the selection marker: multiSelected is cleared
     * only while the cache is built and then restored, and the cache flag and background color are
     * put back to their earlier values.
     */
    public final Bitmap captureBitmap() {
        boolean willNotCache = willNotCacheDrawing();
        int backgroundColor = getDrawingCacheBackgroundColor();
        setWillNotCacheDrawing(false);
        boolean localIsMultiSelected = multiSelected;
        multiSelected = false;
        buildDrawingCache();
        Bitmap holo = getDrawingCache();
        multiSelected = localIsMultiSelected;
        // The copy is taken before the cache is destroyed, so the returned bitmap does not depend
        // on the cache buffer.
        Bitmap bitmapCached = Bitmap.createBitmap(holo);
        destroyDrawingCache();
        setWillNotCacheDrawing(willNotCache);
        setDrawingCacheBackgroundColor(backgroundColor);
        return bitmapCached;
    }

    /**
     * Package-visible; while it is true in edit mode, the next touch event is swallowed and the
     * flag cleared.
     */
    boolean longPressed;

    /**
     * Runnable posted on ACTION_DOWN; it is created once per view and reused for later presses.
     */
    private LongPressChecker2 longPressChecker;

    /**
     * In normal editing mode every event is consumed here and the superclass never sees it; only
     * down and up act, so moves and cancels do nothing. Outside that mode, TextView handles touch.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (WorkspaceEditor.isInNormalEditingMode()) {
            if (longPressed) {
                longPressed = false;
                return true;
            }

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                cellInfo = getCellInfo();
                longPressed = false;
                if (longPressChecker == null) {
                    longPressChecker = new LongPressChecker2(this);
                }
                longPressChecker.reset();
                // Editing mode is on inside this branch, so the delay is always 300 ms.
                postDelayed(
                        longPressChecker,
                        WorkspaceEditor.isInNormalEditingMode() ? 300
                                : ViewConfiguration.getLongPressTimeout());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A folder tap outside multi-select mode first stores the screen index of its cell
                // layout and then calls performClick; in multi-select mode a folder tap does
                // nothing here.
                if (!longPressed && this instanceof FolderIcon) {
                    if (Launcher.getLauncher() != null
                            && !Launcher.getLauncher().isInMutiselMode()) {
                        ViewParent ce = this.getParent();
                        if (ce != null && ce instanceof CellLayout) {
                            Workspace ws = Launcher.getLauncher()
                                    .getWorkspace();
                            if (ws != null) {
                                Launcher.getLauncher().setOrignalScreenIndex(
                                        ws.indexOfChild((CellLayout) ce));
                            }
                        }
                        performClick();
                    }
                } else {
                    // Other taps toggle selection when the launcher allows multi-select, report it
                    // with the ApplicationInfo tag and the cell captured on ACTION_DOWN, and
                    // redraw the editor.
                    if (!longPressed && Launcher.getLauncher() != null
                            && Launcher.getLauncher().isAllowMutiSel()) {
                        multiSelected = !multiSelected;
                        if (Launcher.getLauncher() != null
                                && Launcher.getLauncher().getWorkSpaceWditor() != null) {
                            if (!(this instanceof FolderIcon)) {
                                destroyDrawingCache();
                                if (multiSelected) {
                                    Launcher.getLauncher().hasSelectOne(
                                            (ApplicationInfo) getTag(),
                                            cellInfo);
                                } else
                                    Launcher.getLauncher().unselectOne(
                                            (ApplicationInfo) getTag());
                            }
                            Launcher.getLauncher().getWorkSpaceWditor()
                                    .invalidate();
                        }
                    }

                }
                // Clearing the flag and removing the pending runnable keeps a long press from
                // firing after the finger lifts.
                longPressed = false;
                if (longPressChecker != null) {
                    removeCallbacks(longPressChecker);
                }
                break;
            }
            }
            return true;
        } else
            return super.onTouchEvent(event);

    }

    /**
     * Also drops any pending long-press runnable, so a cancelled gesture cannot report a long
     * press later.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressed = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    /**
     * While dragging with a drag icon, only the scaled icon is drawn, and the label and TextView
     * drawing are skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (dragging && dragIcon != null) {
            if (animPhase == 1) {
                animStartTime = SystemClock.uptimeMillis();
                animPhase = 2;
                // The pivot is the center of the icon's bounds, used in the coordinates set by the
                // translate below.
                pivotX = dragIcon.getBounds().centerX();
                pivotY = dragIcon.getBounds().centerY();
            }
            if (animPhase == 2) {
                // Progress is linear and capped at 1. For example, 50 ms after the start gives 0.5
                // and a scale of 1.0 + 0.5 * 0.18 = 1.09; from 100 ms on the scale stays at 1.18.
                float progress = Math
                        .min(((float) (SystemClock.uptimeMillis() - animStartTime) / animDuration),
                                1);

                float value = startScale + progress
                        * (endScale - startScale);
                int paddingLeft = getCompoundPaddingLeft();
                int paddingRight = getCompoundPaddingRight();
                int right = getRight();
                int left = getLeft();
                int text_Width = right - left - paddingRight - paddingLeft;
                int iconWidth = dragIcon.getBounds().width();

                canvas.save();
                // Top-left of the icon, centered horizontally in the text area where TextView
                // places the top drawable.
                int mX = getScrollX() + getCompoundPaddingLeft() + (text_Width - iconWidth) / 2;
                int mY = getScrollY() + getPaddingTop();
                canvas.translate(mX, mY);
                canvas.scale(value, value, pivotX, pivotY);
                String str = "value=" + value + " mX=" + pivotX + " mY="
                        + pivotY;
                String str1 = "getScrollX=" + getScrollX() + " getScrollY="
                        + getScrollY();
                String str2 = "getLeft=" + getLeft() + " getTop=" + getTop();
                String str3 = "Left=" + getPaddingLeft() + " Top"
                        + getPaddingTop();
                dragIcon.draw(canvas);
                canvas.restore();
                // Requests another frame on each draw, so redraws continue for as long as the
                // preview lasts, even after full scale is reached.
                invalidate();
            }
            return;
        } else
            super.onDraw(canvas);
    }

}
