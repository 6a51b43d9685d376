/*
 * Builds and animates the full-screen search overlay that opens from the touch tools open panel.
 * show() inflates the overlay and adds a mask as high as the status bar above it. It wires the
 * click, text, focus and editor listeners, scales and lifts the open panel's vertical container
 * while fading its pager, and raises the keyboard after a short timer. restoreOpenPanel() reverses
 * this: animateOut fades the overlay and plays the saved scale and position back, and
 * SearchRemoveAnimListener removes the overlay when that set ends. The static animation values are
 * written by animateIn and read by animateOut, and all instances share them.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Service;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Search panel in touch toolsBar.
 */
public class SearchPanel implements TextWatcher {
    /**
     * Horizontal scale for the vertical container on entry, from the screen width and the
     * container's current width. It is static so that animateOut can play it back to 1.
     */
    public static float scaleXFactor;
    /**
     * Vertical scale on entry, from the search contain-layout height plus the status bar height,
     * against the container's current height.
     */
    public static float scaleYFactor;
    /**
     * Target y on entry, the negated openpanel_height dimension.
     */
    public static float translateYOffset;
    /**
     * The container's y before entry, which the exit animation returns to.
     */
    public static float originalY;

    // Id of the mask view added on top of the search panel
    public static int MASK_VIEW_ID = 5555;

    private Context context = null;

    /**
     * Set by show and nulled by SearchRemoveAnimListener after the overlay is removed.
     */
    OverlayContainerView searchPanelView = null;

    TouchOpenPanel openPanel = null;

    private LinearLayout panelBgLayout = null;

    private RelativeLayout panelContainLayout = null;

    private TextView backImage = null;

    /**
     * Set by back, delete and mask clicks so that the edit text's focus loss does not dismiss the
     * open panel.
     */
    public boolean ignoreFocusLoss = false;

    ImageView deleteIcon = null;

    EditText searchEditText = null;

    TextView maskView = null;

    /**
     * Set by SearchEditorActionListener after launching a search, and read by SearchFocusListener.
     */
    boolean searchSubmitted = false;

    /**
     * One listener instance handles every click here and dispatches on view id.
     */
    View.OnClickListener clickListener = new SearchPanelClickListener(this);

    /**
     * Returns null when contextIn is null. Otherwise it returns searchPanelView even when setup
     * threw partway, so the result may be only partly wired.
     */
    @SuppressWarnings("ResourceType")
    public final OverlayContainerView show(final Context contextIn, TouchOpenPanel openPanelIn) {
        OverlayContainerView panelView = null;
        if (contextIn != null) {
            try {
                this.context = contextIn;
                this.openPanel = openPanelIn;

                // openPanelIn must be non-null. A null throws here, the exception is caught below,
                // and no overlay is built.
                openPanel.getContainFlipper()
                        .setBackgroundResource(R.drawable.touch_open_panel_bg);

                int width = TouchToolsHelper.getScreenWidth();
                int height = TouchToolsHelper.getScreenHeight();

                StatLog.getInstance().logAction(this.getClass().getSimpleName());

                // The overlay spans the full screen, placed at 0,0.
                searchPanelView = new OverlayContainerView(context,
                        R.layout.touch_search_panel, width, height, 0, 0,
                        SearchPanel.class.getName());
                panelBgLayout = (LinearLayout) searchPanelView
                        .findViewById(R.id.search_panel_bg_ly);
                panelContainLayout = (RelativeLayout) searchPanelView
                        .findViewById(R.id.search_panel_contain_ly);

                deleteIcon = (ImageView) searchPanelView.findViewById(R.id.icon_delete);

                // The mask is built in code at status-bar height, in black with alpha 0xCC (about
                // 80% opaque).
                maskView = new TextView(contextIn);
                // SearchPanelClickListener recognises taps on the mask by this id.
                maskView.setId(MASK_VIEW_ID);
                maskView.setBackgroundColor(0xCC000000);
                maskView.setWidth(width);
                maskView.setHeight(TouchToolsHelper.getStatusBarHeight(context));
                maskView.setOnClickListener(clickListener);
                // Inserted at index 0, so the mask is the first child of the background layout.
                panelBgLayout.addView(maskView, 0);

                searchEditText = (EditText) searchPanelView.findViewById(R.id.touch_search_et);
                searchEditText.addTextChangedListener(this);

                panelBgLayout.setOnClickListener(clickListener);

                backImage = (TextView) searchPanelView.findViewById(R.id.searchpanel_back_img);
                backImage.setOnClickListener(clickListener);

                panelContainLayout.setOnClickListener(clickListener);

                deleteIcon.setOnClickListener(clickListener);

                // The overlay fires this callback to hide the keyboard and dismiss the open panel.
                searchPanelView.setListener(new SearchPanelCallback(this));

                View vertical = openPanelIn.getPanelView().findViewById(R.id.open_panel_contain_ly);
                View horizal = openPanelIn.getPanelView().findViewById(R.id.openpanel_viewpager);
                // The animation reads the vertical container's current width, height and y, so
                // both views must already be laid out.
                animateIn(vertical, horizal, width, height);

                // Focus is requested before the focus listener is attached, so this first focus
                // gain skips SearchFocusListener's toggle, and the delayed task raises the
                // keyboard instead.
                searchEditText.requestFocus();
                searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
                searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

                showKeyboardDelayed(searchEditText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            panelView = searchPanelView;
        }
        return panelView;
    }

    private void showKeyboardDelayed(View view) {
        // Each call creates a new Timer, and the task runs on that timer's thread after 80 ms.
        Timer timer = new Timer();
        TimerTask task = new ShowKeyboardTask(this, view);
        timer.schedule(task, 80);
    }

    private void animateIn(View verticalView, View horizalView, int width, int height) {
        PropertyValuesHolder hideHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator horizalAnim = ObjectAnimator.ofPropertyValuesHolder(
                horizalView, hideHolder).setDuration(150);

        scaleXFactor = (float) TouchToolsHelper.safeDivide
            (width, verticalView.getWidth(), 2);

        int iconHeight = context.getResources().getDimensionPixelSize(
                R.dimen.openpanel_height);

        scaleYFactor = (float) TouchToolsHelper.safeDivide
            (context.getResources().getDimensionPixelSize(
                R.dimen.touch_search_search_panel_contain_ly_height)
                + TouchToolsHelper.getStatusBarHeight(context),
                verticalView.getHeight(), 2);

        // Moves the container up by openpanel_height. For example, a 200 px dimension gives a
        // target y of -200.
        translateYOffset = -iconHeight;

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleXFactor);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleYFactor);

        // Saved before the animation starts, for animateOut.
        originalY = verticalView.getY();
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("y", verticalView.getY(),
                translateYOffset);
        // The pager fade runs for 150 ms and the container animation for 250 ms. Both start
        // together.
        ObjectAnimator verticalAnim = ObjectAnimator.ofPropertyValuesHolder(verticalView, scaleX,
                scaleY, translateY).setDuration(250);
        horizalAnim.start();
        verticalAnim.start();
    }

