/*
 * Decides which easter-egg overlay, if any, each launcher container should show, and handles its
 * download, unpacking, display and removal. Messages in category 205 come from OptManager.
 * findMatchingMsg filters them by their conditions, and the resulting message is cached in
 * messages under a key from getContainerKey. fetchMessage either reports a ready egg to the
 * registered EggViewFactory or starts a throttled LoadEggTask. showEgg moves a message through
 * three stages: download the zip with downloadIcon, unpack it with UnzipTask, then parse
 * config.xml and attach an EasterEggView to the parent. The sparse arrays hold all per-key state
 * and share one key space; onTaskStateChanged checks each finished download's md5 before unpacking
 * it.
 */
package com.tencent.qlauncher.easteregg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.easteregg.entity.EasterEggOptMsg;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.utils.TimeUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.wehome.component.opt.OptManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import qrom.component.log.QRomLog;

/**
 * A single process-wide instance, created through getInstance. It passes itself as the
 * DownloadTaskListener to submitTask and startTask in downloadIcon, so finished icon downloads
 * come back through onTaskStateChanged.
 */
public class EasterEggManager2 implements DownloadTaskListener
{
    /**
     * Created lazily by getInstance; the constructor is private, so this field is the only way to
     * reach the manager.
     */
    private static EasterEggManager2 instance;

    /**
     * Maps a container key to the Long time, in milliseconds, when fetchMessage last started a
     * LoadEggTask for it. fetchMessage reads it to allow at most one start per 30 minutes.
     */
    private SparseArray lastFetchTimes = new SparseArray(4);
    /**
     * Maps a container key to the EasterEggOptMsg currently chosen for it. Entries are dropped on
     * expiry, click, failed download check, missing anchor or failed bind, which lets fetchMessage
     * fall through to loading again.
     */
    SparseArray messages = new SparseArray(4);
    /**
     * Maps a container key to a WeakReference to the attached EasterEggView, so this map alone
     * does not keep a view alive. A live entry makes fetchMessage and showEgg return early for
     * that key.
     */
    private SparseArray eggViews = new SparseArray(4);
    /**
     * Set to true for a key when fetchMessage launches a LoadEggTask. While it is true,
     * fetchMessage starts no other task for that key. This class only sets it; it is
     * package-visible.
     */
    SparseBooleanArray downloading = new SparseBooleanArray(4);
    /**
     * Maps a container key to a WeakReference to an EggViewFactory. The factory is told when an
     * egg is available and is asked to resolve anchor views in showEgg.
     */
    SparseArray listeners = new SparseArray(4);

    private Context context;
    private EasterEggOptListener optListener;
    private OptManager optManager;
    private LauncherDownloadManager downloadManager;

