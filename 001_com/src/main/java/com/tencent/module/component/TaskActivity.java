/*
 * Shows running tasks in a grid with a bar of used versus total memory, and lets the user kill,
 * lock, unlock, open or inspect tasks. It registers with the shared TaskManager, which pushes task
 * lists through onTaskListUpdate and memory figures through onMemoryUpdate; onDestroy unregisters
 * and releases the manager. Starting totals come from /proc/meminfo and the ActivityManager in
 * megabytes. Each memory update redraws the bar and, when bFlag is set, reports the memory that
 * was freed.
 */
package com.tencent.module.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.qqlauncher.R;
import com.tencent.widget.QuickActionWindow;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class TaskActivity extends Activity implements View.OnClickListener, MemoryListener {
    private GridView taskGrid;
    private TextView killButton;
    ArrayList mTaskList = new ArrayList();
    private ImageView dividingLine;
    private TextView taskMemoryLeft;
    private TextView taskMemoryRight;
	private View mProcessBarBgView;
    TaskManager mTaskManager;
    TaskAdapter mTaskAdapter;
    private int nAvailbleMemory = 0;
    int nTotalMemory = 0;
    /**
     * Asks onMemoryUpdate to report freed memory once; it is cleared at the end of every memory
     * update.
     */
    boolean bFlag = false;
    private boolean isFirst = true;
	private View mProgressBarLayout;
	private TextView mTotalMemoryTextView;
	private TextView mUsedMemoryTextView;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setProgressBarVisibility(true);
        setContentView(R.layout.task_manager);
        initUI();
        mTaskManager = TaskManager.getInstance();
        // Registers before refreshing, so any callback the refresh produces reaches this activity.
        mTaskManager.registerListener(this);
        mTaskManager.refresh();
        
    }
    
    /**
     * 获取可用内存大小
     * 
     * @return long 可用Memory
     */
    final long getAvailMemory() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // The value is in bytes; initUI divides it twice by 1024 to get megabytes.
        return mi.availMem;
    }
    
    /**
     * 获取总内存大小
     * 
     * @return 总内存大小
     */
    private long getTotalMemory() {
        BufferedReader bufferedReader = null;
        long totalSize = 1024;
        boolean failed = false;
        // /proc/meminfo读出的内核信息进行解释
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String memoryTotalInfo = bufferedReader.readLine();
            if (memoryTotalInfo != null) {
                // The first line of /proc/meminfo has the form label, number, unit, so the second
                // field is the total in kilobytes; multiplying by 1024L gives bytes. A null first
                // line leaves the default of 1024.
                String memoryTotal[] = memoryTotalInfo.split("\\s+");
                // 总内存大小
                totalSize = Integer.valueOf(memoryTotal[1]).intValue() * 1024L;
            }
        } catch (IOException e) {
        	failed = true;
        } finally{
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns 0 after an I/O error; callers that divide by the total must allow for that.
        return failed ? 0 : totalSize;
    }
    
    /**
     * 初始化界面
     */
    private void initUI() {
        taskGrid = (GridView)findViewById(R.id.task_grid);
        killButton = (TextView)findViewById(R.id.task_kill);
        killButton.setOnClickListener(new TaskKillClickListener(this));
        dividingLine = (ImageView)findViewById(R.id.dividingline2);
        
        mTaskAdapter = new TaskAdapter(this, this, mTaskList);
        // With automatic notification off, every change to mTaskList is followed by an explicit
        // notifyDataSetChanged.
        mTaskAdapter.setNotifyOnChange(false);
        taskGrid.setAdapter(mTaskAdapter);
        
        // Get total and available memory.
        nTotalMemory = (int)(getTotalMemory() /1024 / 1024);
        nAvailbleMemory = (int)(getAvailMemory()/1024/1024);

		mProgressBarLayout = (View) findViewById(R.id.task_progressbar);
		mUsedMemoryTextView = (TextView) findViewById(R.id.task_used_memory);
		mTotalMemoryTextView = (TextView) findViewById(R.id.task_total_memory);
		
		mTotalMemoryTextView.setBackgroundResource(R.drawable.task_process_background);
		setMemoryTextView(nTotalMemory, nAvailbleMemory);
        taskGrid.setOnItemClickListener(itemClick);
    }
    
    
    private void setMemoryTextView(int total, int available){
    	// Both arguments are in megabytes. Above five times the free amount the bar is high, above
    	// twice it is middle, otherwise low. Example: total 1000 and available 150 gives high;
    	// available 400 gives middle, since 1000 > 800.
    	if(total > 5 * available){
    		mUsedMemoryTextView.setBackgroundResource(R.drawable.task_process_high);
    	}else if(total > 2 * available){
    		mUsedMemoryTextView.setBackgroundResource(R.drawable.task_process_middle);
    	}else{
    		mUsedMemoryTextView.setBackgroundResource(R.drawable.task_process_low);
    	}
    	// The used width is the bar's width scaled by the used share; a zero total, as after a
    	// read failure, gives 0. Example: width 300, total 1000, available 400 gives 180.
    	int w = total > 0 ? mProgressBarLayout.getWidth()*(total - available)/total : 0;
    	mUsedMemoryTextView.getLayoutParams().width = w;
    	mTotalMemoryTextView.setText((total - available) + "M/"+ total + "M ");
    	mUsedMemoryTextView.requestLayout();
    	mProgressBarLayout.requestLayout();
    	mProgressBarLayout.invalidate();
    	mUsedMemoryTextView.invalidate();
    }
    
    @Override
    protected void onDestroy() {
        mTaskManager.unregisterListener(this);
        mTaskManager.release();
        super.onDestroy();
    }
    
    @Override
    public void onMemoryUpdate(long total, long available) {
        // The stored totals are seeded from this update only when both are still zero.
        if (nAvailbleMemory == 0 && nTotalMemory == 0) {
            nAvailbleMemory = (int)(available / 1024); // M
            nTotalMemory = (int)(total / 1024); // M
        }
        int nCurAvailable = (int)(available / 1024); // M
        // The bar always uses the stored total, not the total passed in.
        int nCurTotal = (int)(this.nTotalMemory);
        setMemoryTextView(nTotalMemory,nCurAvailable);
        if (bFlag) {
            // Freed memory is the rise in free megabytes since the last update, floored at 0. Zero
            // shows the second message instead of a count.
            int nRelease = nCurAvailable - nAvailbleMemory;
            if (nRelease < 0)
                nRelease = 0;
            if (nRelease > 0) {
                BaseApp.showToast((CharSequence)getString(R.string.release_memory,
                        nRelease));
            } else {
                BaseApp.showToast((CharSequence)getString(R.string.release_best));
            }
        }
        // Stored as the baseline for the next update's comparison.
        nAvailbleMemory = nCurAvailable;
        bFlag = false;
    }
    
    @Override
    public void onTaskListUpdate(ArrayList list) {
        // Replaces the whole list, not merging, then notifies because automatic notification is
        // off.
        mTaskList.clear();
        mTaskList.addAll(list);
        mTaskAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View view) {
        // The refresh id asks the manager to reload; the kill id asks it to kill all tasks. The
        // kill button itself uses its own listener, set in initUI.
        switch (view.getId()) {
            case R.id.task_refresh:
                mTaskManager.refresh();
                break;
            case R.id.task_kill:
            	mTaskManager.killAllTasks(true);
                break;
        }
    }
    
    private AdapterView.OnItemClickListener itemClick = new TaskItemClickListener(this);
    
    /**
     * 杀死进程
     * 
     * @param info
     */
    private void killTask(TaskInfo info) {
        mTaskManager.killTask(info);
        mTaskList.remove(info);
        mTaskAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onResume() {
        BaseApp.onActivityResumed();
        super.onResume();
    }

	/**
	 * The popup is anchored to v's rectangle in window coordinates. Its actions are close, then
	 * lock or unlock depending on whether the package is locked now, then jump and details, in
	 * that order.
	 */
	final void showTaskActionDialog(final TaskInfo info, View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		Rect rect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1]
				+ v.getHeight());
		QuickActionWindow dialog = new QuickActionWindow(this, v,
				rect);
		dialog.addAction(R.drawable.ic_task_close, R.string.quick_close,
				new TaskCloseActionListener(this, info, dialog));
		ExcludeInfo excludeInfo = new ExcludeInfo();
		excludeInfo.packageName = info.getPackageName();
		boolean isLocked = AppLockManager.isLocked(excludeInfo.packageName, this);

		int stringId = 0;
		if(isLocked){
			stringId = R.string.quick_unlock;
		}else{
			stringId = R.string.quick_lock;
		}
		
		if(!isLocked)
		{
			dialog.addAction(R.drawable.ic_task_lock, stringId,
					new TaskLockActionListener(this, v, excludeInfo, dialog));
		}
		else
		{
			dialog.addAction(R.drawable.ic_task_unlock, stringId,
					new TaskUnlockActionListener(this, v, excludeInfo, dialog));
		}
		
		dialog.addAction(R.drawable.ic_task_go, R.string.quick_jump,
				new TaskJumpActionListener(this, info, dialog));
		dialog.addAction(R.drawable.ic_task_detail, R.string.quick_details,
				new TaskDetailActionListener(this, info, dialog));
		dialog.show();
	}
}
