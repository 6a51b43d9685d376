package com.tencent.qlauncher.engine.download;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils2;

/**
 * Binds one download row to its views. Every view field may be null, and each update step skips
 * its view when it is absent, so one holder serves both header rows and task rows.
 */
public final class DownloadItemViewHolder {
  public ImageView iconView;
  
  public TextView nameView;
  
  public TextView sizeView;
  
  public TextView speedView;
  
  public ProgressBar progressBar;
  
  public TextView actionButton;
  
  public ImageView actionIcon;
  
  private DownloadTask task;
  
  public TextView hintView;
  
  private int[] formatArgs;
  
  public Context context;
  
  private int[] stringIds;
  
  public TextView actionText;
  
  /**
   * The string ids pair by index with the format args set later, so index 0, 1 and 2 feed the
   * header rows for ids -3, -2 and -4.
   */
  public DownloadItemViewHolder(int[] paramArrayOfInt) {
    this.stringIds = paramArrayOfInt;
  }
  
  /**
   * Requires context and formatArgs to be set and both arrays to reach paramInt. For example, a
   * count of 3 at index 0 is formatted into the HTML string at stringIds[0].
   */
  private void setHtmlText(TextView paramTextView, int paramInt) {
    paramTextView.setText(Html.fromHtml(this.context.getString(this.stringIds[paramInt], 
                               new Object[] {
                                 Integer.valueOf(this.formatArgs[paramInt]) })));
  }
  
