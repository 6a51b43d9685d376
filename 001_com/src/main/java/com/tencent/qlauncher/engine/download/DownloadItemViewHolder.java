/*
 * Holds the views of one download-list row and redraws them from the bound task and from status
 * codes. Rows with task ids -3, -2 and -4 are headers: they fill hintView with an HTML string
 * picked by index from stringIds and formatArgs, and set up actionText. Other rows update their
 * name, action label, speed, size, progress bar and action icon, each keyed on the task status.
 * Context, task and formatArgs must be set before refresh. setTaskTag stores the task on the
 * clickable views.
 */
package com.tencent.qlauncher.engine.download;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils2;

public final class DownloadItemViewHolder {
  public ImageView iconView;
  
  public TextView nameView;
  
  public TextView sizeView;
  
  public TextView speedView;
  
  public ProgressBar progressBar;
  
  public TextView actionButton;
  
  public ImageView actionIcon;
  
  /**
   * When null, refresh returns without touching any view.
   */
  private DownloadTask task;
  
  public TextView hintView;
  
  /**
   * Counts for the header strings, indexed like stringIds: 0 for the -3 row, 1 for the -2 row and
   * 2 for the -4 row.
   */
  private int[] formatArgs;
  
  public Context context;
  
  private int[] stringIds;
  
  public TextView actionText;
  
  public DownloadItemViewHolder(int[] stringIds) {
    this.stringIds = stringIds;
  }
  
  /**
   * Requires context and formatArgs to be set and both arrays to reach index. For example, a
   * count of 3 at index 0 is formatted into the HTML string at stringIds[0].
   */
  private void setHtmlText(TextView textView, int index) {
    textView.setText(Html.fromHtml(this.context.getString(this.stringIds[index], 
                               new Object[] {
                                 Integer.valueOf(this.formatArgs[index]) })));
  }
  
