/*
 * Shows the running applications in a grid, with refresh and kill-all buttons. After inflation the
 * views are wired to a TaskAdapter2 and a TaskListLoader is started. reloadTasks rebuilds the
 * shared tasks list from the running app processes, using a map that getProcessMap fills from the
 * output of ps. The adapter holds the same list object, so code that changes the list must call
 * notifyDataSetChanged for the grid to follow. The static helpers act on whichever layout is
 * passed to them.
 */
package com.tencent.module.component;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskLayout extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    private ImageButton killButton;
    private ImageButton refreshButton;
    
    String title;
    
    ActivityManager activityManager;
    /**
     * The constructor gives this same list object to the adapter, so it is cleared and refilled in
     * place, never replaced.
     */
    ArrayList tasks;
    TaskAdapter2 adapter;
    PackageManager packageManager;
    
    Resources resources ;
    private GridView taskGrid;
    Context context;
    /**
     * Holds only the loader started in onFinishInflate; the refresh button checks its status.
     */
    private TaskListLoader loadTask;

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Builds the operation dialog from the menu_task_operation array. Entry 3 is relabelled
     * depending on whether AppLockManager reports the package locked, so the array needs at least
     * four entries or the assignment throws.
     */
    static void showTaskMenu(TaskLayout layout, TaskEntry task) {
        String[] items = layout.resources.getStringArray(R.array.menu_task_operation);
        ExcludeInfo info = new ExcludeInfo();
        info.packageName = task.getPackageName();
        Context context = layout.context;
        // the fourth menu entry toggles the exclusion of the task
        if (AppLockManager.isAppLocked(info.packageName, context)) {
            items[3] = layout.resources.getString(R.string.task_unexclude);
        } else {
            items[3] = layout.resources.getString(R.string.task_exclude);
        }
        new AlertDialog.Builder(layout.context).setTitle(task.getLabel()).setItems(items, new TaskMenuClickListener(layout, task)).create().show();
    }

    static void killTaskAndRemove(TaskLayout layout, TaskEntry task) {
        layout.killTask(task, true);
    }

    static long getAvailableMemoryKb(TaskLayout layout) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        layout.activityManager.getMemoryInfo(memInfo);
        // availMem is in bytes, so dividing by 1024 gives kilobytes; 104857600 bytes becomes
        // 102400.
        return memInfo.availMem / 1024L;
    }

    static void reloadTasks(TaskLayout layout) {
        HashMap map = layout.getProcessMap();
        // When ps could not be read the map is null, and the current list is kept rather than
        // cleared. The adapter is not notified here.
        if (map != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = layout.activityManager.getRunningAppProcesses();
            layout.tasks.clear();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // The processes named "system" and "com.android.phone" are never listed.
                if (!processInfo.processName.equals("system") && !processInfo.processName.equals("com.android.phone")) {
                    TaskEntry task = new TaskEntry(layout, processInfo, map);
                    if (task.appInfo != null) {
                        layout.tasks.add(task);
                    }
                }
            }
        }
    }
    
    public TaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
        
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        tasks = new ArrayList();
        adapter = new TaskAdapter2(this, context, tasks);
        title = this.context.getString(R.string.task_title);
    }

    @Override
    protected void onFinishInflate() {
        taskGrid = (GridView) findViewById(R.id.task_grid);
        refreshButton = (ImageButton) findViewById(R.id.task_refresh);
        killButton = (ImageButton) findViewById(R.id.task_kill);
        titleView = (TextView) findViewById(R.id.task_title);
        titleView.setText(title);
        
        taskGrid.setAdapter(adapter);
        
        refreshButton.setOnClickListener(this);
        killButton.setOnClickListener(this);
        taskGrid.setOnItemLongClickListener(itemLongClickListener );
        taskGrid.setOnItemClickListener(itemClickListener );
        
        // The loader starts only after the grid, adapter and listeners are in place.
        loadTask = new TaskListLoader(this);
        loadTask.execute();
        super.onFinishInflate();
    }; 

    final void killTask(
            TaskEntry task, boolean dataChanged) {
        
        try {
            // killBackgroundProcesses is looked up by reflection and every exception is swallowed,
            // so restartPackage below still runs when the lookup or the call fails.
            ActivityManager.class.getDeclaredMethod("killBackgroundProcesses",String.class).invoke(activityManager, task.packageName);
        }catch (Exception e) {
        }
        activityManager.restartPackage(task.packageName);
        // When dataChanged is false the list and adapter are left alone. Kill-all relies on this,
        // because it is iterating the list and a removal would break its iterator.
        if(dataChanged){
            tasks.remove(task);
        adapter.notifyDataSetChanged();
            
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.task_refresh:
            // The refresh is ignored before the first loader exists or while it is still running.
            // Only that first loader is checked, because later ones are never stored in loadTask.
            if (loadTask != null && loadTask.getStatus()==AsyncTask.Status.FINISHED) {
                TaskListLoader t = new TaskListLoader(this);
                t.execute();
            } 
            break;
        case R.id.task_kill:
            String mypackage = context.getPackageName();
            Iterator it = tasks.iterator();
            TaskEntry task;
            while (it.hasNext()) {
                task = (TaskEntry)it.next();
                // Skips this application's own package and any package that AppLockManager reports
                // locked.
                if(!task.getPackageName().equals(mypackage)){
                    ExcludeInfo info = new ExcludeInfo();
                    info.packageName= task.getPackageName();
                    if(!AppLockManager.isAppLocked(info.packageName, context))
                        killTask(task, false);
                }
            }
            // A single reload after the loop rebuilds the list, instead of removing entries while
            // it is being iterated.
            TaskListLoader t = new TaskListLoader(this);
            t.execute();
            break;
        default:
            break;
        }
    }
    
    /**
     * Runs ps and lets a PsOutputReader on a separate thread fill the map from its output. It
     * waits for the process to exit, then polls every 50 ms until the reader ends, so the map is
     * complete on return. The caller is blocked meanwhile, and any exception returns null.
     */
    final HashMap getProcessMap(){
        HashMap map = new HashMap();
        Process process;
        try {
            process = Runtime.getRuntime().exec("ps");
            Thread outputReader = new Thread(new PsOutputReader(this, process, map));
            outputReader.start();
            process.waitFor();
            while (outputReader.isAlive()) {
                Thread.sleep(50);
            }
            
        } catch (IOException e) {
            System.err.println("RunScript have a IO error :" + e.getMessage());
            map = null;
        } catch (InterruptedException e) {
            System.err
                    .println("RunScript have a interrupte error:" + e.getMessage());
            map = null;
        } catch (Exception e) {
            System.err.print("RunScript have a error :" + e.getMessage());
            map = null;
        }
        return map;
    }
    
    /**
     * Narrows the long result to int, so a value beyond the int range wraps.
     */
    public static int parseMemoryInt(String memoryStr) {
        return (int)parseMemoryLong(memoryStr);
    }
    
   
    /**
     * Removes commas, drops any fractional part and parses what is left. Null, empty or unparsable
     * input gives 0; " 1,234.56 " becomes "1234.56", then "1234", then 1234.
     */
    private static long parseMemoryLong(String memoryStr) {
        long value = 0l;
        try {
            if (memoryStr == null || memoryStr.equals("")) {
                return value;
            } else {
                memoryStr = memoryStr.trim();
            }
            memoryStr = memoryStr.replaceAll(",", "");
            int dotIndex = memoryStr.indexOf(".");
            String truncated = memoryStr;
            // A dot at index 0 is not cut, so input such as ".5" fails to parse and yields 0.
            if (dotIndex > 0) {
                truncated = memoryStr.substring(0, dotIndex);
            }
            value = Long.parseLong(truncated);
            return value;
        } catch (Exception e) {
            return value;
        }
    }
}
