/*
 * Draws a circular memory gauge: a white disc whose lower part fills with a two-layer wave up to
 * the used-memory percentage, framed by a white ring and labelled with the number and a percent
 * sign, plus an optional rotating radar, pulsing ring and center dot. init derives every radius
 * and precomputes a sine table and a circle-height table, both sized to the inner diameter;
 * onCustomDraw reads those tables along with state that the setters change. During a clean,
 * doStartClean builds a fresh AnimatorSet whose ObjectAnimators drive those setters by property
 * name, while a main-thread handler receives numbered actions. Memory updates arrive through
 * setMemory, which picks the green or red wave colors.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.lite.StyleableAttrs;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.animation.AnimationParams;
import com.tencent.qlauncher.widget.animation.AnimatorFactory;

/**
 * 监控加速的绘图类
 * 
 */
public class LauncherMemoryViewV2 extends LauncherMemoryViewBase {
    /**
     * 水波慢速的间隔时间
     */
    private static final int SLOW_PEROID   = 100;

    /**
     * 水波快速的间隔时间
     */
    private static final int FAST_PEROID   = 20;

    /**
     * 水波加速结束后的播放次数
     */
    protected static final int WAVE_PLAY_TIMES_AFTER_SPEED_END = 90;

    /**
     * Returned by getAnimTotalTime; the rotation and radar-background animators that run alongside
     * the clean animation last 3100 ms, which is less than this value.
     */
    private static final int CLEAN_ANIMATION_TOTAL_TIME = 3500;
    
    public static final float CLEAR_NEED_RATIO = 70.0f;

    /**
     * Created during field initialization, before either constructor calls init, and bound to the
     * main looper so its actions are handled on the UI thread; doStartClean and setWaveActive post
     * or cancel numbered actions on it.
     */
    MessageHandler mHandler = new WaveHandler(this, Looper.getMainLooper());

    void dumpValue(String title) {

    }

    /**
     * Reset to 0 when a clean starts and set to WAVE_PLAY_TIMES_AFTER_SPEED_END when the wave
     * first becomes active.
     */
    int     waveTime;

    /** 
     * the value record moving wave Y position
     */
    float[] waveYPath;

    /**
     * half circle path
     */
    float[] circleUpYPath;

    /**
     * the value to calculate moving wave
     */
    private float   omega, waveHeight;

    /**
     * the value to scale the whole animation
     */
    private int mAnimationSlowDown = 1;

    /**
     * Field initializers run in textual order, so mAnimationSlowDown is already 1 here and these
     * hold 200, 300, 400 and 700 ms; later changes to mAnimationSlowDown rescale neither these nor
     * the parameter arrays built from them.
     */
    private int m200Duration = mAnimationSlowDown * 200;
    private int m300Duration = mAnimationSlowDown * 300;
    private int m400Duration = mAnimationSlowDown * 400;
    private int m700Duration = mAnimationSlowDown * 700;

    /**
     * 开始时候的动画的参数
     * parameters for start animation
     */
    private AnimationParams[] scaleArgsStart = {
            new AnimationParams(m200Duration, 0, 1f, 0.5f),
            new AnimationParams(m200Duration, 0, 0.5f, 0.7f),
            new AnimationParams(m200Duration, 100, 0.5f, 1f),
            new AnimationParams(m300Duration, 0, 1f, 1.6f)  
    };

    /**
     * Used by getStartSet for the centerCircleAlpha fade-in of the center dot.
     */
    private AnimationParams[] alphaArgsStart = {
            new AnimationParams(m200Duration, 100, 0f, 1f)
    };

    /**
     * Drives the textSize property, that is setTextSize, so the center number becomes
     * mCurUsedMemoryUsage times the animated value over 2000 ms.
     */
    private AnimationParams[] textArgsStart = {
            new AnimationParams(2000, 0, 1f, 0f)
    };

    /**
     * Indices 0 to 2 form the first ring pulse (ring radius, stroke and alpha animated together)
     * and indices 3 to 5 form the second; getProcessSet plays them in that order, so reordering
     * entries changes which property each animator drives.
     */
    private AnimationParams[] ringArgs = {
            new AnimationParams(m700Duration, 0, 0f, 1f),
            new AnimationParams(m700Duration, 0, 0f, 1f),
            new AnimationParams(m700Duration, 0, 0f, 1f),
            new AnimationParams(m300Duration, 0, 1f, 2f),
            new AnimationParams(m300Duration, 0, 1f, 0f),
            new AnimationParams(m300Duration, 0, 1f, 0f),
    };

    /**
     * 结束的时候的动画参数
     * parameters for end animation
     */
    private AnimationParams[] scaleArgsEnd = {
            new AnimationParams(m200Duration, 0, 0.7f, 0.5f),
            new AnimationParams(m400Duration, 0, 0.5f, 1),
            new AnimationParams(m300Duration, 0, 1.6f, 1f) 
    };

    /**
     * Used by getEndSet to fade out the center dot while the gauge returns to its resting size.
     */
    private AnimationParams[] alphaArgsEnd = {
            new AnimationParams(m200Duration, 0, 1f, 0f)
    };

