/*
 * A LinearLayout that hosts a built-in widget and watches touches passing through to its children.
 * On a down event it records a usage statistic chosen by the tagged Widget's itemType. It then
 * posts a LongPressChecker, which up, cancel or cancelLongPress remove before it can run.
 * skipNextIntercept forces exactly one intercept call to return true. In edit mode the long-press
 * delay is shortened and up and cancel events are intercepted.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.StatisticsHelper;

public class QQWidgetHost extends LinearLayout {
    /**
     * When true, the next onInterceptTouchEvent returns true without looking at the event and
     * clears the flag. Down, up, cancel and cancelLongPress also reset it.
     */
    boolean skipNextIntercept = false;
    private LongPressChecker longPressChecker = null;
    public QQWidgetHost(Context context) {
        this(context, null);
    }

    public QQWidgetHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect drawingRect = new Rect();
        this.getDrawingRect(drawingRect);

        Paint rectPaint = new Paint();
        Paint fill = new Paint();			
        Path outsidePath = new Path();

        // The frame rectangle is grown by 10 px on every side, which equals the stroke width set
        // below.
        RectF border = new RectF(drawingRect.left - 10, drawingRect.top - 10, drawingRect.right + 10, drawingRect.bottom + 10);
        outsidePath.addRect(border, Path.Direction.CW);
        fill.setARGB(125, 50, 50, 50);

        rectPaint.setStrokeWidth(10);
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setAntiAlias(true);

        // The DIFFERENCE clip removes everything inside the grown rectangle, so only pixels
        // outside it can be painted. Because a 10 px stroke is centred on its path, only the outer
        // 5 px of the outsidePath outline falls in that area.
        canvas.clipPath(outsidePath, Region.Op.DIFFERENCE);
        canvas.drawRect(drawingRect, rectPaint);
        canvas.drawPath(outsidePath, rectPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if(skipNextIntercept){
            skipNextIntercept = false;
            intercept = true;
        }else{
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    Object o = this.getTag();
                    // Statistics are recorded only when the tag is a Widget; any other item type
                    // falls into the empty default and records nothing.
                    if (o instanceof Widget) {
                        Widget widget = (Widget) o;
                        switch (widget.itemType) {
                            case 2001:
                                StatisticsHelper.recordEvent(BaseApp.getAppContext(), "fn_tencent_widget_switcher");
                                break;
                            case 2002:
                                StatisticsHelper.recordEvent(BaseApp.getAppContext(), "fn_tencent_widget_taskmanager");
                                break;
                            case 2004:
                                StatisticsHelper.recordEvent(BaseApp.getAppContext(), "fn_tencent_widget_soso");
                                break;
                            case 2005:
                                StatisticsHelper.recordEvent(BaseApp.getAppContext(), "fn_tencent_widget_qqapp");
                                break;
                            default:
                        }
                    }
                    skipNextIntercept = false;
                    // The checker is created once and reused; prepare() runs before every posting,
                    // so each gesture starts it fresh.
                    if(longPressChecker == null){
                        longPressChecker = new LongPressChecker(this);
                    }
                    longPressChecker.prepare();
                    // Waits 300 ms in edit mode and the system long-press timeout otherwise. The
                    // down event itself is not intercepted, so children still receive it.
                    postDelayed(longPressChecker, WorkspaceEditor.isEditMode() ? 300 : ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                skipNextIntercept = false;
                // Removing the pending checker stops a long press from firing after the finger has
                // lifted.
                if (longPressChecker != null)
                 	removeCallbacks(longPressChecker);
                 // In edit mode the up or cancel event is intercepted, so children do not receive
                 // the end of the gesture.
                 if (WorkspaceEditor.isEditMode())
                 	return true;
                 break;
            }
        }
        return intercept;
    }
    
    @Override
    public void cancelLongPress(){
        super.cancelLongPress();
        skipNextIntercept = false;
        
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }
}
