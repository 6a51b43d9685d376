/*
 * Hosts three tabs of a software manager (managed apps, updates and a download list) in one
 * ViewFlipper, whose visible child and tab bar styling setSelectTabIndex sets from a tab index.
 * onCreate starts a minimum-priority HandlerThread and builds the tab bar. It then wires three
 * adapters that hold references to each other and to handlers created with the activity, and picks
 * the starting tab from the launching intent. onStart and onStop pair up to register and
 * unregister a package-change receiver and to start loading or save the download list. onDestroy
 * clears queued download-check work, stops the thread and releases every adapter.
 */
package com.tencent.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.android.ui.adapter.DownloadListAdapter;
import com.tencent.android.ui.adapter.ManagerListAdapter;
import com.tencent.android.ui.adapter.UpdateListAdapter;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;

public class LocalSoftManageActivity extends Activity{

	/**
	 * Tab indices; each value is also the ViewFlipper child position it shows and one of the three
	 * values accepted from the intent's EXTRA_TITLE extra.
	 */
	public static final int LOCAL_SOFT_MANAGE = 0; /** 管理面板	*/
	public static final int LOCAL_SOFT_UPDATE = 1; /** 更新面板	*/
	public static final int DOWNLOAD_LIST = 2; /**	下载列表	*/
	
	/**
	 * Message codes from 2008 to 2018, distinct from each other and from the tab indices 0 to 2.
	 */
	public static final int MSG_loaded = 2008;
	public static final int MSG_update = 2009;
	public static final int MSG_download = 2010;
	public static final int MSG_all = 2011;
	public static final int MSG_downloadFail = 2012;
	public static final int MSG_getListFail = 2013;
	public static final int MSG_settab = 2014;
	public static final int MSG_updatelist = 2015;
	public static final int MSG_downloadlist = 2016;
	public static final int MSG_httpErr = 2017;
	public static final int MSG_reload = 2018;

	private static final String TAG = "LocalSoftManageActivity";
	public static int statusBarIntentTabIndex = -1; 
	/**
	 * Static flag shared across instances: set when the activity is created on the download tab,
	 * cleared only by reset() and read by getNeed().
	 */
	private static boolean needClear = false;
	
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * top selection bar
	 */
	private View viewLocalManage = null;
	private View viewDownloadList = null;	
	private View viewUpdateList = null;
	
	private ImageView ivLocalManage = null;
	private ImageView ivDownloadList = null;
	private ImageView ivUpdateList = null;
	
	private TextView tvLocalManage = null;
	private TextView tvDownloadList = null;
	private TextView tvUpdateList = null;
	
	private TextView tvLocalManageShadow = null;
	private TextView tvDownloadListShadow = null;
	private TextView tvUpdateListShadow = null;
	
	/**
	 * Index last passed to setSelectTabIndex, including any value outside 0 to 2; -1 until the
	 * first call.
	 */
	int lastTabIndex = -1;
	private ViewFlipper viewFlipper = null;

	ExpandableListView manageListView = null;
	ManagerListAdapter managerListAdapter = null;
	
	ExpandableListView downloadListView = null;
	DownloadListAdapter downloadListAdapter = null;
	
	private ListView updateList = null;
	UpdateListAdapter updateListAdapter = null;
	private List updates = null;
	private boolean bOnResumeCauseByOnCreate = false;
	/**
	 * Set when the package receiver is unregistered; on the next registration it makes the manager
	 * list refresh once, since package broadcasts sent while the receiver was off were not
	 * received.
	 */
	private boolean hasMiss = false;
	
	String defaultUpdateTitle = "";
	String defaultDowloadListTitle = "";

	private ExecutorService executorService = null;
	
	/**
	 * Handler bound to downloadCheckThread's looper, so work posted to it runs off the UI thread
	 * at minimum priority; null until onCreate.
	 */
	private Handler threadHandler = null;
	private HandlerThread downloadCheckThread = null;
	/**
	 * Wall-clock milliseconds of the latest onCreate or onNewIntent.
	 */
	private long lastEventTime = 0;

	/**
	 * Gives code holding this activity the background handler; its looper stops in onDestroy,
	 * after which posted work no longer runs.
	 */
	public Handler getThreadHanlder(){
		return this.threadHandler;
	}
	