    int[] mLocation = new int[2];

    private AnimatorSet mAnimator;

    /**
     * 内存正常时水波的颜色（绿色）
     */
    private final int waveBackgroundGreenColor = 0x6600DD7D;
    private final int waveForgroundGreenColor = 0x9900DD7D;

    /**
     * 内存过高时水波的颜色（红色）
     */
    private final int waveBackgroundRedColor = 0x66FF3A49;
    private final int waveForgroundRedColor = 0x99FF3A49;

    /**
     * Current wave colors, read at each draw; setMemory switches both between the green pair and
     * the red pair.
     */
    private int waveBackgroundColor = waveBackgroundGreenColor;
    private int waveForgroundColor = waveForgroundGreenColor;

    /**
     * 圆心的圆的颜色
     */
    private final int centerCircleGreenColor = 0xFF00DD7D;
    /**
     * Used for one stop of the radar's sweep gradient and for the center dot.
     */
    private final int centerCircleColor = centerCircleGreenColor;

    /**
     * 小雷达的（扇状的）参数
     */
    private Shader mShader;
    /**
     * Reused on every frame to rotate the lazily created sweep gradient about the center.
     */
    private Matrix mMatrix;
    private Paint waveBackgroundPaint;
    private Paint waveForgroundPaint;
    boolean showWave = true;
    /**
     * Toggled by showCircle; it gates both the radar and the center dot.
     */
    private boolean showCircle = false;
    /**
     * Set after the first draw fills circleUpYPath, so those square roots are computed only once.
     */
    private boolean isInitCirclePath = false;

    boolean isWaveActive;

    /**
     * Radius of the wave area, equal to radius minus the frame width; it sizes both lookup tables
     * and the wave segment.
     */
    private int mDrawRadius = 0;

    /**
     * radius of the outer circle
     */
    private float radius;

    /**
     * radius of radar
     */
    private int mSetRadarRadius;
    /**
     * Starts at 0.8 of mDrawRadius, but is replaced by a quarter of the smaller bounds dimension
     * whenever the drawn center moves.
     */
    private int mDrawRadarRadius;

    /**
     * radius of inside ring
     */
    private int ringRadius;

    /**
     * 外圈圆环的宽度
     */
    private float mInnerCircleWidth = 5;
    /**
     * Unscaled frame width, kept so that setRadius scales from the original value rather than from
     * an already scaled one.
     */
    private float mSetInnerCircleWidth;

    /**
     * the size of View
     */
    private float iconSize;

    private int innerSize;

    /**
     * percent value of current radar radius
     */
    private float radarRadiusPercent = 0;

    /**
     * 雷达内环的半径相对百分比
     * percent value of current ring
     */
    private int ringStroke;
    /**
     * Animated factors for the pulse ring: ringRadiusPercent scales ringRadius into extra radius
     * beyond the radar, ringStrokePercent scales ringStroke, ringAlpha (0 to 1) becomes a 0-255
     * alpha, and degree counts full turns of the radar.
     */
    private float ringRadiusPercent;
    private float ringStrokePercent;
    private float ringAlpha;
    private float degree;

    /**
     * 中间的透明度和半径百分比
     * change value of center circle
     */
    private float centerRadiusPercent = 0;
    /**
     * A 0-255 alpha shared by the center dot and the center text; setCenterCircleAlpha converts it
     * from a fraction.
     */
    private int centerCircleAlpha = 0;

    /**
     * control up text and center text
     */
    private boolean showUpText = true;
    boolean showCenterText = false;

    /**
     * 圆圈半径(原始半径)
     */
    private int mSetRadius;

    /**
     * Shared paint for every circle and text; each block sets its own color, alpha, style and
     * stroke, and setColor must come before setAlpha because setColor also replaces the alpha.
     */
    private Paint paint;

    /**
     * 中心文字显示的内存百分比比例（用于动画）
     */
    private float mUsedMemoryPercent;

    /**
     * Text used to show percent of memory usage num.
     * 
     */
    private Rect textBounds;

    /**
     * Filled by drawSectorPath on each frame: line is the water line's y, and startX to endX is
     * the x range of the chord that line forms with the circle, which bounds the wave columns.
     */
    private int startX, line, endX;

    /**
     * Cache keys for drawSectorPath: the offset and angles are recomputed only when the radius or
     * percentage differs from these.
     */
    private int sectorRadius = 0;
    private int sectorMemoryUsage = 0;
    private RectF oval = new RectF();
    /**
     * Distance in pixels between the center and the water line.
     */
    float mCenterOffset = 0;
    /**
     * Index into circleUpYPath of the chord's left end, so that column lookups line up with the
     * circle.
     */
    private int mWaveStartOffset = 0;

    /**
     * Arc start and sweep in degrees, measured clockwise from the positive x axis as
     * Canvas.drawArc expects.
     */
    float startAngle;
    float sweepAngle;

    /**
     * the center point of the whole view
     */
    private Point mCenter = new Point();

    /**
     * 采样的点
     */
    int moveWave = 0;

    int mTitleStatus;

    int moveSpeed = 1;

