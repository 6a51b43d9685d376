/*
 * Receives download broadcasts that carry a task bundle and either forwards commands to
 * LauncherDownloadManager or checks finished speech files. For the start action, KEY_INTENT_FLAG
 * chooses add (1), start (2), resume (3) or restart (4). A state broadcast for a task of the TTS
 * model type is posted to the EventBus as event 3 in SINGLE mode. onEvent then verifies the file
 * and sends event 1 in MAIN mode to show a toast.
 */
package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.download.util.DownloadBroadcasts;
import com.tencent.qlauncher.engine.download.util.HalleyEngineUtil;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.eventbus.EventBus;
import com.tencent.tms.eventbus.EventListener;
import com.tencent.tms.eventbus.ResourceUtil;
import com.tencent.tms.eventbus.ThreadMode;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;

import qrom.component.log.QRomLog;

public class LauncherDownloadReceiver extends BroadcastReceiver implements EventListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("KEY_DOWNLOAD_DATA");
        DownloadTask task = HalleyEngineUtil.bundleToTask(bundle);
        // When bundleToTask yields null, the broadcast is ignored.
        if (task != null) {
            if (DownloadBroadcasts.ACTION_START_DOWNLOAD.equals(intent.getAction())) {
                // The default of -1 matches no branch, so a start broadcast without a flag does
                // nothing.
                int flag = intent.getIntExtra("KEY_INTENT_FLAG", -1);
                if (1 == flag) {
                    LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addTask(task, null);
                } else if (2 == flag) {
                    LauncherDownloadManager.getInstance(LauncherApp.getInstance()).startTask(task.getTaskId(), null);
                } else if (4 == flag) {
                    LauncherDownloadManager.getInstance(LauncherApp.getInstance()).restartTask(task);
                } else if (3 == flag) {
                    LauncherDownloadManager.getInstance(LauncherApp.getInstance()).resumeTask(task.getTaskId());
                }
            } else if (DownloadBroadcasts.ACTION_DOWNLOAD_STATE.equals(intent.getAction())) {
                if (TextUtils.equals(task.getModelType(), "task_type_yiya_tts")) {
                    EventBus.send(this, ThreadMode.SINGLE, 3, task);
                }
            }
        }
    }

    private void handleCompletedTask(DownloadTask task) {
        int status = task.getStatus();
        switch (status) {
            // Only status 4 is handled; any other state of a TTS task is ignored.
            case 4: {
                // Without a Yiya config manager, the file is neither checked nor deleted.
                if (LauncherApp.getInstance().getYiyaConfigManager() == null) {
                    break;
                }
                // The task is marked to keep its file before the type-2 task broadcast is sent.
                task.setDeleteFile(false);
                DownloadBroadcasts.sendTaskBroadcast(LauncherApp.getInstance(), 2, task);

                File ttsFile = new File(task.getDirPath(), task.getFileName());
                boolean dataError = true;
                // The file counts as good only if it exists, has exactly the expected byte length
                // and has a matching MD5. The cheap length test comes first, so the hash is only
                // computed for a likely file.
                if (ttsFile.exists() && ttsFile.length() == 4569860L) {
                    String md5 = FileUtils2.getFileMd5(ttsFile.getAbsolutePath());
                    QRomLog.d("LauncherDownloadReceiver", "yiya tts file md5 is: " + md5);
                    if (TextUtils.equals(md5,"18c10e1798801a339bc5057b89a655d0")) {
                        // The toast depends on the yiya_plugin cloud setting, which defaults to
                        // the customized config flag; this check does not change dataError.
                        if (SettingsCloudManager.getInstance()
                            .yiyaHandler.getBoolean("yiya_plugin",CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_module_yiya_enabled", true))) {
                            EventBus.send(this, ThreadMode.MAIN, 1, ResourceUtil.getString(LauncherApp.getInstance(), "download_tts_success"));
                        }
                        dataError = false;
                    }
                }
                // On any mismatch the file is deleted, so a bad download is not kept.
                if (dataError) {
                    if (SettingsCloudManager.getInstance().yiyaHandler.getBoolean("yiya_plugin",CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_module_yiya_enabled", true))) {
                        EventBus.send(this, ThreadMode.MAIN, 1, ResourceUtil.getString(LauncherApp.getInstance(), "download_tts_error"));
                    }
                    if (ttsFile.exists()) {
                        ttsFile.delete();
                    }
                }
            }
            break;
        default: {}
        }
    }

    @Override
    public void onEvent(Object[] args) {
        // args[0] is the event code passed to EventBus.send and args[1] is its payload: a message
        // string for code 1 and a DownloadTask for code 3.
        switch ((Integer)args[0]) {
        case 1:
            Toast.makeText(LauncherApp.getInstance(), (CharSequence) args[1], Toast.LENGTH_LONG).show();
            break;
        case 3:
            handleCompletedTask((DownloadTask)args[1]);
            break;
        default: {}
        }
    }
}
