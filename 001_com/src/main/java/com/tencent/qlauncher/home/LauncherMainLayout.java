/*
 * Adjusts the launcher's main screen to the system bottom inset. When the window reports insets,
 * fitSystemWindows stores the bottom value and passes it to the shared NavigationViewsManager as
 * its mode. That manager then adjusts the workspace, hotseat, page indicator, classify preview
 * menu and any extra view ids it tracks. The insets are then zeroed, so the frame itself adds no
 * padding for them. Views that need a height get it as a view tag the first time they are seen.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class LauncherMainLayout extends FrameLayout{
	
	/**
	 * Bottom inset from the latest fitSystemWindows call; zero until the first call.
	 */
	private int lastInsetBottom = 0;
	private int workspaceEditHeight;
	private int hotseatBarHeight; 
	private NavigationViewsManager layoutHelper;

	public LauncherMainLayout(Context context) {
		super(context, null);
	}
	
	public LauncherMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDimensions();
	}
	
	public LauncherMainLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
	
	/**
	 * applyBottomInset needs both heights and the manager singleton, so they must be loaded before
	 * any insets arrive.
	 */
	private void loadDimensions() {
		Resources resources = getResources();
		hotseatBarHeight = resources.getDimensionPixelSize(R.dimen.hotseat_bar_height);
		workspaceEditHeight = resources.getDimensionPixelSize(R.dimen.workspace_edit_height);
		layoutHelper = NavigationViewsManager.getInstance();
	}
	
	@Override
	protected boolean fitSystemWindows(Rect insets) {
		lastInsetBottom = insets.bottom; // save last state
		layoutHelper.setMode(lastInsetBottom);
		applyBottomInset(insets.bottom);
		// With the rect zeroed, the super call finds no insets left to apply as padding, so
		// children handle the bottom space only through the manager.
		insets.set(0, 0, 0, 0); // consume the insets
		return super.fitSystemWindows(insets);
	}
	
	private void applyBottomInset(int bottom){
		View view = findViewById(R.id.workspace);
		layoutHelper.applyModeWithState(view, hotseatBarHeight);
		
		view = findViewById(R.id.hotseat);
		// The height tag is written only when absent, so a value set earlier is kept on later
		// inset changes.
		if(view!=null&&view.getTag(R.id.tag_view_height)==null){
			view.setTag(R.id.tag_view_height, hotseatBarHeight);
		}
		layoutHelper.applyMode(view);
		
		view = findViewById(R.id.paged_view_indictor);
		layoutHelper.applyMode(view);
		
		view = findViewById(R.id.workspace_classifi_preview_menu);
		if(view!=null){
			if(view.getTag(R.id.tag_view_height)==null){
				view.setTag(R.id.tag_view_height, workspaceEditHeight);
			}
			layoutHelper.applyMode(view);
		}
		
		// Ids that no longer match a view in this layout are gathered during the loop and
		// untracked only after it ends, so the list is not changed while it is being walked.
		List<Integer> moreViewId = layoutHelper.getViews();
		if(moreViewId!=null){
			List<Integer> removeList = new ArrayList<Integer>();
			for(Integer vid : moreViewId){
				view = findViewById(vid);
				if(view!=null){
					layoutHelper.applyMode(view);
				}else
					removeList.add(vid);
			}
			for(Integer vid : removeList)layoutHelper.untrackViewId(vid);
		}
	}

}