    /**
     * Without attributes, init sizes the gauge from the launcher's icon sizes.
     */
    public LauncherMemoryViewV2(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * if (attrSet == null) { use normal icon size } else { parse width
     * from attr }
     * 
     * @param context
     * @param attrSet
     */
    public LauncherMemoryViewV2(Context context, AttributeSet attrSet) {
        // init reads the radius from the styled attributes here, falling back to half the outer
        // icon size.
        super(context, attrSet);
        init(context, attrSet);
    }

    private void resetWaveTime() {
        waveTime = 0;
    }

    final void setWaveTime() {
        waveTime = WAVE_PLAY_TIMES_AFTER_SPEED_END;
    }

    /*
     * 初始化动画中的参数和Paint,初始水波的变量
     */
    private void init(Context context, AttributeSet attrSet) {
        // The attribute branch derives radius from the outer icon size, while the other branch
        // uses the inner size for the circle and the outer size for the view, so the two
        // constructors can give different proportions.
        if (attrSet != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrSet, StyleableAttrs.LauncherMemoryViewV2);
            radius = (int) mTypedArray.getDimension(0, IconBitmapUtils.getIconOuterSize(context) >> 1);
            mSetRadius = (int) radius;
            iconSize = radius * 2;
            mTypedArray.recycle();
        } else {
            mSetRadius = IconBitmapUtils.getIconInnerSize(context) >> 1;
            innerSize = mSetRadius << 1;
            iconSize = IconBitmapUtils.getIconOuterSize(context);
            radius = mSetRadius;
        }

        // 内圆的宽度
        mSetInnerCircleWidth = mInnerCircleWidth;
        // Example with radius 60: mDrawRadius 55, radar radius 44, ringRadius 8, ringStroke 2,
        // omega = 2π/110 so one sine period spans the diameter, and waveHeight about 4.58.
        mDrawRadius = (int) (radius - mInnerCircleWidth);

        // 雷达的半径大小 占内部的外面圆的0.8
        double ratio = 0.8;
        mSetRadarRadius = (int) (ratio * mDrawRadius);
        mDrawRadarRadius = mSetRadarRadius;

        // 内环的一些半径信息 径向时候的两个半径
        float radialRadius = 0.2f;
        ringRadius = (int) (mDrawRadarRadius * radialRadius);

        // 内环的描边宽度
        float radialStokeRadius = 0.05f;
        ringStroke = (int) (mDrawRadarRadius * radialStokeRadius);

        // 水波的波长
        float waveLength = 2;
        omega = (float) (Math.PI * waveLength / (mDrawRadius << 1));

        waveHeight = mDrawRadius / 12.0f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveBackgroundPaint = new Paint();
        waveBackgroundPaint.setColor(waveBackgroundColor);
        waveForgroundPaint = new Paint();
        waveForgroundPaint.setColor(waveForgroundColor);
        mMatrix = new Matrix();

        textBounds = new Rect();

        // 更新初始的水波内存值大小
        updateCurrentMemory();

        // 预存的长度为直径
        waveYPath = new float[mDrawRadius << 1];
        // Both tables hold one entry per pixel of the inner diameter, e.g. 110 for mDrawRadius 55,
        // and they keep that length when setRadius later changes mDrawRadius.
        circleUpYPath = new float[mDrawRadius << 1];
        // Fills waveYPath now; circleUpYPath is filled on the first draw.
        calcWavePath();
    }

    @Override
    public boolean forbidClick() {
        // Always blocks clicks on this view.
        return true;
    }

    @Override
    protected void doBeforeClean() {}

    /**
     * 开始清理：激活水波并播放清理动画
     */
    @Override
    protected void doStartClean() {
        // Activates the view, cancels action 94 and resets waveTime before posting action 93, then
        // builds a new AnimatorSet and starts it.
        setIsActive(true);
        mHandler.cancelAction(94);
        resetWaveTime();
        mHandler.sendAction(93);
        if (null == mAnimator) {
            mAnimator = initAnimation(true);
        } else {
            mAnimator = initAnimation(false);
        }
        mAnimator.start();
    }

    @Override
    protected void doFinishClean() {

    }

    @Override
    protected boolean isMemHigh(int mem) {
        // Delegates the threshold test to GuideRouter.
        return GuideRouter.isMemoryHigh(mem);
    }

    @Override
    protected void setMemory(boolean high, int mem) {
        /**
         * 内存过高时显示红色，否则显示绿色
         */
        if (high) {
            Logd("updateCurrentMemory mCurUsedMemoryUsage=" + mCurUsedMemoryUsage);
            // Only the colors change here; the percentage itself is read from mCurUsedMemoryUsage
            // at draw time.
            setWaveColorMemoryHigh();
        } else {
            setWaveColorMemoryNormal();
        }

        // Runs on every memory update, but only the first call has any effect.
        setWaveActive();
    }

    @Override
    public int getAnimTotalTime() {
        return CLEAN_ANIMATION_TOTAL_TIME;
    }

    static void Logd(String msg) {
    }