  /**
   * Does nothing until a task is set. A header row returns early, so the per-status updates below
   * run only for real tasks.
   */
  public final void refresh(int paramInt) {
    if (this.task == null) {
      return;
    }
    
    // Negative task ids mark the header rows of the list
    if (this.task.getTaskId() == -3) {
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 0);
      // Visibility 4 is INVISIBLE, so this header shows a hint but offers no action. The view
      // keeps its space.
      this.actionText.setVisibility(4);
      return;
    } 
    if (this.task.getTaskId() == -2) {
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 1);
      this.actionText.setText(R.string.launcher_download_installed_all);
      this.actionText.setVisibility(0);
      // The tag tells the click handler which bulk action this button runs: 1 here, 0 for the
      // clear-all header.
      this.actionText.setTag(Integer.valueOf(1));
      return;
    } 
    if (this.task.getTaskId() == -4) {
      if (this.hintView == null || this.actionText == null)
        return; 
      setHtmlText(this.hintView, 2);
      this.actionText.setVisibility(0);
      this.actionText.setText(R.string.launcher_download_clear_all);
      this.actionText.setTag(Integer.valueOf(0));
      return;
    } 
    if (this.nameView != null)
      this.nameView.setText(this.task.getDisplayName()); 
    updateActionButton(paramInt);
    updateSpeed();
    updateSizeVisibility();
    updateProgress();
    updateIcon();
  }
  
  /**
   * The label defaults to "pause" for any status that does not replace it. For status 4, paramInt
   * 0 shows a disabled "installing" unless the package is already installed.
   */
  private void updateActionButton(int paramInt) {
    if (this.actionButton == null)
      return; 
    int j = R.string.launcher_download_pause;
    switch (this.task.getStatus()) {
      case 3:
        this.actionButton.setEnabled(true);
        break;
      case 0:
      case 1:
        this.actionButton.setEnabled(true);
        break;
      case 4:
        String str = this.task.getPackageName();
        // An installed package wins over the install flags, so a finished download whose app is
        // present offers "open".
        if (OptUtil.isPackageInstalled(this.context, str)) {
          j = R.string.launcher_download_open;
          this.actionButton.setEnabled(true);
        } else if (paramInt == 0) {
          j = R.string.launcher_download_installing;
          this.actionButton.setEnabled(false);
        } else {
          j = R.string.launcher_download_install;
          this.actionButton.setEnabled(true);
        } 
        break;
      case 5:
        this.actionButton.setEnabled(true);
        j = R.string.launcher_download_goon;
        break;
      case 6:
        this.actionButton.setEnabled(true);
        j = R.string.launcher_download_goon;
        break;
      default:
        this.actionButton.setEnabled(true);
        break;
    } 
    this.actionButton.setText(j);
  }
  
  private void updateSpeed() {
    if (this.speedView == null)
      return; 
    Resources resources = this.context.getResources();
    switch (this.task.getStatus()) {
      case 0:
      case 1:
        // Statuses 0, 1, 6 and unknown values hide the speed but keep its space, so the row layout
        // does not shift.
        this.speedView.setVisibility(4);
        break;
      case 3:
        this.speedView.setVisibility(0);
        this.speedView.setText(
            FileUtils2.formatSpeed(this.task.getAvgSpeed()));
        this.speedView.setTextColor(resources.getColor(
              R.color.launcher_download_doing_speed_color));
        break;
      case 4:
        this.speedView.setVisibility(0);
        this.speedView.setText(R.string.launcher_download_complete);
        this.speedView.setTextColor(resources.getColor(
              R.color.launcher_download_done_status_color));
        break;
      case 5:
        this.speedView.setVisibility(0);
        this.speedView.setTextColor(
            this.context.getResources().getColor(
              R.color.launcher_download_failure_color));
        this.speedView.setText(R.string.launcher_download_failure);
        break;
      case 6:
        this.speedView.setVisibility(4);
        break;
      default:
        this.speedView.setVisibility(4);
        break;
    } 
  }
  
  /**
   * Only status 4 hides the size. Every other status, unknown ones included, shows the size text.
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
        this.sizeView.setVisibility(4);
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
    // The bar only displays progress and is never interactive.
    this.progressBar.setEnabled(false);
    int i = 0;
    // A negative percent is shown as 0 so the bar never gets a negative value.
    if (this.task.getPercent() >= 0)
      i = this.task.getPercent(); 
    switch (this.task.getStatus()) {
      case 0:
      case 1:
      case 2:
        this.progressBar.setVisibility(0);
        this.progressBar.setProgress(i);
        break;
      case 4:
        this.progressBar.setVisibility(4);
        break;
      case 5:
        this.progressBar.setVisibility(0);
        this.progressBar.setProgress(i);
        break;
      case 6:
        this.progressBar.setVisibility(0);
        this.progressBar.setProgress(i);
        break;
      case 3:
        this.progressBar.setVisibility(0);
        this.progressBar.setProgress(i);
        break;
      default:
        this.progressBar.setProgress(i);
        this.progressBar.setVisibility(0);
        break;
    } 
  }
  
  private void updateIcon() {
    if (this.actionIcon == null)
      return; 
    switch (this.task.getStatus()) {
      case 0:
      case 1:
        this.actionIcon.setVisibility(0);
        break;
      case 3:
        this.actionIcon.setVisibility(0);
        break;
      case 4:
        // After a finished download is installed, the icon is hidden because "open" needs no
        // status icon.
        if (OptUtil.isPackageInstalled(this.context, this.task.getPackageName())) {
          this.actionIcon.setVisibility(4);
          break;
        } 
        this.actionIcon.setVisibility(0);
        break;
      case 5:
        this.actionIcon.setVisibility(0);
        break;
      case 6:
        this.actionIcon.setVisibility(0);
        break;
      default:
        this.actionIcon.setVisibility(0);
        break;
    } 
  }
  
  private void updateSizeText() {
    String str1;
    if (this.sizeView == null)
      return; 
    this.sizeView.setVisibility(0);
    long l1 = this.task.getDownloadedSize();
    long l2 = this.task.getFileSize();
    // The text is written only when both sizes are positive. Otherwise the view becomes visible
    // but keeps whatever text it had before. Example output: "1.2 MB / 5.0 MB".
    if (l1 > 0L && l2 > 0L) {
      str1 = FileUtils2.formatSize(this.context, l1) + " / " + FileUtils2.formatSize(this.context, l2);
      this.sizeView.setText(str1);
      this.sizeView.setTextColor(this.context.getResources().getColor(
            R.color.launcher_download_done_status_color));
    } 
  }

  public final void setTask(DownloadTask paramDownloadTask) {
    this.task = paramDownloadTask;
  }
  
  public final DownloadTask getTask() {
    return this.task;
  }
  
  /**
   * Both clickable views carry the task so their click handlers can find it without the holder.
   */
  public final synchronized void setTaskTag(DownloadTask paramDownloadTask) {
    if (this.actionButton != null)
      this.actionButton.setTag(paramDownloadTask); 
    if (this.actionIcon != null)
      this.actionIcon.setTag(paramDownloadTask); 
  }
  
  public final void setFormatArgs(int[] paramArrayOfInt) {
    this.formatArgs = paramArrayOfInt;
  }
}
