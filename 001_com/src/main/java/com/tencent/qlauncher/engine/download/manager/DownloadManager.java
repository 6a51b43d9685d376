/*
 * Wraps DownloadEngine in a process-wide singleton, adding status checks before each engine call.
 * Tasks are identified by url on submit and by id afterwards. It also listens for engine state
 * changes, sending failures to an ExceptionReporter and forwarding every change to an optional
 * outside listener. It also receives the downloader's statistics events and records one event type
 * as a flow record.
 */
package com.tencent.qlauncher.engine.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.tms.engine.statistics.UserStatAction;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

public class DownloadManager implements com.tencent.halley.b, DownloadTaskListener {
    private static DownloadManager sInstance = null;

    private Context mContext;
    private ExceptionReporter mReporter;
    private DownloadEngine mEngine;
    private DownloadTaskListener mListener;

    /**
     * Uses double-checked locking, so only the first call's context, qubeId and buss_id are used.
     * Later arguments are ignored.
     */
    public static DownloadManager getInstance(Context context, int qubeId, int buss_id) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context, qubeId, buss_id);
                }
            }
        }
        return sInstance;
    }

    /**
     * Passes itself to the engine as its listener, so every engine state change comes back through
     * onTaskStateChanged.
     */
    private DownloadManager(Context context, int qubeId, int buss_id) {
        mContext = context;
        mEngine = new DownloadEngine(mContext, this, qubeId, buss_id);
        com.tencent.halley.a_2.a(this);
        mReporter = new ExceptionReporter(mContext);
        mReporter.start();
    }

    public final void setListener(DownloadTaskListener listener) {
        mListener = listener;
    }

    /**
     * The existing task's status decides the action: 0 re-adds the submitted task, 1, 2, 3 and 6
     * resume by id, and 5 and 7 restart it. Status 4 restarts only when the file is gone, and a
     * url that is not found at all is added as new.
     */
    public final void submitTask(DownloadTask downloadTask) {
        DownloadTask task = mEngine.findTask(downloadTask.getUrl()); // url是唯一标识
        if (task != null) {
            int status = task.getStatus();
            switch (status) {
                case 0:
                    mEngine.addTask(downloadTask);
                    break;
                case 1:
                case 2:
                case 3:
                case 6:
                    resumeTaskById(task.getTaskId());
                    break;
                case 4:
                    // An empty directory or file name counts as a missing file, so a task with
                    // status 4 and no usable path is downloaded again.
                    boolean validPathAndFileName = !TextUtils.isEmpty(task.getDirPath()) && !TextUtils.isEmpty(task.getFileName());
                    boolean exist = validPathAndFileName && new File(task.getDirPath(), task.getFileName()).exists();
                    if (!exist) { // 文件已不存在，重新下载
                        resumeTask(downloadTask);
                    }
                    break;
                case 5:
                case 7:
                    resumeTask(downloadTask);
                    break;
                default:
                    break;
            }
        } else {
            mEngine.addTask(downloadTask);
        }
    }

    /**
     * Pausing first makes a running task (status 2 or 3) stop before the engine removes it.
     */
    public final void deleteTask(int taskId, boolean deleteFile) {
        pauseTask(taskId);
        mEngine.deleteTask(taskId, deleteFile);
    }

    /**
     * A null or empty id array starts no thread. Otherwise, the deletion runs on a new background
     * thread.
     */
    public final void deleteTasks(int[] taskIds, boolean deleteFile) {
        if (taskIds != null && taskIds.length > 0) {
            new Thread(new DeleteTasksRunnable(this, taskIds, deleteFile)).start();
        }
    }

    /**
     * Only statuses 2 and 3 reach the engine, and every other status, or an unknown id, does
     * nothing.
     */
    public final void pauseTask(int taskId) {
        DownloadTask task = mEngine.findTaskById(taskId);
        if (task != null) {
            int status = task.getStatus();
            switch (status) {
                case 2:
                case 3:
                    mEngine.pauseTask(taskId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Statuses 1, 2, 3, 5 and 6 are forwarded to the engine, and 4, 7 and unknown ids are ignored.
     */
    public final void resumeTaskById(int taskId) {
        DownloadTask task = mEngine.findTaskById(taskId);
        if (task != null) {
            int status = task.getStatus();
            switch (status) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    mEngine.resumeTaskById(taskId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks the task up by the submitted task's own id, so a task whose id the engine cannot find
     * is not restarted.
     */
    public final void resumeTask(DownloadTask downloadTask) {
        DownloadTask task = mEngine.findTaskById(downloadTask.getTaskId());
        if (task != null) {
            mEngine.restartTask(downloadTask);
        }
    }

    public final DownloadTask getTaskByUrl(String url) {
        return mEngine.findTask(url);
    }

    public final DownloadTask getTaskById(int id) {
        return mEngine.findTaskById(id);
    }

    public final List queryTasks(String columnName, String value) {
        return mEngine.queryTasks(columnName, value);
    }

    public final List getAllTasks() {
        return mEngine.getAllTasks();
    }

    public final List getDownloadingTasks() {
        return mEngine.getDownloadingTasks();
    }

    public final List getCompletedTasks() {
        return mEngine.getCompletedTasks();
    }

    /**
     * A task with status 5 is reported at level -1 along with its model, title, error message and
     * url. It is forwarded to mListener afterwards.
     */
    @Override
    public void onTaskStateChanged(DownloadTask task) {
        if (task.getStatus() == 5) {
            String errInfo = "model = " + task.getModelName() + ", task: " + task.getTitle() + ", errInfo = " + task.getErrorMsg() + ", url = " + task.getUrl();
            QRomLog.e("BaseDownloader", "onTaskStateChanged() task failed, errMsg: " + errInfo);
            mReporter.reportErrorLevel(-1, "DownloadManager", "download", task.getErrorCode(), errInfo, null);
        }

        if (mListener != null) {
            mListener.onTaskStateChanged(task);
        }

    }

    public final void restoreTasks() {
        mEngine.restoreTasks();
    }

	@Override
	public final boolean a(String key, boolean success, long fileBytes, long downloadTimeCost, Map params, boolean isRealtime) {
		//上报下载结果统计
		if(!TextUtils.isEmpty(key) && TextUtils.equals("B_DLSDK_Result", key.trim())){
			StringBuilder sb = new StringBuilder();
			sb.append("eventName=").append(key);
			sb.append(" isSucceed=true elapse=0 size=0 params={").append(buildParamsString(params)).append("} isRealTime=true");
			UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_1457", sb.toString());
			QRomLog.d("HalleyDownload", sb.toString());
		}
        return true;
	}
    
    /**
     * Joins the entries as key'value with ^ between them. For example, the entries a→1 then b→null
     * give "a'1^b'", in the map's own iteration order. A null map returns null, which the caller
     * then appends as the text "null".
     */
    private static String buildParamsString(Map params){
    	if(params == null){
    		return null;
    	}
    	StringBuffer buffer = new StringBuffer();
    	Set<Map.Entry<Object, Object>> entrys = params.entrySet();
    	for (Iterator<Map.Entry<Object, Object>> it = entrys.iterator(); it.hasNext();) {
    		Map.Entry<Object, Object> entry = it.next();
    		Object key = entry.getKey();
    		Object value = entry.getValue();
    		String keyString = key.toString();
    		String valueString = value != null ? value.toString() : "";
			buffer.append(keyString).append("'").append(valueString)
			.append(it.hasNext() ? "^" : "");
		}
    	return buffer.toString();
    }
}
