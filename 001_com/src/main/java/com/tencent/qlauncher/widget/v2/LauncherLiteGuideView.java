/*
 * Full-screen overlay that dims what lies behind it, swallows every touch and shows a panel that
 * offers the user an upgrade. The detail button opens LauncherLiteGuideActivity and the upgrade
 * button asks the UpgradePreferenceManager singleton to start the upgrade. The view registers with
 * that manager as a status listener when built, and each status callback is handed to the UI
 * thread through an UpdateStatusRunnable. animateIn slides the panel into place and animateOut
 * slides it back out, then reports to the caller's listener. Both use one shared AnimationSet2.
 */
package com.tencent.qlauncher.widget.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.animation.core.AnimationListener;
import com.tencent.qlauncher.animation.core.AnimationSet2;
import com.tencent.qlauncher.animation.core.ViewAnimation;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.preference.UpdateStatusListener;
import com.tencent.qlauncher.preference.UpgradePreferenceManager;
import com.tencent.qlauncher.theme.ui.LauncherLiteGuideActivity;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

public class LauncherLiteGuideView extends RelativeLayout implements View.OnClickListener, UpdateStatusListener {
    /**
     * The background overlay paint.
     */
    private Paint overlayPaint;

    /**
     * Single set used by animateIn and animateOut; each call adds a new translate animation to it
     * and replaces its listener before starting.
     */
    private AnimationSet2 animationSet;

    private TextView titleView;
    private TextView contentView;
    Button upgradeButton;
    private Button detailButton;

    boolean isUpgrading = false;

    LinearLayout buttonLayout;
    RelativeLayout guideLayout;
    LauncherLiteUpgradeProgressBar progressBar;

    /**
     * Starts at the manager's default state.
     */
    int upgradeStyle = UpgradePreferenceManager.DEFAULT_STATE;

    private UpgradePreferenceManager upgradePreference;

    public LauncherLiteGuideView(Context context) {
        super(context);
        init(context);
    }

    public LauncherLiteGuideView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public LauncherLiteGuideView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout as children of this view; it must run before the findViewById
        // lookups below, or they return null.
        inflate(context, R.layout.launcher_lite_guide_view, this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);

        this.upgradeButton = (Button) findViewById(R.id.btn_upgrade);
        this.detailButton = (Button) findViewById(R.id.btn_detail);

        this.progressBar = (LauncherLiteUpgradeProgressBar) findViewById(R.id.pb_upgrade);

        this.guideLayout = (RelativeLayout) findViewById(R.id.launcher_lite_guide_layout);
        this.buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);

        // Fills the application name into the message template of the upgrade text.
        String content = String.format(context.getString(R.string.launcher_lite_upgrade_dialog_info), context.getString(R.string.application_name));
        this.contentView.setText(content);

        this.upgradeButton.setOnClickListener(this);
        this.detailButton.setOnClickListener(this);

        // Opaque black with alpha 128 of 255, roughly half-transparent, drawn under the children
        // in dispatchDraw to dim the scene behind.
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(0xff000000);
        this.overlayPaint.setAlpha(128);

        this.animationSet = new AnimationSet2();

        // Registers with the shared manager so that upgrade status changes reach
        // onUpdateStatusChanged.
        this.upgradePreference = UpgradePreferenceManager.getInstance(context);
        this.upgradePreference.addUpdateStatusListener(this);
    }

    @Override
    public void onUpdateStatusChanged(final int status, final int percent, final long downloadSize, String path) {
        // post runs the runnable on the UI thread, so view changes happen there whatever thread
        // reports the status; the runnable takes downloadSize before percent, the reverse of this
        // method's parameter order.
        post(new UpdateStatusRunnable(this, status, downloadSize, percent));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Detail button: opens the guide activity with a custom enter transition.
        if (id == R.id.btn_detail) {
            Intent intent = new Intent(getContext(), LauncherLiteGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure here is logged and otherwise ignored, including a context that is not an
            // Activity when the transition is overridden, so the tap then has no further effect.
            try {
                // The launcher UI is told before the activity starts.
                Launcher.getInstance().getLauncherUI().prepareForActivityStart();
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
            } catch (Exception e) {
                QRomLog.e("LauncherLiteGuideView", e.getMessage());
            }
        } else if (id == R.id.btn_upgrade) {
            // Upgrade button: the manager starts the upgrade, and its progress comes back through
            // onUpdateStatusChanged.
            this.upgradePreference.startUpgrade();
        }
    }

    /**
     * Consumes all touch events so they do not reach the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * It handles the overlay drawing
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // First dim the back scene away
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        // The overlay is painted first so the children draw on top of the dimmed background.
        super.dispatchDraw(canvas);
    }

    public final void animateIn() {
        AnimationSet2 animationSet2 = this.animationSet;
        // animateIn and animateOut pass the same two offsets in opposite order, the panel's
        // measured height and 0, so each undoes the other. The panel must already be measured;
        // before that its height is 0 and it does not move.
        ViewAnimation animation = AnimationSet2.translate(this.guideLayout, 0, 0, this.guideLayout.getMeasuredHeight(), 0);
        // Tension 1 lets the panel pass its end point slightly and settle back; 320 ms in against
        // 280 ms out.
        animation.setInterpolator(new OvershootInterpolator(1));
        animation.setDuration(320);
        this.animationSet.addAnimation(animation);
        this.animationSet.setListener(new OvershootEndListener(this));
        this.animationSet.start();
    }

    public final void animateOut(final AnimationListener listener) {
        AnimationSet2 animationSet2 = this.animationSet;
        ViewAnimation animation = AnimationSet2.translate(this.guideLayout, 0, 0, 0, this.guideLayout.getMeasuredHeight());
        animation.setDuration(280);
        // Accelerating exit; HideAnimationListener receives the caller's listener for the end of
        // the slide.
        animation.setInterpolator(new AccelerateInterpolator());
        this.animationSet.addAnimation(animation);
        this.animationSet.setListener(new HideAnimationListener(this, listener));
        this.animationSet.start();
    }
}