  /**
   * installProgress is read only for status 4, inside updateActionButton.
   */
  public final void refresh(int installProgress) {
    if (this.task == null) {
      return;
    }
    
    // Negative task ids mark the header rows of the list
    if (this.task.getTaskId() == -3) {
      // A header row needs both hintView and actionText; if either is missing, the row is left
      // untouched.
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 0);
      // INVISIBLE hides the action but keeps its space in the layout.
      this.actionText.setVisibility(View.INVISIBLE);
      return;
    } 
    if (this.task.getTaskId() == -2) {
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 1);
      this.actionText.setText(R.string.launcher_download_installed_all);
      this.actionText.setVisibility(View.VISIBLE);
      // Tag 1 here and tag 0 on the -4 header tell the two header actions apart.
      this.actionText.setTag(Integer.valueOf(1));
      return;
    } 
    if (this.task.getTaskId() == -4) {
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 2);
      this.actionText.setVisibility(View.VISIBLE);
      this.actionText.setText(R.string.launcher_download_clear_all);
      this.actionText.setTag(Integer.valueOf(0));
      return;
    } 
    // Each helper below checks its own view for null, so a row that lacks some views still renders
    // the rest.
    if (this.nameView != null)
      this.nameView.setText(this.task.getDisplayName()); 
    updateActionButton(installProgress);
    updateSpeed();
    updateSizeVisibility();
    updateProgress();
    updateIcon();
  }
  
  /**
   * The label defaults to "pause" for any status that does not replace it. For status 4, installProgress
   * 0 shows a disabled "installing" unless the package is already installed.
   */
  private void updateActionButton(int installProgress) {
    if (this.actionButton == null)
      return; 
    int labelId = R.string.launcher_download_pause;
    // Statuses 0, 1, 3 and any unknown value keep the pause label, and 5 and 6 switch to continue.
    // Example: status 4, package not installed, installProgress 1 gives an enabled install button.
    switch (this.task.getStatus()) {
      case 3:
        this.actionButton.setEnabled(true);
        break;
      case 0:
      case 1:
        this.actionButton.setEnabled(true);
        break;
      case 4:
        String packageName = this.task.getPackageName();
        if (OptUtil.isPackageInstalled(this.context, packageName)) {
          labelId = R.string.launcher_download_open;
          this.actionButton.setEnabled(true);
        } else if (installProgress == 0) {
          labelId = R.string.launcher_download_installing;
          this.actionButton.setEnabled(false);
        } else {
          labelId = R.string.launcher_download_install;
          this.actionButton.setEnabled(true);
        } 
        break;
      case 5:
        this.actionButton.setEnabled(true);
        labelId = R.string.launcher_download_goon;
        break;
      case 6:
        this.actionButton.setEnabled(true);
        labelId = R.string.launcher_download_goon;
        break;
      default:
        this.actionButton.setEnabled(true);
        break;
    } 
    this.actionButton.setText(labelId);
  }
  
  private void updateSpeed() {
    if (this.speedView == null)
      return; 
    // context must be non-null here whenever speedView exists.
    Resources resources = this.context.getResources();
    // Text is shown only for status 3 (average speed), 4 (complete) and 5 (failure, in the failure
    // color); every other status hides the view.
    switch (this.task.getStatus()) {
      case 0:
      case 1:
        this.speedView.setVisibility(View.INVISIBLE);
        break;
      case 3:
        this.speedView.setVisibility(View.VISIBLE);
        this.speedView.setText(
            FileUtils2.formatSpeed(this.task.getAvgSpeed()));
        this.speedView.setTextColor(resources.getColor(
              R.color.launcher_download_doing_speed_color));
        break;
      case 4:
        this.speedView.setVisibility(View.VISIBLE);
        this.speedView.setText(R.string.launcher_download_complete);
        this.speedView.setTextColor(resources.getColor(
              R.color.launcher_download_done_status_color));
        break;
      case 5:
        this.speedView.setVisibility(View.VISIBLE);
        this.speedView.setTextColor(
            this.context.getResources().getColor(
              R.color.launcher_download_failure_color));
        this.speedView.setText(R.string.launcher_download_failure);
        break;
      case 6:
        this.speedView.setVisibility(View.INVISIBLE);
        break;
      default:
        this.speedView.setVisibility(View.INVISIBLE);
        break;
    } 
  }
  
  /**
   * Status 4 is the only one that hides the size. Every other status, including unknown ones,
   * shows downloaded and total size through updateSizeText.
   */
  private void updateSizeVisibility() {
    if (this.sizeView == null)
      return; 
    switch (this.task.getStatus()) {
      case 0:
      case 1:
        updateSizeText();
        break;
      case 3:
        updateSizeText();
        break;
      case 4:
        this.sizeView.setVisibility(View.INVISIBLE);
        break;
      case 5:
        updateSizeText();
        break;
      case 6:
        updateSizeText();
        break;
      default:
        updateSizeText();
        break;
    } 
  }
  
  private void updateProgress() {
    if (this.progressBar == null)
      return; 
    this.progressBar.setEnabled(false);
    int percent = 0;
    // A negative percent is clamped to 0, so -1 shows an empty bar.
    if (this.task.getPercent() >= 0)
      percent = this.task.getPercent(); 
    // Status 4 is the only one that hides the bar; every other status shows it at the clamped
    // percent.
    switch (this.task.getStatus()) {
      case 0:
      case 1:
      case 2:
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(percent);
        break;
      case 4:
        this.progressBar.setVisibility(View.INVISIBLE);
        break;
      case 5:
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(percent);
        break;
      case 6:
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(percent);
        break;
      case 3:
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(percent);
        break;
      default:
        this.progressBar.setProgress(percent);
        this.progressBar.setVisibility(View.VISIBLE);
        break;
    } 
  }
  
  /**
   * Mirrors the status-4 branch of updateActionButton: the icon is hidden only when the download
   * is complete and its package is already installed.
   */
  private void updateIcon() {
    if (this.actionIcon == null)
      return; 
    switch (this.task.getStatus()) {
      case 0:
      case 1:
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
      case 3:
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
      case 4:
        if (OptUtil.isPackageInstalled(this.context, this.task.getPackageName())) {
          this.actionIcon.setVisibility(View.INVISIBLE);
          break;
        } 
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
      case 5:
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
      case 6:
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
      default:
        this.actionIcon.setVisibility(View.VISIBLE);
        break;
    } 
  }
  
  private void updateSizeText() {
    if (this.sizeView == null)
      return; 
    this.sizeView.setVisibility(View.VISIBLE);
    long downloadedSize = this.task.getDownloadedSize();
    long fileSize = this.task.getFileSize();
    // If either size is 0 or negative, the view is made visible but keeps the text and color from
    // an earlier refresh.
    if (downloadedSize > 0L && fileSize > 0L) {
      this.sizeView.setText(FileUtils2.formatSize(this.context, downloadedSize) + " / " + FileUtils2.formatSize(this.context, fileSize));
      this.sizeView.setTextColor(this.context.getResources().getColor(
            R.color.launcher_download_done_status_color));
    } 
  }

  public final void setTask(DownloadTask task) {
    this.task = task;
  }
  
  public final DownloadTask getTask() {
    return this.task;
  }
  
  /**
   * The task passed in is stored on both clickable views, and it need not be the task passed to
   * setTask.
   */
  public final synchronized void setTaskTag(DownloadTask task) {
    if (this.actionButton != null)
      this.actionButton.setTag(task); 
    if (this.actionIcon != null)
      this.actionIcon.setTag(task); 
  }
  
  public final void setFormatArgs(int[] formatArgs) {
    this.formatArgs = formatArgs;
  }
}
