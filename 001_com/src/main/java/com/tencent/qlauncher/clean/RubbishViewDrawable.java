/*
 * Draws the clean-rubbish icon: a themed background bitmap, a status circle at the centre, and
 * either a rotating foreground bitmap or the formatted rubbish size as text. Property animators
 * drive the circle's radius and alpha and the foreground's degree through the public setters.
 * Redraw requests reach the view only through invalidate and the registered RubbishViewCallback.
 * setBounds fixes the drawing rect and centre point; before that, the rect is a full icon square
 * at the origin.
 */
package com.tencent.qlauncher.clean;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;

public class RubbishViewDrawable extends Drawable {
    public static String TAG = "RubbishViewDrawable";
    /**
     * Gets every invalidate request; while it is null, redraw requests are dropped.
     */
    RubbishViewCallback mCallback;
    
    /**
     * draw() checks only for DRAW_MODE_TEXT; any other mode value draws the rotating foreground.
     */
    public static final int DRAW_MODE_ROATE = 0;
    public static final int DRAW_MODE_TEXT = 1;
    
    public static final int DIALOG_SHOW_TIME = 3000;
    
    public static final int TOAST_TYPE_NOTHING_TO_CLEAN = 0; // 要嘛, 没有垃圾
    public static final int TOAST_TYPE_CLEAN_MUCH_RUBBISH = 1; // 要嘛, 有垃圾
    
    private Bitmap mBackGroundBitmap; // 背景图
    private Bitmap mForegroundBitmap; // 前景图
    
    /**
     * Colour of the status circle, taken from status_color. It starts as the quiet colour, and
     * reset() returns it there.
     */
    int mStatusMaskColor;           // 垃圾状态遮罩色
    private Context mContext;
    private ThemeResources mTheme;
    
    private float mTextSize; // 文字大小
    private int mTextColor;

    private Paint mPaint;
    /**
     * Half of the outer icon size, using integer division: an outer size of 97 gives 48, and the
     * initial rect becomes 96 square.
     */
    private int mHalfIconSize; // 一半的图标高度
    
    private Rect mDrawingRect; // 图标显示的位置
    private Point mCenterPoint;
    
    /**
     * Animated between half the inner icon size and 0.
     */
    private float mRadius; // 中心半径
    
    private Rect mTextRect; // 文字显示位置
    
    private int drawMode;
    
    /**
     * Applied after the status colour, so it fades the circle and, in rotate mode, the foreground
     * bitmap. Text uses its colour's own alpha because setColor replaces it.
     */
    private int mAlpha = 255; // 中心圆的透明程度
    
    /**
     * Rotation of the foreground in degrees: the start animation loops 0–360, and the end
     * animation runs 0–1080.
     */
    private int degree;
    
    /**
     * Size in bytes; setRubbishFileSize stores values of 1024 or less as 0.
     */
    long mRubbishSize;
    
    // 开始动画
    public AnimatorSet mStartAnimation;
    // 结束动画
    public AnimatorSet mEndAnimation;
    
    /**
     * Set true by both start methods; CleanCallback reads it to decide whether to defer results.
     */
    boolean isRunning = false;
    /**
     * Holds the showResult argument of the latest startCleanFinishedAnim call.
     */
    boolean mShowResult = false;
    
    /**
     * Indexes into status_color; they are instance fields, not constants.
     */
    public int STATUS_CONTAIN_RUBBISH = 0;
    public int STATUS_CLEANING = 1;
    public int STATUS_QUIET = 2;
    
    int[] status_color = new int[3];
    
    public RubbishViewDrawable(CleanRubbishIconView view, Context context, ThemeResources themeResources) {
        mContext = context;
        mTheme = themeResources;
        mBackGroundBitmap = mTheme.getBitmap("launcher_theme_ic_clean_rubbish_bg", 0, false);
        mForegroundBitmap = mTheme.getBitmap("launcher_theme_widget_clean_rubbish_rotation_bigmap", R.drawable.launcher_theme_ic_clean_rubbish_flabellum, true);
        mTextSize = mTheme.getDimensionPixelSize("launcher_theme_widget_clean_rubbish_text_size", R.dimen.launcher_theme_widget_clean_rubbish_text_size);
        mTextColor = mTheme.getColor("launcher_theme_widget_clean_rubbish_text_color", R.color.launcher_theme_ic_clean_rubbish_text_color, true);
        
        status_color[STATUS_CONTAIN_RUBBISH] = mTheme.getColor("launcher_theme_ic_clean_rubbish_status_contain", R.color.launcher_theme_ic_clean_rubbish_bg_status_contain, true);
        status_color[STATUS_CLEANING] = mTheme.getColor("launcher_theme_ic_clean_rubbish_status_cleaning", R.color.launcher_theme_ic_clean_rubbish_bg_status_cleaning, true);
        status_color[STATUS_QUIET] = mTheme.getColor("launcher_theme_ic_clean_rubbish_status_quiet", R.color.launcher_theme_ic_clean_rubbish_bg_status_quiet, true);
        
        // Used to size the initial drawing rect before any bounds are set.
        mHalfIconSize = IconBitmapUtils.getIconOuterSize(mContext) / 2;
        
        // draw() calls mPaint.reset() on every frame, so these settings last only until the first
        // draw; that is why draw sets the text size again.
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        
        mDrawingRect = new Rect(0, 0, mHalfIconSize * 2, mHalfIconSize * 2);
        mTextRect =  new Rect();
        mCenterPoint = new Point();
        
        mStatusMaskColor = status_color[STATUS_QUIET]; 
        // The inner size is divided as an integer before it becomes the float radius.
        mRadius = IconBitmapUtils.getIconInnerSize(mContext) / 2;
    }
    
