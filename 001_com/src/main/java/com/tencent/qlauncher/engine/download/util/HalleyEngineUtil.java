/*
 * Connects DownloadTask to the halley downloader library in both directions. startDownload hands a
 * URL to halley with a queue configuration from createConfig. createHalleyTask turns a
 * DownloadTask into a b_2 carrying its headers and priority, and fromHalleyTask reads a b_2 back,
 * mapping e_2 constants and the integer from b() onto the status and error codes DownloadTask
 * stores. taskToBundle and bundleToTask carry a DownloadTask across intents under fixed string
 * keys, which DownloadBroadcasts uses for its broadcast.
 */
package com.tencent.qlauncher.engine.download.util;

import android.content.Context;
import android.os.Bundle;

import com.tencent.halley.DownloaderConfig;
import com.tencent.halley.downloader.b_2;
import com.tencent.halley.downloader.c_2;
import com.tencent.halley.downloader.d_2;
import com.tencent.halley.downloader.e_2;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.log.QRomLog;

public final class HalleyEngineUtil {
    /**
     * 根据URL调用halley下载接口
     * 
     * @param context
     *            上下文
     * @param url
     *            下载地址
     * @param savePath
     *            保存目录
     * @param fileName
     *            保存的文件名
     * @param requestHeader
     *            请求的HTTP头,可为null
     */
    public static void startDownload(Context context, String url,
            String savePath, String fileName, List requestHeader,
            int bigFileQueue, int smallFileQueue) {
        // When the caller passes positive queue counts, createConfig uses them in place of the
        // processor-based defaults.
        DownloaderConfig config = createConfig(bigFileQueue, smallFileQueue);
        try {
            com.tencent.halley.a_2.a(context, url, savePath,
                    fileName, requestHeader, config);
        } catch (Exception e) {
            // Any Exception is logged and not rethrown, so the caller gets no sign that the
            // download failed to start.
            QRomLog.e("HalleyEngineUtil", "Halley Exception");
            e.printStackTrace();
        }
    }

    /**
     * 创建下载的配置参数
     * 
     * @param bigFileQueue 大文件的队列个数
     * @param smallFileQueue 小文件的队列个数
     * @return
     */
    private static DownloaderConfig createConfig(int bigFileQueue, int smallFileQueue) {
        DownloaderConfig config;
        // If either count is above 0, both caller values are used exactly as given, so (3, 0)
        // builds a config with 3 and 0; sizes come from the processor count only when both are 0
        // or below.
        if (bigFileQueue > 0 || smallFileQueue > 0) {
            config = new DownloaderConfig(bigFileQueue, smallFileQueue);
        } else {
            // 根据CPU核数决定队列个数
            int bigFileQueueSize = 2;
            int smallFileQueueSize = 1;
            // Starting from 2 big and 1 small, the processor count maps to (big, small) as
            // follows: 1 gives (1, 1), 2 gives (2, 2), 4 gives (2, 4), 8 gives (4, 4), 16 gives
            // (4, 5), and any other count, such as 6, gives (2, 2).
            switch (Runtime.getRuntime().availableProcessors()) {
                case 1:
                    bigFileQueueSize = 1;
                    break;
                case 2:
                    smallFileQueueSize = 2;
                    break;
                case 4:
                    smallFileQueueSize = 4;
                    break;
                case 8:
                    smallFileQueueSize = 4;
                    bigFileQueueSize = 4;
                    break;
                case 16:
                    smallFileQueueSize = 5;
                    bigFileQueueSize = 4;
                    break;
                default:
                    smallFileQueueSize = 2;
                    break;
            }
            QRomLog.e("HalleyEngineUtil", "Halley BigFileQueue:"
                    + bigFileQueueSize + " SmallFileQueue:" + smallFileQueueSize);
            config = new DownloaderConfig(bigFileQueueSize, smallFileQueueSize);
        }
        return config;
    }

