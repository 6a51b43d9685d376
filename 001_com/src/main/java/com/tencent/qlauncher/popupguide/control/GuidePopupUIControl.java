/*
 * Serves as the base for popup controls. It builds a popup view for a message, adds it full screen
 * to the launcher's drag layer and removes it again. Subclasses implement updatePopup to decide
 * when to call createPopupView and then showPopupView. The create step must come first because the
 * show step attaches popupView. popupShown tracks whether the view is attached.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.popupguide.GuidePopupStats;
import com.tencent.qlauncher.popupguide.data.GuidePopupDao;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qlauncher.popupguide.view.GuidePopupListener;
import com.tencent.qlauncher.popupguide.view.GuidePopupView;

import java.util.List;

public abstract class GuidePopupUIControl
       implements GuidePopupListener
{
	/**
	 * createPopupView attaches this listener to each new view, so set it before building.
	 */
	protected View.OnClickListener clickListener;
	protected Context context;
	protected GuidePopupView popupView;
    private MessageHandler handler;
	/**
	 * Set true only after the view is added to the drag layer, and false when it is removed.
	 */
	protected boolean popupShown;
    protected GuidePopupDao dao;

	public GuidePopupUIControl(Context c) {
		context = c;
		dao = new GuidePopupDao();
		handler = new MessageHandler(Looper.getMainLooper());
	}

	public abstract void updatePopup(GuidePopupOptMsg msg, List bitmaps);

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * A dismissal is reported only when the view's tag holds a message; the view is then removed.
	 */
	public void dismiss() {
		if (popupView != null) {
		Object obj = popupView.getTag();
		if (obj != null&& (obj instanceof GuidePopupOptMsg)) {
			GuidePopupStats.reportPopupDismissed((GuidePopupOptMsg) obj);
		}
		}
		hidePopupIfShown();
	}

	private void hidePopupIfShown() {
		if (popupView != null) {
			removePopupView();
		}
	}

    /**
     * Without the launcher UI the view and flag stay unchanged. Nulling popupView forces the next
     * createPopupView to build a fresh view.
     */
    protected final void removePopupView() {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            DragLayer dragLayer = launcherUI.getDragLayer();
            if (popupView != null) {
                dragLayer.removeView(popupView);
                popupView.getTag();
                popupView = null;
                popupShown = false;
            }
        }
    }

	public final boolean isPopupShown() {
		return popupShown;
	}

	/**
	 * Nothing is attached when there is no launcher UI or drag layer, or while dragging is locked,
	 * and popupShown then stays false.
	 */
	protected final void showPopupView(GuidePopupOptMsg msg) {
		final int popupType = msg.getPopUpType();
            LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
            if (launcherUI != null) {
                DragLayer dragLayer = launcherUI.getDragLayer();
                if ((dragLayer != null)&& (!dragLayer.isDragLocked())) {	
    	    	// The view is detached first because adding a view that already has a parent
    	    	// throws IllegalStateException.
    	    	if(popupView != null)
    	    		dragLayer.removeView(popupView);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                                        FrameLayout.LayoutParams.FILL_PARENT);
                                params.gravity = Gravity.CENTER;
                                popupView.setGravity(Gravity.CENTER);
                                dragLayer.addView(popupView, params);
                        // Every popup type reports through reportNewUserPopup when it is shown.
                        GuidePopupStats.reportNewUserPopup(msg);
                        popupShown = true;
                
            }
        }
	}

	/**
	 * The view is chosen by popup type and style type. The message is stored as the tag, which
	 * dismiss and tryShowNewUserGuide read back.
	 */
	protected final void createPopupView(GuidePopupOptMsg msg, List b) {
		int type = msg.getPopUpType();
		popupView = GuidePopupFactory.createView(context, type, msg.getStyleType());
		popupView.setTag(msg);
		popupView.setOnClickListener(clickListener);
		popupView.setPopupListener(this);
		popupView.bindData(msg, b);
	}
}