    /**
     * Builds the scan animation once and reuses it on later calls. The circle shrinks to nothing
     * and fades out over 800 ms, then grows back and fades in over 800 ms, while degree loops
     * 0–360 every 800 ms. Because the degree animator repeats forever, the combined set does not
     * end by itself.
     */
    public void startAnimation() {
        isRunning = true;
        if (mStartAnimation == null) {
            // ObjectAnimator finds setRadius, setAlpha and setDegree by their property names, so
            // renaming those setters stops the animation.
            ObjectAnimator animatorInner = ObjectAnimator.ofPropertyValuesHolder(this
                    , PropertyValuesHolder.ofFloat("radius", IconBitmapUtils.getIconInnerSize(mContext) / 2, 0)
                    , PropertyValuesHolder.ofInt("alpha", 255, 0));
            animatorInner.setDuration(800);
            animatorInner.setInterpolator(new LinearInterpolator());
            // This listener hears only the shrink phase, which ends at the 800 ms midpoint of
            // startScanSet.
            animatorInner.addListener(new ShowAnimListener(this));

            ObjectAnimator animatorOuter = ObjectAnimator.ofPropertyValuesHolder(this
                    , PropertyValuesHolder.ofFloat("radius", 0f, IconBitmapUtils.getIconInnerSize(mContext) / 2)
                    , PropertyValuesHolder.ofInt("alpha", 0, 255));
            animatorOuter.setDuration(800);
            
            animatorOuter.setInterpolator(new LinearInterpolator());
            
            AnimatorSet startScanSet = new AnimatorSet();
            startScanSet.playSequentially(animatorInner, animatorOuter);
            
            ObjectAnimator degreeAnimator = ObjectAnimator.ofInt(this, "degree", 0, 360);
            degreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            degreeAnimator.setDuration(800);
            degreeAnimator.setInterpolator(new LinearInterpolator());

            mStartAnimation = new AnimatorSet();
            mStartAnimation.playTogether(startScanSet, degreeAnimator);
            // The listener is given the looping degree animator.
            mStartAnimation.addListener(new StartAnimEndListener(this, degreeAnimator));
        }
        mStartAnimation.start();
    }
    
    // No-op logger.
    static void logd(String info) {
    }
    
    /**
     * Same shrink-and-grow circle as startAnimation, but degree makes three full turns over 2400
     * ms while slowing down. The circle takes 1600 ms, so the whole set ends after 2400 ms.
     */
    public void startCleanFinishedAnim(boolean showResult) {
        logd("startCleanFinishedAnim showResult=" + showResult);
        mShowResult = showResult;
        isRunning = true;
        if (mEndAnimation == null) {
            ObjectAnimator animatorInner = ObjectAnimator.ofPropertyValuesHolder(this
                    , PropertyValuesHolder.ofFloat("radius", IconBitmapUtils.getIconInnerSize(mContext) / 2, 0)
                    , PropertyValuesHolder.ofInt("alpha", 255, 0));
            animatorInner.setDuration(800);
            animatorInner.setInterpolator(new LinearInterpolator());
            animatorInner.addListener(new EndAnimListener(this));

            ObjectAnimator animatorOuter = ObjectAnimator.ofPropertyValuesHolder(this
                    , PropertyValuesHolder.ofFloat("radius", 0f, IconBitmapUtils.getIconInnerSize(mContext) / 2)
                    , PropertyValuesHolder.ofInt("alpha", 0, 255));
            animatorOuter.setDuration(800);
            
            animatorOuter.setInterpolator(new LinearInterpolator());
            
            AnimatorSet startScanSet = new AnimatorSet();
            startScanSet.playSequentially(animatorInner, animatorOuter);
            
            // 1080° in 2400 ms averages 450°/s; the DecelerateInterpolator makes the spin start
            // fast and slow to a stop.
            ObjectAnimator degreeAnimator = ObjectAnimator.ofInt(this, "degree", new int[]{0, 360 * 3});
            degreeAnimator.setDuration(800 * 3);
            degreeAnimator.setInterpolator(new DecelerateInterpolator());
            degreeAnimator.addListener(new EndDegreeListener(this));

            mEndAnimation = new AnimatorSet();
            mEndAnimation.playTogether(startScanSet, degreeAnimator);
            mEndAnimation.addListener(new EndAnimEndListener(this));
        }
        mEndAnimation.start();
    }
    
