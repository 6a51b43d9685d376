/*
 * Shows the launcher's recent apps in a grid of up to 16 cells, topped up with extra apps from the
 * model, and opens the tapped app. The grid is built in onFinishInflate when apps are already
 * loaded, or later through loadDisplayApps. It is then rebuilt in place by reload, which fetches
 * the recent list again, or by updateGrid, which reuses the cached one. All of these share
 * displayApps with the adapter and refill it through fillDisplayApps. A broadcast receiver is
 * registered when the widget is built and re-registered or removed as the view is attached or
 * detached. The receiverRegistered flag keeps registration and unregistration paired.
 */
package com.tencent.module.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.tencent.launcher.ApplicationInfo;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.LauncherModel;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.builtin.shortcut.BuiltinShortcuts;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;
import com.tencent.widget.WidgetFrame;

import java.util.ArrayList;
import java.util.List;

public class RecentAppWidget extends WidgetFrame implements View.OnClickListener {
	Context context;
	GridView gridView;
	List recentApps;
	List moreApps;
	List displayApps;
	private View editView;
	/**
	 * Range [moreStartIndex, moreEndIndex) marks where the extra apps sit inside displayApps;
	 * moreStartIndex is -1 when no extra apps are shown.
	 */
	int moreStartIndex = -1;
	int moreEndIndex = -1;
	
	BroadcastReceiver receiver;
	private IntentFilter receiverFilter;
	/**
	 * Set as soon as the constructor registers the receiver, so the first onAttachedToWindow does
	 * not register the same receiver twice.
	 */
	private boolean receiverRegistered;
	
	public static String updateAction = "com.tencent.module.component.RecentAppWidget.update";
	public static String addAction = "com.tencent.module.component.RecentAppWidget.add";
	public static String removeAction = "com.tencent.module.component.RecentAppWidget.remove";
	public static String keyBackAction = "com.tencent.modult.component.RecentAppWidget.key_back";
	public static String readyAction = "com.tencent.module.component.RecentAppWidget.ready";
	
	public RecentAppWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
		
