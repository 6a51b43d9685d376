/*
 * Holds the state of one download job as plain mutable fields: where it comes from and where it
 * goes (url, dirPath, fileName, headerMap), how it is ordered (priority, downloadType, flags) and
 * how far it has got (status, percent, downloadedSize, avgSpeed, errorCode and errorMsg). The util
 * classes fill it from a b_2 or a Bundle, read it to build a b_2 or a broadcast, and copy progress
 * fields from one instance to another. Identity for equals is the taskId alone. reset clears only
 * the progress and error fields, so a task keeps its source and target and can be run again.
 */
package com.tencent.qlauncher.engine.download.task;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadTask {
    /**
     * A fileSize of 0 or below means the size is unknown: getProgress then estimates progress from
     * downloadedSize alone, and createHalleyTask passes -1 in its place.
     */
    protected long avgSpeed, costTime, createTime, fileSize, lastModifyTime,
            downloadedSize;
    protected String dirPath, fileName, iconUrl, fileMd5;
    protected String modelName, modelType;
    protected String packageName, label;
    /**
     * The only key equals compares; createHalleyTask turns it into a String and fromHalleyTask
     * parses it back with Integer.parseInt, so it must survive that round trip as a plain decimal
     * int.
     */
    private int taskId;
    /**
     * A priority from 1 to 4 selects LOW, NORMAL, HIGH or URGENT in createHalleyTask, and any
     * other value, including the default 0, selects NORMAL; bit 0x1 of flags is what
     * isMultiSection reports.
     */
    protected int flags, errorCode, percent, priority;
    protected String errorMsg, title, url;
    protected String extraData, note;
    protected HashMap requestHeaders;
    /**
     * Stays 0 until fromHalleyTask assigns one of 1 (pending), 2 (started), 3 (downloading), 4
     * (complete), 5 (failed), 6 (paused) or 7 (deleted); reset puts it back to 0.
     */
    protected int status = 0;
    protected boolean deleteFile = false;
    protected boolean multiSection = false;
    protected boolean supportRange = false;
    /** 下载类型 **/
    protected int downloadType = 1;
    /**
     * createHalleyTask casts each entry's key and value to String and passes them to the created
     * task; a null or empty map adds nothing, and the map is not carried in a Bundle.
     */
    protected Map headerMap = null;

    public final Map getHeaderMap() {
        return this.headerMap;
    }

    /**
     * Carried in a Bundle under KEY_BACKGROUND_DOWNLOAD and passed as the first argument to
     * downloader.a in createHalleyTask; the field defaults to 1.
     */
    public final int getDownloadType() {
        return this.downloadType;
    }

    public final void setDownloadType(int t) {
        this.downloadType = t;
    }

    public final boolean isDeleteFile() {
        return deleteFile;
    }

    public final void setDeleteFile(boolean deleteFile) {
        this.deleteFile = deleteFile;
    }

    public final long getAvgSpeed() {
        return avgSpeed;
    }

    public final void setAvgSpeed(long avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public final long getCostTime() {
        return costTime;
    }

    public final void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final String getDirPath() {
        return dirPath;
    }

    public final void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public final long getDownloadedSize() {
        return downloadedSize;
    }

    public final void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final String getFileMd5() {
        return fileMd5;
    }

    public final void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final void setTaskId(int id) {
        this.taskId = id;
    }

    public final long getLastModifyTime() {
        return lastModifyTime;
    }

    public final void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public final int getPercent() {
        return percent;
    }

    public final void setPercent(int prencent) {
        this.percent = prencent;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getExtraData() {
        return extraData;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getModelName()
    {
        return modelName;
    }

    public final void setModelName(String model)
    {
        this.modelName = model;
    }

    public final String getModelType()
    {
        return modelType;
    }

    public final void setModelType(String type)
    {
        this.modelType = type;
    }

    public final String getPackageName()
    {
        return this.packageName;
    }

    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getNote()
    {
        return this.note;
    }

    public final void setNote(String note)
    {
        this.note = note;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final void setFlags(int flag)
    {
        this.flags = flag;
    }

    public final boolean isMultiSection()
    {
        // Reads bit 0x1 of flags rather than the multiSection field; flags travels in a Bundle
        // under KEY_TASK_FLAGS, so this bit survives a broadcast.
        return (this.flags & 0x1) != 0;
    }

    public final void setMultiSection(boolean flag)
    {
        this.flags |= 0x1;
    }

    /**
     * Two tasks are equal when they have exactly the same runtime class and the same taskId,
     * whatever their other fields hold, so a subclass instance never equals a plain DownloadTask.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DownloadTask other = (DownloadTask) obj;
        if (taskId != other.taskId)
            return false;
        return true;
    }

    /**
     * Falls back to the file name when the title is null or empty, and returns null if both are
     * unset.
     */
    public final String getDisplayName()
    {
        String displayName = getTitle();
        if (TextUtils.isEmpty(displayName))
        {
            displayName = getFileName();
        }
        return displayName;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + "taskId=" + taskId + ", taskTitle='" + title
                + '\'' +

                ", taskFileName='" + fileName + '\''
                + ", taskDirPath='" + dirPath + '\'' +

                ", taskFileSize=" + fileSize + ", taskUrl='" + url + '\''
                + ", taskIconUrl='" + iconUrl + '\'' +

                ", taskStatus=" + status + ", taskFileMd5='" + fileMd5 + '\''
                + ", taskPriority=" + priority + ", taskPrencent=" + percent
                + ", taskRequestHeader=" + requestHeaders +

                ", taskErrorCode=" + errorCode + ", taskErrorMsg='"
                + errorMsg + '\'' + ", taskDownloadedSize=" + downloadedSize
                + ", taskCreateTime=" + createTime
                + ", taskLastModifyTime=" + lastModifyTime +

                ", taskModelName='" + modelName + '\'' +

                ", taskModelType='" + modelType + '\'' +

                ", taskCostTime=" + costTime + ", taskAvgSpeed=" + avgSpeed
                + ", isTaskDeleteFile=" + deleteFile
                + ", isTaskMultiSection=" + multiSection
                + ", isTaskSupportRange=" + supportRange
                + ", taskDownloadType=" + downloadType +

                ", taskPackageName = " + this.packageName + '}';
    }

    /**
     * Clears progress, error and creation time but keeps taskId, url, dirPath, fileName, fileSize
     * and priority; copyTaskState copies this same set of fields, plus fileSize, from one task
     * onto another.
     */
    public final void reset() {
        status = 0;
        percent = 0;
        avgSpeed = 0;
        downloadedSize = 0;
        errorCode = 0;
        errorMsg = null;
        createTime = 0;
    }
}