    /**
     * 绘制雷达、水波和内存百分比
     * 
     */
    @Override
    protected void onCustomDraw(Canvas canvas, final Rect bounds, final float scale) {
        // The center comes from the given bounds rather than the view size, so the gauge centers
        // within whatever rect drawIconDrawingCache passes in.
        int width = bounds.width();
        int height = bounds.height();
        int centerX = width >> 1;
        int centerY = height >> 1;
        if (centerX != mCenter.x || centerY != mCenter.y) {
            mCenter.x = centerX;
            mCenter.y = centerY;
            resizeRadarAndRing();
        }

        // Pulse ring radius equals the radar radius plus the animated ring width; e.g. radar 30
        // with ringRadius 6 and ringRadiusPercent 0.5 gives 33.
        float ringWidth = ringRadius * ringRadiusPercent;
        int drawSmallRingRadius = (int) (mDrawRadarRadius * radarRadiusPercent);
        int drawInnerRingRadius = (int) (drawSmallRingRadius + ringWidth);

        // center circle
        int drawCenterRadius = (int) (mDrawRadius * centerRadiusPercent);

        // 首次绘制时预先计算圆上各点到圆心的垂直距离
        if (!isInitCirclePath) {
            calcCircleYtoCenter();
            isInitCirclePath = true;
        }

        // draw radar
        if (showCircle) {
            paint.setColor(0xffffffff);
            // setColor resets alpha to opaque, so ringAlpha has to be applied afterwards.
            paint.setAlpha((int) (ringAlpha * 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringStroke * ringStrokePercent);
            canvas.drawCircle(mCenter.x, mCenter.y, drawInnerRingRadius, paint);

            // degree counts turns: getRadarRotateSet animates it up to 20, so the radar makes 20
            // full turns.
            mMatrix.setRotate(degree * 360, mCenter.x, mCenter.y);
            // Built once on the first radar frame, using the center at that moment; later frames
            // only rotate it through the local matrix.
            if (mShader == null) {
                mShader = new SweepGradient(
                        mCenter.x,
                        mCenter.y,
                        new int[] {
                                0xffffffff, 0xffffffff, 0xffffffff,
                                centerCircleColor,
                                0xffffffff, 0xffffffff,
                                0xffffffff
                        }, null);
            }

            mShader.setLocalMatrix(mMatrix);
            paint.setShader(mShader);
            paint.setStyle(Paint.Style.FILL);
            // Restores full alpha so that the gradient alone decides how the radar looks.
            paint.setAlpha(255);
            canvas.drawCircle(mCenter.x, mCenter.y, drawSmallRingRadius, paint);

            // Cleared so that later solid-color draws are not painted with the gradient.
            paint.setShader(null);
        }

        // draw cir
        paint.setColor(0xffffffff);
        canvas.drawCircle(mCenter.x, mCenter.y, radius, paint);

        // 用于水波的充满动画
        if (showWave) {
            waveBackgroundPaint.setColor(waveBackgroundColor);
            waveForgroundPaint.setColor(waveForgroundColor);
            // Both layers fill the same segment below the water line, so their colors compound;
            // the second call also leaves startX, endX, line and mWaveStartOffset set for the loop
            // below.
            drawSectorPath(canvas, mDrawRadius, mCurUsedMemoryUsage, true);
            drawSectorPath(canvas, mDrawRadius, mCurUsedMemoryUsage, false);
            int startX1 = startX;

            // 包含了采样点的，不同速度的采样
            int waveYAfterTime = (int) (moveWave * 3 % (mSetRadius - mSetInnerCircleWidth) * 2);
            int waveYAfterTime2 = (int) (moveWave * 2 % (mSetRadius - mSetInnerCircleWidth) * 2);
            int circleOffset = mWaveStartOffset;
            float waveCanvasDrawY;
            float adjust = 0;
            // Draws one vertical line per x pixel along the chord; circleOffset guards the end of
            // the table.
            while (startX1 <= endX && circleOffset < circleUpYPath.length) {
                if (waveYAfterTime >= waveYPath.length) {
                    waveYAfterTime -= waveYPath.length;
                }
                if (waveYAfterTime2 >= waveYPath.length) {
                    waveYAfterTime2 -= waveYPath.length;
                }

                // 半径高度-圆圈的高度，需要取两者间的最小值
                adjust = mCenter.y - line;
                adjust = Math.abs(circleUpYPath[circleOffset] - adjust);
                // background wave
                waveCanvasDrawY = waveYPath[waveYAfterTime] < adjust ? waveYPath[waveYAfterTime] : adjust;
                // Wave height is scaled by mRadiusPercent, so the crests shrink with the gauge
                // during the radius animation.
                canvas.drawLine(startX1, line - waveCanvasDrawY * mRadiusPercent, startX1, line, waveBackgroundPaint);

                // forground wave
                waveCanvasDrawY = waveYPath[waveYAfterTime2] < adjust ? waveYPath[waveYAfterTime2] : adjust;
                canvas.drawLine(startX1, line - waveCanvasDrawY * mRadiusPercent, startX1, line, waveForgroundPaint);

                startX1++;
                circleOffset++;
                waveYAfterTime++;
                waveYAfterTime2++;
            }
        }

        // Frame, stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        // A stroke as wide as the frame, centered midway between mDrawRadius and radius, covers
        // exactly that band; e.g. 55 and 60 give a 5 px stroke at radius 57.5.
        paint.setStrokeWidth((radius - mDrawRadius));
        canvas.drawCircle(mCenter.x, mCenter.y, mDrawRadius + (radius - mDrawRadius) / 2f, paint);

        if (showUpText) {

            // 概述 数字大一些
            paint.setTextSize(mDrawRadius * 0.75f);
            float mNumLen = paint.measureText(String.valueOf(mCurUsedMemoryUsage));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // 粗体，增加描边
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(2);
            // The number spans from 0.75 of its width left of center to 0.25 right of it, so the
            // percent sign, which starts at center plus a quarter width, follows it directly.
            canvas.drawText(String.valueOf(mCurUsedMemoryUsage), mCenter.x - mNumLen * 0.75f, mCenter.y, paint);
            paint.setColor(waveForgroundColor);
            paint.setStrokeWidth(0);
            canvas.drawText(String.valueOf(mCurUsedMemoryUsage), mCenter.x - mNumLen * 0.75f, mCenter.y, paint);

            // 百分比号码数字小一些，并且右移到末尾
            paint.setTextSize(mDrawRadius * 0.5f);
            // 增加白色的描边，背景用波的描边/填充
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2);
            canvas.drawText("%", mCenter.x + mNumLen * 0.25f, mCenter.y, paint);
            paint.setStrokeWidth(0);
            paint.setColor(waveForgroundColor);
            canvas.drawText("%", mNumLen * 0.25f + mCenter.x, mCenter.y, paint);
        }

        if (showCircle) {
            // 此处应设定居中的位置
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerCircleColor);
            // Applies the animated alpha after setColor, for the same reason as in the radar
            // block.
            paint.setAlpha(centerCircleAlpha);
            canvas.drawCircle(mCenter.x, mCenter.y, drawCenterRadius, paint);
        }

