/*
 * Launcher-side listener for the opt message component: it claims certain folder messages and
 * carries out their actions itself. onInterceptOptMsgAction claims messages at folder position 2
 * with operation type 3, and every message at position 1. handleOptMsgAction then performs the
 * matching action: it opens a target app for type 1, starts an app action intent for type 2, or
 * opens OptWebViewActivity for type 3. After a handled action, onHandleOptMsgActionSuccess counts
 * and tracks download-detail actions from the second folder position. The other callbacks do
 * nothing or return null or false.
 */
package com.tencent.qlauncher.folder.opt;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderOptManagerCallback implements OptMsgListener {

    /**
     * Context used to build and start every intent in this class. It is kept exactly as the
     * creator passed it.
     */
    private Context context;

    public FolderOptManagerCallback(Context context) {
        this.context = context;
    }

    /**
     * No custom dialog ids or view are supplied for download reminders; this method and the next
     * both return null.
     */
    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return null;
    }

    @Override
    public View getDownloadRemindView(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return null;
    }

    /**
     * Hands the opt component whatever Launcher.getInstance() returns at the moment of the call.
     */
    @Override
    public Activity getVaildActivity() {
        return Launcher.getInstance();
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase optMsg, OptMsgAction optMsgAction, DownloadRemindAction downloadRemindAction, boolean isAutoDownload) {
    }

    /**
     * Dispatches on the message's folder position and the action's operation type, and returns
     * true only when an activity was started. Messages that are not FolderOptMsg, and
     * position/type pairs with no branch, return false.
     */
    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        boolean handleSuccess = false;
        FolderOptMsg folderOptMsg = toFolderOptMsg(optMsg);
        if (folderOptMsg != null) {
            if (isFolderPosTwo(folderOptMsg)) {
                // At position 2 only type 3 is handled; it opens the web view through the Launcher
                // activity.
                if (optMsgAction.getOperType() == 3) {
                    try {
                        handleSuccess = handleOptMsg738(folderOptMsg, optMsgAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (folderOptMsg.getFolderPos() == 1) {
                // Type 1 opens an explicit component when a class name is given, and otherwise
                // uses the package's launch intent. Any exception, such as no matching activity,
                // is logged and the result stays false.
                if (optMsgAction.getOperType() == 1) {
                    try {
                        String packageName = optMsgAction.getPkgName();
                        String className = optMsgAction.getClassName();
                        Intent intent = null;
                        if(!TextUtils.isEmpty(className)) {
                        	intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, className));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                        	intent = PackageManagerUtils.getLaunchIntent(context, packageName);
                        }
                        if (intent != null) {
                        	// setFlags replaces the NEW_TASK flag added above with CLEAR_TASK plus
                        	// NEW_TASK, so the target starts in a fresh task. NEW_TASK is what
                        	// lets a context that is not an activity start it.
                        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            handleSuccess = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (optMsgAction.getOperType() == 2) {
                    // Type 2 builds the intent from the action's fields, and null means no
                    // activity resolves it, so nothing is started. The flags set inside
                    // buildActionIntent are overwritten here with CLEAR_TASK plus NEW_TASK.
                    Intent intent = buildActionIntent(context, optMsgAction);
                    if (intent != null) {
                        try {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            handleSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (optMsgAction.getOperType() == 3) {
                    // Type 3 looks up the stored folder so the web page can show its title; an
                    // unknown folder leaves the title null.
                    int folderId = folderOptMsg.getFolderId();
                    FolderOptInfo folderOptInfo = FolderOptDao2.loadFolderById(context, folderId);
                    String folderName = null;
                    if (folderOptInfo != null) {
                        folderName = folderOptInfo.getTitle();
                    }
                    handleSuccess = handleOptMsg(folderOptMsg, optMsgAction, folderName);
                }
            }
        }
        return handleSuccess;
    }

    /**
     * Opens OptWebViewActivity with a parcel extra holding the action URL, device identifiers, the
     * folder title and load type 2. The message itself is attached only for folder type 1.
     * Exceptions are not caught here, so a failing startActivity propagates out of
     * handleOptMsgAction.
     */
    private boolean handleOptMsg(FolderOptMsg folderOptMsg, OptMsgAction optMsgAction, String folderTitle) {
        boolean handleSuccess = false;
        RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
        Intent intent = new Intent(context, OptWebViewActivity.class);
        int folderType = folderOptMsg.getType();
        OptWebViewActivity$ExtraData extraData = new OptWebViewActivity$ExtraData();
        extraData.loadUrl = optMsgAction.getUrl();
        extraData.guid = wupHandler.getGuidHex();
        extraData.qua = wupHandler.getQua(context);
        extraData.qimei = UserAction2.getGuid();
        extraData.loadType = 2;
        extraData.titleName = folderTitle;
        if(folderType == 1) {
            extraData.optMsg = folderOptMsg;
        }
        intent.putExtra("extra_parcel", extraData);
        // NEW_TASK allows the start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        handleSuccess = true;
        return handleSuccess;
    }

    /**
     * Starts OptWebViewActivity from the Launcher activity with the action URL and identifiers,
     * and sets no title. Folder type 1 uses load type 1 and carries the message; any other type
     * uses load type 0 and no message. Any exception, including one from a missing Launcher
     * instance, is logged and returns false.
     */
    private boolean handleOptMsg738(FolderOptMsg folderOptMsg, OptMsgAction optMsgAction) {
        boolean handleSuccess = false;
        try {
            RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
            Intent intent = new Intent(context, OptWebViewActivity.class);
            int folderType = folderOptMsg.getType();
            OptWebViewActivity$ExtraData extraData = new OptWebViewActivity$ExtraData();
            extraData.loadUrl = optMsgAction.getUrl();
            extraData.guid = wupHandler.getGuidHex();
            extraData.qua = wupHandler.getQua(context);
            extraData.qimei = UserAction2.getGuid();
            if(folderType == 1) {
                extraData.loadType = 1;
                extraData.optMsg = folderOptMsg;
            } else {
                extraData.loadType = 0;
            }
            intent.putExtra("extra_parcel", extraData);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Launcher.getInstance().startActivity(intent);
            handleSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handleSuccess;
    }

    /**
     * Runs after an action has been handled. When OptUtil treats the action as a download-detail
     * action and the message is in the second folder position, it records a statistic and reports
     * the message's exposure with the action's package name. Messages that are not folder messages
     * are ignored.
     */
    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        FolderOptMsg folderOptMsg = toFolderOptMsg(optMsg);
        if (folderOptMsg == null) {
            return;
        }
        if (OptUtil.isYybDownloadAction(optMsgAction) && OptUtil.isInSecondFolderPos(folderOptMsg)) {
            OptStatUtil.countYybDetailStart(context);
            FolderOptManager optManager = FolderOptManager.getInstance(context);
            optManager.trackMsgExposure(folderOptMsg, optMsgAction.getPkgName());
        }
    }

    /**
     * Claims position-2 messages only for operation type 3, and position-1 messages for any
     * operation type. Everything else, including messages that are not folder messages, is left to
     * the component.
     */
    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        boolean intercept = false;
        FolderOptMsg folderOptMsg = toFolderOptMsg(optMsg);
        if (folderOptMsg != null) {
            if (isFolderPosTwo(folderOptMsg)) {
                if (optMsgAction.getOperType() == 3) {
                    intercept = true;
                }
            } else if(folderOptMsg.getFolderPos() == 1) {
                intercept = true;
            }
        }
        return intercept;
    }

    private static boolean isFolderPosTwo(FolderOptMsg optMsg) {
        return optMsg.getFolderPos() == 2;
    }

    /**
     * Returns msg cast to FolderOptMsg, or null for null or any other message class. Callers treat
     * null as a message this listener does not handle.
     */
    private static FolderOptMsg toFolderOptMsg(OptMsgBase msg) {
        if (msg != null && (msg instanceof FolderOptMsg)) {
            return (FolderOptMsg) msg;
        }
        return null;
    }

    /**
     * With no action string, starts from the package's launch intent; otherwise it builds an
     * implicit intent for that action, limited to the package. Param type 1 sets paramStr as the
     * data URI, type 2 adds its key=value pairs as string extras, and other types add nothing. The
     * intent is returned only when at least one activity resolves it; otherwise the result is
     * null.
     */
    private static Intent buildActionIntent(Context context, OptMsgAction optMsgAction) {
        String packageName = optMsgAction.getPkgName();
        String action = optMsgAction.getAction();
        int paramType = optMsgAction.getParamType();
        String paramStr = optMsgAction.getParamStr();
        Intent intent = null;
        if (TextUtils.isEmpty(action)) {
            intent = PackageManagerUtils.getLaunchIntent(context, packageName);
        } else {
            intent = new Intent(action);
            intent.setPackage(packageName);
        }
        if (intent != null) {
            if (paramType == 1) {
                if (!TextUtils.isEmpty(paramStr)) {
                    intent.setData(Uri.parse(paramStr));
                }
            } else if (paramType == 2) {
                Map<String, String> map = parseParamMap(paramStr);
                if (map != null) {
                    for (String key : map.keySet()) {
                        intent.putExtra(key, map.get(key));
                    }
                }
            }
            // Resolution runs against the application instance rather than the passed context, and
            // an empty result turns the intent into null.
            List list =  PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
            if (list != null && list.size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Splits paramStr on '&' and then each part on '=', keeping only parts that give exactly two
     * pieces. So "a=1&b&c=2=3" yields {a=1}. "x=" is dropped because String.split discards
     * trailing empty strings, while "=y" is kept with an empty key. A repeated key keeps its last
     * value, and a null or empty input returns null.
     */
    private static Map<String, String> parseParamMap(String paramStr) {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(paramStr)) {
            if (!TextUtils.isEmpty(paramStr)) {
                String[] params = paramStr.split("&");
                if (params != null) {
                    map = new HashMap<String, String>();
                    String[] args = null;
                    for (String param : params) {
                        args = param.split("=");
                        if (args != null && args.length == 2) {
                            map.put(args[0], args[1]);
                        }
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase optMsg) {
    }

    @Override
    public void onLoadStart(Bundle params) {
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List datas, String url, byte[] userData) {
        return false;
    }

    @Override
    public void onLoadSuccess(List datas, String url, byte[] userData, Bundle params) {
    }

    @Override
    public void onLoadFailed(Bundle params) {
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase optMsg, DownloadTask task, boolean startDownload) {
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase optMsg, String fieldName, Bitmap bm) {
    }

}
