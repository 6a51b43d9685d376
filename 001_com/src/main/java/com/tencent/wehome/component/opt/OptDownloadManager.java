package com.tencent.wehome.component.opt;

import TRom.DownloadUrlRsp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.ActivityFinishListener;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.DialogFactory;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.utils.OptResultCallback;
import com.tencent.wehome.component.opt.utils.OptUtils;
import com.tencent.wehome.component.opt.utils.PackageWatchManager;
import com.tencent.wehome.component.opt.view.RemindDialog;
import com.tencent.wehome.component.opt.wup.OptWupReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

public class OptDownloadManager implements DownloadTaskListener
{
    private static OptDownloadManager instance;

    private Context appContext;
    private LauncherDownloadManager downloadManager;
    private OptManager msgStore;
    private MessageHandler handler;
    private RemindDialog remindDialog;

    /**
     * URL -> (id -> OptMsgBase)
     */
    private Map<String, Map<Long, OptMsgBase>> pendingUrlMsgs = new ConcurrentHashMap<String, Map<Long, OptMsgBase>>();

    /**
     * 等待后台静默任务删除后重新下载的运营消息
     */
    private List<OptMsgBase> autoInstallBases = new ArrayList<OptMsgBase>();

    /**
     * 安装结果监听器
     */
    private OptResultCallback installCallback = new OptInstallListener(this);

    private OptDownloadManager(Context paramContext)
    {
        this.appContext = paramContext.getApplicationContext();
        this.downloadManager = LauncherDownloadManager.getInstance(this.appContext);
        this.msgStore = OptManager.getInstance();
        this.handler = new MessageHandler(paramContext.getMainLooper());
    }

    public static OptDownloadManager getInstance(Context paramContext)
    {
        if (instance == null)
            synchronized (OptDownloadManager.class)
            {
                if (instance == null)
                    instance = new OptDownloadManager(paramContext);
            }
        return instance;
    }

    public final void onDownloadUrlResponse(boolean paramBoolean, byte[] paramArrayOfByte, QRomWupReqExtraData paramQRomWupReqExtraData)
    {
        String str1 = paramQRomWupReqExtraData.extraStr;
        OptMsgAction localOptMsgAction = (OptMsgAction) paramQRomWupReqExtraData.getWupExtraData("extra_opt_msg_action");
        boolean isBackgroup = ((Boolean) paramQRomWupReqExtraData.getWupExtraData("extra_opt_background")).booleanValue();
        boolean paramDownloadSuccess=false;
        if (paramBoolean)
        {//如果wup请求成功
            com.qq.taf.jce.JceStruct localWupResponse = WupUtils.parseResponse(paramArrayOfByte);
            if (localWupResponse != null)
            {
                DownloadUrlRsp localDownloadUrlRsp2 = (DownloadUrlRsp)localWupResponse;
                if (!(TextUtils.isEmpty(localDownloadUrlRsp2.sUrl)))
                {
                    startDownloadTask(localOptMsgAction, str1, localDownloadUrlRsp2.sUrl, localDownloadUrlRsp2.iApkSize, localDownloadUrlRsp2.sAppName, localDownloadUrlRsp2.sAppIcon, isBackgroup);
                    paramDownloadSuccess=true;
                }
            }
        }
        if (!(paramDownloadSuccess))
        {//如果url没有获取成功
            if ((!(TextUtils.isEmpty(str1))) && (!(str1.startsWith("PullDownloadUrl:///requestPackageName/"))))
                startDownloadTask(localOptMsgAction, str1, str1, ((OptMsgAction)localOptMsgAction).getApkSize(), null, null, isBackgroup);
            else if (!(isBackgroup))
                onDownloadUrlFailed(str1);
        }
    }

    /**
     * 通过 Msg 获取 task , 如果 DownloadTask 队列中找不到则去 db 中找.
     * 
     * @return null -- 任务不存在
     */
    protected final DownloadTask getDownloadTask(OptMsgBase paramOptMsgBase)
    {
        DownloadTask localDownloadTask = null;
        String str = getDownloadUrl(paramOptMsgBase);
        if (!(TextUtils.isEmpty(str)))
        {
            localDownloadTask = getTaskByUrl(str);
            if (localDownloadTask != null)
                return localDownloadTask;
        }
        localDownloadTask = findTaskInDb(paramOptMsgBase);
        return localDownloadTask;
    }

