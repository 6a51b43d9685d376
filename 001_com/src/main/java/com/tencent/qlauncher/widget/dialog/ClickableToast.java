/*
 * Shows a header view, optionally followed by a body, as a transient toast that slides in, scrolls
 * the body into view and fades out. It appears either inside the launcher's drag layer or in a
 * popup window of its own. Both show paths build a fresh container and one sequential animator set
 * through buildAnimatorSet, then attach the container and start the animation. The container and
 * popupWindow fields carry state between calls, and show() uses them to end whichever toast is up.
 */
package com.tencent.qlauncher.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.lite.touchtools.ui.CustomPopupWindow;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

public class ClickableToast {
    
    /**
     * Always placed first in the container and the only view the entrance animation moves, so it
     * must be set before either show method.
     */
    View headerView;
    /**
     * Set only through wrapBody. When it is null, the toast shows the header alone with no scroll
     * step.
     */
    View bodyView;
    
    LinearLayout container;
    
    /**
     * Non-null once showAsPopup has run; show() then treats the toast as a popup.
     */
    CustomPopupWindow popupWindow;
    
    private Context context;
    /**
     * A value of -1 means the offset is not computed yet; getTopOffset fills it once per instance.
     */
    private int topOffset = -1;
    
    
    public ClickableToast(Context context) {
        this.context = context;
    }
    
    public static ClickableToast create(Context context) {
        return new ClickableToast(context);
    }
    
    /**
     * View should be instantialized.
     */
    public final void setHeaderView(View view) {
        headerView = view;
    }
    
    /**
     * Starts the wrapper scrolled 300 px down, so its content sits outside its bounds. The scroll
     * animator later moves it from 300 to 0 to reveal it; the two values match, so the reveal
     * begins where this leaves off.
     */
    public final void wrapBody(View body) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(body);
        bodyView = wrapper;
        bodyView.setScrollY(300);
    }
    
    /**
     * Ends the current toast rather than opening one. In popup mode it closes the window at once
     * and starts a fresh fade on the container. With only a container, the fade starts right away.
     * With neither, nothing happens.
     */
    public final void show() {
        if (popupWindow != null && container != null) {
            popupWindow.dismiss();
            createFadeOut(container).start();
        } else if (container != null) {
            // Fades immediately instead of after the usual 3000 ms; at the fade's end the
            // container leaves the drag layer.
            ValueAnimator animator = createFadeOut(container);
            animator.setStartDelay(0);
            animator.addListener(new DismissOnEndListener(this));
            animator.start();
        }
    }
    
    private static ValueAnimator createFadeOut(View view) {
        // Holds the view for 3000 ms, then fades it over 300 ms, speeding up toward the end.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(300);
        animator.setStartDelay(3000);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }
    
    private static ValueAnimator createScrollAnimator(View view) {
        ValueAnimator animator = ObjectAnimator.ofInt(view, "scrollY", 300, 0).setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }
    
    private static AnimatorSet createEntranceAnimator(View view) {
        // The header drops 150 px into place over 500 ms with a slight overshoot and becomes
        // opaque within the first 100 ms. The set lasts as long as its longer child, 500 ms.
        ValueAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", -150f, 0f).setDuration(500);
        slideIn.setInterpolator(new OvershootInterpolator());
        
        ValueAnimator imediateShow = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(100);
        imediateShow.setInterpolator(new AccelerateInterpolator());
        
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideIn, imediateShow);
        
        return set;
    }
    
    private int getTopOffset() {
        // Status bar height plus the toast's top padding dimension, computed on the first call and
        // cached.
        if (topOffset == -1) {
            ScreenMetrics scm = ScreenMetrics.getInstance(context);
            topOffset = scm.getStatusBarHeight()
                    + (int) context.getResources().getDimension(R.dimen.launcher_clickable_toast_content_padding_top);
        }
        return topOffset;
    }
    
    public final void showInLauncher() {
        // Must run before setPadding, since it replaces container with a new one.
        AnimatorSet animators = buildAnimatorSet();
        int padding = (int) context.getResources().getDimension(R.dimen.clean_result_left_right_padding);
        container.setPadding(padding, getTopOffset(), padding, 0);
        
        animators.addListener(new DismissOnEndListener(this));
        
        Launcher l = Launcher.getInstance();
        // If the launcher, its UI or its drag layer is missing, the toast is built but never
        // attached or animated.
        if (l == null)
            return;
        LauncherUI ui = l.getLauncherUI();
        if (ui == null)
            return;
        DragLayer parent = ui.getDragLayer();
        if (parent == null)
            return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The container fills the drag layer; the padding set above keeps the content below the
        // status bar and inside the side margins.
        parent.addView(container, params);
        
        animators.start();
    }
    
    public final void showAsPopup(boolean allowTouchOutside) {
        popupWindow = new CustomPopupWindow(context);
        AnimatorSet animators = buildAnimatorSet();
        int padding = (int) context.getResources().getDimension(R.dimen.clean_result_left_right_padding);
        // This top padding leaves out the status bar height that showInLauncher adds.
        container.setPadding(padding, (int) context.getResources().getDimension(R.dimen.launcher_clickable_toast_content_padding_top),
                padding, 0);
        
        animators.addListener(new ToastAnimatorListener(this));
        
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP;
        // TYPE_TOAST is used from KitKat on and TYPE_PHONE before it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Neither choice takes focus. With allowTouchOutside, the toast takes touches on itself
        // and lets touches outside reach the windows behind. Otherwise it takes no touches at all.
        if (allowTouchOutside) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        // If the window cannot be shown, the exception is swallowed and the animation does not
        // start, while popupWindow stays set.
        try {
	        popupWindow.show(container, params);
	        animators.start();
        } catch (Exception e) {
        	
        }
    }
    
    private AnimatorSet buildAnimatorSet() {
    	
        // Empties the previous container so the header and body views, which can have only one
        // parent, can be added to the new one.
        if (container != null) {
            container.removeAllViews();
        }
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        
        ValueAnimator scrollAnimator = null;
        // With a body, the container holds the header and then the body. The sequence runs
        // entrance 500 ms, scroll 500 ms, a 3000 ms hold and a 300 ms fade, about 4300 ms in all.
        // Without a body it runs entrance, hold and fade, about 3800 ms, with a different bottom
        // margin under the header.
        if (bodyView != null) {
        	LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            clp.bottomMargin = (int) context.getResources().getDimension(R.dimen.clean_result_text_margin);
            container.addView(headerView, clp);

        	container.addView(bodyView);
        	
        	scrollAnimator = createScrollAnimator(bodyView);
        	
        } else {
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            clp.bottomMargin = (int) context.getResources().getDimension(R.dimen.clean_result_text_margin_overshot);
            container.addView(headerView, clp);
        }
        
        // Only the header slides in; the body appears through its scroll.
        AnimatorSet entranceAnimator = createEntranceAnimator(headerView);
        // Fades the whole container, so the header and body disappear together.
        ValueAnimator fadeOutAnimator = createFadeOut(container);
        
        AnimatorSet set = new AnimatorSet();
        if (scrollAnimator != null) {
        	set.playSequentially(entranceAnimator, scrollAnimator, fadeOutAnimator);
        } else {
        	set.playSequentially(entranceAnimator, fadeOutAnimator);
        }
        
        return set;
    }
   
}
