/*
 * Keeps launcher shortcut badges in step with corner-sign messages of opt type 206. A command
 * triggers a request for all such messages. The loaded list is filtered in
 * onInterceptLoadedOptMsgs, then onLoadSuccess maps each remaining message to a shortcut, writes a
 * "will.show.opt.num/<n>" push message, saves the batch and notifies the launcher. A tap on such a
 * badge goes through onBadgeClicked to CornerSignClickTask, which uses findMsgForItem to mark the
 * stored message clicked. The singleton holds the application context, launcher manager and data
 * helper shared by these steps.
 */
package com.tencent.qlauncher.opt;

import TRom.CmdMsg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.mode.CornerSignMsg;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责处理角标推送.
 */
public class CornerSignManager implements OptMsgListener {

    private static CornerSignManager instance = null;

    /**
     * Created lazily under the class lock so concurrent first calls share one instance; a context
     * passed after the first call is ignored.
     */
    public static CornerSignManager getInstance(Context context) {
        synchronized (CornerSignManager.class) {
            if (instance == null) {
                instance = new CornerSignManager(context);
            }
            return instance;
        }
    }

    /**
     * Any command causes a full resync; the content of cmdMsg is not read.
     */
    public final void onCmd(CmdMsg cmdMsg) {
        syncCornerSigns();
    }

    private OptManager optManager;
    private Context context;

    private CornerSignManager(Context context) {
        // Keeping the application context means the long-lived singleton does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        launcherManager = LauncherApp.getInstance().getLauncherManager();
        appDataManager = LauncherDataHelper.getInstance();

        // The registration below binds type 206 to CornerSignMsg and to this listener, which is
        // how the load callbacks in this class get called.
        this.optManager = OptManager.getInstance();
        // 206 为角标消息的运营类型
        this.optManager.register(206, CornerSignMsg.class, this);
    }

    private synchronized void syncCornerSigns() {
        // Synchronized, so two commands arriving together send their requests one after the other.
        optManager.requestOpt(206, 0, Integer.MAX_VALUE, null, null);
    }

    @Override
    public void onLoadStart(Bundle data) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onInterceptLoadedOptMsgs(List results, String msgJson, byte[] msgContent) {
        // A message is kept only when no message with its service id is stored yet and it passes
        // isMsgValid; before keeping it, any stored message with the same element type and key is
        // deleted so the new one takes its place. A rejected message is removed in place, and
        // index and count step back so the element that shifted into its slot is not skipped. For
        // example, with [A, B, C] and B rejected at index 1, index returns to 1 after the loop
        // increment and now points at C, with count 2.
        if (results != null) {
            for (int index = 0, count = results.size(); index < count; index++) {
                OptMsgBase optMsg = (OptMsgBase) results.get(index);
                CornerSignMsg signMsg = (CornerSignMsg) optMsg;

                if (!hasStoredMsg(signMsg) && isMsgValid(signMsg)) {
                    removeMsg(signMsg.getElementType(), signMsg.getKey());
                    continue;
                }
                results.remove(optMsg);
                index--;
                count--;
            }
        }

        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadSuccess(List results, String msgJson, byte[] msgContent, Bundle data) {
        // Null messages, messages with no matching shortcut and ineligible items are skipped; only
        // type 0 sets the number, but items for other types are still added to the batch
        // unchanged.
        List<AppShortcutInfo> shortcutItemsToPost = new ArrayList<AppShortcutInfo>();
        for (Iterator it = results.iterator(); it.hasNext(); ) {
            CornerSignMsg msg = (CornerSignMsg) it.next();
            if (msg == null) {
                continue;
            }
            AppShortcutInfo item = buildItem(msg);
            if (item == null || !isBadgeEligible(item)) {
                continue;
            }
            if (msg.getType() == 0) {
                item.pushMessage = "will.show.opt.num/" + msg.getNumber();
            }
            shortcutItemsToPost.add(item);
        }
        // The batch write and the single change notification happen only when at least one item
        // qualified.
        if (!shortcutItemsToPost.isEmpty()) {
            appDataManager.batchUpdateItems(shortcutItemsToPost);
            launcherManager.notifyItemsChanged(shortcutItemsToPost);
        }
    }

    @Override
    public void onLoadFailed(Bundle data) {
    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsg, OptMsgAction action) {
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsg, OptMsgAction action) {
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsg, OptMsgAction action) {
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase optMsg, String iconUrl, Bitmap bitmap) {
    }

    @Override
    public Activity getVaildActivity() {
        return null;
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase optMsg, OptMsgAction action) {
        return null;
    }

    @Override
    public View getDownloadRemindView(OptMsgBase optMsg, OptMsgAction action) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase optMsg, OptMsgAction action,
            DownloadRemindAction remindAction, boolean isChecked) {
    }

    @Override
    public void onInstallSuccess(String srcPkgName, OptMsgBase optMsg) {
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase optMsg, final DownloadTask downloadTask, boolean isNotify) {
    }

    /**
     * Only badges carrying the numbered prefix start the click task; empty or other push messages
     * are ignored.
     */
    public final void onBadgeClicked(AppShortcutInfo item) {
        if (item != null && !TextUtils.isEmpty(item.pushMessage) &&
                item.pushMessage.startsWith("will.show.opt.num/")) {
            new CornerSignClickTask(this, item).execute(new Void[]{});
        }
    }

    /**
     * An item that shows its own opt text, or whose isNewInstall is 1, gets no corner number.
     */
    private static boolean isBadgeEligible(AppShortcutInfo item) {
        return TextUtils.isEmpty(item.getOptText()) && item.isNewInstall != 1;
    }