    /**
     * @return null - 任务不存在
     */
    private DownloadTask findTaskInDb(OptMsgBase paramOptMsgBase)
    {
        DownloadTask localDownloadTask = null;
        String str = getDownloadUrl(paramOptMsgBase);
        if (!(TextUtils.isEmpty(str)))
        {
            List localList = this.downloadManager.queryTasks("task_extra_data", str);
            if ((localList != null) && (localList.size() > 0))
            {
                localDownloadTask = (DownloadTask)localList.get(0);
            }
        }
        return localDownloadTask;
    }

    /**
     * @return null -- 不是下载类型运营消息
     */
    private static String getDownloadUrl(OptMsgBase paramOptMsgBase)
    {
        String str = null;
        if (paramOptMsgBase != null)
        {
            List localList = paramOptMsgBase.getOptMsgActions();
            if ((localList != null) && (!(localList.isEmpty())))
            {
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext())
                {
                    OptMsgAction localOptMsgAction = (OptMsgAction)localIterator.next();
                    int i = localOptMsgAction.getOperType();
                    if ((i != 4) && (i != 8))
                        continue;
                    str = localOptMsgAction.getUrl();
                    break;
                }
            }
        }
        return str;
    }

    private static OptMsgAction getDownloadAction(OptMsgBase paramOptMsgBase)
    {
        OptMsgAction localOptMsgAction = null;
        if (paramOptMsgBase != null)
        {
            List localList = paramOptMsgBase.getOptMsgActions();
            if (localList != null)
            {
                Iterator localIterator = localList.iterator();
                while (true)
                {
                    if (localIterator.hasNext())
                    {
                        localOptMsgAction = (OptMsgAction)localIterator.next();
                        int i = localOptMsgAction.getOperType();
                        if ((i != 4) && (i != 8))
                            continue;
                    }
                    else
                    {
                        localOptMsgAction = null;
                    }
                    break;
                }
            }
        }
        return localOptMsgAction;
    }

    protected final synchronized void downloadAndInstall(OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction)
    {
        QRomLog.d("OptDownloadManager", "downloadAndInstall : " + paramOptMsgBase.toString());
        DownloadTask localDownloadTask = getDownloadTask(paramOptMsgBase);//判断当前是否有该任务存在
        String str = paramOptMsgAction.getUrl();
        if ((localDownloadTask != null) && (paramOptMsgBase.isClicked()))
        {
            int i = localDownloadTask.getStatus();
            if (i == 6)//已经暂停
            {
                if (localDownloadTask.getDownloadType() != 0)
                {
                    this.downloadManager.resumeTask2(localDownloadTask.getTaskId());
                    if (!(containsMsg(paramOptMsgBase, str)))
                    {
                        cacheMsg(paramOptMsgBase, str);
                        this.downloadManager.addObserver(localDownloadTask.getTaskId(), this);
                    }
                    return;
                }
            }
            else
            {
                if (i == 5)//任务失败
                {
                    if (localDownloadTask.getDownloadType() != 0)
                    {
                        this.downloadManager.restartTask2(localDownloadTask);
                        if (!(containsMsg(paramOptMsgBase, str)))
                        {
                            cacheMsg(paramOptMsgBase, str);
                            this.downloadManager.addObserver(localDownloadTask.getTaskId(), this);
                        }
                        return;
                    }
                }
                else
                {
                    if (i == 7)
                    {
                        removeUrlCache(null, str);
                    }
                    else
                    {
                        if (i == 4)//完成
                        {
                            if (checkLocalApk(paramOptMsgBase, paramOptMsgAction, localDownloadTask))
                                return;
                        }
                        else
                        {
                            if (((i == 0) || (i == 2)) || (i == 3))//处于待下载|下载中|等待状态
                                if (localDownloadTask.getDownloadType() != 0)
                                {
                                    this.downloadManager.pauseTask2(localDownloadTask.getTaskId());
                                    if (!(containsMsg(paramOptMsgBase, str)))
                                    {
                                        cacheMsg(paramOptMsgBase, str);
                                        this.downloadManager.addObserver(localDownloadTask.getTaskId(), this);
                                    }
                                    return;
                                }
                        }
                    }
                }
            }
        }
        if ((paramOptMsgAction.getOperType() == 8) && (!(TextUtils.isEmpty(paramOptMsgAction.getTipTitle()))))
        {
            showRemindDialog(paramOptMsgBase, paramOptMsgAction);
        }
        else
        {
            showDownloadPrompt(paramOptMsgBase, paramOptMsgAction);
        }
    }

    protected final synchronized void pauseDownload(OptMsgBase paramOptMsgBase)
    {
        DownloadTask localDownloadTask = getDownloadTask(paramOptMsgBase);
        if (localDownloadTask != null)
            this.downloadManager.deleteTask2(localDownloadTask.getTaskId(), true);
    }

    final OptMsgListener getCallback(OptMsgBase paramOptMsgBase)
    {
        return this.msgStore.getListener(this.msgStore.getClassId(paramOptMsgBase));
    }

    private void startDownloadTask(OptMsgAction paramOptMsgAction, String paramExtraStr, String paramDownloadUrl, int paramApkSize, String paramAppName, String paramIconUrl, boolean paramIsSilentDownload)
    {
        List cacheMsgs = getCachedMsgs(paramExtraStr);
        OptMsgBase paramMsgBase = null;
        if ((cacheMsgs != null) && (!(((List)cacheMsgs).isEmpty())))
            paramMsgBase = (OptMsgBase)((List)cacheMsgs).get(0);
        if (paramMsgBase != null)
        {
            int i = -1;
            DownloadTask localDownloadTask = this.downloadManager.getTaskByUrl(paramDownloadUrl);
            if (localDownloadTask != null)
                i = localDownloadTask.getStatus();
            if (i == 6)
            {
                this.downloadManager.startTask(localDownloadTask.getTaskId(), this);
            }
            else
            {
                if (i == 5)
                {
                    this.downloadManager.restartTaskWithListener(localDownloadTask, this);
                }
                else
                {
                    if (i == 4)
                    {
                        if (paramIsSilentDownload)
                            return;
                        else
                        //检测已经下载完成的安装包是否可以直接安装，如果是直接安装，否则删除任务，然后继续执行下载
                            if (checkLocalApk(paramMsgBase, paramOptMsgAction, localDownloadTask))//如果已开始安装，直接返回
                            return;
                    }
                    else if ((i == 0) || (i == 2) || (i == 3))
                    {
                        return;
                    }
                }
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setDirPath(getDownloadDir());//获取下载目录
                downloadTask.setUrl(paramDownloadUrl);
                if (!(TextUtils.isEmpty(paramAppName)))
                    downloadTask.setTitle(paramAppName);
                else
                    downloadTask.setTitle(paramMsgBase.getTitle());
                downloadTask.setFileName(getApkFileName(paramMsgBase, paramExtraStr));//以链接的 md5 作为文件名
                if (TextUtils.isEmpty(paramIconUrl))
                    paramIconUrl = paramMsgBase.getIconUrl();
                downloadTask.setIconUrl(OptUtils.resolveIconUrl(this.appContext, paramIconUrl));
                downloadTask.setExtraData(paramExtraStr);//传递下载链接
                downloadTask.setPackageName(paramOptMsgAction.getPackageName());
                if (paramIsSilentDownload)
                    downloadTask.setDownloadType(0);
                else
                    downloadTask.setDownloadType(1);
                downloadTask.setFileSize((long)paramApkSize);
                File localFile = new File(downloadTask.getDirPath(), downloadTask.getFileName());
                if (localFile.exists())//如果该目录下已经存在该文件，直接删除
                    localFile.delete();
                this.downloadManager.submitTask(downloadTask, this);
            }
        }
    }

    private static String getDownloadDir()
    {
        return FileUtils.getDownloadDir().getAbsolutePath();
    }

    /**
     * 获取apk文件名
     */
    private static String getApkFileName(OptMsgBase paramOptMsgBase, String paramDownloadUrl)
    {
        String str = null;
        str = StringUtils.md5Hex(paramDownloadUrl);
        str = str + ".apk";
        return str;
    }

    private DownloadTask getTaskByUrl(String paramDownloadUrl)
    {
        DownloadTask localDownloadTask = null;
        localDownloadTask = this.downloadManager.getTaskByUrl(paramDownloadUrl);
        if (localDownloadTask == null)
            localDownloadTask = null;
        return localDownloadTask;
    }

    final void showDownloadPrompt(final OptMsgBase paramOptMsgBase, final OptMsgAction paramOptMsgAction)
    {
    	Resources localResources = this.appContext.getResources();
        NetworkUtil.refresh(this.appContext);
        if (NetworkUtil.isConnected())
        {
            if (NetworkUtil.getApnType() == 4)
            {//如果在wifi环境下，直接开始下载
            	//后续在该函数里是否准备下载该任务（有可能任务本身已经下载完成，直接执行安装命令）
                handleDownloadAction(paramOptMsgBase, paramOptMsgAction, false);
                notifyActivityFinish(getCallback(paramOptMsgBase), 0);
            }
            else
            {
            	Activity localActivity = Launcher.getInstance();//获取Activity
                OptMsgListener localOptMsgListener = getCallback(paramOptMsgBase);
                if (localOptMsgListener != null)
                {
                    Activity localActivity2 = localOptMsgListener.getVaildActivity();
                    if (localActivity2 != null)
                        localActivity = localActivity2;
                    else
                        localActivity = Launcher.getInstance();
                }
                TitleMessageDialog localTitleMessageDialog = DialogFactory.createTextDialog(localActivity, localResources.getString(R.string.folder_opt_3g_remind_title), localResources.getString(R.string.folder_opt_3g_remind_msg), true);
                localTitleMessageDialog.setRightButtonText(R.string.common_dialog_ok);
                localTitleMessageDialog.setRightButtonBlueText(1);
                localTitleMessageDialog.setLeftButtonText(R.string.common_dialog_cancel);
                localTitleMessageDialog.setNegativeListener(new OptRemindConfirmListener(this, paramOptMsgBase, paramOptMsgAction, localTitleMessageDialog, localOptMsgListener));
                localTitleMessageDialog.show();
            }
        }
        else
        {
        	//网络不可用
            notifyActivityFinish(getCallback(paramOptMsgBase), -1);
            Toast.makeText(this.appContext, localResources.getString(R.string.error_code_network), 0).show();
        }
        
    }

    static void notifyActivityFinish(OptMsgListener paramOptMsgListener, int paramResult)
    {
        if ((paramOptMsgListener != null) && (paramOptMsgListener instanceof ActivityFinishListener))
            ((ActivityFinishListener)paramOptMsgListener).onFinshActivity(paramResult);
    }

    public final void retryDownload(OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction)
    {
        OptMsgAction localOptMsgAction = getDownloadAction(paramOptMsgBase);
        if (localOptMsgAction != null)
            handleDownloadAction(paramOptMsgBase, localOptMsgAction, true);
    }

    /**
     * 开始下载任务
     */
    void handleDownloadAction(OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction, boolean paramIsSilentDownload)
    {
        String str = paramOptMsgAction.getUrl();
        DownloadTask localDownloadTask;
        if (TextUtils.isEmpty(str))
        {
            str = "PullDownloadUrl:///requestPackageName/" + paramOptMsgAction.getPackageName();
            paramOptMsgAction.setUrl(str);
        }
        int i = -1;
        localDownloadTask = getDownloadTask(paramOptMsgBase);
        if (localDownloadTask != null)
            i = localDownloadTask.getStatus();
        if ((i != 4) || ((!paramIsSilentDownload) && (!checkLocalApk(paramOptMsgBase, paramOptMsgAction, localDownloadTask))))
        {
            if ((!(shouldDownloadNow(paramOptMsgBase))) || (checkNetworkAvailable()))
            {
                OptMsgBase localOptMsgBase = cacheMsg(paramOptMsgBase, str);
                if (!(paramIsSilentDownload))
                {
                    if (localOptMsgBase.isWifiSilentDownload())
                    {
                        localOptMsgBase.setWifiSilentDownload(false);
                        this.msgStore.updateMsg(localOptMsgBase);
                    }
                    if ((localDownloadTask != null) && (localDownloadTask.getDownloadType() == 0))
                    {
                        this.downloadManager.deleteTask2(localDownloadTask.getTaskId(), true);
                        this.autoInstallBases.add(localOptMsgBase);
                        return;
                    }
                }
                boolean bools = hasPendingUrl(str);
                if (i == 6)
                {
                    this.downloadManager.startTask(localDownloadTask.getTaskId(), this);
                }
                else
                {
                    if (i == 5)
                    {
                        this.downloadManager.restartTaskWithListener(localDownloadTask, this);
                        return;
                    }
                    if (i == 4)
                    {
                        this.downloadManager.deleteTask2(localDownloadTask.getTaskId(), true);
                    }
                    else if (((i == 0) || (i == 2)) || (i == 3))
                    {
                        if (bools)
                            return;
                    }
                }
                startWupDownload(localOptMsgBase, paramOptMsgAction, str, paramIsSilentDownload);
            }
        }
    }

    private boolean checkNetworkAvailable()
    {
        boolean bool = true;
        if (!(NetworkUtils.isNetworkConnected(LauncherApp.getInstance())))
        {
            showToast(R.string.update_check_faild);
            bool = false;
        }
        return bool;
    }

    private void notifyStatusChanged(String paramExtraStr, DownloadTask paramDownloadTask, boolean paramShouldInstall)
    {
        List localList = getCachedMsgs(paramExtraStr);
        if ((localList != null) && (!(localList.isEmpty())))
        {
            int i = localList.size();
            for (int j = 0; j < i; ++j)
            {
                boolean bool = paramShouldInstall;
                OptMsgBase localOptMsgBase = (OptMsgBase)localList.get(j);
                OptMsgListener localOptMsgListener = getCallback(localOptMsgBase);
                if (localOptMsgListener == null)
                    continue;
                if (j != 0)
                    bool = false;
                localOptMsgListener.onOptDownloadStatusChanged(localOptMsgBase, paramDownloadTask, bool);
            }
        }
    }

    private int startWupDownload(OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction, String paramExtraStr, boolean silentDownload)
    {
        String packageName;
        if (paramExtraStr.startsWith("PullDownloadUrl:///requestPackageName/"))
        {
            String[] arrayOfString = paramExtraStr.replace("PullDownloadUrl:///requestPackageName/", "").split("/");
            if ((arrayOfString != null) && (arrayOfString.length > 0))
                packageName = arrayOfString[0];
            else
                packageName = paramOptMsgAction.getPackageName();
        }
        else
        {
            packageName = paramOptMsgAction.getPackageName();
        }
        OptWupReceiver optWupReceiver = OptWupReceiver.getInstance(this.appContext);
        Context context = this.appContext;
        com.qq.jce.wup.UniPacket wupPacket = RomWupRequests.getDownloadUrl(optWupReceiver.getRomBaseInfo(context), packageName, null);
        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        extraData.extraStr = paramExtraStr;
        extraData.addWupReqExtraData("extra_opt_msg_action", paramOptMsgAction);
        extraData.addWupReqExtraData("extra_opt_background", Boolean.valueOf(silentDownload));
        int j = optWupReceiver.send(1003, wupPacket, 8000L, false, extraData);
        if (j <= 0)
            onDownloadUrlResponse(false, null, extraData);
        return j;
    }

    private void onDownloadUrlFailed(String paramExtraStr)
    {
        showToast(R.string.get_app_download_url_failed_tips);
        removeUrlCache(null, paramExtraStr);
    }

    private OptMsgBase cacheMsg(OptMsgBase paramOptMsgBase, String paramDownloadUrl)
    {
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(paramDownloadUrl);
        if ((map == null) || (map.isEmpty()))
        {
            map = new ConcurrentHashMap<Long, OptMsgBase>();
            this.pendingUrlMsgs.put(paramDownloadUrl, map);
        }
        OptMsgBase localOptMsgBase = map.get(paramOptMsgBase.getId());
        if (localOptMsgBase == null)
            map.put(paramOptMsgBase.getId(), paramOptMsgBase);
        else
            paramOptMsgBase = localOptMsgBase;
        return paramOptMsgBase;
    }

    private boolean containsMsg(OptMsgBase paramOptMsgBase, String paramDownloadUrl)
    {
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(paramDownloadUrl);
        if ((map != null) && (!(map.isEmpty())))
            return (map.get(Long.valueOf(paramOptMsgBase.getId())) != null);

        return false;
    }

    private void removeUrlCache(OptMsgBase paramOptMsgBase, String paramDownloadUrl)
    {
        if (!(TextUtils.isEmpty(paramDownloadUrl)))
            this.pendingUrlMsgs.remove(paramDownloadUrl);
    }

    private boolean hasPendingUrl(String paramDownloadUrl)
    {
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(paramDownloadUrl);
        return ((map != null) && (!(map.isEmpty())));
    }

    private void showToast(int paramInt)
    {
        this.handler.post(new OptToastRunnable(this, paramInt));
    }

    private synchronized void showRemindDialog(final OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction)
    {
        OptMsgListener localOptMsgListener = getCallback(paramOptMsgBase);
        if (localOptMsgListener != null)
        {
            Activity localActivity;
            if (this.remindDialog != null)
            {
                if (this.remindDialog.isShowing())
                    this.remindDialog.dismiss();
                this.remindDialog = null;
            }
            int[] i = localOptMsgListener.getDownloadRemindDialogIds(paramOptMsgBase, paramOptMsgAction);
            localActivity = localOptMsgListener.getVaildActivity();
            if (localActivity == null)
            {
                localActivity = Launcher.getInstance();
                if (localActivity == null)
                    return;
            }
            this.remindDialog = new RemindDialog(localActivity, i);
            View localView = localOptMsgListener.getDownloadRemindView(paramOptMsgBase, paramOptMsgAction);
            boolean bool = isTaskReady(paramOptMsgBase);
            String str = null;
            //仅在任务已下载完成时使用安装按钮文字
            if ((!bool) || (TextUtils.isEmpty(str = paramOptMsgAction.getTipInstallBtnText())))
                str = null;
            //根据不同状态布局下载和安装按钮
            this.remindDialog.addTip(paramOptMsgBase, paramOptMsgAction, localView, str);
            this.remindDialog.setListener(new OptRemindViewListener(this, localOptMsgListener, paramOptMsgBase, paramOptMsgAction, bool));
            if (localActivity != null)
            if (!(localActivity.isFinishing()))
            {
                this.remindDialog.show();
                localOptMsgListener.onDownloadRemindViewAction(paramOptMsgBase, paramOptMsgAction, DownloadRemindAction.SHOW, bool);
            }
        }
    }

    /**
     * 根据任务url来获取运营消息
     * @param downloadUrl 下载链接
     * @return null -- 没有缓存的运营消息
     */
    private List<OptMsgBase> getCachedMsgs(String downloadUrl)
    {
        List<OptMsgBase> msgList = null;
        if (!(TextUtils.isEmpty(downloadUrl)))
        {
        	Map<Long, OptMsgBase> idMsgMap = this.pendingUrlMsgs.get(downloadUrl);
        	//判断当前在缓存中是否已经存在该下载任务
            if ((idMsgMap != null) && (!(idMsgMap.isEmpty())))
            {
            	msgList = new ArrayList<OptMsgBase>(idMsgMap.values());
            }
        }
        return msgList;
    }

    private void installApkFile(OptMsgBase paramOptMsgBase, String paramPackageName, String paramDirPath, String paramFileName)
    {
        FileUtils.installApk(this.appContext, paramDirPath + File.separator + paramFileName);
        notifyInstallResult(paramPackageName, paramOptMsgBase);
    }

    /**
     * 下载成功后需要监控单条消息的安装结果
     */
    private void notifyInstallResult(String paramPackageName, OptMsgBase paramOptMsgBase)
    {
        if ((!(TextUtils.isEmpty(paramPackageName))) && (paramOptMsgBase != null))
        {
            Map<String, OptMsgBase> localHashMap = new HashMap<String, OptMsgBase>();
            localHashMap.put("extra_opt_msg", paramOptMsgBase);
            PackageWatchManager.getInstance(this.appContext).track(paramPackageName, this.installCallback, localHashMap);
        }
    }

    private boolean isTaskReady(OptMsgBase paramOptMsgBase)
    {
        boolean bool = false;
        DownloadTask localDownloadTask = getDownloadTask(paramOptMsgBase);
        if ((localDownloadTask != null) && (localDownloadTask.getStatus() == 4))
            bool = true;
        return bool;
    }

    private static boolean shouldDownloadNow(OptMsgBase paramOptMsgBase)
    {
        return ((paramOptMsgBase.isClicked()) || (!(paramOptMsgBase.isWifiSilentDownload())));
    }

    /**
     * 检查完成下载的安装包是否存在,存在则安装，不存在则删除任务
     * @return true -- 已开始安装   false -- 未安装
     */
    boolean checkLocalApk(OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction, DownloadTask paramDownloadTask)
    {
        boolean bool = true;
        String str1 = paramOptMsgAction.getUrl();
        String str2 = paramDownloadTask.getDirPath();
        String str3 = paramDownloadTask.getFileName();
        //安装包文件存在
        if (new File(str2, str3).exists())
        {
            notifyStatusChanged(str1, paramDownloadTask, false);
            //检测该任务是否手动触发的下载
            if (shouldDownloadNow(paramOptMsgBase))
                installApkFile(paramOptMsgBase, paramOptMsgAction.getPkgName(), str2, str3);
            else
                bool = false;
        }
        //如果该下载链接已下载待安装的安装包不存在，则删除任务
        else
        {
            this.downloadManager.deleteTask2(paramDownloadTask.getTaskId(), true);
            bool = false;
        }
        return bool;
    }

    /**
     * 下载任务状态改变后的回调
     * 通知各运营消息，并在需要时监听安装结果
     */
    @Override
    public void onTaskStateChanged(DownloadTask paramDownloadTask)
    {
        int i = 0;
        String str = paramDownloadTask.getExtraData();
        notifyStatusChanged(str, paramDownloadTask, true);
        int j = paramDownloadTask.getStatus();
        //状态 7：若该链接有等待重新下载的运营消息则重新处理，否则清除缓存
        if (j == 7)
        {
            OptMsgBase localOptMsgBase = null;
            Iterator localIterator = this.autoInstallBases.iterator();
            while (true)
            {
                if (localIterator.hasNext())
                {
                    OptMsgBase localOptMsgBase2 = (OptMsgBase)localIterator.next();
                    String str2 = getDownloadUrl(localOptMsgBase2);
                    if (!(TextUtils.equals(str2, str)))
                        continue;
                    this.autoInstallBases.remove(localOptMsgBase2);
                    localOptMsgBase = localOptMsgBase2;
                    i = 1;
                }
                if (i != 0)
                {
                    OptMsgAction localOptMsgAction = getDownloadAction(localOptMsgBase);
                    if (localOptMsgAction == null)
                        return;
                    handleDownloadAction(localOptMsgBase, localOptMsgAction, localOptMsgBase.isWifiSilentDownload());
                }
                else
                {
                    removeUrlCache(null, str);
                }
                return;
            }
        }
        //下载完成或失败时，监听该消息的安装结果
        if ((j == 4) || (j == 5))
        {
            List localList = getCachedMsgs(str);
            if ((localList != null) && (!(localList.isEmpty())))
            {
                OptMsgBase localOptMsgBase3 = (OptMsgBase)localList.get(0);
                notifyInstallResult(paramDownloadTask.getPackageName(), localOptMsgBase3);
            }
        }
    }
}
