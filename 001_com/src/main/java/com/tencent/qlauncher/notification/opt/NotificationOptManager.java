/*
 * Turns operational notification messages from the OptManager service into system notifications, a
 * top popup and a lock-screen activity. The singleton registers NotificationOptCallback for
 * message type 213 when it is built. loadMsgs requests messages, the callback filters them and
 * calls addMsgs, which caches each by service id, loads its icon, posts the notification (fetching
 * banners over HTTP on the calling thread) and may open the lock activity, then runs
 * removeInvalidMsgs. currentMsgId remembers the last posted message for showCurrentTitleMsg and
 * showCurrentLockMsg, and dispatchMsg notifies listeners and can cancel and uncache a handled
 * message.
 */
package com.tencent.qlauncher.notification.opt;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.notification.NotifyMsgLockActivity;
import com.tencent.qlauncher.notification.TopNotifyPopup;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.OptManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationOptManager {

    /**
     * Lazily created singleton; see getInstance.
     */
    private static NotificationOptManager INSTANCE = null;
    /**
     * Next PendingIntent request code; it starts at 1 and grows by one on each nextRequestCode
     * call.
     */
    private static int sOptMsgRequestCodeSeed = 1;
    /**
     * Base added to the last three digits of a service id, which gives notification ids 10000 to
     * 10999 for non-negative ids.
     */
    private static int SERVICE_MSG_ID_BASE = 10000;
    private Context mContext;
    /**
     * MsgHandledListener instances that dispatchMsg calls, in registration order.
     */
    private List msgHandledListeners = new ArrayList();
    /**
     * Messages keyed by service message id; addMsgs and getMsgById fill it, and dispatchMsg
     * removes entries one message at a time.
     */
    private SparseArray msgCache = new SparseArray();
    private OptManager msgManager;
    private TopNotifyPopup titleMsgNotifier;
    /**
     * Service id of the message showNotification last posted; it stays -1 until a message is
     * posted.
     */
    private int currentMsgId = -1;

    private NotificationOptManager(Context context) {
        // Keeps the application context rather than the passed one, so callers may pass any
        // Context.
        mContext = context.getApplicationContext();

        NotificationOptCallback callback = new NotificationOptCallback();
        msgManager = OptManager.getInstance();
        msgManager.init(mContext);
        // Registers the callback for type 213 with NotificationOptMsg as the message class, so
        // loaded messages of that type reach addMsgs through onLoadSuccess.
        msgManager.register(213, NotificationOptMsg.class, callback);
    }

    public static NotificationOptManager getInstance(Context context) {

        // Locking on a string literal makes creation happen once; the first caller's context is
        // used and later contexts are ignored.
        synchronized ("NotificationOptManager") {
            if (INSTANCE == null)
                INSTANCE = new NotificationOptManager(context);

            return INSTANCE;
        }
    }

    public final boolean isShowable(NotificationOptMsg msg) {
        if (msg == null) {
            return false;
        }

        // A message is showable only when MsgCondition.checkCond returns 0 for its common
        // condition and the OptManager yields an action for it.
        if (0 != MsgCondition.checkCond(msg.getMsgCommCond())) {
            return false;
        }

        OptMsgAction action = msgManager.getMsgAction(msg);

        if (action == null) {
            return false;
        }

        return true;
    }

    public final void dispatchMsg(NotificationOptMsg msg, boolean remove) {
        if (msg != null) {
            if (msgHandledListeners.size() > 0) {

                // Iterates a copy, so a listener can add or remove listeners inside onMsgHandled
                // without disturbing the loop.
                List temp = new ArrayList(msgHandledListeners);
                Iterator iterator = temp.iterator();

                while (iterator.hasNext()) {
                    ((MsgHandledListener) iterator.next()).onMsgHandled(msg);
                }
            }

            // With remove set, listeners are still called first. The notification is then
            // cancelled under the same id that getNotificationId produced when it was posted, and
            // the message leaves the cache.
            if (remove) {
                StatusBarHelper.cancelNotification(LauncherApp.getInstance(), getNotificationId(msg));
                msgCache.remove(msg.getServiceMsgId());
            }
        }
    }

    public final void addMsgs(List list) {

        if (list == null) {
            return;
        }

        if (list.isEmpty()) {
            return;
        }

        List<NotificationOptMsg> newMsgs = new ArrayList<NotificationOptMsg>();
        // Walks the list from its end, so newMsgs holds the messages in reverse order. If two
        // messages share a service id, the one nearer the start of the list ends up in the cache,
        // although both are prepared.
        synchronized (NotificationOptManager.class) {
            for (int i = list.size() - 1; i >= 0; i--) {
                OptMsgBase optMsg = (OptMsgBase) list.get(i);
                if (optMsg != null && optMsg instanceof NotificationOptMsg) {
                    NotificationOptMsg _msg = (NotificationOptMsg) optMsg;
                    newMsgs.add(_msg);
                    msgCache.put(_msg.getServiceMsgId(), _msg);
                }
            }
        }

        if (!newMsgs.isEmpty()) {
            Iterator iterator = newMsgs.iterator();
            NotificationOptMsg msg;
            while (iterator.hasNext()) {
                msg = (NotificationOptMsg) iterator.next();
                // Each message is logged, then gets its icon and notification. Because every post
                // sets currentMsgId, the first message of the input list, which is prepared last,
                // becomes current if it has an icon.
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1221", String.valueOf(msg.getServiceMsgId()));
                prepareMsg(msg);
            }
            // Stored messages are rechecked only after the new ones have been posted.
            removeInvalidMsgs();
        }
    }

    public final void loadMsgs() {
        // Requests type-213 messages from the service; the results come back through
        // NotificationOptCallback.onLoadSuccess into addMsgs.
        msgManager.requestOpt(213, 0, 10, null, null);
    }

    private void prepareMsg(NotificationOptMsg msg) {
        // The icon must be set before showNotification, which posts nothing while the icon is
        // null.
        msg.setIcon(loadMsgIcon(msg));
        showNotification(msg);
    }

    public final void handleMsgAction(OptMsgBase msg) {
        if (msg != null) {
            OptMsgAction action = msgManager.getMsgAction(msg);
            int operType = action.getOperType();

            // Operation types 5 and 7, and any unlisted type, open the settings page; type 6
            // routes by the url in the action's parameter; type 8 does nothing. Every path then
            // marks the message read.
            switch (operType) {
                case 5:
                case 7:
                default:
                    GuideRouter.openSettingPage(mContext, ResolveGuide.GUIDE_FROM_PUSH_CLICK);
                    break;
                case 6:
                    String url = action.getParamStr();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("qlauncher://launcher_app_theme")
                                || url.contains("qlauncher://launcher_app_backup_restore")
                                || url.contains("qlauncher://launcher_app_feedback")
                                || url.contains("qlauncher://launcher_app_setting")
                                || url.contains("qlauncher://launcher_app_searchicon")) {
                            GuideRouter.openSettingPage(mContext, ResolveGuide.GUIDE_FROM_PUSH_CLICK);
                            // This break leaves the whole switch, so a settings url never reaches
                            // the all-apps check. An empty url, or one matching neither set of
                            // urls, does nothing.
                            break;
                        }

                        if (url.contains("qlauncher://launcher_app_allApps")) {
                            GuideRouter.openAllApps(mContext, ResolveGuide.GUIDE_FROM_PUSH_CLICK);
                        }
                    }
                    break;
                case 8:
                    break;
            }
            msgManager.handleMsgRead(213, msg);
        }
    }

    public final void addMsgHandledListener(MsgHandledListener listener) {
        msgHandledListeners.add(listener);
    }

    public final void removeMsgHandledListener(MsgHandledListener listener) {
        msgHandledListeners.remove(listener);
    }

    /**
     * Checks the cache first, then the DAO. A DAO hit is cached but a miss is not, so repeated
     * misses query the DAO again.
     */
    public final synchronized NotificationOptMsg getMsgById(int msgId) {

        if (msgCache.indexOfKey(msgId) >= 0) {
            return (NotificationOptMsg) msgCache.get(msgId);
        }

        NotificationOptMsg msg = NotificationOptMsgDao.queryByServiceMsgId(msgId);
        if (msg != null) {
            msgCache.put(msgId, msg);
        }
        return msg;
    }

    public final void showCurrentTitleMsg() {

        NotificationOptMsg msg;

        synchronized (NotificationOptManager.class) {
            // Looks up the last posted message; if dispatchMsg removed it or none was ever posted,
            // nothing is shown.
            msg = (NotificationOptMsg) msgCache.get(currentMsgId);
        }

        // Showability is evaluated again at display time instead of relying on the check made when
        // the message was loaded.
        if (msg != null && isShowable(msg)) {
            showTitleMsg(msg);
        }
    }

    public final void showCurrentLockMsg() {

        NotificationOptMsg msg;

        synchronized (NotificationOptManager.class) {
            msg = (NotificationOptMsg) msgCache.get(currentMsgId);
        }

        if (msg != null && isShowable(msg)) {
            showLockActivity(msg);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(NotificationOptMsg msg) {

        if (msg == null) {
            return;
        }

        Bitmap icon = msg.getIcon();

        if (icon == null) {
            return;
        }

        // Recorded before posting, so showCurrentTitleMsg and showCurrentLockMsg act on this
        // message.
        currentMsgId = msg.getServiceMsgId();
        Notification.Builder builder = new Notification.Builder(mContext);

        StatusBarHelper.applyNotificationIcon(builder);

        int notificationId = getNotificationId(msg);

        Intent contentIntent = NotificationOptService.createIntent(msg,
                1, "from_notify");

        Intent deleteIntent = NotificationOptService.createIntent(msg,
                2, "from_notify");

        // Each PendingIntent gets its own request code, so FLAG_UPDATE_CURRENT cannot merge the
        // tap and dismiss intents or overwrite the extras of an earlier message. A remain type of
        // 1 makes the notification ongoing, so the user cannot swipe it away; auto-cancel removes
        // it when tapped.
        builder.setContentIntent(PendingIntent.getService(mContext, nextRequestCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getService(mContext, nextRequestCode(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setOngoing(msg.getRemainType() == 1).setTicker(msg.getTitle())
                .setAutoCancel(true);

        // The banner is fetched synchronously before any branch needs it. It is null when the url
        // is empty, network use is unconfirmed or the fetch fails.
        Bitmap bitmap = downloadBitmap(msg.getBannerUrl());
        msg.setBanner(bitmap);

        // Type 3 uses the standard layout, plus a big picture on API 16 and up when a banner
        // exists. Type 2 shows only the banner in a custom view, falling back to the standard
        // layout when there is none. Other types use the standard layout.
        switch (msg.getMsgType()) {

            case 3:
                builder = fillBuilder(builder, msg, icon);
                if (!BuildConstants.belowSdk16) {

                    if (bitmap != null) {

                        builder.setStyle(
                                new Notification.BigPictureStyle()
                                        .setBigContentTitle(msg.getTitle())
                                        .setSummaryText(msg.getContent())
                                        .bigLargeIcon(icon)
                                        .bigPicture(bitmap));
                    }
                }
                break;

            case 2:
                if (bitmap != null) {
                    builder.setContent(createBannerViews(bitmap));
                } else {
                    builder = fillBuilder(builder, msg, icon);
                }

                break;

            default:
                builder = fillBuilder(builder, msg, icon);
                break;
        }

        StatusBarHelper.showNotification(mContext, builder, notificationId);
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1222", String.valueOf(msg.getServiceMsgId()));
        // After posting, the lock activity may also open for the same message.
        showLockActivity(msg);
    }

    /**
     * Collects stored messages that can no longer be shown and hands them to the DAO.
     */
    private void removeInvalidMsgs() {
        // Every stored message is checked again. Those failing isShowable are passed together to
        // NotificationOptMsgDao.saveList, which is not called when none fail.
        List msgList = NotificationOptMsgDao.queryAll();

        if (msgList != null && !msgList.isEmpty()) {
            List removeList = new ArrayList();
            NotificationOptMsg msg;
            Iterator iterator = msgList.iterator();

            while (iterator.hasNext()) {
                msg = (NotificationOptMsg) iterator.next();

                if (!isShowable(msg)) {
                    removeList.add(msg);
                }
            }

            if (!removeList.isEmpty()) {
                NotificationOptMsgDao.saveList(removeList);
            }
        }
    }

    /**
     * Loads the icon from its url, else from the action's target app, falling back to the launcher icon.
     */
    private Bitmap loadMsgIcon(NotificationOptMsg msg) {
        Bitmap bitmap = null;
        String iconUrl = msg.getIconUrl();

        // When an icon url is present it is the only source tried; if its download fails, the
        // launcher icon is used instead of an app icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            bitmap = downloadBitmap(iconUrl);
        } else {
            OptMsgAction action = msgManager.getMsgAction(msg);

            if (action != null) {
                int operType = action.getOperType();
                // Operation type 3 uses the launcher home icon. Types 1 and 2 use the icon of the
                // package the action names; a package that is not installed is logged and left to
                // the fallback.
                if (operType == 3) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.launcher_ic_home);
                } else if (operType == 1 ||
                           operType == 2) {

                    String packageName = action.getPackageName();

                    try {
                        PackageInfo pInfo = PackageManagerUtils.getPackageInfo(LauncherApp.getInstance(), packageName, PackageManager.GET_ACTIVITIES);
                        Drawable icon = pInfo.applicationInfo.loadIcon(mContext.getPackageManager());
                        if (icon != null) {
                            bitmap = drawableToBitmap(icon);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Final fallback, so the icon is non-null unless decoding this resource fails.
        if (bitmap == null) {
            bitmap = BitmapLoader.getInstance().decodeResource(mContext.getResources(), R.drawable.launcher_ic_home);
        }

        return bitmap;
    }

    /**
     * Sets the standard title, text, large icon and current timestamp, and returns the same
     * builder.
     */
    private static Notification.Builder fillBuilder(Notification.Builder builder, NotificationOptMsg msg, Bitmap bitmap) {

        builder.setContentTitle(msg.getTitle());
        builder.setContentText(msg.getContent());
        builder.setLargeIcon(bitmap);
        builder.setWhen(System.currentTimeMillis());

        return builder;
    }

    private RemoteViews createBannerViews(Bitmap bitmap) {
        // Custom content view that shows only the banner image, in the banner slot of
        // notification_template_banner.
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_template_banner);
        remoteViews.setImageViewBitmap(R.id.banner, bitmap);
        return remoteViews;
    }

    private static void showLockActivity(NotificationOptMsg msg) {
        // Opens only for messages flagged for the lock screen, and only when GuideRouter allows
        // lock-screen display.
        if (msg == null || !msg.isShowLockMsg() || !GuideRouter.canShowLockScreen()) {
            return;
        }

        Context context = LauncherApp.getInstance();

        Intent intent = new Intent(context, NotifyMsgLockActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("opt_msg", msg);

        try {
            context.startActivity(intent);
            // The flags are flipped and persisted only after the activity starts, so each message
            // shows its lock screen once. If starting throws, the exception is swallowed and the
            // flags stay as they were, so a later call can try again.
            msg.setShowLock(true);
            msg.setShowLockMsg(false);
            OptManager.getInstance().updateMsg(msg);
        } catch (Exception e) {
        }
    }

    private void showTitleMsg(NotificationOptMsg msg) {
        // No popup for a message already shown at the top, one not flagged for a title popup, or
        // one whose lock message has already been shown.
        if (msg == null || msg.isShowTop() || !msg.isShowTitleMsg() || (msg.isShowLockMsg() && msg.isShowLock())) {
            return;
        }

        if (titleMsgNotifier == null) {
            // The popup is created on first use and reused for later messages.
            titleMsgNotifier = new TopNotifyPopup();
        }

        titleMsgNotifier.show(msg);
    }

    /**
     * Downloads an image, only when network use has been confirmed.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;

        try {
            // Returns null without any request when the url is empty or network use is
            // unconfirmed. It also returns null on a non-200 status, a missing entity or bytes
            // that do not decode.
            if (!TextUtils.isEmpty(url) &&
                    FeatureConfig.getInstance().isNetworkConfirmed()) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(new HttpGet(ImageLoader.encodeUrl(url)));
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        outStream = new ByteArrayOutputStream();
                        inStream = httpEntity.getContent();
                        // Reads the body into memory in 1024-byte chunks, then decodes it once as
                        // ARGB_8888.
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = inStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }

                        byte[] bmpBuffer = outStream.toByteArray();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bitmap = BitmapFactory.decodeByteArray(bmpBuffer, 0, bmpBuffer.length, opts);
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Both streams are closed whether or not the download succeeded; errors on close are
            // only logged.
            try {
                if (outStream != null) {
                    outStream.close();
                }

                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable at its intrinsic size. A drawable not reporting OPAQUE gets ARGB_8888
        // to keep alpha; an opaque one gets RGB_565, which uses half the memory per pixel.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    private static int nextRequestCode() {
        // The post-increment returns the current seed, so the first call yields 1 and the next
        // yields 2.
        return sOptMsgRequestCodeSeed++;
    }

    // Maps the service message id into the notification id range.
    private static int getNotificationId(NotificationOptMsg msg) {
        // Example: service id 123456 gives 10000 + 456 = 10456. Ids that agree in their last three
        // digits share a notification id.
        return SERVICE_MSG_ID_BASE + msg.getServiceMsgId() % 1000;
    }
}