	private void registerApkChange(){
		// Listens for package added, removed and changed broadcasts; the package data scheme is
		// required because these intents carry a package URI, and a filter without a scheme would
		// not match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(mApplicationsReceiver, filter);
        if (hasMiss){
        	managerListAdapter.refresh();
        }
        hasMiss = false;
	}
	
	
	private void unRegisterApkChange(){
		unregisterReceiver(mApplicationsReceiver);
		hasMiss = true;
	}
	
	@Override
	protected void onNewIntent(Intent it){
		super.onNewIntent(it);
		this.lastEventTime = System.currentTimeMillis();
		// Reached when the activity already exists and is brought forward; unlike onCreate, the
		// download adapter is also reloaded with refreshItems before the tab switch.
		if (it != null){
			if (downloadListAdapter != null){
				downloadListAdapter.clearItems();
				downloadListAdapter.refreshItems();
				downloadListAdapter.resetList();
			}
			// A missing extra defaults to 0, the manage tab; values other than 0, 1 or 2 leave the
			// current tab unchanged. The extra is removed so a later read of this intent yields
			// the default.
			int index = it.getIntExtra(Intent.EXTRA_TITLE, 0);
			it.removeExtra(Intent.EXTRA_TITLE);
			if (index == 0 || index == 1 || index == 2){
				setSelectTabIndex(index);				
			}
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.lastEventTime = System.currentTimeMillis();
		// The thread must be started before getLooper is called, since getLooper returns null for
		// a thread that is not alive.
		this.downloadCheckThread = new HandlerThread("Download list check");
		this.downloadCheckThread.setPriority(Thread.MIN_PRIORITY);
		this.downloadCheckThread.start();
		this.threadHandler = new Handler(this.downloadCheckThread.getLooper());
		
        Intent it = getIntent();
        // setContentView must come before initUI and initAdapter, which look up their views with
        // findViewById.
        setContentView(R.layout.local_soft_manage);

        defaultDowloadListTitle = getString(R.string.local_soft_manager_download);
        defaultUpdateTitle = getString(R.string.local_soft_manager_update);
        
        // initUI selects the manage tab before initAdapter creates any adapter, which is why
        // setSelectTabIndex checks each adapter for null.
        initUI();
        initAdapter();
        if (it != null){
        	if (downloadListAdapter != null){
        		downloadListAdapter.clearItems();
				downloadListAdapter.resetList();
        	}
			// For example, EXTRA_TITLE 2 opens the download tab and sets needClear; 1 opens
			// updates; 5 leaves the manage tab already chosen by initTopBarTab.
			int index = it.getIntExtra(Intent.EXTRA_TITLE, 0);
			it.removeExtra(Intent.EXTRA_TITLE);
			if (index == 0 || index == 1 || index == 2){
				setSelectTabIndex(index);				
			}
			if (index == 2){
				needClear = true;
			}
        }
        bOnResumeCauseByOnCreate = true;
        sendReport();
    }
    
  
    public ExecutorService getThreadPool(){
    	return this.executorService;
    }
    
    @Override
    protected void onDestroy(){  
    	Runnable rn = null;
    	// Runnables listed by the download adapter are removed from the background handler before
    	// its thread quits and before the adapter is released, so none still queued can run
    	// against released adapters.
    	Vector v = this.downloadListAdapter.getRunnables();
    	for (int i = 0; i< v.size(); i++){
    		rn = (Runnable)v.elementAt(i);
    		this.threadHandler.removeCallbacks(rn);
    	}
    	this.downloadCheckThread.quit();
		managerListAdapter.release();
		updateListAdapter.release();
		downloadListAdapter.release();
		System.gc();
		super.onDestroy();
    }
    
    public static void reset(){
    	needClear = false;
    }
    
    public static boolean getNeed(){
    	return needClear;
    }
    
	/**
	 * Called once at the end of onCreate, so a new report thread starts on every creation of the
	 * activity.
	 */
	private void sendReport() {
		new SendReportThread(this).start();
	}

    
	/**
	 * Keeps an inflater from the application context, then sets up the tab bar.
	 */
	private void initUI(){
		this.mLayoutInflater = (LayoutInflater) this
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		this.initTopBarTab();
	}
	
	
	private void initAdapter(){
		updateList = (ListView)findViewById(R.id.ListView_local_soft_update);
		manageListView = (ExpandableListView)findViewById(R.id.ListView_local_soft_manage);
		// The download adapter is created first because the update adapter takes it in its
		// constructor; it then gets the update adapter back through setUpdateAdapter, and the
		// manager adapter takes both. The handlers passed here are instance fields already built
		// when the activity was constructed.
		downloadListAdapter = new DownloadListAdapter(this, this.uiHandler);
		updateListAdapter = new UpdateListAdapter(this, this.uiHandler, downloadListAdapter);
		downloadListAdapter.setUpdateAdapter(updateListAdapter);
		updateList.setAdapter(updateListAdapter);
		managerListAdapter = new ManagerListAdapter(this, this.uiHandler, updateListAdapter, downloadListAdapter);
		manageListView.setAdapter(managerListAdapter);
		managerListAdapter.setHandler(this.locGroupHandler);
		manageListView.setOnGroupCollapseListener(new ManageCollapseListener(this));
		
		// The download list gets the expand-group handler plus group expand and collapse
		// listeners, while the manager list gets only a collapse listener.
		downloadListView = (ExpandableListView)findViewById(R.id.ExpandableListView_local_soft_download_list);
		downloadListView.setAdapter(downloadListAdapter);
		/* set handler of ExpandGroup */
		downloadListAdapter.setHandler(this.expandGroupHandler);
		downloadListView.setOnGroupExpandListener(new DownloadExpandListener(this));
		downloadListView.setOnGroupCollapseListener(new DownloadCollapseListener(this));
	}
		/**
	 * for top selection bar tab
	 */
	private void initTopBarTab(){
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper_local_soft_manage);
		viewLocalManage = (View)findViewById(R.id.RelativeLayout_local_soft);
		viewDownloadList = (View)findViewById(R.id.RelativeLayout_download_list);
		viewUpdateList = (View)findViewById(R.id.RelativeLayout_local_soft_update);
		
		ivLocalManage = (ImageView)findViewById(R.id.ImageView_local_soft);
		ivDownloadList = (ImageView)findViewById(R.id.ImageView_download_list);
		ivUpdateList = (ImageView)findViewById(R.id.ImageView_local_update);
		
		tvLocalManage = (TextView)findViewById(R.id.TextView_local_soft);
		tvDownloadList = (TextView)findViewById(R.id.TextView_download_list);
		tvUpdateList = (TextView)findViewById(R.id.TextView_local_update);

		// All three headers share one click listener instance.
		viewLocalManage.setOnClickListener(tabOnClickListener);
		viewDownloadList.setOnClickListener(tabOnClickListener);
		viewUpdateList.setOnClickListener(tabOnClickListener);
		
		// Runs before any adapter exists, so only the tab bar styling and flipper position take
		// effect here.
		setSelectTabIndex(LOCAL_SOFT_MANAGE);
	}
	
