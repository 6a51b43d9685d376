/*
 * Hosts one workspace page's CellLayout inside a RelativeLayout. It adds an edit-mode label,
 * hardware layer control, and triple-tap detection. The cell layout is found only after inflation,
 * so the getter and layer methods need onFinishInflate to have run. Each touch is first checked
 * for a triple tap, which goes to the LauncherUI controller; any other touch gets the default
 * handling.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;

public class WorkspaceScreen extends RelativeLayout {
    /**
     * Null until onFinishInflate finds the child with id cell_layout.
     */
    private CellLayout cellLayout;
    /**
     * A single paint passed each time the cell layout's layer type is changed.
     */
    private final Paint layerPaint;
    private LauncherUI controller;
    private Workspace workspace;
    private Rect hitRect;
    /**
     * Created on the first switch into edit mode, then removed and set to null when leaving it, so
     * a later entry builds a fresh label.
     */
    private TextView editModeText;
    private boolean editMode;

    /**
     * Taps counted in the current run. It is reset to 0 on a multi-pointer event or after a
     * completed triple tap.
     */
    private int tapCount;
    /**
     * Wall-clock time in ms of the last counted tap; 0 means no tap is pending.
     */
    private long lastTapTime;

    public WorkspaceScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layerPaint = new Paint();
        hitRect = new Rect();
        editMode = false;
        tapCount = 0;
        lastTapTime = 0l;
        setWillNotDraw(false);

        // Read at construction, so a LauncherUI instance must already exist when this view is
        // created, because getWorkspace is called on it directly.
        controller = LauncherUI.peekInstance();
        workspace = controller.getWorkspace();
    }

    public WorkspaceScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast needs the child with this id to be a CellLayout; the getter and the three layer
        // methods below all use this field.
        cellLayout = (CellLayout)findViewById(R.id.cell_layout);
    }

    public final CellLayout getCellLayout() {
        return cellLayout;
    }

    /**
     * Layer changes apply only to the cell layout, not to the whole screen or the edit-mode label.
     */
    public final void enableHardwareLayer() {
        cellLayout.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
    }

    public final void disableHardwareLayer() {
        cellLayout.setLayerType(View.LAYER_TYPE_NONE, layerPaint);
    }

    public final void buildHardwareLayer() {
        cellLayout.buildLayer();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setEditMode(boolean enable) {
        // A call with the current state does nothing, so the label is never added twice or removed
        // when absent.
        if (editMode != enable) {
            editMode = enable;
            if (editMode) {
                if (editModeText == null) {
                    Resources res = getResources();
                    editModeText = new TextView(getContext(), null);
                    // The label fills the parent and centers its text, so it overlays the whole
                    // page.
                    RelativeLayout.LayoutParams lp = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    editModeText.setGravity(Gravity.CENTER);
                    editModeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            res.getDimensionPixelSize(R.dimen.launcher_workspace_edit_mode_text_size));
                    // The text color comes from the theme resource cache by key, with the bundled
                    // color resource passed along.
                    editModeText.setTextColor(ThemeResourceCache.getInstance(getContext())
                            .getThemeIntCached("launcher_theme_icon_color_text",
                                    R.color.launcher_theme_icon_color_text, true));
                    editModeText.setText(R.string.launcher_workspace_edit_mode_text);
                    addView(editModeText, lp);
                }
            } else {
                if (editModeText != null) {
                    removeView(editModeText);
                    editModeText = null;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        // A completed triple tap consumes the event and skips the default handling; the controller
        // is called only when present.
        if (checkTripleTap(ev)) {
            if (null != controller) {
                this.controller.onTripleClick();
            }
            result = true;
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }

    // Counts single-pointer taps; three taps each within 500 ms of the last one form the gesture.
    private boolean checkTripleTap(final MotionEvent ev) {
        // Example with ups at 0, 300 and 700 ms: the first starts a run at count 1, the second
        // comes 300 ms later for count 2, and the third comes 400 ms later for count 3, so the
        // gesture fires and resets.
        final int MAX_TAP_INTERVAL = 500;
        // A second pointer cancels any run in progress.
        if (ev.getPointerCount() > 1) {
            tapCount = 0;
            lastTapTime = 0;
        } else {
            // Only ACTION_UP counts; down and move events leave the counter unchanged.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    ++tapCount;
                    if (System.currentTimeMillis() - lastTapTime < MAX_TAP_INTERVAL) {
                        if (tapCount == 3) {
                            tapCount = 0;
                            lastTapTime = 0;
                            return true;
                        }
                    } else {
                        // A gap of 500 ms or more starts a new run with this tap as the first.
                        tapCount = 1;
                    }
                    lastTapTime = System.currentTimeMillis();
                    break;
            }
        }
        return false;
    }

    @Override
    public void cancelLongPress() {
        // Cancels the pending long press on this view and on each direct child.
        super.cancelLongPress();

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
