/*
 * Hosts a widget view inflated from another package's resources and forwards the QQWidget calls to
 * it by reflection, so the view only needs public methods with matching names and signatures. The
 * constructor inflates the layout, looks up the three methods and adds the view filling this
 * layout; any failure becomes QQWidgetFormatExcepiton. Touch interception posts a delayed
 * long-press runnable on down, cancels it past a fixed slop or on up and cancel, and in edit mode
 * intercepts the release.
 */
package com.tencent.module.qqwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.tencent.launcher.Launcher;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.util.PackageResources;

import java.lang.reflect.Method;

public class QQWidgetProxy extends LinearLayout implements QQWidget {
	private int touchSlop = 20;
	QQWidgetInfo widgetInfo;
	View widgetView;
	boolean longPressTriggered = false;
	Method startMethod;

	Method stopMethod;
	Method deleteMethod;
	DeviceInfo longPressRunnable = null;
	float downY = 0;
	float downX = 0;
	
	public final QQWidgetInfo getWidgetInfo() {
		return widgetInfo;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// In launcher multi-select edit mode the children are drawn into a layer at alpha
		// (int)(255*0.5) = 127, and drawingMultiSelect makes sure restore is called only when that
		// layer was saved.
		if (WorkspaceEditor.isEditMode()) {
			Launcher launcher = Launcher.getLauncher();
			if (launcher != null && launcher.isInMutiselMode()) {
				drawingMultiSelect = true;
				canvas.saveLayerAlpha(getScrollX(), getScrollY(),
						getScrollX() + getWidth(), getScrollY() + getHeight(),
						(int) (255 * 0.5F), 20);
			}
		}
		super.dispatchDraw(canvas);
		if (drawingMultiSelect) {
			drawingMultiSelect = false;
			canvas.restore();
		}
	}
	
	private boolean drawingMultiSelect = false;
	
	public final void restartWidget() {
		this.startWidgetService(widgetInfo.appWidgetId, widgetInfo.className);
	}
	
	/**
	 * Exceptions from the call or from the widget's own method, wrapped by invoke, are printed and
	 * dropped, as in the other two forwards.
	 */
	@Override
	public void startWidgetService(int widgetId, String serviceName) {
		try {
			startMethod.invoke(widgetView, widgetId, serviceName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopWidgetService() {
		try {
			stopMethod.invoke(widgetView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteWidget() {
		try {
			deleteMethod.invoke(widgetView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected QQWidgetProxy(Context context,
			QQWidgetInfo info) throws QQWidgetFormatExcepiton {
		super(context);
		try {
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			// With a null info widgetView stays null, so getClass below throws and the constructor
			// ends in QQWidgetFormatExcepiton.
			if (info != null) {
				PackageResources resources = new PackageResources(context, info.packageName);
				widgetView = resources.inflate(info.layoutId);
				widgetInfo = info;
			}
			Class<?> clazz = widgetView.getClass();
			startMethod = clazz.getMethod("startWidgetService",
					new Class[] { int.class, String.class });
			stopMethod = clazz.getMethod("stopWidgetService");
			deleteMethod = clazz.getMethod("deleteWidget");
			addView(widgetView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

		} catch (Exception e) {
			e.printStackTrace();
			if (info != null) {
				String message = "widget fail widgetInfo=" + info.toString();
			}
			throw new QQWidgetFormatExcepiton();
		}
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Once the long-press flag is set, the next event is intercepted and the flag cleared, so
		// this view takes over the rest of the gesture.
		if (longPressTriggered) {
			longPressTriggered = false;
			return true;
		}
		
		final float x = ev.getX();  
        final float y = ev.getY();  
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	Object tag = getTag();
        	if (tag instanceof QQWidgetInfo) {
        		QQWidgetInfo info = (QQWidgetInfo) tag;
        		if (info.packageName.equals("com.tencent.qqlauncher.weather")) {
        			StatisticsHelper.report(BaseApp.getAppContext(),
                            "fn_tencent_widget_weather");
        		}
        	}
        	
        	longPressTriggered = false;
        	 if(longPressRunnable == null) {
                 longPressRunnable = new DeviceInfo(this);
             }
        	 // The runnable is created once and reused; it is reset and posted with a 300 ms delay
        	 // in edit mode, otherwise with the system long-press timeout.
        	 longPressRunnable.reset();
             postDelayed(longPressRunnable, WorkspaceEditor.isEditMode() ? 300 : ViewConfiguration.getLongPressTimeout());
             downY = y;
             downX = x;
             break;
        case MotionEvent.ACTION_MOVE:  
        	int deltaX = (int) Math.abs(x - downX);  
            int deltaY = (int) Math.abs(y - downY);  
            int distance = touchSlop;  
            // Slop is a fixed 20 pixels: down at (100,100) and a move to (115,125) gives deltaX 15
            // and deltaY 25, so only the y move cancels the pending long press.
            boolean xMoved = deltaX > distance;  
            boolean yMoved = deltaY > distance;  
            if (xMoved || yMoved) {  
            	// 移动超过
            	longPressTriggered = false;
            	if(longPressRunnable != null) {
                 removeCallbacks(longPressRunnable);
            	} 
            }
            break;
        case MotionEvent.ACTION_CANCEL:  
        case MotionEvent.ACTION_UP:  
            longPressTriggered = false;
            if (longPressRunnable != null) {  
                removeCallbacks(longPressRunnable);  
            }  
            // In edit mode the release is intercepted so the widget's own children don't receive
            // it.
            if (WorkspaceEditor.isEditMode()) {
            	return true;
            }
            break;  
        default:  
            break;  
        }
		return false;
	}

	/**
	 * Also drops the pending long-press runnable and flag so a cancelled press cannot fire later.
	 */
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		longPressTriggered = false;
		if(longPressRunnable != null) {
			removeCallbacks(longPressRunnable);
		}
	}
}
