/*
 * Extends the generic download task with the theme id, app package, class name and icon version of
 * one HD icon, plus an enabled flag that HDIconDownloadManager checks before queuing a URL again.
 * It also builds the icon's directory and file name from the theme and component.
 */
package com.tencent.qlauncher.hdicons.model;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qube.util.FileUtils;

public final class HDIconDownloadTask extends DownloadTask {
	private String className;
	private int versionCode;
	private int themeId;
	private String packageName2;
	/**
	 * Starts as true; the manager sets it to true again when a download reaches status 4, 5 or 7.
	 */
	private boolean enabled;

	public HDIconDownloadTask() {
		super();
		this.enabled = true;
	}

	public final int getThemeId() {
		return this.themeId;
	}

	public final void setThemeId(int theme) {
		this.themeId = theme;
	}

	public final String getPackageName2() {
		return this.packageName2;
	}

	public final void setPackageName2(String packageName) {
		this.packageName2 = packageName;
	}

	public final String getClassName() {
		return this.className;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final int getVersionCode() {
		return this.versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		// The flag is set to the given argument.
		this.enabled = enabled;
	}

	@Override
	public final String toString() {
		String text = "HDIconTask{,taskModelName = " + this.getModelName() + "themeId="
				+ this.themeId + ", packageName=\'" + this.packageName2
				+ "\', className=\'" + this.className + "\', versionCode="
				+ this.versionCode + "}";
		return text + super.toString();
	}

	/**
	 * Copies only the base DownloadTask fields from a state snapshot. The theme, package, class,
	 * version and enabled flag keep their own values, so the registered task keeps its identity.
	 */
	public final void copyFrom(DownloadTask taskpar) {
		this.setAvgSpeed(taskpar.getAvgSpeed());
		this.setCostTime(taskpar.getCostTime());
		this.setCreateTime(taskpar.getCreateTime());
		this.setDeleteFile(taskpar.isDeleteFile());
		this.setDirPath(taskpar.getDirPath());
		this.setDownloadedSize(taskpar.getDownloadedSize());
		this.setDownloadType(taskpar.getDownloadType());
		this.setErrorCode(taskpar.getErrorCode());
		this.setErrorMsg(taskpar.getErrorMsg());
		this.setExtraData(taskpar.getExtraData());
		this.setFileMd5(taskpar.getFileMd5());
		this.setFileName(taskpar.getFileName());
		this.setFileSize(taskpar.getFileSize());
		this.setIconUrl(taskpar.getIconUrl());
		this.setTaskId(taskpar.getTaskId());
		this.setLastModifyTime(taskpar.getLastModifyTime());
		this.setModelName(taskpar.getModelName());
		this.setModelType(taskpar.getModelType());
		this.setPercent(taskpar.getPercent());
		this.setPriority(taskpar.getPriority());
		this.setStatus(taskpar.getStatus());
		this.setTitle(taskpar.getTitle());
		this.setUrl(taskpar.getUrl());
	}
	
	/**
	 * Theme ids of zero or below leave the directory path unchanged.
	 */
	public final void setIconPathForVersion(int themeVersion) {
		if(themeVersion > 0) {
			this.setDirPath(FileUtils.getHdIconDir(LauncherApp.getInstance(), themeVersion).getAbsolutePath());
		}
	}
	
	/**
	 * The file name is a hash of the package and class name, so setPackageName2 and setClassName
	 * must be called first; if either is empty, the file name stays unchanged.
	 */
	public final void resolveIconPath() {
		if(!TextUtils.isEmpty(this.getPackageName2()) && !TextUtils.isEmpty(this.getClassName())) {
			this.setFileName(FileUtils.getHashedKey(this.getPackageName2(), this.getClassName()));
		}
	}
}