    private void animateOut(final View verticalView, View horizalView, int width, int height) {
        // The keyboard is hidden before any animation starts.
        if (searchEditText != null) {
            InputMethodManager imm = (InputMethodManager) searchEditText
                    .getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchEditText
                        .getApplicationWindowToken(), 0);
            }
        }

        // The overlay fade runs even when the panel views are missing. Its SearchHideAnimListener
        // restores the open panel when the fade starts.
        if (searchPanelView != null) {
            PropertyValuesHolder hideHolder = PropertyValuesHolder
                    .ofFloat("alpha", 1.0f, 0.0f);
            ObjectAnimator preAnim = ObjectAnimator.ofPropertyValuesHolder(
                    searchPanelView, hideHolder).setDuration(200);
            preAnim.addListener(new SearchHideAnimListener(this));
            preAnim.start();
        }

        // When either view is null, only the fade above runs. The reverse animation set and its
        // removal listener below need both views.
        if (verticalView == null || horizalView == null) {
            return;
        }

        PropertyValuesHolder showHolder = PropertyValuesHolder
                .ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator horizalAnim = ObjectAnimator.ofPropertyValuesHolder(
                horizalView, showHolder).setDuration(250);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
                scaleXFactor, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
                scaleYFactor, 1.0f);
        // Runs from translateYOffset back to originalY. If animateIn never ran, the static fields
        // still hold their default 0.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("y",
                translateYOffset, originalY);
        ObjectAnimator verticalAnim = ObjectAnimator.ofPropertyValuesHolder(
                verticalView, scaleX, scaleY, translateY).setDuration(250);

        // Playing both animators in one set gives a single end event, and on that event
        // SearchRemoveAnimListener removes the overlay.
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new SearchRemoveAnimListener(this));
        animSet.playTogether(horizalAnim, verticalAnim);
        animSet.start();
    }

    /**
     * Does nothing until show has set openPanel.
     */
    final void dismissOpenPanel() {
        if (openPanel != null) {
            openPanel.dismiss();
        }
    }

    /**
     * Unlike dismissOpenPanel, this method expects openPanel to be non-null. The back-button click
     * calls it, inside that listener's try block.
     */
    final void restoreOpenPanel() {
        int width = TouchToolsHelper.getScreenWidth();
        int height = TouchToolsHelper.getScreenHeight();
        View vertical = openPanel.getPanelView().findViewById(R.id.open_panel_contain_ly);
        View horizal = openPanel.getPanelView().findViewById(R.id.openpanel_viewpager);
        animateOut(vertical, horizal, width, height);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateDeleteIconVisibility();
    }

    private void updateDeleteIconVisibility() {
        String content = searchEditText.getText().toString();
        // Whitespace-only text counts as empty. For example, "  " keeps the delete icon hidden.
        if (content.trim().isEmpty()) {
            deleteIcon.setVisibility(View.GONE);
        } else {
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }
}