        if (showCenterText) {

            // 此处应设定居中的位置
            paint.setColor(0xffffffff);
            paint.setAlpha(centerCircleAlpha);
            // Text size follows the animated dot radius, so the number grows along with the dot.
            paint.setTextSize(drawCenterRadius);
            // Example: usage 70 with mUsedMemoryPercent 0.5 shows 35.
            String val = String.valueOf((int) (mCurUsedMemoryUsage * mUsedMemoryPercent));
            paint.getTextBounds(val, 0, val.length(), textBounds);
            // Half the measured text height is added to the baseline to center the digits
            // vertically.
            int textHeight = textBounds.bottom - textBounds.top;
            float textWidth = paint.measureText(val);
            canvas.drawText(val, mCenter.x - textWidth * 0.6f, mCenter.y + textHeight * 0.5f, paint);

            paint.setTextSize(mDrawRadius * 0.43f);
            canvas.drawText("%", textWidth * 0.4f + mCenter.x, textHeight * 0.5f + mCenter.y, paint);
        }

    }

    @Override
    public void drawIconDrawingCache(Canvas canvas, Rect rect, float scale) {
        if (mIconLayerShown) {
            // Draws into an offscreen layer so that the mask drawn afterwards composites only
            // against this gauge, and restore merges the layer back; the save and the restore are
            // gated by the same flag, so they stay balanced.
            canvas.saveLayer(rect.left, rect.top, rect.right, rect.bottom, mPaint, 31);
        }
        onCustomDraw(canvas, rect, scale);
        if (mIconLayerShown) {
            // 叠加图标的遮罩和阴影
            IconBitmapUtils.drawWithMask(canvas, rect, mPaint, mIconMask, mIconShadow);
            canvas.restore();
        }
    }

    /**
     * 根据中心点重新设定雷达的radius和内圈的radius
     */
    private void resizeRadarAndRing() {
        // Sets the radar radius to a quarter of the smaller bounds dimension; e.g. 120 x 100
        // bounds give 25 and a ringRadius of 5.
        int minPara = Math.min(mCenter.x, mCenter.y);
        mDrawRadarRadius = minPara >> 1;
        ringRadius = (int) (mDrawRadarRadius * 0.2f);
        dumpValue("resizeRadarAndRing");
    }

    /*
     * 绘制半径为 r 的水波扇形，并计算水位线和弦的横坐标范围
     */
    private void drawSectorPath(Canvas canvas, int r, int memPercent, boolean isBack) {
        // The angles depend only on the radius and percentage, so they are recomputed only when
        // either one changes.
        if (sectorRadius != r || memPercent != sectorMemoryUsage) {
            sectorRadius = r;
            sectorMemoryUsage = memPercent;
            // Integer arithmetic: offset = |2·r·p/100 − r|. Example r 50, p 70: 7000/100 = 70,
            // minus 50 gives 20; at p 50 it is 0, and at p 0 or p 100 it equals r.
            mCenterOffset = Math.abs(2 * (sectorRadius * sectorMemoryUsage) / 100 - sectorRadius);
            // radio is the angle in degrees between the horizontal and the radius to either end of
            // the chord; 20/50 gives about 23.6.
            float radio = (float) (Math.asin(mCenterOffset / (sectorRadius)) * 180 / Math.PI);
            // 高于一半和低于一半时，起始角和扫描角的计算不同
            if (sectorMemoryUsage > 50) {
                startAngle = 360 - radio;
                sweepAngle = 180 + 2 * radio;
            } else {
                startAngle = radio;
                sweepAngle = 180 - 2 * radio;
            }
        }

        oval.set(mCenter.x - sectorRadius, mCenter.y - sectorRadius, mCenter.x + sectorRadius, mCenter.y
                + sectorRadius);

        // chord start X and endX
        int diffX = (int) Math.sqrt(sectorRadius * sectorRadius - mCenterOffset * mCenterOffset);
        startX = mCenter.x - diffX;
        endX = mCenter.x + diffX;
        mWaveStartOffset = sectorRadius - diffX;
        // Screen y grows downward, so a fuller gauge puts the line above the center.
        if (memPercent > 50) {
            line = (int) (mCenter.y - mCenterOffset);
        } else {
            line = (int) (mCenter.y + mCenterOffset);
        }

        if (isBack) {
            // With useCenter false and the paint's default fill style, the arc is closed along its
            // chord, which fills the segment below the water line.
            canvas.drawArc(oval, startAngle, sweepAngle, false, waveBackgroundPaint);
        } else {
            canvas.drawArc(oval, startAngle, sweepAngle, false, waveForgroundPaint);
        }
    }

    /* 采样并保存板点集合 */
    private void calcWavePath() {
        // Samples sin(omega·x) shifted up by 1 and scaled by waveHeight, so the values run from 0
        // to 2·waveHeight across one period; with mDrawRadius 55, the peaks are about 9.2 px.
        int preCalRadius = mDrawRadius << 1;

        for (int x = 0; x < preCalRadius; x++) {
            float f = ((float) Math.sin(omega * x) + 1.0f) * waveHeight;
            waveYPath[x] = f;
        }
    }

    /*
     * 预存取一些用于绘图的中点半圆的y值
     */
    private void calcCircleYtoCenter() {
        int preCalRadius = mDrawRadius << 1;

        for (int x = 0; x < preCalRadius; x++) {
            // Height of the upper semicircle above the horizontal diameter at x pixels from the
            // left edge: 0 at both ends and mDrawRadius in the middle.
            float f = (float) Math.sqrt(mDrawRadius * mDrawRadius - (mDrawRadius - x) * (mDrawRadius - x));
            circleUpYPath[x] = f;
        }
    }

    /**
     * 是否展示小雷达
     * 
     * @param showCircleFlag
     */
    public void showCircle(boolean showCircleFlag) {
        showCircle = showCircleFlag;
    }

    /**
     * 是否显示百分比文案
     * 
     * @param showUpTextFlag
     */
    public void showUpText(boolean showUpTextFlag) {
        showUpText = showUpTextFlag;
    }

    private float mRadiusPercent = 1;

    /*
     * 设置 圆圈的半径百分比，同时缩放外圈宽度
     */
    public void setRadius(float percent) {
        // Called by the radius animators; it scales from the unscaled values, e.g. 60 at 0.5 gives
        // radius 30, a frame of (int) 2.5 = 2 and mDrawRadius 28.
        mRadiusPercent = percent;
        radius = (int) (mSetRadius * percent);
        mInnerCircleWidth = (int) (mSetInnerCircleWidth * percent);
        mDrawRadius = (int) (radius - mInnerCircleWidth);
    }

    /**
     * 设置 大雷达的半径百分比
     * 
     * @param percent
     */
    public void setRadarRadiusPercent(float percent) {
        // ObjectAnimator finds these setters by name, so the property strings in the animation
        // builders (radarRadiusPercent, ringRadiusPercent, centerCircleAlpha, degree, textSize and
        // the others) must stay in step with the method names.
        radarRadiusPercent = percent;
    }

    /**
     * 设置雷达的环的半径变化
     * 
     * @param percent
     */
    public void setRingRadiusPercent(float percent) {
        ringRadiusPercent = percent;
    }

    /**
     * 设置径向环的描边大小
     * 
     * @param percent
     */
    public void setRingStrokePercent(float percent) {
        ringStrokePercent = percent;
    }

    /**
     * set alpha of radial circle
     * 
     * @param alpha
     */
    public void setRingAlpha(float alpha) {
        ringAlpha = alpha;
    }

    /**
     * 设置中心圆点的半径
     * 
     * @param percent
     */
    public void setCenterRadiusPercent(float percent) {
        centerRadiusPercent = percent;
    }

    /**
     * 设置 内透明度百分比
     * 
     * @param percent
     */
    public void setCenterCircleAlpha(float percent) {
        // Converts a fraction to 0-255; e.g. 0.5 gives 127.
        centerCircleAlpha = (int) (255 * percent);
    }

    /**
     * 设置径向环的角度变化
     * 
     * @param value
     */
    public void setDegree(float value) {
        degree = value;
    }

    /**
     * 设置中心文字显示的内存百分比比例
     * 
     * @param percent
     */
    public void setTextSize(float percent) {
        // Read by onCustomDraw to scale the center number.
        mUsedMemoryPercent = percent;
    }

    /**
     * 从原始的RadarNum变化到中心的位置
     */
    private AnimatorSet getStartSet() {
        // Sequence: the first radius animator runs alone, then the second radius step, the
        // center-dot radius and its alpha run together; the center-radius animator also carries a
        // WaveAnimListener.
        ObjectAnimator scaleProperty1 = AnimatorFactory.createAnimator(this, "radius", scaleArgsStart[0]);
        ObjectAnimator scaleProperty2 = AnimatorFactory.createAnimator(this, "radius", scaleArgsStart[1]);
        ObjectAnimator scaleProperty3 = AnimatorFactory.createAnimator(this, "centerRadiusPercent", scaleArgsStart[2],
                new WaveAnimListener(this));
        ObjectAnimator alphaProperty1 = AnimatorFactory.createAnimator(this, "centerCircleAlpha", alphaArgsStart[0]);

        // 先缩小，然后半径、中心圆点与透明度(从 0f 到 1f)一起变化
        AnimatorSet startSet = new AnimatorSet();
        startSet.play(scaleProperty2).with(scaleProperty3).with(alphaProperty1);

        AnimatorSet scaleSet2 = new AnimatorSet();
        scaleSet2.playSequentially(scaleProperty1, startSet);
        scaleSet2.addListener(new ClickAnimLogListener(this));

        return scaleSet2;

    }

    /**
     * 处于内部半径变化的大雷达的过程
     * radarRadiusPercent
     */
    private AnimatorSet getProcessSet() {
        AnimatorSet totalProcessSet = new AnimatorSet();
        // Timing: totalProcessSet waits 200 ms, then the radar-radius animator starts, while
        // processSet waits a further 300 ms before the text countdown and the two ring pulses
        // start together.
        totalProcessSet.setStartDelay(m200Duration);

        // 中心数字的变化，表示内存清理后的文字变化
        ObjectAnimator scaleProperty5 = AnimatorFactory.createAnimator(this, "textSize", textArgsStart[0],
                new TextSizeUpdateListener(this));
        // The text animator's listener is given the enclosing set.
        scaleProperty5.addListener(new TextUpdateAnimListener(this, totalProcessSet));

        // 大圆内圈的渐显效果
        ObjectAnimator scaleProperty6 = AnimatorFactory.createAnimator(this, "radarRadiusPercent", scaleArgsStart[3],
                new ProgressClickListener(this));

        // 大圆内的径向扩散-径向渐变消失
        ObjectAnimator scaleProperty7 = AnimatorFactory.createAnimator(this, "ringRadiusPercent", ringArgs[0]);
        ObjectAnimator scaleProperty8 = AnimatorFactory.createAnimator(this, "ringStrokePercent", ringArgs[1]);
        ObjectAnimator alphaProperty7 = AnimatorFactory.createAnimator(this, "ringAlpha", ringArgs[2]);

        // 大圆内的径向扩散-径向变化消失
        ObjectAnimator scaleProperty9 = AnimatorFactory.createAnimator(this, "ringRadiusPercent", ringArgs[3]);
        ObjectAnimator scaleProperty10 = AnimatorFactory.createAnimator(this, "ringStrokePercent", ringArgs[4]);
        ObjectAnimator alphaProperty8 = AnimatorFactory.createAnimator(this, "ringAlpha", ringArgs[5]);

        // 大圆内和外环径向渐变消失效果
        AnimatorSet ringTogether4 = new AnimatorSet();
        ringTogether4.play(scaleProperty7).with(scaleProperty8).with(alphaProperty7);

        AnimatorSet ringTogether5 = new AnimatorSet();
        ringTogether5.play(scaleProperty9).with(scaleProperty10).with(alphaProperty8);

        AnimatorSet firstPart = new AnimatorSet();
        firstPart.playSequentially(ringTogether4, ringTogether5);
        firstPart.addListener(new ProcessEndListener(this));

        AnimatorSet processSet = new AnimatorSet();
        processSet.playTogether(scaleProperty5, firstPart);
        processSet.setStartDelay(m300Duration);

        // 圆圈消失，内环的径向渐变消失
        totalProcessSet.playTogether(scaleProperty6, processSet);
        return totalProcessSet;
    }

    /*
     * 获取雷达旋转的动画
     */
    private ObjectAnimator getRadarRotateSet() {
        // Keyframe values are turns for degree: 5 by 20 % of the 3100 ms, 15 by 70 % and 20 at the
        // end, all under an accelerate-decelerate curve.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(.2f, 5f);
        Keyframe kf2 = Keyframe.ofFloat(.7f, 15f);
        Keyframe kf3 = Keyframe.ofFloat(1f, 20f);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("degree", kf0, kf1, kf2, kf3);
        ObjectAnimator degreeTimeSet = ObjectAnimator.ofPropertyValuesHolder(this, pvhRotation).setDuration(3100L);
        degreeTimeSet.setInterpolator(new AccelerateDecelerateInterpolator());
        return degreeTimeSet;
    }

    /*
     * 雷达背景透明度的动画
     */
    private ObjectAnimator getRadarBgSet() {
        // The alpha fraction rises to 0.4 in the first 20 %, holds until 85 %, then returns to 0.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(.2f, 0.4f);
        Keyframe kf2 = Keyframe.ofFloat(.85f, 0.4f);
        Keyframe kf3 = Keyframe.ofFloat(1f, 0f);
        
        PropertyValuesHolder pvhBgAlpha = PropertyValuesHolder.ofKeyframe("radarBgAlphaPercent", kf0, kf1, kf2, kf3);
        ObjectAnimator degreeTimeSet = ObjectAnimator.ofPropertyValuesHolder(this, pvhBgAlpha).setDuration(3100L);
        return degreeTimeSet;
    }

    /**
     * 从中间的位置复原到RadarNum的位置，包括了 1) circle.radius 2)radar radius 3)alpha of circle
     */
    private AnimatorSet getEndSet() {
        // scaleProperty1 runs first, then the second radius step and the radar radius run
        // together; the whole chain runs in parallel with the center-dot fade-out.
        ObjectAnimator scaleProperty1 = AnimatorFactory.createAnimator(this, "radius", scaleArgsEnd[0],
                new CenterTextAnimListener(this));
        ObjectAnimator scaleProperty2 = AnimatorFactory.createAnimator(this, "radius", scaleArgsEnd[1],
                new UpTextAnimListener(this));
        ObjectAnimator alphaProperty2 = AnimatorFactory
                .createAnimator(this, "centerCircleAlpha", alphaArgsEnd[0], new ShowWaveAnimatorListener(this));

        ObjectAnimator scaleProperty3 = AnimatorFactory.createAnimator(this, "radarRadiusPercent", scaleArgsEnd[2],
                new ShowCircleAnimatorListener(this));

        // 中心数字&雷达&圆点
        AnimatorSet scaleSet2 = new AnimatorSet();
        scaleSet2.playTogether(scaleProperty2, scaleProperty3);

        AnimatorSet startSet = new AnimatorSet();
        startSet.playSequentially(scaleProperty1, scaleSet2);

        // 中心数字&雷达&圆点&水波
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(startSet, alphaProperty2);

        return scaleSet;
    }

    /**
     * 图标大小决定View的宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call runs first, then its result is overridden by the icon-based size.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the spec size; otherwise the width is iconSize plus padding, capped only
        // under AT_MOST. Example: iconSize 120, padding 4 and 4, AT_MOST 100 gives 100, while
        // UNSPECIFIED gives 128.
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
            Logd("measureWidth EXACTLY result=" + result);
        } else {
            result = iconSize + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(result, specSize);
            }
        }

        return (int) result;
    }

    /**
     * Determines the height of this view
     * 
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Same rule as measureWidth, using vertical padding.
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
            Logd("measureHeight EXACTLY result=" + result);
        } else {
            result = iconSize + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(result, specSize);
            }
        }

        return (int) result;
    }

    private AnimatorSet initAnimation(boolean begin) {
        // Final structure: the rotation, the radar-background alpha and anim0 run together; anim0
        // plays the start and process sets together, then the end set. The end set's listener is
        // handed the rotation animator, and a TitleAnimListener watches the whole set.
        AnimatorSet totalAnimation = new AnimatorSet();

        // 各阶段的动画合起来
        AnimatorSet anim1 = new AnimatorSet();
        AnimatorSet anim0 = new AnimatorSet();

        // 雷达旋转
        ObjectAnimator rotationAnimator = getRadarRotateSet();

        // 开始动画和处理动画同时进行
        anim1.playTogether(getStartSet(), getProcessSet());
        AnimatorSet set = getEndSet();
        set.addListener(new AnimatorCancelListener(this, rotationAnimator));

        anim0.playSequentially(anim1, set);

        // 雷达背景(整个雷达圆圈)
        ObjectAnimator radarBgProperty = getRadarBgSet();

        totalAnimation.playTogether(rotationAnimator, anim0, radarBgProperty);
        totalAnimation.addListener(new TitleAnimListener(this));
        return totalAnimation;
    }

    /**
     * 修改画布颜色为绿色
     */
    private void setWaveColorMemoryNormal() {
        waveBackgroundColor = waveBackgroundGreenColor;
        waveForgroundColor = waveForgroundGreenColor;
    }

    /**
     * 修改画布颜色为红色
     */
    private void setWaveColorMemoryHigh() {
        waveBackgroundColor = waveBackgroundRedColor;
        waveForgroundColor = waveForgroundRedColor;
    }

    private void setWaveActive() {
        // The flag makes this a one-time activation; later memory updates change only the colors.
        if (!isWaveActive) {
            isWaveActive = true;
            setIsActive(isWaveActive);
            setWaveTime();
            mHandler.sendAction(94);
        }
    }

    @Override
    public void setIsActive(boolean active) {
        super.setIsActive(active);
    }

}
