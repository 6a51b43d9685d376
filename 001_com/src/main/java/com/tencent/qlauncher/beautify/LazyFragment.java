/*
 * Fragment base that delays building its real content until it first becomes visible.
 * onCreateContentView either loads at once or installs an empty FrameLayout placeholder and keeps
 * the saved state. setUserVisibleHint later runs onLazyLoad, and setContentView then puts the real
 * view inside the placeholder. onResume and onPause map to onVisible and onInvisible, and
 * onDestroyView resets viewLoaded so the next view creation loads again.
 */
package com.tencent.qlauncher.beautify;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 支持懒加载的Fragment
 */
public class LazyFragment extends BaseFragment {
	
	private Bundle savedState;
	private FrameLayout placeholder;
	
	/** Fragment 视图是否加载完毕 */
	private boolean viewLoaded = false;
	/** 是否需要启用懒加载功能 */
	private boolean lazyLoad = true;
	/** 记录Fragment当前是否处于Started状态 */
	private boolean started = false;
	
	@Override
	protected final void onCreateContentView(Bundle savedInstanceState) {
		super.onCreateContentView(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// The intent_boolean_lazyLoad argument can turn lazy loading off. Without that
			// argument, the default of true stays.
			lazyLoad = arguments.getBoolean("intent_boolean_lazyLoad", lazyLoad);
		}
		if (!lazyLoad) {
			onLazyLoad(savedInstanceState);
			viewLoaded = true;
		} else {
			if (super.getUserVisibleHint() && !viewLoaded) {
				savedState = savedInstanceState;
				onLazyLoad(savedInstanceState);
				viewLoaded = true;
			} else {
				// 尚未可见时先放置占位容器，真正的视图在可见时再加载
				savedState = savedInstanceState;
				placeholder = new FrameLayout(getContext());
				super.setContentView(placeholder);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading here needs an existing content view, so a hint set before onCreateContentView
		// does nothing. In that case onCreateContentView itself loads at once if the hint is
		// already true.
		if (isVisibleToUser && !viewLoaded && getContentView() != null) {
			onLazyLoad(savedState);
			viewLoaded = true;
			onVisible();
		}
		if (viewLoaded && getContentView() != null) {
			if (isVisibleToUser) {
				started = true;
			} else {
				started = false;
			}
		}
	}
	
	@Override
	public final void setContentView(View view) {
		// Once the content view is attached to a parent, later views replace the placeholder's
		// children instead of the whole content view.
		if (!lazyLoad || getContentView() == null || getContentView().getParent() == null) {
			super.setContentView(view);
		} else {
			placeholder.removeAllViews();
			placeholder.addView(view);
		}
	}

	@Override
	@Deprecated
	public final void onStart() {
		super.onStart();
		if (viewLoaded && !started && super.getUserVisibleHint()) {
			started = true;
		}
	}
	
	@Override
	@Deprecated
	public final void onStop() {
		super.onStop();
		if (viewLoaded && started && super.getUserVisibleHint()) {
			started = false;
		}
	}

	/**
	 * 只在第一次出现时，会调用该方法
	 */
	protected void onLazyLoad(Bundle savedInstanceState) { }
	
	/**
	 * 当前Fragment可见时调用
	 */
	protected void onVisible() { }
	
	/**
	 * 当前Fragment不可见时调用
	 */
	protected void onInvisible() { }

	@Override
	@Deprecated
	public final void onResume() {
		super.onResume();
		if (viewLoaded) {
			onVisible();
		}
	}

	@Override
	@Deprecated
	public final void onPause() {
		super.onPause();
		if (viewLoaded) {
			onInvisible();
		}
	}
	
	@Override
	@Deprecated
	public final void onDestroyView() {
		super.onDestroyView();
		viewLoaded = false;
	}
}