    /**
     * Uses the application instance as context, so the manager does not tie itself to one
     * Activity. It registers optListener with OptManager for category 205, using EasterEggOptMsg
     * as the message type.
     */
    private EasterEggManager2()
    {
        context = LauncherApp.getInstance();

        optListener = new EasterEggOptListener();
        optManager = OptManager.getInstance();
        optManager.init(context);
        // 205: easter egg message category
        optManager.register(205, EasterEggOptMsg.class, optListener);

        downloadManager = LauncherDownloadManager.getInstance(context);
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from both constructing
     * one.
     */
    public static EasterEggManager2 getInstance()
    {
        if (instance == null)
        {
            synchronized (EasterEggManager2.class)
            {
                if (instance == null)
                {
                    instance = new EasterEggManager2();
                }
            }
        }

        return instance;
    }

    private LauncherDownloadManager getDownloadManager()
    {
        return downloadManager;
    }

    /**
     * Only a weak reference is kept, so the caller must hold the factory elsewhere or it may
     * vanish. A later call for the same key replaces the earlier factory. For containers 0 and 2
     * the param is ignored when forming the key.
     */
    public final void addListener(int container, int containerParam, EggViewFactory listener)
    {
        final int key = getContainerKey(container, containerParam);
        listeners.put(key, new WeakReference<EggViewFactory>(listener));
    }

    /**
     * Uses the same key mapping as addListener, so (0, anything) removes the factory registered
     * for container 0.
     */
    public final void removeListener(int container, int containerParam)
    {
        final int key = getContainerKey(container, containerParam);
        listeners.remove(key);
    }

    /**
     * The container argument is not used; the same request, category 205 with arguments 0, 4 and
     * an empty string, is sent whatever it is.
     */
    public final void clearByContainer(final int container)
    {
        optManager.requestOpt(205, 0, 4, "", null);
    }

    /**
     * Reads only the first two entries of the array, so it needs at least two elements or it
     * throws ArrayIndexOutOfBoundsException. Each entry is fetched with containerParam 0.
     */
    public final void refreshContainers(int[] containers)
    {
        for (int i=0; i<2; i++)
        {
            fetchMessage(containers[i], 0);
        }
    }

    /**
     * Works in three stages for one key. First, a live view that has not expired ends the call.
     * Second, a cached, unexpired message is reported to the factory. Third, a throttled
     * LoadEggTask is started.
     */
    public final void fetchMessage(int container, int containerParam) {
        int key = getContainerKey(container, containerParam);
        WeakReference current = (WeakReference) eggViews.get(key);

        if (current != null && current.get() != null)
        {
            EggTag tag = (EggTag) ((View) current.get()).getTag();

            // An expired egg that is still attached is removed, which also drops its cached
            // message, and logged. The method then goes on to look for a new message. A valid egg,
            // or one whose tag has no parent, ends the call here.
            if ((System.currentTimeMillis() >= tag.msg.getExpireTime()) && (tag.parent != null)) // the egg has expired
            {
                removeEggView((View) current.get());
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1104", String.valueOf(tag.msg.getServiceMsgId()));
            }
            else // the egg is still valid or no parent
            {
                return;
            }
        }

        // The cached message may still be showable with no view attached, for example after
        // removeAllViews or removeEgg. In that case the factory is asked, through onEggAvailable,
        // to call back into showEgg.
        EasterEggOptMsg msg = (EasterEggOptMsg) messages.get(key);
        if (msg != null)
        {
            if (System.currentTimeMillis() < msg.getExpireTime()) // already has egg opt msg
            {
                // the egg can be displayed now
                if (listeners.indexOfKey(key) >= 0)
                {
                    // If the factory was collected or never registered, nothing is notified, but
                    // the method still returns without loading.
                    WeakReference wr = (WeakReference) listeners.get(key);
                    if (wr != null && wr.get() != null)
                    {
                        ((EggViewFactory) wr.get()).onEggAvailable(container, containerParam);
                    }
                }

                return;
            }
            else // not displayable, delete the msg
            {
                // Removing the expired message lets the throttled load below choose a replacement.
                messages.remove(key);
            }
        }

        final long now = System.currentTimeMillis();
        // Defaults to 0 so that a key with no recorded fetch passes the threshold: now minus 0 is
        // far more than 30 minutes.
        Long last = 0L;
        // If the stored value is not a Long, the cast throws, the assignment does not happen and
        // last stays 0. That counts as never fetched.
        try
        {
            if (lastFetchTimes.indexOfKey(key) >= 0)
            {
                last = (Long) lastFetchTimes.get(key);
                if (last == null)
                {
                    last = 0L;
                }
            }

        }
        catch (Exception e)
        {

        }

        // 1000 * 60 * 30 is 1,800,000 ms, or 30 minutes. Math.abs also lets a load through when
        // the clock moved back by more than 30 minutes. Example: a fetch at t starts a task; a
        // call at t+10 min starts none; a call at t+31 min starts one unless the downloading flag
        // is still set.
        if ((Math.abs(now - last) > 1000 * 60 * 30) && !downloading.get(key))
        {
            // The flag and the time are recorded before execute, so repeated calls made while the
            // task runs do not start duplicates.
            downloading.put(key, true);
            lastFetchTimes.put(key, now);
            new LoadEggTask(this, container, containerParam, key).execute(new Void[0]);
        }
    }

    /**
     * Display an egg view in a specified container
     * @param container container
     * @param containerParam container param
     * @param parent parent
     */
    public final void showEgg(int container, int containerParam, ViewGroup parent)
    {
        // Adds at most one view per key and only from the cached message. Only the unpacked stage
        // adds a view; the download and unzip stages return without one, so a later call is needed
        // once they finish.
        final int key = getContainerKey(container, containerParam);
        WeakReference current = (WeakReference) eggViews.get(key);

        if (current != null && (current.get() != null))
        {
            return;
        }

        EasterEggOptMsg msg = (EasterEggOptMsg) messages.get(key);
        if (msg == null)
        {
            return;
        }

        // The MD5 hex of the icon URL names both the downloaded zip in the easter-egg dir and the
        // unpacked directory in the icon dir. The two stages are linked only by this shared name.
        final String fileName = toFileName(msg.getIconUrl());
        final File iconFile = new File(getIconDir() + File.separator + fileName), eggFile = new File(getEasterEggDir() + File.separator + fileName);

        // iconFile is the unpacked directory. When it is missing, an existing zip is unpacked
        // asynchronously; otherwise the zip is downloaded.
        if (!iconFile.exists())
        {
            if (eggFile.exists()) // already downloaded
            {
                unpackEgg(toFileName(msg.getIconUrl()));
            }
            else
            {
                // network type 1: wifi
                if (msg.getDownlaodByWifi() && NetworkUtils.getNetworkType(LauncherApp.getInstance()) != 1)
                {
                    // A Wi-Fi-only egg with no zip, while not on Wi-Fi, is dropped from the cache,
                    // so the next fetchMessage goes back to the throttled load path.
                    messages.remove(key);
                } else {
                    downloadIcon(msg);
                }
            }
        }
        else
        {
            // parseConfig returns null when the unpacked directory or its config.xml is missing.
            // deleteIcon then removes both the directory and the zip, while the message stays
            // cached, so the next showEgg downloads again.
            EggConfig config = parseConfig(msg);
            if (config == null)
            {
                deleteIcon(msg);
            } else {
                // 1: main animation
                AnimConfig ac = (AnimConfig) config.animConfigs.get(1);
                // Slot 1, the main animation, is put in before parsing, but it keeps a null path
                // unless an anim_res tag set it. Its resource file must also exist on disk.
                if (ac == null)
                {
                    deleteIcon(msg);
                } else {
                    if (ac.path == null)
                    {
                        deleteIcon(msg);
                    } else {
                        if (!new File(ac.path).exists())
                        {
                            deleteIcon(msg);
                        } else {
                            // The layout params match the parent's class so addView accepts them,
                            // with plain margin params as the fallback. The same lp object is
                            // passed to bind before it is used in addView.
                            ViewGroup.MarginLayoutParams lp;
                            if (parent instanceof RelativeLayout)
                            {
                                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (parent instanceof FrameLayout)
                            {
                                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else {
                                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }

                            // When config.xml declares an anchor, the registered factory must
                            // resolve it. With no factory, or a null result, the egg is dropped
                            // entirely: the cache entry, the files and the database row.
                            View anchor = null;
                            if (config.anchor != null)
                            {
                                if (listeners.indexOfKey(key) >= 0)
                                {
                                    WeakReference wr = (WeakReference) listeners.get(key);
                                    if (wr != null && wr.get() != null)
                                    {
                                        anchor = ((EggViewFactory) wr.get()).findEggView(config.anchor.id, config.anchor.viewClass, config.anchor.viewId, config.anchor.viewParam);
                                    }
                                }
                                if (anchor == null)
                                {
                                    messages.remove(key);
                                    deleteIcon(msg); // remove the files
                                    OptManager.getInstance().deleteMsg(msg); // remove the msg from db
                                    return;
                                }
                            }

                            // A failed bind drops the egg the same way as a missing anchor, so it
                            // will not be offered again.
                            EasterEggView eggView = new EasterEggView(context);

                            if (!eggView.bind(config, parent, lp, anchor))
                            {
                                messages.remove(key);
                                deleteIcon(msg); // remove the files
                                OptManager.getInstance().deleteMsg(msg); // remove the msg from db
                            } else {
                                StatLog.getInstance().logAction("EasterEggView");

                                // The tag carries the key, parent and message. fetchMessage,
                                // onEggClicked, removeEggView, removeEgg and removeAllViews read
                                // it to find the cache entry and the parent to detach from.
                                EggTag tag = new EggTag();
                                tag.key = key;
                                tag.parent = parent;
                                tag.msg = msg;
                                eggView.setTag(tag);

                                // The weak reference is recorded only after addView, so
                                // fetchMessage and showEgg skip this key until the view is removed
                                // or collected.
                                parent.addView(eggView, lp);
                                eggViews.put(key, new WeakReference<EasterEggView>(eggView));
                                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1098", String.valueOf(msg.getServiceMsgId()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The query matches the exact container and param, not the merged key, and asks for unclicked,
     * unexpired rows in ascending priority. The first message that passes every condition, the
     * action check and the Wi-Fi check is returned. A message whose conditions are null is never
     * returned.
     */
    final EasterEggOptMsg findMatchingMsg(int container, int containerParam)
    {
        String conditions = "container=? AND container_param=? AND is_clicked=? AND expire_time>?";
        String[] params = { String.valueOf(container), String.valueOf(containerParam), "0", String.valueOf(System.currentTimeMillis()) };
        List msgs = optManager.queryMsgs(205, conditions, params, "priority ASC");
        if ((msgs != null) && (msgs.size() > 0))
        {
            for (EasterEggOptMsg msg : (List<EasterEggOptMsg>) msgs)
            {
                SparseArray condition = msg.getConditions();
                if (condition != null)
                {
                    // check conditions
                    boolean allMatched = true, finalValue = false;

                    for (int i=0; i<condition.size(); i++)
                    {
                        int key = condition.keyAt(i);
                        String value = (String) condition.valueAt(i);
                        String[] split;
                        boolean matched;
                        switch (key)
                        {
                            // Key 0: the value is a comma-separated package list. For example,
                            // "a,b" passes if either a or b is installed.
                            case 0:
                                split = value.split(",");
                                matched = false;
                                for (int k=0; k<split.length; k++)
                                {
                                    // ANY installed is ok
                                    if (NetworkUtils.isPackageInstalled(context, split[k]))
                                    {
                                        matched = true;
                                        break;
                                    }
                                }
                                allMatched &= matched;
                                break;
                            // Key 1: passes if at least one package in the comma-separated list is
                            // missing, so "a,b" fails only when both are installed.
                            case 1:
                                split = value.split(",");
                                matched = false;
                                for (int k=0; k<split.length; k++)
                                {
                                    // ANY not installed is ok
                                    if (!NetworkUtils.isPackageInstalled(context, split[k]))
                                    {
                                        matched = true;
                                        break;
                                    }
                                }
                                allMatched &= matched;
                                break;
                            // Key 2: the value must equal the current theme id. A non-numeric
                            // value fails the message instead of throwing.
                            case 2:
                                try
                                {
                                    allMatched &= Integer.valueOf(value) == ThemeManager.getInstance().getCurrentThemeId() ? true : false;
                                } catch (NumberFormatException e)
                                {
                                    allMatched = false;
                                }
                                break;
                            // Key 3: the inverse of key 2. The current theme must differ from the
                            // value, and a non-numeric value still fails.
                            case 3:
                                try
                                {
                                    allMatched &= Integer.valueOf(value) == ThemeManager.getInstance().getCurrentThemeId() ? false : true;
                                } catch (NumberFormatException e)
                                {
                                    allMatched = false;
                                }
                                break;
                            // Key 4: "1" requires network type 1; any other value requires type 2
                            // or 3.
                            case 4:
                                // WIFI (1) or mobile (2|3)
                                if (TextUtils.equals(value, "1"))
                                {
                                    allMatched &= (NetworkUtils.getNetworkType(context) == 1 ? true : false);
                                } else {
                                    int type = NetworkUtils.getNetworkType(context);
                                    allMatched &= (type == 2
                                            || type == 3) ? true : false;
                                }
                                break;
                            // Key 5: "1" sets finalValue, which makes key 8 skip its time check.
                            // Any other value needs key 8 to be present. For example, {5:"0"}
                            // alone fails, while {5:"0", 8:T} fails until the current time reaches
                            // T.
                            case 5:
                                if (TextUtils.equals(value, "1"))
                                {
                                    finalValue = true;
                                }
                                else
                                {
                                    finalValue = false;
                                    // a time condition (key 8) is required then
                                    if (condition.indexOfKey(8) < 0)
                                    {
                                        allMatched = false;
                                    }
                                }
                                break;
                            // Key 6: passes only when the value is greater than this package's own
                            // versionCode. For example, "120" against version 110 passes. Any
                            // exception, including package lookup failure, fails the message.
                            case 6:
                                try {
                                    allMatched &= (Integer.valueOf(value).intValue() > PackageManagerUtils.getPackageInfo(context, context.getPackageName(), 0).versionCode);
                                } catch (NumberFormatException e) {
                                    allMatched = false;
                                } catch (Exception e) {
                                    allMatched = false;
                                }
                                break;
                            // Key 7: the launcher's channel id must appear in the comma-separated
                            // list.
                            case 7:
                                String channel = FeatureConfig.getInstance().getChannelId();
                                matched = false;
                                split = value.split(",");
                                for (String s : split) {
                                    if (TextUtils.equals(s, channel)) {
                                        matched = true;
                                        break;
                                    }
                                }
                                allMatched &= matched;
                                break;
                            // Key 8: the value is a time in epoch milliseconds. The message fails
                            // while the current time is before it. An empty or unparsable value is
                            // ignored, and so is the whole check when key 5 was "1".
                            case 8:
                                if (!finalValue && !TextUtils.isEmpty(value))
                                {
                                    try
                                    {
                                        long exp = Long.parseLong(value);
                                        if (System.currentTimeMillis() < exp)
                                        {
                                            allMatched = false;
                                        }
                                    } catch (NumberFormatException e)
                                    {
                                        // pass
                                    }
                                }
                                break;
                            // Key 9: "1" requires that this launcher is not the default home app;
                            // any other value requires that it is.
                            case 9:
                                if (TextUtils.equals(value, "1"))
                                {
                                    allMatched &= !ResolveUtil.isDefaultLauncher(context, null);
                                } else {
                                    allMatched &= ResolveUtil.isDefaultLauncher(context, null);
                                }
                                break;
                            // Key 10: the versionCode is turned into a string and looked up in the
                            // list. For example, "100,101" with versionCode 101 passes. A failed
                            // package lookup fails the message.
                            case 10:
                                try {
                                    boolean found = false;
                                    split = value.split(",");
                                    String versionCode = String.valueOf(PackageManagerUtils.getPackageInfo(context, context.getPackageName(), 0).versionCode);
                                    for (String s : split) {
                                        if (TextUtils.equals(s, versionCode)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    allMatched &= found;
                                } catch (NumberFormatException e) {
                                    allMatched = false;
                                } catch (PackageManager.NameNotFoundException e) {
                                    allMatched = false;
                                }
                                break;
                            // Key 11: compares the stored first_launch_time against a two-day span
                            // through TimeUtils. "1" fails when the result is true, "0" fails when
                            // it is false, and other values never fail.
                            case 11:
                                long first_launch_time = SettingsCloudManager.getInstance().miscHandler.getLong("first_launch_time");
                                boolean firstLaunchOlder = TimeUtils.isOlderThanTwoDays(first_launch_time,
                                        DateUtils.DAY_IN_MILLIS*2);
                                if ((firstLaunchOlder && TextUtils.equals(value, "1"))
                                        || (!firstLaunchOlder && TextUtils.equals(value, "0"))) {
                                    allMatched = false;
                                }
                                break;
                            // Key 12: the same rule as key 11, applied to the stored
                            // last_upgrade_time.
                            case 12:
                                long last_upgrade_time = SettingsCloudManager.getInstance().miscHandler.getLong("last_upgrade_time");
                                boolean upgradeOlder = TimeUtils.isOlderThanTwoDays(last_upgrade_time,
                                        DateUtils.DAY_IN_MILLIS*2);
                                if ((upgradeOlder && TextUtils.equals(value, "1"))
                                        || (!upgradeOlder && TextUtils.equals(value, "0"))) {
                                    allMatched = false;
                                }
                                break;
                            // An unknown condition key fails the message, so unsupported rules are
                            // never shown.
                            default:
                                allMatched = false;
                                break;
                        }

                        // Stops at the first failing condition, so later keys, including a key 8
                        // time check, are not evaluated.
                        if (!allMatched)
                        {
                            break;
                        }
                    }

                    // A message that declares actions is skipped when OptManager gives no usable
                    // action. A Wi-Fi-only message whose zip is not yet on disk is skipped while
                    // not on Wi-Fi, so the next candidate by priority is tried.
                    if (allMatched)
                    {
                        if (msg.getOptMsgActions() != null)
                        {
                            // check actions
                            if (OptManager.getInstance().getMsgAction(msg) == null)
                            {
                                continue;
                            }
                        }
                        // check download by wifi
                        if (msg.getDownlaodByWifi())
                        {
                            final String fileName = toFileName(msg.getIconUrl());
                            final File eggFile = new File(getEasterEggDir() + File.separator + fileName);

                            if (!eggFile.exists()) // not already downloaded
                            {
                                if (NetworkUtils.getNetworkType(LauncherApp.getInstance()) != 1)
                                {
                                    continue;
                                }
                            }
                        }

                        return msg;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Quits unless external storage is mounted and at least 4 × 1024 × 1024 = 4,194,304 bytes are
     * free. If the free-space check throws, the exception is printed and the download goes ahead
     * anyway. Nothing happens when the network type is 0.
     */
    public final void downloadIcon(EasterEggOptMsg msg)
    {
        if (FileUtils.isExternalStorageMounted())
        {
            try
            {
                // check storage space
                final String path = FileUtils.getExternalStorageRoot().getPath();
                if (FileUtils.getAvailableBytesAt(path) < 1024 * 1024 * 4)
                {
                    return;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // network type 0: no network
            if (NetworkUtils.getNetworkType(context) != 0)
            {
                LauncherDownloadManager manager = getDownloadManager();
                // Tasks are looked up by URL so one icon is never queued twice. An existing task
                // is restarted only in status 5 or 6; in any other status it is left alone.
                DownloadTask task = manager.getTaskByUrl(msg.getIconUrl());
                if (task != null)
                {
                    int status = task.getStatus();
                    switch (status)
                    {
                        // restart the existing task
                        case 5:
                        case 6:
                            manager.startTask(task.getTaskId(), this);
                            break;
                    }
                }
                else
                {
                    // Add a task for manager
                    DownloadTask newTask = new DownloadTask();
                    newTask.setUrl(msg.getIconUrl());
                    newTask.setTitle(msg.getTitle());
                    newTask.setFileName(toFileName(msg.getIconUrl()));
                    newTask.setDirPath(getEasterEggDir());
                    // The service message id is stored as extra data so that onTaskStateChanged
                    // can find the message again by service_msg_id.
                    newTask.setExtraData(String.valueOf(msg.getServiceMsgId()));
                    newTask.setDownloadType(0);

                    // Launch the task
                    manager.submitTask(newTask, this);
                }
            }
        }
    }

    /**
     * Directory that holds the downloaded zips, each named by toFileName.
     */
    static String getEasterEggDir()
    {
        return FileUtils.getQubeDir("easter_eggs").getAbsolutePath();
    }

    /**
     * Directory that holds the unpacked eggs: one subdirectory per icon URL hash, each containing
     * config.xml and its resources.
     */
    final String getIconDir()
    {
        return FileUtils.getAppExternalDir(context, null).getAbsolutePath() + File.separator + "easter_eggs";
    }

    /**
     * Gives the same name for the same URL, which links the download task, the zip and the
     * unpacked directory.
     */
    private static String toFileName(String iconUrl)
    {
        return StringUtils.md5Hex(iconUrl);
    }

    /**
     * Unpacking runs asynchronously in UnzipTask, so showEgg returns before the unpacked directory
     * exists.
     */
    private void unpackEgg(String fileName)
    {
        new UnzipTask(this).execute(fileName);
    }

    /**
     * Reads config.xml from the unpacked directory into an EggConfig. Animation slots are 0 for
     * pre, 1 for main and 2 for post. The result is null when the directory or the file is
     * missing, or when the XML fails before the config object is created.
     */
    private EggConfig parseConfig(EasterEggOptMsg msg)
    {
        File iconDir = new File(getIconDir() + File.separator + toFileName(msg.getIconUrl()));

        if (!iconDir.exists())
        {
            return null;
        }

        File configFile = new File(iconDir + File.separator + "config.xml");
        if (!configFile.exists())
        {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        EggConfig config = null;

        try
        {
            // The whole file is copied into memory first, and the parser reads from the byte copy.
            fis = new FileInputStream(configFile);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int rd;
            while ((rd = fis.read(buf, 0, 1024)) != -1)
            {
                baos.write(buf, 0, rd);
            }
            bais = new ByteArrayInputStream(baos.toByteArray());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            if (parser != null)
            {
                parser.setInput(bais, "UTF-8");
                int depth, type;
                // Tags start by filling slot 1. pre_anim switches to slot 0 and post_anim to slot
                // 2, each replacing any earlier entry, and nothing switches back. For example,
                // anim_res a.png, then pre_anim, then anim_res b.png gives slot 1 the path a.png
                // and slot 0 the path b.png.
                config = new EggConfig();
                AnimConfig ac = new AnimConfig();
                // 0: pre animation, 1: main animation, 2: post animation
                int num = 1;
                config.animConfigs.put(num, ac);
                depth = parser.getDepth();

                // The starting depth is taken before the first event, so the loop in practice runs
                // until END_DOCUMENT.
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                        type != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG)
                    {
                        if ("anim_type".equals(parser.getName()))
                        {
                            try {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                // Each numeric field is read from the element text. A bad number
                                // is logged and the field keeps its previous value.
                                ac.kind = Integer.parseInt(parser.nextText());
                            } catch (NumberFormatException e) {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("x_offset".equals(parser.getName()))
                        {
                            try {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                ac.percentX = Integer.parseInt(parser.nextText());
                            } catch (NumberFormatException e) {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("y_offset".equals(parser.getName()))
                        {
                            try {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                ac.percentY = Integer.parseInt(parser.nextText());
                            } catch (NumberFormatException e) {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("width".equals(parser.getName()))
                        {
                            try
                            {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                ac.width = Integer.parseInt(parser.nextText());
                            } catch (NumberFormatException e)
                            {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("height".equals(parser.getName()))
                        {
                            try
                            {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                ac.height = Integer.parseInt(parser.nextText());
                            } catch (NumberFormatException e)
                            {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("anim_res".equals(parser.getName()))
                        {
                            try
                            {
                                ac = (AnimConfig) config.animConfigs.get(num);
                                // Resource names in anim_res are relative to the unpacked
                                // directory, which showEgg later checks for existence.
                                ac.path = iconDir + File.separator + parser.nextText();
                            } catch (NumberFormatException e)
                            {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("pre_anim".equals(parser.getName()))
                        {
                            num = 0;
                            config.animConfigs.put(num, new AnimConfig());
                        }
                        else if ("post_anim".equals(parser.getName()))
                        {
                            num = 2;
                            config.animConfigs.put(num, new AnimConfig());
                        }
                        else if ("close_btn_res".equals(parser.getName()))
                        {
                            // Attributes are read by position: the first is the normal image and
                            // the second the alternate, so their order in the XML matters.
                            config.normalImagePath = iconDir + File.separator + parser.getAttributeValue(0);
                            config.alternateImagePath = iconDir + File.separator + parser.getAttributeValue(1);
                        }
                        else if ("path".equals(parser.getName()))
                        {
                            ((AnimConfig)config.animConfigs.get(num)).frames = new ArrayList<EggFrame>();
                            ((AnimConfig)config.animConfigs.get(num)).loop = TextUtils.equals("1", parser.getAttributeValue(0));
                            continue;
                        }
                        else if ("point".equals(parser.getName()))
                        {
                            try
                            {
                                // Attributes are read by position: x percent, y percent, duration,
                                // interpolator type. The frame is appended to the list from the
                                // most recent path tag in the current slot.
                                EggFrame frame = new EggFrame();
                                frame.percentX = Integer.parseInt(parser.getAttributeValue(0));
                                frame.percentY = Integer.parseInt(parser.getAttributeValue(1));
                                frame.duration = Integer.parseInt(parser.getAttributeValue(2));
                                frame.interpolatorType = Integer.parseInt(parser.getAttributeValue(3));
                                ((AnimConfig)config.animConfigs.get(num)).frames.add(frame);
                            } catch (NumberFormatException e)
                            {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                        else if ("anchor".equals(parser.getName()))
                        {
                            try
                            {
                                // Attributes are read by position: id, view class, view id, view
                                // param. A later anchor tag replaces an earlier one.
                                AnchorConfig anchor = new AnchorConfig();
                                anchor.id = Integer.parseInt(parser.getAttributeValue(0));
                                anchor.viewClass = parser.getAttributeValue(1);
                                anchor.viewId = parser.getAttributeValue(2);
                                anchor.viewParam = parser.getAttributeValue(3);
                                config.anchor = anchor;
                            } catch (NumberFormatException e)
                            {
                                QRomLog.e("EasterEggOptManager", e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException e)
        {
            // keep whatever was parsed so far
        } catch (IOException e)
        {
            // keep whatever was parsed so far
        } finally
        {
            // Each stream is closed on its own and close errors are ignored, so one failure does
            // not skip the others.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }

        // A parse or read error still returns the partly filled config. showEgg then accepts it
        // only if slot 1 has an existing resource path.
        return config;
    }

    /**
     * Removes both stages for the message's URL: the unpacked directory and the downloaded zip.
     * After this, the next showEgg for a cached message starts a fresh download.
     */
    private void deleteIcon(EasterEggOptMsg msg)
    {
        // clean up
        final String fileName = toFileName(msg.getIconUrl());
        File iconDir = new File(getIconDir() + File.separator + fileName);
        if (iconDir.exists())
        {
            try
            {
                FileUtils.deleteDirectory(iconDir);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        File eggFile = new File(getEasterEggDir() + File.separator + fileName);
        if (eggFile.exists())
        {
            eggFile.delete();
        }
    }

    /**
     * Detaches the view, then marks the message clicked and stores it, so the is_clicked=0 filters
     * in findMatchingMsg and redownloadMissing skip it from then on. Its files are deleted last.
     * The tag is still on the view after removal.
     */
    public final void onEggClicked(View view) {
        if (view != null)
        {
            removeEggView(view);

            EggTag tag = (EggTag) view.getTag();

            tag.msg.setIsClicked(true);
            OptManager.getInstance().updateMsg(tag.msg);

            deleteIcon(tag.msg);
        }
    }

    /**
     * Removing the cached message as well as the view makes the next fetchMessage look for a new
     * message instead of re-showing this one.
     */
    private void removeEggView(View view)
    {
        if (view != null)
        {
            EggTag tag = (EggTag) view.getTag();
            if (tag != null)
            {
                StatLog.getInstance().logResult("EasterEggView");

                messages.remove(tag.key);
                eggViews.remove(tag.key);
                tag.parent.removeView(view);
            }
        }
    }

    /**
     * Detaches every live view and clears eggViews but keeps the cached messages, so showEgg can
     * rebuild views from the cache later. Weak references that were already cleared are simply
     * dropped.
     */
    public final void removeAllViews()
    {
        WeakReference wr;
        EggTag tag;
        for (int i=0; i<eggViews.size(); i++)
        {
            wr = (WeakReference) eggViews.valueAt(i);
            if (wr != null && wr.get() != null)
            {
                EasterEggView view = (EasterEggView) wr.get();
                tag = (EggTag) view.getTag();
                if (tag != null)
                {
                    tag.parent.removeView(view);
                }
            }
        }
        eggViews.clear();
    }

    /**
     * Unlike removeEggView, it keeps the cached message, so the egg can be shown again for this
     * key. The eggViews entry is removed even when the view was already collected.
     */
    public final void removeEgg(int container, int containerParam) {
        int key = getContainerKey(container, containerParam);
        WeakReference current = (WeakReference) eggViews.get(key);
        if (current != null && current.get() != null) {
            View eggView = (View) current.get();
            EggTag tag = (EggTag) eggView.getTag();
            if (tag != null) {
                ViewGroup parent = tag.parent;
                parent.removeView(eggView);
            }
        }
        eggViews.remove(key);
    }

    /**
     * Queues a download for every unclicked, unexpired message whose zip is missing. downloadIcon
     * still checks storage and network for each one.
     */
    public final void redownloadMissing()
    {
        String where = "is_clicked=? AND expire_time>?";
        String[] args = new String[]{ "0", String.valueOf(System.currentTimeMillis()) };
        List msgs = optManager.queryMsgs(205, where, args, null);
        if ((msgs != null) && (msgs.size() > 0))
        {
            String fileName;
            for (EasterEggOptMsg msg : (List<EasterEggOptMsg>) msgs)
            {
                fileName = toFileName(msg.getIconUrl());
                File eggFile = new File(getEasterEggDir() + File.separator + fileName);
                if (!eggFile.exists())
                {
                    downloadIcon(msg);
                }
            }
        }
    }

    /**
     * Weak references that were cleared are skipped, so only views still alive are paused.
     */
    public final void pauseAllViews()
    {
        WeakReference wr;
        for (int i=0; i<eggViews.size(); i++)
        {
            wr = (WeakReference) eggViews.valueAt(i);
            if (wr != null && wr.get() != null)
            {
                ((EasterEggView) wr.get()).pauseAnimation();
            }
        }
    }

    /**
     * The counterpart of pauseAllViews, with the same skipping of cleared references.
     */
    public final void resumeAllViews()
    {
        WeakReference wr;
        for (int i=0; i<eggViews.size(); i++)
        {
            wr = (WeakReference) eggViews.valueAt(i);
            if (wr != null && wr.get() != null)
            {
                ((EasterEggView) wr.get()).resumeAnimation();
            }
        }
    }

    /**
     * Containers 0 and 2 get one key each, whatever the param; other containers are keyed by the
     * param alone. For example, (0, 7) gives 0, (2, 5) gives 2, and (1, 5) and (3, 5) both give 5,
     * so those two share every map entry.
     */
    private static int getContainerKey(int container, int containerParam)
    {
        int key = containerParam;
        // containers 0 and 2 are keyed by the container itself
        if ((container == 0)
                || (container == 2))
        {
            key = container;
        }

        return key;
    }

    /**
     * Rows whose expiry is more than a week in the past are removed. 1000*60*60*24*7 is
     * 604,800,000 ms, which still fits in an int. Files are deleted before the database rows,
     * while the URLs needed to find them are still known.
     */
    final void removeExpiredMsgs()
    {
        long now = System.currentTimeMillis();
        // messages expired for more than a week
        String selection = "expire_time<?";
        String[] params = new String[] { String.valueOf(now - (1000*60*60*24*7)) };
        List msgs = optManager.queryMsgs(205, selection, params, null);
        if (msgs != null && (msgs.size() > 0)) {
            for (EasterEggOptMsg msg : (List<EasterEggOptMsg>) msgs) {
                deleteIcon(msg);
            }
            OptManager.getInstance().deleteMsgs(msgs);
        }
    }

    /**
     * Only status 4 is handled. The message is found by the service id stored in the task's extra
     * data, and the MD5 of the downloaded file must equal the message's MD5 before the file is
     * unpacked. If no message is found, the file is left in place.
     */
    @Override
    public void onTaskStateChanged(DownloadTask task) {
        int status = task.getStatus();

        switch (status) {
            case 4: // download finished
                final String id = task.getExtraData();
                List msgs = OptManager.getInstance().queryMsgs(205, "service_msg_id=?", new String[]{id}, null);
                if ((msgs != null) && (msgs.size() > 0))
                {
                    EasterEggOptMsg msg = (EasterEggOptMsg) msgs.get(0);
                    final String md5 = FileUtils2.md5(task.getDirPath() + File.separator + task.getFileName());
                    if (TextUtils.equals(msg.getMd5(), md5))
                    {
                        // start unzip
                        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1105", id);

                        unpackEgg(task.getFileName());
                    }
                    else
                    {
                        // remove downloaded data
                        new File(task.getDirPath() + File.separator + task.getFileName()).delete();

                        // schedule for another download
                        int key = getContainerKey(msg.getContainer(), msg.getContainerParam());
                        // The key is rebuilt from the message's own container and param, matching
                        // how fetchMessage and showEgg stored the cache entry.
                        messages.remove(key);

                        // delete the msg from db
                        OptManager.getInstance().deleteMsg(msg);

                        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1106", id);
                    }
                }
                break;
            default:
                break;
        }
    }
}
