/*
 * Draws a used-memory bar for the shared TaskManager. On inflation it takes total memory from
 * /proc/meminfo and available memory from ActivityManager, draws the bar and registers as a
 * listener. Each onMemoryUpdate redraws the bar when available memory has moved. After the kill
 * button it also reports the freed amount in a toast, with releaseRequested linking the click to
 * the next update. previousAvailMb and totalMb carry figures from one update to the next; tapping
 * the bar opens TaskActivity.
 */
package com.tencent.module.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.LauncherModel;
import com.tencent.launcher.base.BaseApp;
import com.tencent.qqlauncher.R;
import com.tencent.widget.WidgetFrame;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class TaskWidget extends WidgetFrame implements View.OnClickListener,
        View.OnTouchListener, MemoryListener {

    private ImageView killButton;
    private ImageView refreshButton;

    private String                   summaryText = "";

    /**
     * Both figures are in megabytes. When both are zero no figures exist yet, and onMemoryUpdate
     * seeds them from its first call.
     */
    int                     previousAvailMb = 0;
    int                     totalMb         = 0;
    /**
     * Set by the kill button and cleared after the next memory update, which then reports the
     * change instead of only redrawing.
     */
    private boolean         releaseRequested = false;
    /**
     * Ensures ProgressBarAnimator is posted only on the first bar update.
     */
    private boolean         needsBarAnimation = true;

    TaskManager memoryMonitor;
    private View progressBar;
    private TextView totalMemoryView;
    private View progressBarTouchTarget;
    private TextView usedMemoryView;

    private Context context;
    
    public TaskWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        memoryMonitor=TaskManager.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        killButton = (ImageView) findViewById(R.id.task_kill);
        refreshButton = (ImageView) findViewById(R.id.task_refresh);

        // readTotalMemory returns bytes, so dividing by 1048576 gives megabytes; "MemTotal: 524288
        // kB" gives 536870912 bytes, which is 512 MB.
        totalMb = (int) (readTotalMemory() / 1048576);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        previousAvailMb = (int) (memInfo.availMem / 1048576);

        ((Activity) context).setProgressBarVisibility(true);
        progressBar = this.findViewById(R.id.taskwidget_progressbar);
        usedMemoryView = (TextView) findViewById(R.id.taskwidget_used_memory);
        totalMemoryView = (TextView) findViewById(R.id.taskwidget_total_memory);

        // Looks up the same view as progressBar; onTouch presses it through this field.
        progressBarTouchTarget = this.findViewById(R.id.taskwidget_progressbar);
        
        progressBar.setOnClickListener(this);
        progressBar.setFocusable(true);
        progressBar.setOnTouchListener(this);

        updateMemoryBar(totalMb, previousAvailMb);

        refreshButton.setOnClickListener(this);
        refreshButton.setFocusable(true);
        killButton.setOnClickListener(this);
        killButton.setFocusable(true);

        memoryMonitor.addListener(this);
        new MemoryRefresher(memoryMonitor, false);

        // When LauncherModel is not ready, a DelayedMemoryUpdate is posted for 5000 ms later and
        // super.onFinishInflate is not called here.
        if (!LauncherModel.ready) {
            postDelayed(new DelayedMemoryUpdate(this), 5000);
        } else {
            super.onFinishInflate();
        }
    }
    
    final void updateMemoryBar(int totalMb, int availableMb) {
        // The bar switches to the taskwidget_process_hight background when less than a fifth of
        // memory is free. With a total of 512 MB, 100 available gives 512 > 500 and the high
        // style; 110 available gives the low style.
        if (totalMb > (availableMb * 5)) {
            usedMemoryView.setBackgroundResource(R.drawable.taskwidget_process_hight);
            usedMemoryView.setShadowLayer(1, 1, 1, Color.parseColor("#b26b24"));
        } else {
            usedMemoryView.setBackgroundResource(R.drawable.taskwidget_process_low);
            usedMemoryView.setShadowLayer(1, 1, 1, Color.parseColor("#5f9c2a"));
        }

        // Before the first layout the width can be 0, so the measured width is tried next and the
        // dimension resources are used last.
        int progressBarWidth = progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
        if (progressBarWidth <= 0) {
            progressBarWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
        } 
        
        if (progressBarWidth <= 0) {
            progressBarWidth = (int) getResources().getDimension(R.dimen.taskwidget_processbar_width)
                    - (int) getResources().getDimension(R.dimen.taskwidget_processbar_paddingLeft)
                    - (int) getResources().getDimension(R.dimen.taskwidget_processbar_paddingRight);
        }
        // The used share of the inner width: with 200 px, 512 MB total and 128 MB available,
        // 200*384/512 gives 150 px. A total of 0 gives 0 and avoids dividing by zero.
        final int barWidth = totalMb > 0 ? progressBarWidth * (totalMb - availableMb) / totalMb : 0;
        usedMemoryView.getLayoutParams().width = barWidth;
        usedMemoryView.setText((totalMb - availableMb) + "M ");
        totalMemoryView.setText(totalMb + "M");
        usedMemoryView.requestLayout();
        progressBar.requestLayout();
        progressBar.invalidate();
        usedMemoryView.invalidate();
        if (needsBarAnimation) {
            needsBarAnimation = false;
            postDelayed(new ProgressBarAnimator(this), 200);
        }
    }

    /**
     * Takes the second whitespace-separated token on the first line of /proc/meminfo, the total in
     * kilobytes, and converts it to bytes. An empty file or an IOException yields 0.
     */
    private static long readTotalMemory() {
        long result = 0;
        BufferedReader localReader = null;
        try {
            localReader = new BufferedReader(new FileReader("/proc/meminfo"), 8 * 1024);
            String line = localReader.readLine();
            if (line == null) {
                return result;
            }
            // The 1024L factor makes the product a long, so a large kilobyte count does not
            // overflow int.
            result = Integer.valueOf(line.split("\\s+")[1]).intValue() * 1024L;
            localReader.close();
        } catch (IOException e) {
            if (localReader != null) {
                try {
                    localReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (localReader != null) {
                try {
                    localReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_refresh) {
            memoryMonitor.refresh();
        }
        else if (v.getId() == R.id.task_kill) {
            memoryMonitor.killTasks(false);
            // Set after the kill request, so the next onMemoryUpdate compares available memory
            // with the figure from before the kill.
            this.releaseRequested = true;
        }
        else if (v.getId() == R.id.taskwidget_progressbar) {
            Intent intent = new Intent(context, TaskActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    public void onMemoryUpdate(long totalMemory, long availableMemory) {
        // Seeds the stored figures from this first update when onFinishInflate left both at zero.
        // The arguments are divided by 1024, so they are taken as kilobytes and become megabytes.
        if ((previousAvailMb == 0) && (totalMb == 0)) {
            previousAvailMb = (int)(availableMemory / 1024);
            totalMb = (int)(totalMemory / 1024);
        }
        // This local shadows the field. The summary shows this update's total, while the used
        // figure and the bar use the stored totalMb.
        int totalMb = (int)(totalMemory / 1024);
        int availableMb = (int)(availableMemory / 1024);
        int usedMb = this.totalMb - availableMb;
        summaryText = context.getString(R.string.task_title)
                + "("
            + usedMb
                + "M/"
                + totalMb
                + "M)";

        // While a release is pending, the redraw is left to the block below, which happens only if
        // memory actually went up.
        if (availableMb != previousAvailMb) {
            // memory usage changed
            if (!releaseRequested) {
                updateMemoryBar(this.totalMb, availableMb);
            }   
        }
        
        // if user requested a memory release then report how much memory was released
        if (releaseRequested) {
            // With 100 MB available before and 140 after, the toast reports 40. With no gain, the
            // release_best message is shown and the bar is not redrawn.
            int memoryChangeMb = availableMb - previousAvailMb;
            if (memoryChangeMb > 0) {
                updateMemoryBar(this.totalMb, availableMb);
                BaseApp.showToastText((CharSequence) context.getString(R.string.release_memory, memoryChangeMb));
            } else {
                BaseApp.showToastText((CharSequence) context.getString(R.string.release_best));
            }
        }
        // Both assignments run after every update, so a kill click is reported only once, on the
        // first update after it.
        previousAvailMb = availableMb;
        releaseRequested = false;
    }


    @Override
    public void onTaskListUpdate(ArrayList tasks) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down presses all three views and clears the text shadow; up and cancel restore both.
        // Returning false lets the click listener still receive the tap and open TaskActivity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.usedMemoryView.setPressed(false);
                this.totalMemoryView.setPressed(false);
                this.progressBarTouchTarget.setPressed(false);
                this.usedMemoryView.setShadowLayer(1, 1, -1, Color.parseColor("#5f9c2a"));
                break;
                
            case MotionEvent.ACTION_DOWN:
                this.usedMemoryView.setPressed(true);
                this.totalMemoryView.setPressed(true);
                this.progressBarTouchTarget.setPressed(true);
                usedMemoryView.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
                break;
                
            case MotionEvent.ACTION_CANCEL:
                this.usedMemoryView.setPressed(false);
                this.totalMemoryView.setPressed(false);
                this.progressBarTouchTarget.setPressed(false);
                this.usedMemoryView.setShadowLayer(1, 1, -1, Color.parseColor("#5f9c2a"));
                break;
        }

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, to pair with the removal in onDetachedFromWindow.
        memoryMonitor.addListener(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        memoryMonitor.removeListener(this);
    }
    
    /**
     * Stops memory updates for this widget while it stays attached; a later attach registers it
     * again.
     */
    public final void stopMonitoring() {
        memoryMonitor.removeListener(this);
    }
}
