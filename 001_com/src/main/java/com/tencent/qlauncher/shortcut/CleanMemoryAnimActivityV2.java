/*
 * Activity launched by the clean-memory shortcut that plays the rocket animation and cleans memory
 * while it runs. On API 16 and above it places a RocketAnimView over the icon bounds from the
 * launching intent, or centered, and onResume posts a start runnable after 500 ms. A CleanRunner
 * is launched when the animation starts. When it ends, the result toast is shown if the guide is
 * ready and a finish runnable is posted. Older versions skip the animation, start the cleaner with
 * a guide callback and finish at once.
 */
package com.tencent.qlauncher.shortcut;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.CleanMemoryToast;
import com.tencent.qlauncher.utils.CleanRunner;
import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qlauncher.utils.SafeIntentExtras;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

public class CleanMemoryAnimActivityV2 extends StateCachedFragmentActivity  implements Animator.AnimatorListener {

    public static final float SCALE = 0.8F;
    /**
     * Value handed to the toast when the animation ends.
     */
    float progress;
    RocketAnimView rocketView;
    private boolean animationEnded;
    private Runnable finishRunnable;
    private MessageHandler handler;
    /**
     * Both this and animationEnded must be true before the toast appears.
     */
    boolean guideReady;
    private Runnable startRocketRunnable;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NavigationBarManager.getInstance().applyBarFlags(getWindow(), 0x11);
        Intent intent = getIntent();
        // Only launches marked as coming from the shortcut are counted.
        if ((intent != null) && (SafeIntentExtras.getBooleanExtraSafe(intent, "EXTRA_START_FROM_SHORTCUT",
                false))){
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1406");
        }
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        // Greater than ICE_CREAM_SANDWICH_MR1 means API 16 or higher.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            this.rocketView = (RocketAnimView) LayoutInflater.from(this).inflate(R.layout.clean_memory_rocket, null);
            // Fallback size, twice the launcher large icon size, used only without source bounds.
            int iconsize = ((ActivityManager)getSystemService("activity")).getLauncherLargeIconSize() * 2;
            Rect rect = getIntent().getSourceBounds();
            FrameLayout.LayoutParams params;
            if(rect != null) {
                // Example: icon bounds 100 px wide give an 80 px view and i = 10, so 10 + 80 + 10
                // centers it horizontally, with a top offset of 8.
                iconsize = (int)(rect.width() * 0.8F);
                int i = (int)(0.19999999F * rect.width() / 2.0F);
                params = new FrameLayout.LayoutParams(iconsize, iconsize);
                params.leftMargin = rect.left + i;
                params.topMargin = (int)(i * 0.8F + rect.top);
            } else {
                ScreenMetrics screenMetrics = com.tencent.tms.qube.config.ScreenMetrics.getInstance(LauncherApp.getInstance());
                int height =  screenMetrics.getHeight();
                int width =  screenMetrics.getWidth();
                Rect screenRect = new Rect(0, 0, width, height);
                params = new FrameLayout.LayoutParams(iconsize, iconsize);
                params.gravity = Gravity.CENTER;
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1461");
            }
            frame.addView(this.rocketView, params);
            rocketView.layoutRocket(iconsize, iconsize);
            this.rocketView.setVisibility(View.INVISIBLE);
            // The handler and runnables exist only on this path, which is why onResume and
            // onDestroy check the handler for null.
            this.handler = new MessageHandler(Looper.getMainLooper());
            this.startRocketRunnable = new CleanMemoryStartRunnable(this);
            this.finishRunnable = new CleanMemoryFinishRunnable(this);
        } else {
            CleanRunner runner = new CleanRunner();
            runner.setCallback(new CleanMemoryGuideCallback(this));
            runner.execute();
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if(this.handler != null) {
            // Drops pending start and finish runnables so none run after the activity is gone.
            this.handler.removeCallbacks(this.startRocketRunnable);
            this.handler.removeCallbacks(this.finishRunnable);
        }

    }

    protected void onResume() {
        super.onResume();
        // Zero animation resources suppress the window transition.
        this.overridePendingTransition(0, 0);
        if(this.handler != null) {
            // Posted again on every resume.
            this.handler.postDelayed(this.startRocketRunnable, 500L);
        }

    }

    protected void onPause() {
        super.onPause();
        this.overridePendingTransition(0, 0);
    }

    public void onAnimationStart(Animator animator) {
        CleanRunner runner;
        (runner = new CleanRunner()).setCallback(new CleanMemoryProgressCallback(this));
        runner.execute();
    }

    public void onAnimationEnd(Animator animator) {
        this.animationEnded = true;
        this.showCleanMemoryGuide(this.progress);
        // Finish runs 300 ms after the toast request.
        this.handler.postDelayed(this.finishRunnable, 300L);
    }


    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Shows nothing until the animation has ended and guideReady is set, whichever call comes
     * last.
     */
    final void showCleanMemoryGuide(float cleanedProgress) {
        if(this.animationEnded && this.guideReady) {
            CleanMemoryToast.create(LauncherApp.getInstance(), 3, cleanedProgress, ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_SHORTCUT).show();
        }

    }
}