    public boolean isRunning() {
        return isRunning;
    }
    
    /**
     * In text mode, the mask colour changes only when the size exceeds MIN_CLEAN_SIZE. At 100 ×
     * MIN_CLEAN_SIZE or more it uses the contain colour, so 150 × picks contain and 50 × picks
     * quiet. At or below MIN_CLEAN_SIZE, the current colour stays.
     */
    public void setDrawMode(int drawMode) {
        if (drawMode == DRAW_MODE_TEXT) {
            if (mRubbishSize > CleanRubbishIconView.MIN_CLEAN_SIZE) {
                if (mRubbishSize >= CleanRubbishIconView.MIN_CLEAN_SIZE * 100) {
                    this.mStatusMaskColor = status_color[STATUS_CONTAIN_RUBBISH];
                } else {
                    this.mStatusMaskColor = status_color[STATUS_QUIET];
                }
            }
        }
        this.drawMode = drawMode;
        invalidate();
    }
    
    public void setRubbishFileSize(long rubbishSize) {
        // Anything up to 1024 bytes, negatives included, becomes 0: 1024 is stored as 0, and 1025
        // is kept.
        if (rubbishSize <= 1024) {
            rubbishSize = 0;
        }
        this.mRubbishSize = rubbishSize;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Clearing the paint keeps colour and alpha from the last frame out of the background,
        // which is drawn with default settings.
        mPaint.reset();
        if (mBackGroundBitmap != null && !mBackGroundBitmap.isRecycled()) {
            canvas.drawBitmap(mBackGroundBitmap, null, mDrawingRect, mPaint);
        }

        mPaint.setColor(mStatusMaskColor);
        // Alpha is set after the colour because setColor overwrites the alpha with the colour's
        // own.
        mPaint.setAlpha(mAlpha);

        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);

        if (drawMode == DRAW_MODE_TEXT) {
            String text = SizeFormatter.format(mRubbishSize, true);
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            mPaint.setColor(mTextColor);
            // Centres the text by half its bounds. For example, 40×12 text at centre (50,50) is
            // drawn at x=30 with its baseline at y=56.
            int offsetX = mTextRect.width() / 2;
            int offsetY = mTextRect.height() / 2;
            
            canvas.drawText(text, mCenterPoint.x - offsetX, mCenterPoint.y + offsetY, mPaint);
        }  else {
            // Save, rotate and restore confine the rotation to the foreground, which turns about
            // the centre.
            canvas.save();
            canvas.rotate(degree, mCenterPoint.x, mCenterPoint.y);
            if (mForegroundBitmap != null && !mForegroundBitmap.isRecycled()) {
                canvas.drawBitmap(mForegroundBitmap, null, mDrawingRect, mPaint);
            }
            canvas.restore();
        }
    }
    
    /**
     * Cancels both sets and returns the radius, alpha, degree and mask colour to their resting
     * values; isRunning and drawMode are left as they are.
     */
    public void reset() {
        if (mStartAnimation != null) {
            logd("stop mCleanningSet cancel");
            mStartAnimation.cancel();
        }
        if (mEndAnimation != null) {
            logd("stop mCleanningSet cancel");
            mEndAnimation.cancel();
        }
        setRadius(IconBitmapUtils.getIconInnerSize(mContext) / 2);
        setAlpha(255);
        setDegree(0);
        mStatusMaskColor = status_color[STATUS_QUIET];
        invalidate();
    }
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
    
    @Override
    public void setAlpha(int alpha) {
        // Only stores the value. During animations, redraws come from setDegree, which runs
        // alongside in both sets.
        mAlpha = alpha;
    }
    
    /**
     * Does not invalidate on its own; see setAlpha.
     */
    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setDegree(int degree) {
        this.degree = degree;
        invalidate();
    }
    
    public void invalidate() {
        if (mCallback != null) {
            mCallback.onInvalidate(this);
        }
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Both overloads refresh the cached drawing rect and centre point.
        super.setBounds(left, top, right, bottom);
        onSetBounds();
    }
    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        onSetBounds();
    }
    
    /**
     * The centre is the pivot for rotation and the anchor for both the circle and the text.
     */
    private void onSetBounds() {
        mDrawingRect = getBounds();
        mCenterPoint.x = mDrawingRect.centerX();
        mCenterPoint.y = mDrawingRect.centerY();
    }
    
    public void setInvalidateCallback(RubbishViewCallback callback) {
        this.mCallback = callback;
    }
}
