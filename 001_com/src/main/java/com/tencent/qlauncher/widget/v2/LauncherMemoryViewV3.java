/*
 * Draws a launcher memory widget: a ring whose arc and centre number show the used-memory
 * percentage, plus a rocket animation that plays while memory is cleaned. The view only forwards
 * the base class's clean hooks and memory updates into a MemoryViewDrawable, which owns all
 * drawing state. The drawable's cleanup sequence is a chain of ObjectAnimators that write its
 * fields through setters found by property name, and draw reads those fields on each frame. While
 * the base class's static mIsRunning is set, every draw reports back through the clean callback.
 * The used-memory value is the static mCurUsedMemoryUsage, which the view and every drawable read
 * and write.
 */
package com.tencent.qlauncher.widget.v2;

import static com.tencent.qlauncher.widget.animation.AnimatorFactory.createAnimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.bitmap.TrimResult;
import com.tencent.qlauncher.widget.animation.AnimationParams;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory widget view whose drawing and clean animation are delegated to one MemoryViewDrawable
 * built in both constructors.
 */
public class LauncherMemoryViewV3 extends LauncherMemoryViewBase {
	
	/**
	 * Theme resolved once in init and handed to the drawable for its bitmaps and colours.
	 */
	private ThemeResources mTheme;
	
	public LauncherMemoryViewV3(Context context) {
		super(context);
		init(context);
	}

	public LauncherMemoryViewV3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private MemoryViewDrawable mMemoryDrawable;
	