	/**
	 * Rebuilds both counted titles, resets all three tabs to the unselected look, then highlights
	 * the chosen tab and shows its flipper child. Titles get a count suffix only when the count is
	 * nonzero: with 3 updates the update tab reads the update string followed by (3), and with 0
	 * it reads the plain string.
	 */
	final void setSelectTabIndex(int index){
		
		defaultUpdateTitle = getString(R.string.local_soft_manager_update);
		if (updateListAdapter != null && updateListAdapter.getUpdateCount() != 0) {
			defaultUpdateTitle = defaultUpdateTitle + "("
					+ updateListAdapter.getUpdateCount() + ")";
		}
		defaultDowloadListTitle = getString(R.string.local_soft_manager_download);
		if (downloadListAdapter != null && downloadListAdapter.getCount() != 0) {
			defaultDowloadListTitle = defaultDowloadListTitle + "("
					+ downloadListAdapter.getCount() + ")";
		}
		
		ivLocalManage.setVisibility(View.INVISIBLE);
		ivDownloadList.setVisibility(View.INVISIBLE);
		ivUpdateList.setVisibility(View.INVISIBLE);
		
		tvLocalManage.setTextColor(getResources().getColor(R.color.local_soft_text_not_select));
		tvDownloadList.setTextColor(getResources().getColor(R.color.local_soft_text_not_select));
		tvUpdateList.setTextColor(getResources().getColor(R.color.local_soft_text_not_select));
		
		// getDimension returns pixels and setTextSize takes scaled units, so the size is divided
		// by DisplayConfig.density; for example, 24 px over 1.5 gives 16.
		tvLocalManage.setTextSize(getResources().getDimension(R.dimen.home_tab_nor_size)/DisplayConfig.density);
		tvDownloadList.setTextSize(getResources().getDimension(R.dimen.home_tab_nor_size)/DisplayConfig.density);
		tvUpdateList.setTextSize(getResources().getDimension(R.dimen.home_tab_nor_size)/DisplayConfig.density);

		tvDownloadList.setText(defaultDowloadListTitle);
		tvUpdateList.setText(defaultUpdateTitle);
		
		switch(index){
			case LOCAL_SOFT_MANAGE:{
				tvLocalManage.setTextColor(getResources().getColor(R.color.text_shadow));
				tvLocalManage.setTextSize(getResources().getDimension(R.dimen.home_tab_text_size)/DisplayConfig.density);
				ivLocalManage.setVisibility(View.VISIBLE);
				if (managerListAdapter != null){
					managerListAdapter.notifyDataSetChanged();
				}
			}
			break;
			case LOCAL_SOFT_UPDATE:{
				
				ivUpdateList.setVisibility(View.VISIBLE);
				tvUpdateList.setTextColor(getResources().getColor(R.color.text_shadow));
				tvUpdateList.setTextSize(getResources().getDimension(R.dimen.home_tab_text_size)/DisplayConfig.density);
				if (updateListAdapter != null){
					updateListAdapter.notifyDataSetChanged();
				}
			}
			break;
			case DOWNLOAD_LIST:{
				ivDownloadList.setVisibility(View.VISIBLE);
				tvDownloadList.setTextColor(getResources().getColor(R.color.text_shadow));
				tvDownloadList.setTextSize(getResources().getDimension(R.dimen.home_tab_text_size)/DisplayConfig.density);
				ivDownloadList.setVisibility(View.VISIBLE);
				if (downloadListAdapter != null){
					downloadListAdapter.notifyDataSetChanged();
				}
				// Posts an empty message with code 0 to expandGroupHandler each time the download
				// tab is selected.
				expandGroupHandler.sendEmptyMessage(0);
			}
			break;
			default:{
				// should not be here
			}
			
		}
		// Child order in the layout must match the tab constants, because the index is used
		// directly as the flipper position.
		viewFlipper.setDisplayedChild(index);
		this.lastTabIndex = index;
	}			

