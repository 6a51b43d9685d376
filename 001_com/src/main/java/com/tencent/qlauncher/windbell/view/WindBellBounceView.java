/*
 * Shows the wind bell icon. loadIcon starts an image load, onExecuteTaskEnd posts a
 * WindBellBounceRunnable 100 ms after the load finishes, startBounce drops the icon from the top
 * with a bounce, and startSwing plays rotation and flip animations. While showLine is true, onDraw
 * draws a line from the top edge at lineStartX down to the icon, and animation frames invalidate
 * the view so the line follows it. Swings are requested through postStartSwing, which sends
 * message 130 to a static handler; because each init replaces that handler, the request reaches
 * the view constructed last. Detaching cancels the swing, drops pending requests and clears the
 * callback.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.qlauncher.windbell.util.WindBellReporter;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WindBellBounceView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Handler.Callback,
        ImageLoadCallback {
    /**
     * Shared by all instances and reassigned in init; until a view has been constructed it is
     * null, so postStartSwing cannot be used before then.
     */
    static MessageHandler handler;

    /**
     * Each row is a from/to angle pair in degrees for one swing step: 0 to 6, 6 to -6, then back
     * to 0.
     */
    private static float[][] swingKeyframes = new float[][] { { 0, 6 }, { 6, -6 }, { -6, 0 } };
    /**
     * Each row is a from/to scaleX pair: 1 to -1 mirrors the icon and -1 to 1 restores it.
     */
    private static float[][] scaleKeyframes = new float[][] { { 1, -1 }, { -1, 1 } };

    /**
     * Static because getOffsetX and getOffsetY are static; it is the radius of the arc the icon
     * swings along.
     */
    private static int iconMarginTop;
    private static int screenWidth;

    private ImageView dragIcon;
    private ImageLoader imageLoader;
    private int iconWidth;

    private int marginRight;
    private int lineWidth;
    boolean showLine;
    private int lineStartX;
    private Paint linePaint;
    float angle;

    // 状态回调
    WindBellStateListener callback;

    private AnimatorSet swingSet;
    private WindBellBounceUpdateListener rotationUpdater;
    private AccelerateDecelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;

    static {
        // Read once when the class loads, so lineStartX never sees a later change of screen width.
        screenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
    }

    public WindBellBounceView(final Context context) {
        this(context, null);
    }

    public WindBellBounceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindBellBounceView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The icon starts fully transparent and becomes visible only when startBounce sets alpha
        // to 255.
        dragIcon = (ImageView) this.findViewById(R.id.wind_bell_drager_icon);
        dragIcon.setAlpha(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setCallback(WindBellManager.getInstance());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 释放资源
        imageLoader.getMemoryCache().clear();

        // Drops pending swing requests so none reach a detached view; because the handler is
        // shared, this also drops requests posted while another instance owns it.
        handler.removeMessages(130);
        if (swingSet != null) {
            swingSet.removeAllListeners();
            swingSet.cancel();
        }
        setCallback(null);
    }

    private void init() {
        LauncherApp app = LauncherApp.getInstance();
        // Replaces the static handler, so swing messages are now delivered to this view's
        // handleMessage on the main thread.
        handler = new MessageHandler(Looper.getMainLooper(), this);

        imageLoader = new ImageLoader(app, ImageLoader.getCacheFile(app, "windbell", true));
        imageLoader.setMemoryCacheRatio(0.2f);

        Resources res = getResources();
        iconMarginTop = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_drager_icon_margin_top);
        iconWidth = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_drager_icon_width);

        marginRight = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_drager_margin_right);

        lineWidth = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_drager_line_width);
        showLine = false;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(res.getColor(R.color.launcher_wind_bell_drager_line_color));

        // The bundled bell drawable is the placeholder shown until a downloaded icon replaces it.
        imageLoader.setPlaceholder(BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.launcher_wind_bell_drager_icon));
        accelerateInterpolator = new AccelerateDecelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        // X of the line's top end, centred above the icon: for screenWidth 1080, marginRight 40,
        // iconWidth 96 and lineWidth 4 it is 1080 - 40 - 50 = 990.
        lineStartX = screenWidth - marginRight - (iconWidth + lineWidth) / 2;
    }

    final void startBounce() {
        dragIcon.setAlpha(255);

        BounceInterpolator interpolator = new BounceInterpolator();
        // Animates y from 0, the top of this view, to the icon's y as read now, so the bounce ends
        // where the icon currently sits; calling this after the icon has moved changes the landing
        // spot.
        PropertyValuesHolder bouncePvh = PropertyValuesHolder.ofFloat("y", 0, dragIcon.getY());

        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(dragIcon, bouncePvh).setDuration(1500);

        bounceAnimator.setInterpolator(interpolator);
        // Each frame invalidates this view through onAnimationUpdate, so the hanging line is
        // redrawn.
        bounceAnimator.addUpdateListener(this);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.addListener(new WindBellBounceStartListener(this));

        bounceAnimator.start();
    }

    /**
     * Called with true when the bell drops: from then on the line it hangs on is drawn too.
     */
    final void hide(boolean lineShown) {
        showLine = lineShown;
        invalidate();
    }

    public final void startSwing() {
        // A finished or missing set is replaced with a new one; if a set is already running, the
        // call returns without stacking a second swing.
        if (swingSet == null || !swingSet.isRunning()) {
            swingSet = new AnimatorSet();
        }
        if (swingSet.isRunning()) {
            return;
        }

        // Builds swing, scale, swing, scale, swing: scale steps follow only the first two swings
        // because scaleKeyframes has two rows. With 600 ms swings and 250 ms scales the sequence
        // lasts 3 * 600 + 2 * 250 = 2300 ms.
        List<Animator> list = new ArrayList<Animator>();
        int swingLength = swingKeyframes.length;
        int scaleLength = scaleKeyframes.length;
        for (int i = 0; i < swingLength; i++) {
            ObjectAnimator swingAnimator = createSwingAnimator(swingKeyframes[i][0], swingKeyframes[i][1]);
            if (i == 0) {
                swingAnimator.setInterpolator(decelerateInterpolator); // 减速起动
            } else if (i == swingLength - 1) {
                swingAnimator.setInterpolator(accelerateInterpolator); // 加速终止
            } else {
                swingAnimator.setInterpolator(new LinearInterpolator());
            }
            list.add(swingAnimator);

            if (i < scaleLength) {
                ObjectAnimator scaleAnimator = createScaleAnimator(scaleKeyframes[i][0], scaleKeyframes[i][1]);
                list.add(scaleAnimator);
            }
        }

        // 设置动画的 listener
        swingSet.addListener(new WindBellBounceEndListener(this));
        swingSet.playSequentially(list);
        swingSet.start();
    }

    public final void loadIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // Requests a square bitmap iconWidth pixels on each side; an empty url requests
            // nothing, so no load finishes and no bounce is posted from here.
            BitmapInfo info = WindBellReporter.createBitmapInfo(iconWidth, iconWidth, iconUrl);
            imageLoader.display(info, dragIcon, this);
        }
    }

    private ObjectAnimator createSwingAnimator(float from, float to) {
        if (rotationUpdater == null) {
            rotationUpdater = new WindBellBounceUpdateListener(this);
        }

        // Rotation takes the negated angle while translation uses the sine and cosine of the
        // angle, so the icon turns and shifts along one arc around a point iconMarginTop above it.
        PropertyValuesHolder rotationPvh = PropertyValuesHolder.ofFloat("rotation", -from, -to);
        PropertyValuesHolder transXPvh = PropertyValuesHolder.ofFloat("translationX", getOffsetX(from), getOffsetX(to));
        PropertyValuesHolder transYPvh = PropertyValuesHolder.ofFloat("translationY", getOffsetY(from), getOffsetY(to));

        ObjectAnimator swingAnimator = ObjectAnimator.ofPropertyValuesHolder(dragIcon, rotationPvh, transXPvh, transYPvh)
                .setDuration(600);
        swingAnimator.addUpdateListener(rotationUpdater);
        swingAnimator.setRepeatMode(ValueAnimator.REVERSE);

        return swingAnimator;
    }

    private ObjectAnimator createScaleAnimator(float from, float to) {
        PropertyValuesHolder scalePvh = PropertyValuesHolder.ofFloat("scaleX", from, to);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(dragIcon, scalePvh).setDuration(250);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);

        return scaleAnimator;
    }

    private static float getOffsetX(float angle) {
        // Example with iconMarginTop 100: an angle of 6 gives offsetX of about 10.45 and offsetY
        // of about -0.55, so the icon moves right and slightly up.
        float offsetX = (float) Math.sin(Math.toRadians(angle)) * iconMarginTop;
        return offsetX;
    }

    private static float getOffsetY(float angle) {
        float offsetY = ((float) Math.cos(Math.toRadians(angle)) - 1) * iconMarginTop;
        return offsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画线
        if (showLine) {
            drawLine(canvas);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value != null && value instanceof Float) {
            // 更新时, 重绘
            this.invalidate();
        }
    }

    private void drawLine(Canvas canvas) {
        float startX = lineStartX;
        float startY = 0;
        float width;
        // At angle 0 the cosine step is skipped; otherwise the width shrinks with the cosine, so
        // at 6 degrees 96 becomes about 95.5.
        if (this.angle == 0) {
            width = iconWidth;
        } else {
            width = (float) (iconWidth * Math.cos(Math.toRadians(angle)));
        }
        // The end point lies at half the width across and half the width down from the icon's
        // position, truncated to whole pixels: with width 96, lineWidth 4 and the icon at x 942, y
        // 300 it is (988, 348).
        float stopX = (int) (dragIcon.getX() + (width - lineWidth) / 2.0f);
        float stopY = (int) (width / 2.0f + dragIcon.getY());
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    @Override
    public void onExecuteTaskEnd(BitmapInfo bitmap, ImageView view, BitmapDrawable drawable) {
        int delay = 100;
        postDelayed(new WindBellBounceRunnable(this), delay);
    }

    // 接受摇晃的消息
    @Override
    public boolean handleMessage(Message msg) {
        // Code 130 is the swing request sent by postStartSwing; other codes are ignored.
        switch (msg.what) {
            case 130:
                startSwing();
                break;
            default:
                break;
        }

        return false;
    }

    public static void postStartSwing() {
        handler.sendEmpty(130);
    }

    private void setCallback(WindBellStateListener callback) {
        this.callback = callback;
    }
}
