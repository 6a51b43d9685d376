/*
 * Carries out the actions attached to an operation message by starting a plugin activity, copying
 * a cached plugin file, or downloading and installing the plugin. dispatchOptMsg walks the actions
 * in order, handleAction picks the behaviour by operation type, and launchPlugin does the start or
 * the copy. The first action that succeeds stops the walk, and the listener registered for the
 * message's class is told which action it was. Messages passed in are cast to ItemOptMsg to read
 * the package and class names.
 */
package com.tencent.qlauncher.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qmasterplugin.util.PluginPaths;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.util.List;

public class PluginActionManager {
    private final PluginDownloadManager2 optMsgHandler;
    private OptManager optManager;
    private final Context context;

    public PluginActionManager(Context context) {
        this.context = context;
        optMsgHandler = PluginDownloadManager2.getInstance(this.context);
        optManager = OptManager.getInstance();
    }

    public final boolean dispatchOptMsg(OptMsgBase optMsgBase) {
        boolean res = false;
        if (optMsgBase != null) {
            List<OptMsgAction> actions = optMsgBase.getOptMsgActions();
            if (actions != null && !actions.isEmpty()) {
                // Once an action succeeds, the listener is notified for that action and the
                // remaining actions are not tried. If none succeeds, the result is false and no
                // listener is called.
                for (OptMsgAction action : actions) {
                    boolean actionResult = handleAction(optMsgBase, action);
                    if (actionResult) {
                        res = true;
                    }
                    if (res) {
                        OptMsgListener listener = optManager.getListener(optManager.getClassId(optMsgBase));
                        if (listener != null) {
                            listener.onHandleOptMsgActionSuccess(optMsgBase, action);
                        }
                        break;
                    }
                }
            }
        }
        return res;
    }

    private boolean handleAction(OptMsgBase optMsgBase, OptMsgAction action) {
        if (optMsgBase == null || action == null) {
            return false;
        }
        boolean result = false;
        // Types 1 and 2 succeed only if launchPlugin does. Type 8 always reports success because
        // it falls back to a download when launching fails, and any other type returns false.
        switch (action.getOperType()) {
            case 2:
            case 1:
                result = launchPlugin(optMsgBase);
                break;
            case 8:
                if (!launchPlugin(optMsgBase)) {
                    optMsgHandler.downloadAndInstall(optMsgBase, action);
                }
                result = true;
                break;
        }
        return result;
    }

    private boolean launchPlugin(OptMsgBase optMsgBase) {
        // The cast is outside the try, so the message must be an ItemOptMsg.
        String pack = ((ItemOptMsg) optMsgBase).getPkgName();
        if (PluginInstallManager.getInstance().isInstalled(pack)) {
            try {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is what a context that may not be an
                // activity needs to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(pack,
                        ((ItemOptMsg) optMsgBase).getClassName());
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A plugin that is not installed may still exist as a file named by the package's
            // hashCode in the plugin directory; for example, package "abc" maps to
            // PLUGIN_DIR/96354. The copy then runs asynchronously, and true is returned before it
            // finishes.
            File target = new File(PluginPaths.PLUGIN_DIR + "/"
                    + pack.hashCode());
            if (target.exists()) {
                new PluginCopyTask(this, target, pack)
                        .execute(new Void[0]);
                return true;
            }
        }
        return false;
    }

    /**
     * A null message is unsupported. Any other message is supported except two named packages on
     * older platform levels: below API 16 and below API 19 respectively.
     */
    public static boolean isSupportedMsg(ItemOptMsg msg) {
        boolean supported = false;
        if (msg != null) {
            supported = true;
            String packageName = msg.getPkgName();
            if (!TextUtils.isEmpty(packageName)
                    && packageName.equals("com.tencent.qlauncher.red.assistant")
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                supported = false;
            } else if (!TextUtils.isEmpty(packageName)
                    && packageName.equals("com.tencent.wehome.lock")
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                supported = false;
            }
        }
        return supported;
    }
}