    /**
     * 将我们的DownloadTask生成halley的下载任务
     * 
     * @param dTask
     *            要转换的任务
     * @param downloader
     *            halley下载器
     * @param callback
     *            下载回调
     * @return 创建失败时为null
     */
    public static b_2 createHalleyTask(
            DownloadTask dTask, com.tencent.halley.downloader.a_2 downloader,
            c_2 callback) {
        b_2 task = null;
        try {
            // An unknown or zero size is passed as -1, so a fileSize of 0 becomes -1 while 2048
            // passes through unchanged.
            long fileSize = dTask.getFileSize() > 0 ? dTask.getFileSize() : -1;
            // The task id goes in as its decimal string, so 42 becomes "42", which matches the
            // Integer.parseInt in fromHalleyTask; dTask.getUrl() is passed in two argument
            // positions.
            task = downloader.a(dTask.getDownloadType(),
                    String.valueOf(dTask.getTaskId()), dTask.getUrl(), null,
                    dTask.getUrl(), null, dTask.getDirPath(),
                    dTask.getFileName(), callback, false, fileSize);
            Map map = dTask.getHeaderMap();
            // Keys and values are cast to String, so a non-String entry throws ClassCastException,
            // and the catch below does not handle that exception.
            if (map != null && map.size() > 0) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry header = (Map.Entry) iterator.next();
                    task.a((String) header.getKey(), (String) header.getValue());
                }
            }
            // Priorities 1 to 4 map onto d_2.LOW, NORMAL, HIGH and URGENT in turn; any other
            // value, including the unset 0, gets NORMAL.
            switch (dTask.getPriority()) {
                case 1:
                    task.a(d_2.LOW);
                    break;
                case 2:
                    task.a(d_2.NORMAL);
                    break;
                case 3:
                    task.a(d_2.HIGH);
                    break;
                case 4:
                    task.a(d_2.URGENT);
                    break;
                default:
                    task.a(d_2.NORMAL);
                    break;
            }
        } catch (com.tencent.halley.downloader.e.a_2 e) {
            // Only e.a_2 is caught here. If downloader.a throws it, the method returns null; if a
            // later call throws it, the task created so far is returned.
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 将halley的task转化为自己的task对象
     * 
     * @param task
     *            halley的下载任务
     * @param copyTask
     *            要更新的任务, 为null时新建
     * @return
     */
    public static DownloadTask fromHalleyTask(final b_2 task,
            final DownloadTask copyTask) {
        // Stays -1 until a positive value is read from task.a_3().
        long fileSize = -1;
        DownloadTask runTask = copyTask;
        // With no copyTask, a new DownloadTask is built from the b_2; otherwise the caller's task
        // is updated in place, and its id, title, paths and URL stay as they were.
        if (copyTask == null) {
            runTask = new DownloadTask();
            // Integer.parseInt throws NumberFormatException if the string from task.a_5() is not a
            // decimal int.
            runTask.setTaskId(Integer.parseInt(task.a_5()));
            // The title and the file name both come from task.d(), so getDisplayName returns the
            // same text either way.
            runTask.setTitle(task.d());
            runTask.setDirPath(task.c_5());
            runTask.setFileName(task.d());
            runTask.setUrl(task.b_4());
            // A freshly built DownloadTask holds 0 in both times, so both checks pass here and set
            // the current time.
            if (runTask.getLastModifyTime() <= 0) {
                runTask.setLastModifyTime(System.currentTimeMillis());
            }
            if (runTask.getCreateTime() <= 0) {
                runTask.setCreateTime(System.currentTimeMillis());
            }
        }
        
        // Only a positive size overwrites fileSize, so a copied task that already knows its size
        // keeps it while the value read is 0 or below.
        if ((fileSize = task.a_3()) > 0) {
            runTask.setFileSize(fileSize);
        }
        e_2 status = task.a_4();
        // Each listed e_2 constant maps to a fixed status: PENDING 1, STARTED 2, DOWNLOADING 3,
        // COMPLETE 4, FAILED 5, PAUSED 6 and DELETED 7; a constant not listed leaves the status as
        // it was.
        switch (status) {
            case STARTED:
                runTask.setStatus(2);
                break;
            case PENDING:
                runTask.setStatus(1);
                break;
            case DOWNLOADING:
                runTask.setStatus(3);
                break;
            case FAILED:
                runTask.setStatus(5);
                // The error fields change only in this case, so every other status keeps whatever
                // errorCode and errorMsg the task already had.
                int errorCode = 2;
                // 将halley的错误码归类
                switch (task.b()) {
                    case -71:
                    case -70:
                    case -69:
                    case -68:
                    case -67:
                    case -66:
                    case -65:
                    case -62:
                    case -61:
                    case -60:
                    case -59:
                    case -58:
                    case -57:
                    case -56:
                    case -55:
                    case -54:
                    case -53:
                    case -52:
                    case -48:
                    case -22:
                    case -19:
                    case -1:
                        errorCode = 12;
                        break;
                    case -64:
                    case -63:
                    case -44:
                    case -43:
                    case -42:
                    case -10:
                        errorCode = 13;
                        break;
                    case -51:
                    case -41:
                    case -24:
                    case -23:
                        errorCode = 10;
                        break;
                    case -50:
                    case -49:
                    case -45:
                    case -27:
                        errorCode = 3;
                        break;
                    case -47:
                    case -46:
                    case -18:
                    case -17:
                    case -14:
                    case -13:
                        errorCode = 1;
                        break;
                    case -40:
                    case -12:
                        break;
                    case -30:
                    case -29:
                    case -16:
                    case -15:
                        errorCode = 4;
                        break;
                    case -26:
                    case -25:
                        errorCode = 11;
                        break;
                    case -11:
                        errorCode = 9;
                        break;
                    default:
                        errorCode = 0;
                        break;
                }
                // Stores the raw value and task.f() joined by '#', so a raw -11 produces a message
                // that begins with "-11#".
                runTask.setErrorMsg(task.b() + "#" + task.f());
                runTask.setErrorCode(errorCode);

                break;
            case PAUSED:
                runTask.setStatus(6);
                break;
            case COMPLETE:
                runTask.setStatus(4);

                break;
            case DELETED:
                runTask.setStatus(7);
                break;
        }
        // These four fields are copied every time, so createTime ends up as task.c_4() even for a
        // new task whose creation time was set above.
        runTask.setAvgSpeed(task.c());
        runTask.setDownloadedSize(task.b_3());
        runTask.setPercent(task.a_8());
        runTask.setCreateTime(task.c_4());
        return runTask;
    }

    /**
     * A null Bundle returns null. Missing keys give the Bundle getters' 0, false or null, except
     * KEY_ID, which defaults to -1. Fields with no key, such as note, label and headerMap, stay at
     * their field defaults.
     */
    public static DownloadTask bundleToTask(final Bundle data)
    {
        if (data == null)
        {
            return null;
        }
        else
        {
            DownloadTask task = new DownloadTask();
            // Every key must match the one taskToBundle writes exactly, spelling included, for
            // example KEY_LAST_MODIFTY_TIME and KEY_PRENCENT.
            task.setAvgSpeed(data.getLong("KEY_AVG_SPEED"));
            task.setCostTime(data.getLong("KEY_COST_TIME"));
            task.setCreateTime(data.getLong("KEY_CREATE_TIME"));
            task.setDeleteFile(data.getBoolean("KEY_DELETE_FILE"));
            task.setDirPath(data.getString("KEY_DIR_PATH"));
            task.setDownloadedSize(data.getLong("KEY_DOWNLOAD_SIZE"));
            // A missing KEY_BACKGROUND_DOWNLOAD sets downloadType to 0, not to its field default
            // of 1.
            task.setDownloadType(data.getInt("KEY_BACKGROUND_DOWNLOAD"));
            task.setErrorCode(data.getInt("KEY_ERROR_CODE"));
            task.setErrorMsg(data.getString("KEY_ERROR_MSG"));
            task.setExtraData(data.getString("KEY_EXTRA_DATA"));
            task.setFileMd5(data.getString("KEY_FILE_MD5"));
            task.setFileName(data.getString("KEY_FILE_NAME"));
            task.setFileSize(data.getLong("KEY_FILE_SIZE"));
            task.setIconUrl(data.getString("KEY_ICON_URL"));
            task.setTaskId(data.getInt("KEY_ID", -1));
            task.setLastModifyTime(data.getLong("KEY_LAST_MODIFTY_TIME"));
            task.setModelName(data.getString("KEY_MODEL_NAME"));
            task.setModelType(data.getString("KEY_MODEL_TYPE"));
            task.setPercent(data.getInt("KEY_PRENCENT"));
            task.setPriority(data.getInt("KEY_PRIORITY"));
            task.setStatus(data.getInt("KEY_STATUS"));
            task.setTitle(data.getString("KEY_TITLE"));
            task.setUrl(data.getString("KEY_URL"));
            task.setPackageName(data.getString("KEY_PACKAGE_NAME"));
            task.setFlags(data.getInt("KEY_TASK_FLAGS"));
            return task;
        }
    }

    /**
     * Writes every key bundleToTask reads, under the same names, and a null task gives null. note,
     * label, headerMap and the multiSection and supportRange fields are not carried, but the
     * multi-section bit in flags is.
     */
    public static Bundle taskToBundle(DownloadTask task)
    {
        if (task == null)
        {
            return null;
        }
        else
        {
            Bundle data = new Bundle();
            data.putLong("KEY_AVG_SPEED", task.getAvgSpeed());
            data.putLong("KEY_COST_TIME", task.getCostTime());
            data.putLong("KEY_CREATE_TIME", task.getCreateTime());
            data.putBoolean("KEY_DELETE_FILE", task.isDeleteFile());
            data.putString("KEY_DIR_PATH", task.getDirPath());
            data.putLong("KEY_DOWNLOAD_SIZE", task.getDownloadedSize());
            data.putInt("KEY_BACKGROUND_DOWNLOAD", task.getDownloadType());
            data.putInt("KEY_ERROR_CODE", task.getErrorCode());
            data.putString("KEY_ERROR_MSG", task.getErrorMsg());
            data.putString("KEY_EXTRA_DATA", task.getExtraData());
            data.putString("KEY_FILE_MD5", task.getFileMd5());
            data.putString("KEY_FILE_NAME", task.getFileName());
            data.putLong("KEY_FILE_SIZE", task.getFileSize());
            data.putString("KEY_ICON_URL", task.getIconUrl());
            data.putInt("KEY_ID", task.getTaskId());
            data.putLong("KEY_LAST_MODIFTY_TIME", task.getLastModifyTime());
            data.putString("KEY_MODEL_NAME", task.getModelName());
            data.putString("KEY_MODEL_TYPE", task.getModelType());
            data.putInt("KEY_PRENCENT", task.getPercent());
            data.putInt("KEY_PRIORITY", task.getPriority());
            data.putInt("KEY_STATUS", task.getStatus());
            data.putString("KEY_TITLE", task.getTitle());
            // A second copy of fileSize; bundleToTask reads only KEY_FILE_SIZE.
            data.putLong("KEY_TOTAL_SIZE", task.getFileSize());
            data.putString("KEY_URL", task.getUrl());
            data.putString("KEY_PACKAGE_NAME", task.getPackageName());
            data.putInt("KEY_TASK_FLAGS", task.getFlags());
            return data;
        }
    }
}