	/**
	 * Must run in both constructors, because every override below dereferences mMemoryDrawable
	 * without a null check.
	 */
	private void init(Context context) {
		mTheme = ThemeManager.getInstance().getTheme(context);
		mMemoryDrawable = new MemoryViewDrawable(context, mTheme);
		mMemoryDrawable.setMemoryViewCallback(new MemoryViewV3CleanCallback(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		// Bounds follow the icon rectangle after each measure pass, so the drawable is sized
		// before the first draw.
		mMemoryDrawable.setBounds(getIconRect());
	}
	
	@Override
	protected void onCustomDraw(Canvas canvas, Rect rect, float alphaMult) {
		// The base class supplies the rectangle per draw, and bounds are reset to it before
		// drawing.
		mMemoryDrawable.setBounds(rect);
		mMemoryDrawable.draw(canvas);
	}

	@Override
	public boolean forbidClick() {
		return true;
	}

	@Override
	protected void doBeforeClean() {
		// Pushes the current shared usage into the drawable so the ring arc and colour match it
		// before the rocket sequence starts.
		mMemoryDrawable.setPercentValue(mCurUsedMemoryUsage);
	}

	@Override
	protected void doStartClean() {
		// A new animator chain is built and started on each clean.
		mMemoryDrawable.startAniamtion();
	}

	@Override
	protected void doFinishClean() {
		// empty
	}
	
	@Override
	protected boolean isMemHigh(int memory) {
		// The threshold lives in the drawable: strictly above CLEAR_NEED_RATIO (70).
		return mMemoryDrawable.isMemoryHigh(memory);
	}
	
	@Override
	protected void setMemory(boolean pop, int memory) {
		// The pop flag is ignored downstream; only the percentage is applied.
		mMemoryDrawable.updateCurrentMemory(pop, memory);
	}
	
	@Override
	public int getAnimTotalTime() {
		// Reports the drawable's fixed sequence length to the base class.
		return MemoryViewDrawable.CLEAN_ANIMATION_TOTAL_TIME;
	}

    /**
     * Drawable that paints the background, the usage ring and the rocket layer, and owns the
     * animated fields that the cleanup chain drives by property name.
     */
    public static class MemoryViewDrawable extends Drawable {

        /**
         * Returned to the view as the clean animation's total time; it is a fixed constant and not
         * computed from the animator durations below.
         */
        private static final int CLEAN_ANIMATION_TOTAL_TIME = 3200 + 500 + 500;

        /**
         * Usage percentages strictly above this count as high, and are drawn in the high colour.
         */
        public static final int CLEAR_NEED_RATIO = 70;

        /**
         * Pairs of {minimum usage, duration} for counting the number, checked top-down, so the
         * thresholds must stay in descending order.
         */
        private static final int[][] PERCENT_CHANGE_SPEEDS = new int[][] { { 60, 500 }, { 30, 300 }, { 0, 200 } };

        /**
         * Sentinel rocketTop meaning the rocket is not drawn; draw only paints the rocket when
         * rocketTop is greater than this.
         */
        private static final int DEFAULT_ROCKET_TOP = -999;

        private Rect mDrawingRect;
        private ThemeResources mTheme;
        /**
         * Gate the ring branch and the rocket branch of draw; the ring starts shown and the rocket
         * hidden.
         */
        boolean mShowPercent = true;
        boolean mShowRocket = false;

        private Bitmap mBackgroundBitmap;
        private Bitmap mBoundDetectImg;

        /**
         * Animated alpha and progress fields; -1 means unset, and draw then leaves the paint's
         * alpha or the loading disc alone.
         */
        int percentAlpha = -1;
        int circleAlpha = -1;
        int circleBgAlpha = -1;
        float rocketLoadingPercent = -1;
        int rocketAlpha = -1;
        int rocketTop = DEFAULT_ROCKET_TOP;
        int currentFireIndex;

        private float mTextSize;
        private float mPercentSize;

        private int mMemoryLowColor;
        private int mMemoryHighColor;

        private int mCircleColor;
        private int mCircleBgColor;
        private int mCircleStokeWidth;
        private float mSweepAngle;
        private int mRadius;
        RectF mCricleRange;
        RectF mAnimationRange;

        private Resources mResources;
        private Paint mPaint;
        private Rect textBounds;
        private int mCenterX;
        private int mCenterY;

        /**
         * Animated usage shown during the count-down and count-up; while it is -1, draw shows
         * mCurUsedMemoryUsage instead.
         */
        int tempMem = -1;	//内存占用百分比
        /**
         * Used by draw only while non-negative; otherwise mCircleColor applies.
         */
        int tempCircleColor = -1;
        /**
         * Float driven by ROCKET_SPEED_ARGS; stored here and exposed through its getter and
         * setter.
         */
        private float tempIndex;

        int mFireLeft;
        private int mFireTop;
        CleanAnimCallback mCallback;

        // ----火箭相关-----------

        private int ROCKET_TOP_DISTANCE;
        /**
         * Pixel offsets from the theme dimensions, measured from the rocket top that centres the
         * rocket on the ring centre.
         */
        private int ROCKET_UP_DISTANCE;			
        private int ROCKET_DOWN_DISTANCE;
        private int FIRE_PADDING_ROCKET;

        /**
         * Rocket x position, centred on mCenterX in detectAndSetAnimationRectRange.
         */
        int mRocketLeft;						
        private int mRocketHeight;

        Bitmap mRocketBitmap;
        private Bitmap mRocketBgBitmap;
        Bitmap[] mRocketSpeedFires;
        Bitmap[] mRocketRiseFires;
        /**
         * Fire frames drawn under the rocket; currentFireIndex indexes into this array, so it must
         * stay below its length.
         */
        Bitmap[] mCurrentFires;

        private int mRocketLoadingColor;
        private int mRocketLoadingRadius;
        private int mRocketLoadingAlpha;

        /**
         * Pixel rocketTop ranges built in detectAndSetAnimationRectRange; they stay null if the
         * bound-detect image is absent.
         */
        AnimationParams mRocketEnterArg;
        private AnimationParams mRocketDownArg1;
        private AnimationParams mRocketDownArg;
        AnimationParams mRocketUpArg;
        private AnimationParams mRocketRiseArg;
        AnimationParams mRocketRiseArg1;
        AnimationParams mRocketRiseArg2;
        //-----------------------

        private AnimationParams[] PERCENT_DISAPPEAR_ARGS = { new AnimationParams(300, 0, 1f, 0f), new AnimationParams(400, 0, 1f, 0f),
                new AnimationParams(300, 300, 1f, 0f) };
        /**
         * Rocket entry values: the loading disc goes from 1 to 0 while rocket alpha goes from 0 to
         * 1.
         */
        private AnimationParams[] ROCKET_ENTER_ARGS = { new AnimationParams(300, 0, 1f, 0f), new AnimationParams(200, 200, 0f, 1f), };
        /**
         * Twelve 100 ms animators that swing tempIndex 0→1→0→2→0 three times, 1200 ms in all to
         * match the 4 × 300 ms bounce they run beside.
         */
        private AnimationParams[] ROCKET_SPEED_ARGS = { new AnimationParams(100, 0, 0F, 1F), new AnimationParams(100, 0, 1F, 0F),
                new AnimationParams(100, 0, 0F, 2F), new AnimationParams(100, 0, 2F, 0F), new AnimationParams(100, 0, 0F, 1F),
                new AnimationParams(100, 0, 1F, 0F), new AnimationParams(100, 0, 0F, 2F), new AnimationParams(100, 0, 2F, 0F),
                new AnimationParams(100, 0, 0F, 1F), new AnimationParams(100, 0, 1F, 0F), new AnimationParams(100, 0, 0F, 2F),
                new AnimationParams(100, 0, 2F, 0F) };
        /**
         * Fire index goes 0 to 1, then 1 to 2; setCurrentFireIndex truncates, so it steps through
         * the three rise frames.
         */
        private AnimationParams[] ROCKET_FIRE_ARGS = { new AnimationParams(200, 0, 0, 1f), new AnimationParams(200, 0, 1f, 2f) };
        /**
         * Appear values: the ring background and then the ring foreground go from 0 to 1.
         */
        private AnimationParams[] PERCENT_APPEAR_ARGS = { new AnimationParams(100, 50, 0F, 1F), new AnimationParams(300, 0, 0F, 1F) };

    	/**
         * 初始化清理动画内容
         */
        private AnimatorSet initAnimation() {
            // A new set is built on every start, so each clean picks up the current rocket ranges
            // and a fresh usage reading; the steps play strictly one after another.
            AnimatorSet mCleanAnimSet = new AnimatorSet();
            mCleanAnimSet.addListener(new CleanupAnimListener(this));
            AnimatorSet firstStepSet = getFirstStepSet();
            AnimatorSet secondStepSet = getSecondStepSet();
            AnimatorSet thirdStepSet = getThirdStepSet();
            AnimatorSet fourStepSet = getFourStepSet();
            AnimatorSet fiveStepSet = getFiveStepSet();
            AnimatorSet sixStepSet = getSixStepSet();

            if (sixStepSet != null) {
                mCleanAnimSet.playSequentially(firstStepSet, secondStepSet, thirdStepSet, fourStepSet, fiveStepSet, sixStepSet);
            } else {
                mCleanAnimSet.playSequentially(firstStepSet, secondStepSet, thirdStepSet, fourStepSet, fiveStepSet);
            }

            return mCleanAnimSet;
        }

        /**
         * 获取清理第一波动画
         * 内存圆环消失
         * */
        private AnimatorSet getFirstStepSet() {
            AnimatorSet firstStepSet = new AnimatorSet();
            // All three fades run at once; each setter scales the 1→0 fraction to a 255→0 alpha.
            firstStepSet.playTogether(
            		//圆环里面的百分比消失掉
            		createAnimator(MemoryViewDrawable.this, "percentAlpha", PERCENT_DISAPPEAR_ARGS[0], new RocketSpeedListener(this)),
            		createAnimator(MemoryViewDrawable.this, "circleAlpha", PERCENT_DISAPPEAR_ARGS[1], new CircleAlphaZeroListener(this)),
            		//圆环背景慢慢消失
            		createAnimator(MemoryViewDrawable.this, "circleBgAlpha", PERCENT_DISAPPEAR_ARGS[2], new CircleBgAlphaZeroListener(this)));

            return firstStepSet;
        }

        /**
         * 获取清理第二波动画
         * 火箭进入
         * */
        private AnimatorSet getSecondStepSet() {
            AnimatorSet secondStepSet = new AnimatorSet();
            // The loading disc shrinks away while the rocket fades in and rises from the bottom
            // edge of the ring (mCenterY + mRadius) to enterRocketTop.
            secondStepSet.playTogether(
            		//将原来圆的内容变小至无
            		createAnimator(MemoryViewDrawable.this, "rocketLoadingPercent", ROCKET_ENTER_ARGS[0], new RocketLoadingResetListener(this)),
            		//火箭慢慢变得不透明
            		createAnimator(MemoryViewDrawable.this, "rocketAlpha", ROCKET_ENTER_ARGS[1], new RocketAlphaResetListener(this)),
            		//火箭慢慢升入空中
            		createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketEnterArg, new RocketEnterTopListener(this), new AccelerateDecelerateInterpolator()));

            return secondStepSet;
        }

        /**
         * 获取清理第三波动画
         * 火箭闪啊闪
         * */
        private AnimatorSet getThirdStepSet() {
            AnimatorSet thirdStepSet = new AnimatorSet();
            AnimatorSet thirdStepSet1 = new AnimatorSet();
            // Bounce: entry height down, up, down, up, using the down and up tops derived from the
            // ring centre.
            thirdStepSet1.playSequentially(createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketDownArg1),
            		createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketUpArg),
                    createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketDownArg),
                    createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketUpArg, new RocketUpTopListener(this)));

            AnimatorSet thirdStepSet2 = new AnimatorSet();
            List<Animator> list = new ArrayList<Animator>();
            ObjectAnimator animator;
            // One animator per entry in ROCKET_SPEED_ARGS, chained in order; each gets its own
            // params in its listener.
            for (int i = 0, size = ROCKET_SPEED_ARGS.length; i < size; i++) {
                AnimationParams animationParams = ROCKET_SPEED_ARGS[i];
                animator = createAnimator(MemoryViewDrawable.this, "tempIndex", animationParams, new FireIndexListener(this, animationParams));
                list.add(animator);
            }

            thirdStepSet2.playSequentially(list);
            // The bounce and the tempIndex chain both last 1200 ms, so they run side by side and
            // end together.
            thirdStepSet.playTogether(thirdStepSet1, thirdStepSet2);

            return thirdStepSet;
        }

        /**
         * 获取清理第四波动画
         * */
        private AnimatorSet getFourStepSet() {
            AnimatorSet fourStepSet = new AnimatorSet();
            AnimatorSet fourStepSet1 = new AnimatorSet();
            // Fire frames advance while the rocket rises from the up position to midway toward
            // entry height and comes back, 400 ms in each half.
            fourStepSet1.playSequentially(
            		createAnimator(MemoryViewDrawable.this, "currentFireIndex", ROCKET_FIRE_ARGS[0], new RocketRiseFireListener(this)),
                    createAnimator(MemoryViewDrawable.this, "currentFireIndex", ROCKET_FIRE_ARGS[1], new RocketFireEndListener(this)));

            AnimatorSet fourStepSet2 = new AnimatorSet();
            fourStepSet2.playSequentially(createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketRiseArg),
                    createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketRiseArg1, new RocketRiseTopListener(this)));

            fourStepSet.playTogether(fourStepSet1, fourStepSet2);

            return fourStepSet;
        }

        /**
         * 获取清理第五波动画
         * 飞离屏幕
         * */
        private AnimatorSet getFiveStepSet() {
            AnimatorSet fiveStepSet = new AnimatorSet();
            // Flight out: rocketTop ends a rocket height plus two fire-frame heights above the
            // entry top, which moves it upward and out of the clip.
            fiveStepSet.playSequentially(createAnimator(MemoryViewDrawable.this, "rocketTop", mRocketRiseArg2, new RocketRiseBottomListener(this)));

            return fiveStepSet;
        }

        /**
         * 获取第六波动画
         * 出现圆环和新的内存百分比
         * */
        private AnimatorSet getSixStepSet() {
            // Usage is sampled here, when the chain is built, and is both the count-up target and
            // the value handed to CleanAnimListenerOne.
            int usedMemory = LauncherMemoryViewBase.getUsedMemory(LauncherApp.getInstance());
            AnimatorSet sixStepSet = new AnimatorSet();
            AnimatorSet sixStepSet1 = new AnimatorSet();
            sixStepSet1.playSequentially(createAnimator(MemoryViewDrawable.this, "circleBgAlpha", PERCENT_APPEAR_ARGS[0], new CleanAnimListenerOne(this,
                            usedMemory)),
                    createAnimator(MemoryViewDrawable.this, "circleAlpha", PERCENT_APPEAR_ARGS[1], new CircleAlphaResetListener(this)));
            // The number first counts from the previous usage down to 0, then up to the new value.
            // With previous 80 and new 40, that is 80→0 over 500 ms, then 0→40 over 300 ms.
            ObjectAnimator tempMemAnim1 = createAnimator(MemoryViewDrawable.this, "tempMem",
                    new AnimationParams(getChangeDuration(LauncherMemoryViewBase.mPreUsedMemoryUsage), 0, LauncherMemoryViewBase.mPreUsedMemoryUsage, 0F),
                    new TempMemResetListener(this), new AccelerateDecelerateInterpolator());
            ObjectAnimator tempMemAnim2 = createAnimator(MemoryViewDrawable.this, "tempMem", new AnimationParams(getChangeDuration(usedMemory), 0, 0F, usedMemory),
                    null, new AccelerateDecelerateInterpolator());
            AnimatorSet sixStepSet2 = new AnimatorSet();
            // The count waits 390 ms so that it starts after the ring has begun to reappear.
            sixStepSet2.setStartDelay(390);
            sixStepSet2.playSequentially(tempMemAnim1, tempMemAnim2);

            sixStepSet.playTogether(sixStepSet1, sixStepSet2);

            return sixStepSet;
        }

        /**
         * 获取内存百分比改变需要的时间
         * */
        private int getChangeDuration(int usedMemory) {
            // The first pair whose threshold the usage reaches wins: 75→500, 45→300, 10→200.
            // Values below every threshold, meaning negatives, fall through to 200.
            for (int[] speeds : PERCENT_CHANGE_SPEEDS) {
                if (usedMemory >= speeds[0]) {
                    return speeds[1];
                }
            }
            return 200;
        }

        /**
         * 初始化火箭及其燃火运动的位置
         * */
        void detectAndSetAnimationRectRange() {
            // Without the bound-detect image, the ranges, centre and rocket params stay unset.
            if (mBoundDetectImg != null) {
                TrimResult trimResult = IconBitmapUtils.findTrimBounds(mBoundDetectImg, false);
                // Trim bounds are in the image's pixel space and are scaled to the drawing rect.
                // With a 96 px rect, a 48 px image and trim left 4, left becomes 8.
                int left = mDrawingRect.width() * trimResult.bounds.left / mBoundDetectImg.getWidth();
                int right = mDrawingRect.width() * trimResult.bounds.right / mBoundDetectImg.getWidth();
                int top = mDrawingRect.height() * trimResult.bounds.top / mBoundDetectImg.getHeight();
                int bottom = mDrawingRect.height() * trimResult.bounds.bottom / mBoundDetectImg.getHeight();

                mAnimationRange = new RectF(
                		left,
                		top, 
                		right, 
                		bottom);
                // Ring path inset by the stroke width so the stroke stays inside the detected
                // area.
                mCricleRange = new RectF(
                		left + mCircleStokeWidth,
                		top + mCircleStokeWidth,
                		right - mCircleStokeWidth,
                		bottom - mCircleStokeWidth);

                // Radius is half the detected width, and the centre y uses the same radius, so the
                // detected area is treated as a square.
                mRadius = (right - left) >> 1;
                mCenterX = left + mRadius;
                mCenterY = top + mRadius;

                // Relies on mRocketBitmap and mRocketRiseFires being loaded already, which the
                // constructor ensures by calling this last.
                int width = mRocketBitmap.getWidth();
                mRocketLeft = mCenterX - width / 2;

                // Top that vertically centres the rocket on the ring centre; entry, up and down
                // tops are offsets from it.
                int holeCenterRocket = mCenterY - mRocketHeight / 2;
                int enterRocketTop = holeCenterRocket - ROCKET_TOP_DISTANCE;
                int upRocketTop = holeCenterRocket - ROCKET_UP_DISTANCE;
                int downRocketTop = holeCenterRocket + ROCKET_DOWN_DISTANCE;
                mRocketEnterArg = new AnimationParams(600, 200, mCenterY + mRadius, enterRocketTop);
                mRocketDownArg1 = new AnimationParams(300, 0, enterRocketTop, downRocketTop);
                mRocketDownArg = new AnimationParams(300, 0, upRocketTop, downRocketTop);
                mRocketUpArg = new AnimationParams(300, 0, downRocketTop, upRocketTop);
                // Midpoint between entry and up heights, for the short lift in step four.
                int midRocketTop = (enterRocketTop + upRocketTop) / 2;
                mRocketRiseArg = new AnimationParams(200, 0, upRocketTop, midRocketTop);
                mRocketRiseArg1 = new AnimationParams(200, 0, midRocketTop, upRocketTop);
                mRocketRiseArg2 = new AnimationParams(300, 0, upRocketTop, enterRocketTop - mRocketHeight - mRocketRiseFires[1].getHeight() * 2);
            }
        }

        /**
         * Loads theme colours and bitmaps, sets up the shared paint, fixes the drawing rect to the
         * icon outer size, then computes the animation geometry.
         */
        public MemoryViewDrawable(Context context, ThemeResources theme) {
            super();
            mResources = context.getResources();
            mTheme = theme;

            mBackgroundBitmap = mTheme.getBitmap("launcher_theme_widget_memory_bg", R.drawable.launcher_theme_widget_memory_bg,
                    true);
            mBoundDetectImg = mTheme.getBitmap("launcher_theme_widget_memory_anim_bound_detect_rect", R.drawable.launcher_theme_widget_memory_anim_bound_detect_rect,
                    false);
            mTextSize = mResources.getDimension(R.dimen.launcher_widget_memory_rocket_text_size);
            mPercentSize = mResources.getDimension(R.dimen.launcher_widget_memory_percent_size);

            int size = IconBitmapUtils.getIconOuterSize(context);

            mMemoryLowColor = mTheme.getColor("launcher_theme_widget_memory_color_low",
                    R.color.launcher_theme_widget_memory_color_low, true);
            mMemoryHighColor = mTheme.getColor("launcher_theme_widget_memory_color_high",
                    R.color.launcher_theme_widget_memory_color_high, true);
            mCircleColor = mMemoryLowColor;
            mCircleBgColor = mTheme.getColor("launcher_theme_widget_memory_circle_bg_color",
                    R.color.memory_v3_circle_bg_color, true);
            mCircleStokeWidth = mResources.getDimensionPixelSize(R.dimen.launcher_theme_memory_circle_strokewidth);

            mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Style.FILL);
            mPaint.setTextSize(mTextSize);
            mPaint.setStrokeWidth(mCircleStokeWidth);
            // draw lays everything out against this rect, which is fixed here at size × size.
            mDrawingRect = new Rect(0, 0, size, size);
            // Writes the shared static usage, so creating a drawable refreshes the value every
            // view draws.
            mCurUsedMemoryUsage = LauncherMemoryViewBase.getUsedMemory(context);

            textBounds = new Rect();

            // The rocket offsets must be read before detectAndSetAnimationRectRange, which turns
            // them into rocketTop ranges.
            ROCKET_TOP_DISTANCE = mResources.getDimensionPixelOffset(R.dimen.launcher_memory_rocket_top_distance);
            ROCKET_UP_DISTANCE = mResources.getDimensionPixelOffset(R.dimen.launcher_memory_rocket_up_distance);
            ROCKET_DOWN_DISTANCE = mResources.getDimensionPixelOffset(R.dimen.launcher_memory_rocket_down_distance);
            FIRE_PADDING_ROCKET = mResources.getDimensionPixelOffset(R.dimen.launcher_memory_fire_padding_rocket);
            BitmapLoader bitmapLoader = BitmapLoader.getInstance();
            mRocketBgBitmap = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_bg);
            mRocketBitmap = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket);
            mRocketHeight = mRocketBitmap.getHeight();

            mRocketLoadingColor = 0xFFFFFFFF;

            mRocketSpeedFires = new Bitmap[3];
            mRocketSpeedFires[0] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_fire_01);
            mRocketSpeedFires[1] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_fire_02);
            mRocketSpeedFires[2] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_fire_03);

            mRocketRiseFires = new Bitmap[3];
            mRocketRiseFires[0] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_shoot_1);
            mRocketRiseFires[1] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_shoot_2);
            mRocketRiseFires[2] = bitmapLoader.decodeResource(mResources, R.drawable.launcher_memory_rocket_shoot_3);

            // Called last, since it reads the rocket bitmap, the fire frames and the offsets
            // loaded above.
            detectAndSetAnimationRectRange();
        }

        public float getTempIndex() {
            return tempIndex;
        }

        public void setTempIndex(float tempIndex) {
            this.tempIndex = tempIndex;
        }

        protected int getTempMem() {
            return tempMem;
        }

        /**
         * Animator values are truncated to whole percent, and the sweep updates without
         * recolouring the ring.
         */
        protected void setTempMem(float mem) {
            this.tempMem = (int) mem;

            setPercentArgs(this.tempMem, false);
        }

        /**
         * 执行动画
         * */
        public void startAniamtion() {
        	// The callback is notified once at start, and after that from draw while mIsRunning is
        	// set.
        	AnimatorSet animSet = initAnimation();
        	animSet.start();
            if (mCallback != null) {
                mCallback.onDrawableChanged(this);
            }
        }

        /**
         * 内存占用是否高于CLEAR_NEED_RATIO
         * */
        public boolean isMemoryHigh(int usedMemory) {
            // Strictly greater: 70 is low, 71 is high.
            return usedMemory > CLEAR_NEED_RATIO;
        }
        
        /**
         * pop is accepted but unused; only the percentage is applied.
         */
        public void updateCurrentMemory(boolean pop, int memory){
        	this.setPercentValue(memory);
        }

        public void setPercentValue(final int memory) {
        	
        	int usedMemory = memory;
            // Negative input shows as 10, anything above 100 as 99, and exactly 100 is kept. So
            // -5→10, 150→99, 100→100.
            if (usedMemory < 0) {
                usedMemory = 10;
            }

            if (usedMemory > 100) {
                usedMemory = 99;
            }

            // Stores into the static usage shared by the view and all drawables.
            mCurUsedMemoryUsage = usedMemory;

            setPercentArgs(usedMemory, true);
        }

        /**
         * 设置内存占用率相关
         * @param memUsage 百分比占比
         * @param setCircleColor 占比为float时可无需改变色彩
         * */
        private void setPercentArgs(int memUsage, boolean setCircleColor) {
            // Colour is recomputed only for settled values, so the animated count keeps the colour
            // it started with.
            if (setCircleColor) {
                this.mCircleColor = getCircleColor(memUsage);
            }
            // Integer multiply, then float divide: 75 gives 27000 / 100F = 270 degrees.
            this.mSweepAngle = memUsage * 360 / 100F;
        }

        final int getCircleColor(int memUsage) {
            return isMemoryHigh(memUsage) ? mMemoryHighColor : mMemoryLowColor;
        }

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn for a zero-size rect.
            if (mDrawingRect.width() == 0 || mDrawingRect.height() == 0) {
                return;
            }

            if (mBackgroundBitmap != null) {
                canvas.drawBitmap(mBackgroundBitmap, null, mDrawingRect, mPaint);
            }

            if (mShowPercent) {
                // setColor resets the paint's alpha, so each animated alpha is applied after its
                // colour and only when non-negative.
                mPaint.setStyle(Style.STROKE);
                mPaint.setStrokeWidth(mCircleStokeWidth);
                mPaint.setColor(mCircleBgColor);
                if (circleBgAlpha >= 0) {
                    mPaint.setAlpha(circleBgAlpha);
                }
                // Full background ring first, then the used arc on top of it.
                canvas.drawArc(mCricleRange, 0, 360, false, mPaint);
                // Shows tempMem while it is animating, otherwise the shared usage.
                String val = String.valueOf(getFreePercent());
                mPaint.setColor(getCircleColor());
                if (circleAlpha >= 0) {
                    mPaint.setAlpha(circleAlpha);
                }
                // 270 degrees is the top in Android's clockwise angles, so the used arc grows from
                // twelve o'clock.
                canvas.drawArc(mCricleRange, 270, mSweepAngle, false, mPaint);
                mPaint.setStyle(Style.FILL);

                if (percentAlpha >= 0) {
                    mPaint.setAlpha(percentAlpha);
                }

                mPaint.setTextSize(mTextSize);
                mPaint.setStyle(Style.FILL_AND_STROKE);
                mPaint.setStrokeWidth(1);

                // Text height comes from the glyph bounds and width from measureText; both place
                // the number and the percent sign.
                mPaint.getTextBounds(val, 0, val.length(), textBounds);
                float textHeight = textBounds.bottom - textBounds.top;

                float textWidth = mPaint.measureText(val);
                // Number spans from 0.6 × width left of the centre to 0.4 × width right of it, and
                // the "%" starts where it ends; the baseline sits half a text height below the
                // centre.
                canvas.drawText(val, mCenterX - textWidth * 0.6f, mCenterY + textHeight * 0.5f, mPaint);

                mPaint.setTextSize(mPercentSize);
                mPaint.setStyle(Style.FILL);
                mPaint.setStrokeWidth(0);
                canvas.drawText("%", mCenterX + 0.4f * textWidth, mCenterY + textHeight * 0.5f, mPaint);

                // Restores full opacity so that the rocket layer and later frames start from an
                // opaque paint.
                mPaint.setAlpha(255);
            }

            if (mShowRocket) {
                // Offscreen layer so that the DST_IN mask below clips only the rocket content, not
                // the ring or the background.
                int layer = canvas.saveLayer(mDrawingRect.left, mDrawingRect.top, mDrawingRect.right, mDrawingRect.bottom, mPaint, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.clipRect(mAnimationRange);
                canvas.drawBitmap(mRocketBgBitmap, null, mDrawingRect, mPaint);
                // The loading disc shows only once an animator has set rocketLoadingPercent; its
                // radius and alpha shrink with it.
                if (rocketLoadingPercent > -1) {
                    mPaint.setColor(mRocketLoadingColor);
                    mPaint.setAlpha(mRocketLoadingAlpha);
                    canvas.drawCircle(mCenterX, mCenterY, mRocketLoadingRadius, mPaint);

                    mPaint.setAlpha(255);
                }

                // Fire frames draw only alongside a visible rocket and only once mCurrentFires is
                // set.
                if (rocketTop > DEFAULT_ROCKET_TOP) {
                    canvas.drawBitmap(mRocketBitmap, mRocketLeft, rocketTop, mPaint);
                    if (mCurrentFires != null) {
                        canvas.drawBitmap(mCurrentFires[currentFireIndex], mFireLeft, mFireTop, mPaint);
                    }
                }

                // DST_IN keeps layer pixels only where the bound-detect image is opaque, masking
                // the rocket to that shape; the xfermode is cleared before the shared paint is
                // reused.
                mPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
                mPaint.setStyle(Style.FILL);
                canvas.drawBitmap(mBoundDetectImg, null, mDrawingRect, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }

            // While a clean runs, every frame notifies the callback.
            if (LauncherMemoryViewBase.mIsRunning) {
                if (mCallback != null) {
                    mCallback.onDrawableChanged(this);
                }
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        /**
         * Both setBounds overloads call onSetBounds; draw uses mDrawingRect, not these bounds.
         */
        @Override
        public void setBounds(Rect bounds) {
            super.setBounds(bounds);
            onSetBounds();
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            onSetBounds();
        }

        private void onSetBounds() {
        }

        /**
         * The animated value wins while non-negative.
         */
        private int getFreePercent() {
            return tempMem >= 0 ? tempMem : mCurUsedMemoryUsage;
        }

        private int getCircleColor() {
            return tempCircleColor >= 0 ? tempCircleColor : mCircleColor;
        }

        /**
         * Animators pass fractions from 0 to 1, stored as 0–255 alphas: 0.5→127.
         */
        public void setPercentAlpha(float percentAlpha) {
            this.percentAlpha = (int) (percentAlpha * 255);
        }

        public void setCircleAlpha(float circleAlpha) {
            this.circleAlpha = (int) (circleAlpha * 255);
        }

        public void setCircleBgAlpha(float circleBgAlpha) {
            this.circleBgAlpha = (int) (circleBgAlpha * 255);
        }

        /**
         * Radius and alpha scale together: with mRadius 40 and 0.5, that gives radius 20 and alpha
         * 127.
         */
        public void setRocketLoadingPercent(float rocketLoadingPercent) {
            this.rocketLoadingPercent = rocketLoadingPercent;
            this.mRocketLoadingRadius = (int) (mRadius * rocketLoadingPercent);
            this.mRocketLoadingAlpha = (int) (255 * rocketLoadingPercent);
        }

        public void setRocketAlpha(float rocketAlpha) {
            this.rocketAlpha = circleBgAlpha * 255;
        }

        /**
         * Fire frames follow the rocket and sit FIRE_PADDING_ROCKET below its bottom edge.
         */
        public void setRocketTop(float rocketTop) {
            this.rocketTop = (int) rocketTop;
            mFireTop = this.rocketTop + mRocketHeight + FIRE_PADDING_ROCKET;
        }

        /**
         * Truncation maps the 0→1→2 float ramps onto whole frame indices.
         */
        public void setCurrentFireIndex(float currentFireIndex) {
            this.currentFireIndex = (int) currentFireIndex;
        }

        public int getPercentAlpha() {
            return percentAlpha;
        }

        public int getCircleAlpha() {
            return circleAlpha;
        }

        public int getCircleBgAlpha() {
            return circleBgAlpha;
        }

        public float getRocketLoadingPercent() {
            return rocketLoadingPercent;
        }

        public int getRocketAlpha() {
            return rocketAlpha;
        }

        public int getRocketTop() {
            return rocketTop;
        }

        public int getcurrentFireIndex() {
            return currentFireIndex;
        }

        /**
         * Receives onDrawableChanged from startAniamtion and from draw while a clean runs.
         */
        public void setMemoryViewCallback(CleanAnimCallback callback) {
            mCallback = callback;
        }
    }
}