		receiver = new RecentAppReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(RecentAppWidget.readyAction);
		filter.addAction(RecentAppWidget.updateAction);
		filter.addAction(RecentAppWidget.addAction);
		filter.addAction(RecentAppWidget.removeAction);
		this.context.registerReceiver(this.receiver, filter);
		this.receiverFilter = filter;
		this.receiverRegistered = true;
		
	}
	
	/**
	 * Needs onFinishInflate to have run first, because it uses displayApps and gridView without a
	 * null check. The list is cleared and refilled in place, so the adapter already holding it
	 * only needs notifyDataSetChanged.
	 */
	public final void reload()
	{
		if(displayApps.size()>0)
		{
			displayApps.clear();
		}
		recentApps = Launcher.getModel().getRecentApps(16);
		fillDisplayApps();
		if(this.gridView.getAdapter()!=null){
			((RecentAppAdapter)this.gridView.getAdapter()).notifyDataSetChanged();
		}
	}

	public final void refresh() {
		this.reload();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			this.context.registerReceiver(this.receiver, this.receiverFilter);
			receiverRegistered = true;
		}
	}

	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			this.context.unregisterReceiver(this.receiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Unlike reload, this keeps the cached recentApps and only asks the model for a new set of
	 * extra apps.
	 */
	public final void updateGrid() {
		if(displayApps.size()>0)
		{
			displayApps.clear();
		}
		fillDisplayApps();
		if(this.gridView.getAdapter()!=null){
			((RecentAppAdapter)this.gridView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Empties the grid at once and also clears the model's stored recent apps, so a later reload
	 * shows no recent apps.
	 */
	void clearDisplayApps() {
		displayApps.clear();
		if(this.gridView.getAdapter()!=null){
			((RecentAppAdapter)this.gridView.getAdapter()).notifyDataSetChanged();
		}
		Launcher.getModel().clearRecentApps(this.context);
	}

	void loadDisplayApps() {
		// An exception while fetching is swallowed, so an adapter is still installed, over a list
		// that may be empty or only partly filled.
		try {
			recentApps = Launcher.getModel().getRecentApps(16);
			fillDisplayApps();
		} catch (Exception e) {
		}
		RecentAppAdapter adapter = new RecentAppAdapter(this, getContext(), displayApps);
		gridView.setAdapter(adapter);
	}
	
	protected void onFinishInflate() {
		// displayApps is created here only once and then reused, because each adapter holds this
		// same list object.
		if (displayApps == null) {
			displayApps = new ArrayList();
		}
		if(displayApps.size()>0)
		{
			displayApps.clear();
		}
		gridView = (GridView) findViewById(R.id.recent_app_grid);
		this.editView = findViewById(R.id.recent_app_edit);
		this.editView.setOnClickListener(new RecentAppEditClickListener(this));
		// If the model has not loaded apps yet, gridView gets no adapter here; loadDisplayApps
		// installs it later.
		if (LauncherModel.appsLoaded) {
			recentApps = Launcher.getModel().getRecentApps(16);
			fillDisplayApps();
			RecentAppAdapter adapter = new RecentAppAdapter(this, getContext(), displayApps);
			gridView.setAdapter(adapter);
		}
		super.onFinishInflate();
	}

	public void onClick(View v) {
		// Each grid cell is tagged with its ApplicationInfo; a click on a cell with no tag does
		// nothing.
		ApplicationInfo info = (ApplicationInfo) v.getTag();
		
		Launcher launcher = Launcher.getLauncher();
		if (info != null) {
			Intent intent = info.intent;
			if (intent != null && intent.getComponent() != null) {
				String className = info.intent.getComponent().getClassName();
				// updates
				if(className.equals(BuiltinShortcuts.softManageClassName))
				{
					// When the "update_apps" setting is non-zero, the stored intent is replaced by
					// an explicit one to the same class, with an integer read from config passed
					// as EXTRA_TITLE.
					if(HomeConfig.getInstance().getInt("update_apps", 0)==0){
						launcher.startActivitySafely(intent);
					}else{
						Intent updatesIntent = new Intent();
						updatesIntent.setClassName(launcher, className);
						updatesIntent.putExtra(Intent.EXTRA_TITLE, HomeConfig.getInstance().getInt("local_soft_manage_activity_extral_title",0));
						launcher.startActivitySafely(updatesIntent);
					}
				}
				else if(className.equals(BuiltinShortcuts.themeSettingClassName))
				{
					if(HomeConfig.getInstance().getInt("update_themes", 0)==0)
					{
						launcher.startActivitySafely(intent);
					}
					else
					{
						Intent updatesIntent = new Intent();
						updatesIntent.setClassName(launcher, className);
						updatesIntent.putExtra(Intent.EXTRA_TITLE, HomeConfig.getInstance().getInt("theme_setting_activity_extral_title",0));
						launcher.startActivitySafely(updatesIntent);
					}
				}
				// dial
				else if(className.equals(BuiltinShortcuts.dialerClassName))
				{
					// When "missed_calls" is non-zero, three targets are tried in turn: the HTC
					// dialer component, then the RECENT_CALLS action, then the app's own intent.
					// The first that starts without throwing has its launch recorded against the
					// original component.
					if(HomeConfig.getInstance().getInt("missed_calls",0)==0){
						try{
							launcher.startActivity(intent);
							Launcher.getModel().recordLaunch(launcher, info.intent.getComponent());
						}catch(Exception ex){
							launcher.startActivity(intent);
							Launcher.getModel().recordLaunch(launcher, info.intent.getComponent());
						}
					}else{
						//for HTC Dialer
						try{
							Intent intent1 = new Intent();
							intent1.setClassName("com.android.htcdialer","com.android.htcdialer.Dialer");
							launcher.startActivity(intent1);
							Launcher.getModel().recordLaunch(launcher, info.intent.getComponent());
						}catch(Exception e){
							//for call history.
							try{
								intent = new Intent("com.android.phone.action.RECENT_CALLS");
								launcher.startActivity(intent);
								Launcher.getModel().recordLaunch(launcher, info.intent.getComponent());
							}catch(Exception ex){
								launcher.startActivity(info.intent);
								Launcher.getModel().recordLaunch(launcher, info.intent.getComponent());
							}
						}
					}
				}
				else
				{
					launcher.startActivitySafely(intent);
				}
				
			} else {
				BaseApp.showToast(R.string.start_activity_failed);
			}
		}
	}
	
	// Fills the 16 grid cells with the recent apps and appends or inserts further apps after them.
	private void fillDisplayApps(){
		try {
			// Free cells left after the recent apps. For example, 10 recent apps leave 6, so 6
			// extra apps are requested and appended at index 10, giving moreStartIndex 10.
			int size = 16 - this.recentApps.size();
			if(size>= 4)
			{
				this.moreApps = Launcher.getModel().getMoreApps(size);
				displayApps.addAll(this.recentApps);
				if(moreApps.size()>0)
				{
					displayApps.addAll(displayApps.size(), moreApps);
				}
				this.moreStartIndex = this.recentApps.size();
				this.moreEndIndex = this.moreStartIndex+this.moreApps.size();
			}
			else
			{
				// Fewer than 4 free cells means at least 13 recent apps, so index 12 always exists
				// for the insert below. For example, 14 recent apps plus 4 extras give 18 entries,
				// with the extras at 12 to 15.
				this.moreApps = Launcher.getModel().getMoreApps(16);
				if(moreApps.size()>=4)
				{
					this.moreApps = moreApps.subList(0, 4);
					
					displayApps.addAll(this.recentApps);
					
					displayApps.addAll(12, moreApps);
					
					this.moreStartIndex = 12;
					this.moreEndIndex = this.moreStartIndex+this.moreApps.size();
				}
				else
				{
					if(moreApps.size()>0)
					{
						displayApps.addAll(this.recentApps);
						
						
							// This case handles 1 to 3 extra apps. With 13 recent apps and 2
							// extras, 3 > 2, so the extras are appended at 13. With 14 recent apps
							// and 3 extras, 2 > 3 is false, so they are inserted at 16 - 3 = 13,
							// which makes them end at index 16.
							if(size>this.moreApps.size())
							{
								size = this.recentApps.size();
								
							}
							else
							{
								size = 16-this.moreApps.size();
							}
						
						displayApps.addAll(size, moreApps);
						
						this.moreStartIndex = size;
						this.moreEndIndex = this.moreStartIndex+this.moreApps.size();
					}
					else
					{
						displayApps.addAll(this.recentApps);
						this.moreStartIndex = -1;
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