    /**
     * The deadline is compared in seconds against currentTimeMillis / 1000, and a deadline of 0 or
     * less never expires; for example, a deadline of 1000 with now at 1200 makes the message
     * invalid.
     */
    private boolean isMsgValid(CornerSignMsg msg) {
        boolean valid = true;
        {
            long enableTime = msg.getDeadline();
            long now = System.currentTimeMillis() / 1000;
            if (enableTime > 0) {
                if (enableTime < now) {
                    valid = false;//过期了
                }
            }
        }
        // For element type 0 the key is a package name. A missing package makes the message
        // invalid, and the installed versionCode must lie within min and max, where a bound of 0
        // or less is not checked. For example, with min 10 and max 0, version 12 passes and
        // version 8 fails.
        if (valid && msg.getElementType() == 0) {
            try {
                PackageInfo pi = PackageManagerUtils.getPackageInfo(context, msg.getKey(), 0);
                if (pi != null) {
                    int currentCode = pi.versionCode;
                    int minCode = msg.getMinVersionCode();
                    int maxCode = msg.getMaxVersionCode();
                    if (minCode > 0 && currentCode < minCode) {
                        valid = false;
                    } else if (maxCode > 0 && currentCode > maxCode) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return valid;
    }

    /**
     * Matches by service message id alone, whatever the element type or key.
     */
    private boolean hasStoredMsg(CornerSignMsg msg) {
        List existedMsgs = optManager.queryMsgs(206,
                "service_msg_id=?",
                new String[]{
                        String.valueOf(msg.getServiceMsgId())
                }, null);
        if (existedMsgs != null && !existedMsgs.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An installing or operating item is matched through the item opt message it is currently
     * showing, only when that message's class id is 300, using element type 5 with the message's
     * service id as key. An ordinary item uses element type 0 with its package name. Every other
     * case returns null.
     */
    public final CornerSignMsg findMsgForItem(AppShortcutInfo appShortcutInfo) {
        CornerSignMsg msg = null;
        if (appShortcutInfo != null) {
            if (appShortcutInfo.isInstallingOrOperating()) {
                ItemOptMsg ioMsg = appShortcutInfo.getCurShowingMsg();
                if (ioMsg != null && OptManager.getInstance().getClassId(ioMsg) == 300) {
                    msg = findMsg(5, String.valueOf(ioMsg.getServiceMsgId()));
                }
            } else {
                msg = findMsg(0, appShortcutInfo.packageName);
            }
        }
        return msg;
    }

    /**
     * When several stored messages share the type and key, the first one returned by the query is
     * used.
     */
    private CornerSignMsg findMsg(int elementType, String key) {
        List existedMsgs = optManager.queryMsgs(206,
                "element_type=? and key=?",
                new String[]{
                        String.valueOf(elementType), key
                }, null);
        if (existedMsgs != null && !existedMsgs.isEmpty()) {
            return (CornerSignMsg) existedMsgs.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns true whether or not anything was deleted.
     */
    private boolean removeMsg(int elementType, String key) {
        CornerSignMsg existMsg = findMsg(elementType, key);
        if (existMsg != null) {
            optManager.deleteMsg(existMsg);
        }
        return true;
    }

    /**
     * Package-private so CornerSignClickTask can save and redraw items through the same helpers.
     */
    LauncherManagerRefined launcherManager;
    LauncherDataHelper appDataManager;

    /**
     * Element type 0 looks for a non-operating app item (itemType "0", isOperating "0") with the
     * key as package name. Types 5 and 6 look up an item opt message of opt type 100 or 0 whose
     * service id equals the key, then its layout group, then OptItemDao's item id for that group.
     * Only an id above 0 is looked up on the launcher, otherwise the result is null.
     */
    private AppShortcutInfo buildItem(CornerSignMsg existMsg) {
        AppShortcutInfo item = null;

        if (existMsg != null) {
            long itemId = -1;
            int elementType = existMsg.getElementType();

            if (elementType == 0) {
                String appPkg = existMsg.getKey();

                List<AppShortcutInfo> existedItems = appDataManager.queryItems(AppShortcutInfo.class,
                        "itemType=? and packageName=? and isOperating=?",
                        new String[]{
                                "0",
                                appPkg,
                                String.valueOf("0")
                        }, null);

                if (!existedItems.isEmpty()) {
                    itemId = existedItems.get(0).id;
                }
            } else if (elementType == 5 ||
                    elementType == 6) {
                int optTypeId = elementType == 5 ? 100 : 0;
                List itemOptMsgs = OptManager.getInstance().queryMsgs(optTypeId,
                        "service_msg_id=?",
                        new String[]{
                                existMsg.getKey()
                        }, null);
                if (itemOptMsgs != null && !itemOptMsgs.isEmpty()) {
                    ItemOptMsg optMsg = (ItemOptMsg) itemOptMsgs.get(0);
                    if (optMsg != null) {
                        OptMsgGroup group = LayoutOptManager.getInstance(context).getGroup(optMsg.getGroupId());
                        itemId = OptItemDao.getItemId(context, group);
                    }
                }
            }

            if (itemId > 0) {
                item = launcherManager.findItemById(itemId);
            }
        }

        return item;
    }

    /**
     * Applies the same validity, eligibility and type 0 rule as onLoadSuccess to a single item,
     * but only sets the field in memory, without saving or notifying.
     */
    public final void applyBadge(AppShortcutInfo item, CornerSignMsg msg) {
        if (item != null && msg != null &&
                isMsgValid(msg) &&
                isBadgeEligible(item)) {
            if (msg.getType() == 0) {
                item.pushMessage = "will.show.opt.num/" + msg.getNumber();
            }
        }
    }
}