	@Override
	protected void onResume() {
		super.onResume();
		BaseApp.doNothing();
		// back is set in onPause, so this refresh runs on every resume after a pause but not on
		// the first resume after onCreate.
		if (back){
			back = false;
			downloadListAdapter.clearItems();
			downloadListAdapter.refreshItems();
			downloadListAdapter.notifyDataSetChanged();
			updateListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		back = true;
		super.onPause();
	}

	private boolean hasTask(){
		return false;
	}

	private void refreshDownloadList(){
		downloadListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading starts on each onStart and is paired with saveState in onStop.
		downloadListAdapter.startLoad();
		registerApkChange();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregisters the receiver registered in onStart and sets hasMiss, so the next onStart
		// refreshes the manager list.
		unregisterReceiver(mApplicationsReceiver);
		hasMiss = true;
		downloadListAdapter.saveState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Only the two expandable-list adapters are told about the configuration change.
		managerListAdapter.onConfigurationChange();
		downloadListAdapter.onConfigurationChange();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		int action = event.getAction();
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * These fields are initialized when the activity object is constructed, before onCreate, so
	 * initTopBarTab and initAdapter can hand them out; each keeps a reference to this activity.
	 */
	private View.OnClickListener tabOnClickListener = new TabClickListener(this);	
	
	private Handler uiHandler = new UiHandler(this);
	
	private BroadcastReceiver mApplicationsReceiver = new ApplicationsReceiver(this);
	
	private Handler netHandler = new NetHandler(this);

	Handler expandGroupHandler = new ExpandGroupHandler(this);
	
	private Handler locGroupHandler = new LocGroupHandler(this);
	
	private Handler refreshDownloadListHandler = new RefreshDownloadListHandler(this);

	/**
	 * Starts false, so the first onResume after creation skips the refresh.
	 */
	private boolean back = false;
	
}
