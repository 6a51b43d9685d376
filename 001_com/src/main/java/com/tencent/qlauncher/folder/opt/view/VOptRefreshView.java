/*
 * A pull-to-refresh header view whose integer state drives its height, its drawing and its
 * readiness. In states 0 and 2 it shows a centered release text. In state 1 it draws a circle with
 * a rotating sweep, redrawn every frame, plus a dot at a precomputed random ring position while
 * the sweep passes certain sectors. Entering state 1 computes the dot positions and resets the
 * sweep. Release notifies the refresh listener. When the refresh finishes or is cancelled, the
 * view asks the scroll view to collapse the header.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;

import java.util.Random;

public class VOptRefreshView extends View implements OptRefreshable
{
    /**
     * Width in degrees of each dot sector. With start angles 0 and 270, a sweep angle strictly
     * between 0 and 45, or strictly between 270 and 315, selects a sector.
     */
    private static float sectorSpan = 45.0f;
    
    /**
     * State 1 means scanning; states 0 and 2 show the release text. This value sets the header
     * height, what onDraw draws, and the result of isReady.
     */
    private int state;
    
    private int circleRadius;
    private int textSize = 40;
    private int textMargin = 80;
    private String releaseText = null;
    
    private boolean released = false;
    
    private Paint textPaint;
    
    private Bitmap circleBitmap;
    private Bitmap scanningBitmap;
    private Bitmap pointBitmap;
    private Paint bitmapPaint;
    
    /**
     * Current sweep angle in degrees. It is reset to 225 on entering state 1 and advanced by
     * scanStep on each frame.
     */
    private float scanAngle = 225;
    private float scanStep = 8;
    
    private Matrix rotateMatrix;
    
    /**
     * Sector i starts at startAngles[i] and places its dot at pointAngles[i], so these arrays must
     * stay the same length as pointPositions.
     */
    private static float[] startAngles = {0, 270};
    private static float[] pointAngles = {45, 135};
    
    private int pointIndex = -1;
    /**
     * Indexed as [sector][ring][x, y], where ring 0 is the inner radius and ring 1 the outer.
     * Filled by initPointPositions.
     */
    private float[][][] pointPositions = new float[startAngles.length][][];
    private float[] currentPoint = new float[3];
    
    private OptRefreshListener refreshListener;
    
    private VOperateScrollView scrollView;
    
    public VOptRefreshView(Context context)
    {
        super(context);
        init();
    }
    
    public VOptRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public VOptRefreshView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        Resources res = getResources();
        textSize = res.getDimensionPixelSize(R.dimen.opt_refresh_view_text_size);
        textMargin = res.getDimensionPixelSize(R.dimen.opt_refresh_view_text_margin);
        releaseText = res.getString(R.string.release_refresh);
        
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        
        rotateMatrix = new Matrix();
        bitmapPaint = new Paint();
        
        loadBitmaps();
        
        int bw = circleBitmap.getWidth();
        // The radius is limited by the bitmap height and half the bitmap width, then capped at 30%
        // of the screen width. For example, a 1080-pixel screen caps it at 324.
        circleRadius = Math.min(circleBitmap.getHeight(), bw / 2);
        int w = res.getDisplayMetrics().widthPixels;
        circleRadius = (int) Math.min(circleRadius, w * 0.3f);
    }
    
    private void loadBitmaps()
    {
        ThemeResourceCache cache = ThemeResourceCache.getInstance(LauncherApp.getInstance());
        
        // Only missing or recycled bitmaps are reloaded. init reads circleBitmap's size right
        // after this call, so the cache must return a bitmap.
        if ( circleBitmap == null || circleBitmap.isRecycled() )
        {
            circleBitmap = cache.getBitmap( R.drawable.opt_refresh_circle_bg );
        }
        
        if ( scanningBitmap == null || scanningBitmap.isRecycled() )
        {
            scanningBitmap = cache.getBitmap( R.drawable.opt_refresh_scanning );
        }
        if ( pointBitmap == null || pointBitmap.isRecycled() )
        {
            pointBitmap = cache.getBitmap( R.drawable.opt_refresh_circle_point );
        }
    }
    
    /**
     * 预先计算小圆点的候选位置，onDraw时只需从中随机选择
     */
    private void initPointPositions()
    {
        int len = pointPositions.length;
        
        Rect r = getPaddingRect();
        // Centers a circle of diameter 2 × circleRadius within the padded width. The circle's
        // center sits on the bottom edge of the view, because cy is the header height.
        int xStart = (this.getMeasuredWidth() - r.left - r.right - circleRadius * 2) / 2;
        int cx = xStart + r.left + circleRadius;
        int cy = getHeaderHeight();
        
        // For example, a circleRadius of 60 puts the inner ring at 18 pixels and the outer ring at
        // 36.
        float innerRadius = 9.0f * circleRadius / 30;
        float outerRadius = 18.0f * circleRadius / 30;
        
        for (int i = 0; i < len; i++)
        {
            pointPositions[i] = new float[2][];
            pointPositions[i][0] = new float[2];
            pointPositions[i][1] = new float[2];
            
            computePointPosition( innerRadius, pointAngles[i], cx, cy, pointPositions[i][0] );
            computePointPosition( outerRadius, pointAngles[i], cx, cy, pointPositions[i][1] );
        }
    }
    
    private void updatePointByAngle(float angle)
    {
        int index = -1;
        
        int len = startAngles.length;
        for (int i = 0; i < len; i++)
        {
            // The bounds are strict, so an angle exactly on a sector edge, such as 0 or 45,
            // selects no sector.
            if ( angle > startAngles[i] && angle < startAngles[i] + sectorSpan)
            {
                index = i;
                break;
            }
        }
        
        // A random ring is chosen only when the sweep enters a different sector, so the dot stays
        // still while the sweep crosses one sector.
        if (pointIndex != index)
        {
            pointIndex = index;
            if (pointIndex != -1)
            {
                Random random = new Random();
                int ringIndex = random.nextInt(2);
                
                float[] firstPos = pointPositions[pointIndex][ringIndex];
                currentPoint[0] = firstPos[0];
                currentPoint[1] = firstPos[1];
            }
        }
    }
    
    private void computePointPosition( float rd, float degree, int cx, int cy, float[] resultPoint )
    {
        double radius = Math.toRadians(degree);
        
        // Subtracting half the dot bitmap's size centers the dot on the ring. y is subtracted
        // because screen y grows downward, so 45 degrees lands above and to the right of the
        // center.
        resultPoint[0] = cx + (float) (rd * Math.cos( radius )) - pointBitmap.getWidth() / 2;
        resultPoint[1] = cy - (float) (rd * Math.sin( radius )) - pointBitmap.getHeight() / 2;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the normal measure and height from the state-dependent header height,
        // so any state change needs requestLayout.
        setMeasuredDimension(getMeasuredWidth(), getHeaderHeight());
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (state == 0)
        {
            drawText(canvas, releaseText);
        }
        else if (state == 2)
        {
            drawText(canvas, releaseText);
        }
        else if (state == 1)
        {
            drawScanning(canvas, scanAngle);
            
            // From 225 the angle runs 225, 233, …, 353; the next step gives 361, which wraps to 0.
            // postInvalidate keeps frames coming for as long as the state stays 1.
            scanAngle += scanStep;
            if ( scanAngle >= 360 )
            {
                scanAngle = 0;
            }
            postInvalidate();
        }
    }

    @Override
    public final void onHeaderStateChanged(int newState, float offset)
    {
        if ( this.state != newState )
        {
            this.state = newState;
            requestLayout();
            
            if ( this.state == 1 )
            {
                // The state is stored first, so the header height used here is already the
                // scanning height.
                initPointPositions();
                this.scanAngle = 225;
            }
        }
    }

    @Override
    public final int getHeaderHeight()
    {
        int h = getMeasuredHeight();
        if ( state == 1 )
        {
            // While scanning, only the top padding plus one radius is shown. drawScanning matches
            // this by placing the circle bitmap's top at header height minus radius.
            h = getPaddingTop() + circleRadius;
        }
        else
        {
            // Otherwise the header leaves room for one line of text, with textMargin above and
            // below it.
            h = getPaddingTop() + getPaddingBottom() + textMargin * 2 + textSize;
        }
        return h;
    }

    @Override
    public final void layoutHeader(int l, int t, int r, int b)
    {
        layout(l,t,r,b);
    }

    @Override
    public final void onReleased()
    {
        released = true;
        if ( refreshListener != null )
        {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public final boolean isReady()
    {
        // Returns false while scanning, that is, during a refresh.
        return state != 1;
    }

    /**
     * in the center of refresh view
     * 
     * @param canvas
     * @param text
     */
    private void drawText(Canvas canvas, String text)
    {
        //draw text
        FontMetrics fm = textPaint.getFontMetrics();
        float tw = textPaint.measureText(text);
        float mh = fm.descent - fm.ascent;
        Rect rect = getPaddingRect();
        float tx = (getWidth() - rect.left - rect.right - tw) / 2 + rect.left;
        // Centers the text box vertically. Subtracting the ascent, which is negative, turns the
        // box top into the baseline y that drawText expects.
        float ty = (getHeight() - rect.top - rect.bottom - mh) / 2 + rect.top - fm.ascent;
        
        canvas.drawText(text, tx, ty, textPaint);
    }
    
    private void drawScanning(Canvas canvas, float scanAngle)
    {
        Rect rect = getPaddingRect();
        int xStart = (getWidth() - rect.left - rect.right - circleRadius * 2) / 2;
        int left = xStart + rect.left;
        int top = getHeaderHeight() - circleRadius;
        
        //draw bg circle
        canvas.drawBitmap(circleBitmap, left, top, bitmapPaint);
        //draw rotate scanning
        rotateMatrix.setTranslate(left, top);
        // The matrix translates and then pre-rotates, so the bitmap turns about its own point
        // (circleRadius, circleRadius). After translation, that point is the same center the dot
        // rings use.
        rotateMatrix.preRotate( scanAngle, circleRadius, circleRadius );
        canvas.drawBitmap(scanningBitmap, rotateMatrix, bitmapPaint);
        
        // Runs after the sweep is drawn, so the dot chosen for this angle is drawn on top of it.
        updatePointByAngle(scanAngle);
        
        //draw point
        if (pointIndex != -1)
        {
            canvas.drawBitmap(pointBitmap, currentPoint[0], currentPoint[1], bitmapPaint);
        }
    }
    
    private Rect getPaddingRect()
    {
        Rect r = new Rect();
        r.left = getPaddingLeft();
        r.top = getPaddingTop();
        r.right = getPaddingRight();
        r.bottom = getPaddingBottom();
        return r;
    }

    public final void setRefreshListener( OptRefreshListener refreshListener )
    {
        this.refreshListener = refreshListener;
    }

    public final void setScrollView( VOperateScrollView v )
    {
        this.scrollView = v;
    }

    /**
     * Both end paths clear the released flag and collapse the header through the scroll view, so
     * setScrollView must have been called first.
     */
    public final void onRefreshDone()
    {
        released = false;
        scrollView.animateHeader( false );
    }

    public final void onRefreshCancelled()
    {
        released = false;
        scrollView.animateHeader( false );
    }
}
