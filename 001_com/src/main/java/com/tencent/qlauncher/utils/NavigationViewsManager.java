/*
 * Keeps one shared manager that applies the current navigation mode to the bottom padding of views
 * and tracks their ids. Each addView overload adds the child to the root, registers a view so its
 * id is tracked and the mode applied, then tells the callback. removeView only removes the child
 * and tells the callback, so the id is untracked only when that callback is
 * NavigationViewCallback. Tracking and untracking both lock on LOCK.
 */
package com.tencent.qlauncher.utils;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public class NavigationViewsManager {
	private static NavigationViewsManager mInstance;

	private static byte[] LOCK = new byte[] {};

	/**
	 * Double-checked creation under the class lock; every caller gets the same instance.
	 */
	public static NavigationViewsManager getInstance() {
		if (null == mInstance) {
			synchronized (NavigationViewsManager.class) {
				if (null == mInstance) {
					mInstance = new NavigationViewsManager();
				}
			}
		}
		return mInstance;
	}

	private NavigationViewsManager() {
	}

	private NavigationViewCallback callback = new NavigationViewCallback(this);

   /** 添加一个ViewGroup到导航隐藏类，bottom默认自动调整 */
   public final void addView(ViewGroup rootView, View child, ViewGroup.LayoutParams params,
                             ViewCallback cb) {
       rootView.addView(child, params);
       registerView(child, -1);
       if (cb != null) {
           cb.onViewAdded(child);
       }
   }
	
    /** 和addView()一样，但登记并调整的是transHandle而不是child */
	public final void addView(ViewGroup rootView, View child, View transHandle,
			ViewGroup.LayoutParams params, ViewCallback cb) {
		rootView.addView(child, params);
		// The callback still receives child, not transHandle.
		registerView(transHandle, -1);
		if (cb != null) {
			cb.onViewAdded(child);
		}
	}
	
	/** 添加一个ViewGroup到导航隐藏类 并给一个高度 */
	public final void addView(ViewGroup rootView, View child, ViewGroup.LayoutParams params,
			int height, ViewCallback cb) {
		rootView.addView(child, params);
		registerView(child, height);
		if (cb != null) {
			cb.onViewAdded(child);
		}
	}

	/** 添加一个ViewGroup到导航隐藏类 */
	public final void addView(ViewGroup rootView, View child, int index,
			ViewGroup.LayoutParams params, ViewCallback cb) {
		rootView.addView(child, index, params);
		registerView(child, -1);
		if (cb != null) {
			cb.onViewAdded(child);
		}
	}

	/** 移除一个ViewGroup到导航隐藏类 */
	public static void removeView(ViewGroup rootView, View child,
			ViewCallback cb) {
		rootView.removeView(child);
		if (cb != null) {
			cb.onViewRemoved(child);
		}
	}

	/** 更新对View的控制 */
	public final void applyMode(View view) {
		ViewPaddingUtils.setBottomPadding(view, mode);
	}

	/** 按当前模式更新View，并带上额外参数 */
	public final void applyModeWithState(View view, int state) {
		ViewPaddingUtils.setBottomPaddingWithOffset(view, mode, state);
	}

	/**
	 * setMode only stores the value; views already registered keep their padding until applyMode
	 * runs on them again.
	 */
	private int mode;

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** Registers a view already in the layout; its bottom follows the navigation mode. */
	public final void registerView(View child) {
		registerView(child, -1);
	}

	public final void registerView(View child, int height) {
		if (null == child) {
			return;
		}
		// A positive height is stored as a tag only when none is set yet, so the first height
		// given to a view stays.
		if( height > 0 ) {
			if(child.getTag(R.id.tag_view_height) == null) {
				child.setTag(R.id.tag_view_height, height);
			}
		}
		synchronized (LOCK) {
			if (null != child) {
				trackViewId(child);
				applyMode(child);
			}
		}
	}

	/*
	 * 被追踪的view id列表
	 */
	private List views = new ArrayList();

	private void trackViewId(View child) {
		if (null == child) {
			return;
		}
		int id = child.getId();
		// Views without a positive id are logged and not tracked, though registerView still
		// applies the mode to them.
		if (id <= 0) {
			QRomLog.e(TAG, "BaseCallBack.addView() view id is 0");
			return;
		}

		if (null != views) {
			// Ids are boxed to Integer, so contains compares by value and each id is listed once.
			if (!views.contains(id)) {
				views.add(id);
			}
		}
	}		
	
    public final void untrackViewId(int id) {
		// A non-positive id is only logged; the loop still runs and removes every matching entry.
		if (id <= 0) {
			QRomLog.e(TAG, "removeView() view.id is 0");
		}
		synchronized (LOCK) {
			if (null != views) {
				Iterator it = views.iterator();
				while (it.hasNext()) {
					int viewId = (Integer) it.next();
					if (viewId == id) {
						it.remove();
					}
				}
			}
		}

	}
	
	
	    public final List getViews() {
        // Returns the live list, not a copy, so callers see later changes.
        return views;
    }

    public final NavigationViewCallback getCallback() {
        return callback;
    }

	private static final String TAG = "NavigationViewsManager";

}
