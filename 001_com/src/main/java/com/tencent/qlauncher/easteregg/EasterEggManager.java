/*
 * Keeps downloadable easter-egg packages in step with a server list: a decoded response is
 * validated, upserted into the egg database, and its deletions remove both database rows and the
 * matching zip files. A separate pass reconciles the zip folder with the stored records, deleting
 * unlisted files and downloading missing or mismatched ones. One instance, made by getInstance,
 * shares a static low-priority worker thread; runOnWorker runs work inline when already on that
 * thread and posts it otherwise. Whether eggs may play is read once from cloud settings into a
 * static cache, which setPlaying can overwrite.
 */
package com.tencent.qlauncher.easteregg;

import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.settings.SettingsCloudManager;
import OPT.EffectType;
import OPT.EggInfo;
import OPT.GetEggRsp;
import OPT.TimeSection;
import OPT.TriggerEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.webkit.URLUtil;

import com.tencent.qlauncher.easteregg.data.EggItem;
import com.tencent.qlauncher.easteregg.db.EasterEggDatabase;
import com.tencent.qlauncher.easteregg.wup.EasterEggWupHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.util.DeviceChecker;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.tencent.qlauncher.easteregg.data.TriggerUtils.*;

public class EasterEggManager extends BroadcastReceiver {
    private static EasterEggManager instance;
    /**
     * Built from the running package name, so each host package gets its own broadcast action.
     */
    public static final String ACTION_UPDATE_EASTEREGG = RemoteEnv.getPackageName() + ".action.ACTION_UPDATE_EASTEREGG";
    private static int sLoadState = 0;
    private Context mContext;
    private EasterEggDatabase mDatabase;
    private List mPendingEggs = new ArrayList(0);
    private static final HandlerThread sWorkerThread;
    private final Handler mHandler;
    private boolean mEnabled = false;
    private long mLastUpdateTime = -1L;
    /**
     * Tri-state cache: -1 means not yet read, 1 means playing is enabled, 0 means it is disabled;
     * it is static, so every instance sees it.
     */
    private static int sPlayEnabledCache = -1;

    static {
        // Started in the static initializer, so the thread exists as soon as the class loads,
        // before any instance is created.
        sWorkerThread = new HandlerThread("EasterEggThread");
        sWorkerThread.start();
        // Keeps egg file work behind the UI.
        sWorkerThread.setPriority(Thread.MIN_PRIORITY);
    }

    public EasterEggManager(Context context) {
        // Every instance posts to the one shared thread's looper, so all posted work runs serially
        // in posting order.
        mHandler = new Handler(sWorkerThread.getLooper());
        initialize(context);
    }

    /**
     * run on worker thread, if caller is not on same thread, post to sub thread
     */
    private void runOnWorker(Runnable runnable){
        // HandlerThread.getThreadId and Process.myTid both give the kernel thread id, so equal ids
        // mean the caller is already on the worker and the runnable runs synchronously.
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * does nothing; calling it only loads the class and starts the worker thread
     */
    public static void prepare() {
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static EasterEggManager getInstance(Context context) {
        synchronized (EasterEggManager.class) {
            if (instance == null) {
                instance = new EasterEggManager(context);
            }
        }
        return instance;
    }

    private void initialize(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        mDatabase = new EasterEggDatabase(mContext);

        EasterEggWupHandler.getInstance().start(mContext);

        sLoadState = 0;
    }

    /**
     * handle server response
     * @param StData encoded GetEggRsp data
     */
    public final void handleResponse(byte[] StData) {
        // A null decode result, for example from bytes without an "stRsp" entry, is ignored and
        // nothing changes.
        Object object = WupUtils.decodeStruct(StData, "stRsp");
        if (object != null) {
            GetEggRsp stRsp = (GetEggRsp) object;
            applyEggs(stRsp.getVEggInfo(), stRsp.getVDeleteList());
        }
    }

    /**
     * save egg and delete eggs
     */
    private void applyEggs(List vEggInfo, List vDeleteList) {
        // The egg and delete lists go to a ListSyncTask run through runOnWorker, so they are
        // handled on the worker thread or posted there.
        runOnWorker(new ListSyncTask(this, vEggInfo, vDeleteList));
    }

    /**
     * save valid eggInfo to database
     */
    public final void processEggs(List vEggInfo) {
        // A null or empty list is a no-op; eggs that fail isEggValid are skipped without any
        // report.
        if (vEggInfo == null || vEggInfo.isEmpty()) {
            return;
        }

        Iterator iterator = vEggInfo.iterator();
        while (iterator.hasNext()) {
            EggInfo eggInfo = (EggInfo) iterator.next();
            if(isEggValid(eggInfo)){
                // A stats event carrying the egg id is recorded for each valid egg before it is
                // saved.
                UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_542", String.valueOf(eggInfo.getIId()));
                saveEgg(eggInfo);
            }
        }
    }

    /**
     * remove egg files and egg info from database
     */
    public final void removeEggs(List vDeleteIdList) {
        // Files go before rows: deleteEggById looks up each URL in the database, so deleting the
        // rows first would leave no URL and orphan the zip. Each element must be an Integer, or
        // the cast throws.
        if(vDeleteIdList != null){
            for (int i = 0; i < vDeleteIdList.size(); i++) {
                deleteEggById(((Integer) vDeleteIdList.get(i)).intValue());
            }
            mDatabase.deleteByIds(vDeleteIdList);
        }
    }

    private boolean isEggStored(int eggId) {
        return mDatabase.exists(eggId);
    }

    private void saveEgg(EggInfo eggInfo) {
        // Upsert keyed on the egg id: an existing row is updated in place, otherwise a new row is
        // inserted.
        if (isEggStored(eggInfo.iId)) {
            updateEgg(eggInfo);
        } else {
            insertEgg(eggInfo);
        }
    }

    private void updateEgg(EggInfo eggInfo) {
        if (eggInfo != null) {
            // Time, theme and weather trigger fields are all written whatever the trigger type, so
            // the row always holds the full set. getStTriggerEvent is dereferenced directly, and
            // isEggValid rejects a null trigger first.
            mDatabase.update(eggInfo.getIId(), eggInfo.getSTitle(),
                    eggInfo.getSApkUrl(), eggInfo.getSApkMd5(),
                    eggInfo.getUiLastModifyTime(), eggInfo.getStTriggerEvent().getITriggerType(),
                    getTimeSpec(eggInfo), getTimeDuration(eggInfo), getTimeExecuteTimes(eggInfo), getTimeProbability(eggInfo),
                    getThemeSpec(eggInfo), getThemeDuration(eggInfo), getThemeExecuteTimes(eggInfo), getThemeProbability(eggInfo),
                    getWeatherSpec(eggInfo), getWeatherDuration(eggInfo), getWeatherExecuteTimes(eggInfo), getWeatherProbability(eggInfo));
        }
    }

    private void insertEgg(EggInfo eggInfo) {
        if (eggInfo != null) {
            mDatabase.insert(eggInfo.getIId(), eggInfo.getSTitle(),
                    eggInfo.getSApkUrl(), eggInfo.getSApkMd5(),
                    eggInfo.getUiLastModifyTime(), eggInfo.getStTriggerEvent().getITriggerType(),
                    getTimeSpec(eggInfo), getTimeDuration(eggInfo), getTimeExecuteTimes(eggInfo), getTimeProbability(eggInfo),
                    getThemeSpec(eggInfo), getThemeDuration(eggInfo), getThemeExecuteTimes(eggInfo), getThemeProbability(eggInfo),
                    getWeatherSpec(eggInfo), getWeatherDuration(eggInfo), getWeatherExecuteTimes(eggInfo), getWeatherProbability(eggInfo));
        }
    }

    /**
     * check egg files on the worker thread
     */
    public final void reloadEggs() {
        runOnWorker(new CacheCleaner(this));
    }

    /**
     * delete egg files no longer referenced, download missing or mismatched ones
     */
    final void cleanupEggs() {
        // Nothing is cleaned when the database holds no eggs, even if stale zips are still in the
        // folder.
        final List eggItems = mDatabase.getAll();
        if (eggItems.isEmpty()) {
            return;
        }

        // Despite its name, this list collects the records to keep: the first record for each pair
        // of eggKey and weatherSpec, compared trimmed and ignoring case. Example: keys " A " and
        // "a" with equal specs give one kept entry.
        List itemsForDel = new ArrayList(0);
        for (Iterator iterator = eggItems.iterator(); iterator.hasNext();) {
            EggItem eggItem = (EggItem)iterator.next();
            if( itemsForDel.isEmpty() ){
                itemsForDel.add(eggItem);
                continue;
            }

            boolean isUnique = true;
            for (Iterator iterDel = itemsForDel.iterator(); iterDel.hasNext();) {
                EggItem eggDel = (EggItem)iterDel.next();
                if( eggItem.eggKey.trim().equalsIgnoreCase(eggDel.eggKey.trim()) &&
                        eggItem.weatherSpec.trim().equalsIgnoreCase(eggDel.weatherSpec.trim())){
                    isUnique = false;
                    break;
                }
            }
            if(isUnique) {
                itemsForDel.add(eggItem);
            }
        }
        String eggDir = getEggDir();
        if (eggDir != null) {
            File eggDirFile = new File(eggDir);
            // Any file in the egg folder whose name matches no kept record's zip name, ignoring
            // case, is deleted; subfolders are left alone.
            if (eggDirFile.exists()) {
                String[] fileList = eggDirFile.list();
                if (fileList != null) {
                    for (String file : fileList) {
                        boolean hasFile = false;
                        for (Iterator iterator = itemsForDel.iterator(); iterator.hasNext();) {
                            EggItem eggItem = (EggItem)iterator.next();
                            if( file.equalsIgnoreCase(getZipName(eggItem.eggKey)) ){
                                hasFile = true;
                                break;
                            }
                        }
                        if( !hasFile ){
                            File invalidFile = new File(eggDir + File.separator + file);
                            if( invalidFile.exists() && invalidFile.isFile()){
                                invalidFile.delete();
                            }
                        }
                    }
                }
            }
        }
        for (Iterator iterator = itemsForDel.iterator(); iterator.hasNext();) {
            EggItem eggItem = (EggItem)iterator.next();
            // eggKey is passed as the URL and weatherSpec as the expected MD5. A missing file or a
            // checksum mismatch leads to a delete and a fresh download.
            if( !isEggFileMatch(eggItem.eggKey, eggItem.weatherSpec)){
                deleteEggFile(eggItem.eggKey);
                startDownload(eggItem.eggKey, eggItem.weatherSpec, eggItem.eggId);
            }
        }
    }

    private void startDownload(String apkUrl, String apkMd5, int eggId){
        // Nothing is downloaded without both a URL and a checksum, or when no zip name can be
        // built from the URL.
        if( FileUtils2.isEmpty(apkUrl) || FileUtils2.isEmpty(apkMd5) ){
            return;
        }
        String zipFileName = getZipName(apkUrl);
        if( zipFileName != null ){
            DownloadTask task = new DownloadTask();
            task.setUrl(apkUrl);
            task.setFileName(zipFileName);
            // Type 0: a background download, with no notification.
            task.setDownloadType(0);
            task.setDirPath(getEggDir());
            // The result goes to a DownloadCallback that holds the URL, checksum and egg id for
            // this download.
            LauncherDownloadManager.getInstance(mContext).submitTask(task,
                    new DownloadCallback(this, apkUrl, apkMd5, eggId));
        }
    }

    /**
     * check url, md5 and trigger settings of an egg
     */
    private static boolean isEggValid(EggInfo eggInfo) {
        // A URL that URLUtil accepts and a non-empty MD5 are needed for any trigger type; types
        // other than time, theme and weather pass once these and the trigger checks hold.
        if (eggInfo == null
                || eggInfo.sApkUrl == null || !URLUtil.isValidUrl(eggInfo.getSApkUrl())
                || FileUtils2.isEmpty(eggInfo.sApkMd5)) {
            return false;
        }

        TriggerEvent trigger = eggInfo.getStTriggerEvent();
        if (trigger == null) {
            return false;
        }

        int effect = trigger.getITriggerType();
        if (effect == EffectType.ETT_TIME.value()) {
            List timeSections = parseTimeSections(getTimeSpec(eggInfo));
            if (timeSections.isEmpty()) {
                return false;
            }
            for (Iterator iterator = timeSections.iterator(); iterator.hasNext();) {
                TimeSection section = (TimeSection) iterator.next();
                // Each time section must end after it starts; for example start 100 with end 100
                // rejects the whole egg.
                if ( section.uiTimeEnd <= section.uiTimeStart ) {
                    return false;
                }
            }
            // Only time triggers also need positive execute times and probability; theme and
            // weather triggers check only their id list and duration.
            if (getTimeExecuteTimes(eggInfo) <= 0) {
                return false;
            }
            if (getTimeProbability(eggInfo) <= 0) {
                return false;
            }
            if (getTimeDuration(eggInfo) <= 0) {
                return false;
            }
        } else if (effect == EffectType.ETT_THEME.value()) {
            List themeIds = parseThemeIds(getThemeSpec(eggInfo));
            if (themeIds.isEmpty()) {
                return false;
            }
            if (getThemeDuration(eggInfo) <= 0) {
                return false;
            }
        } else if (effect == EffectType.ETT_WEATHER.value()) {
            List weatherIds = parseWeatherIds(getWeatherSpec(eggInfo));
            if (weatherIds.isEmpty()) {
                return false;
            }
            if (getWeatherDuration(eggInfo) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * get all eggs located dir
     * @return all eggs located dir
     */
    static String getEggDir(){
        // Resolved on each call through FileUtils.getQubeDir.
        return FileUtils.getQubeDir("easter_eggs/").getAbsolutePath();
    }

    /**
     * get single egg zip file path
     * @return single egg zip file path
     */
    private static String getEggFilePath(String apkUrl){
        // Null when no zip name can be built, and callers skip the file in that case.
        String zipFileName = getZipName(apkUrl);
        return !FileUtils2.isEmpty(zipFileName) ?
                FileUtils.getQubeDir("easter_eggs").getAbsolutePath() + File.separator + zipFileName : null;
    }

    /**
     * get zip file name
     */
    private static String getZipName(String apkUrl) {
        // The name is FileUtils2's base name of the URL plus ".zip"; null for an empty URL or a
        // null base name.
        String zipName = null;
        if( !FileUtils2.isEmpty(apkUrl) ){
            String baseName = FileUtils2.getFileBaseName(apkUrl);
            if( baseName != null ){
                zipName = baseName + ".zip";
            }
        }
        return zipName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received intent, whatever its action, only starts the device performance check.
        DeviceChecker.invokeDevicePerformanceCheck();
    }

    /** The settings switch: whether eggs play, kept in the same cache isEggPlayEnabled reads. */
    public final synchronized void setPlaying(boolean playing) {
        // Overwrites the cached value, so later isEggPlayEnabled calls skip the settings read
        // until the process restarts.
        sPlayEnabledCache = playing ? 1 : 0;
    }

    /** After the switch changes: checks the stored eggs and their files again. */
    public final void refresh() {
        reloadEggs();
    }

    /** A page opening over the desktop drops the eggs waiting to play there. */
    public final void dismiss() {
        mPendingEggs.clear();
    }

    final synchronized boolean isEggPlayEnabled() {
        if (sPlayEnabledCache == -1) {
            // On first use the cloud setting "is_play_easter_egg" is read, falling back to the
            // customized default, which is true when unset; the result is cached as 1 or 0.
            sPlayEnabledCache = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                    "is_play_easter_egg", CustomizedConfig.getBoolean(this.mContext,
                            "customized_bool_easter_egg_default", true)) ? 1 : 0;
        }
        return sPlayEnabledCache == 1;
    }

    private void deleteEggById(int eggId) {
        String apkUrl = mDatabase.getApkUrl(eggId);
        deleteEggFile(apkUrl);
    }

    /**
     * True only when an existing regular file was found and File.delete succeeded; an empty URL or
     * a missing file gives false.
     */
    static boolean deleteEggFile(String apkUrl){
        if (hasEggFile(apkUrl)) {
            String eggFilePath = getEggFilePath(apkUrl);
            if( eggFilePath != null ){
                File file = new File(eggFilePath);
                if( file.exists() && file.isFile()) {
                    return file.delete();
                }
            }
        }
        return false;
    }

    static boolean isEggFileMatch(String apkUrl, String apkMd5){
        if( hasEggFile(apkUrl) ){
            // A missing file counts as a mismatch; otherwise the file's MD5 is compared with the
            // trimmed expected value, ignoring case.
            String md5 = FileUtils2.getFileMd5(getEggFilePath(apkUrl));
            if( apkMd5.trim().equalsIgnoreCase(md5)){
                return true;
            }
        }
        return false;
    }

    private static boolean hasEggFile(String apkUrl){
        if (!FileUtils2.isEmpty(apkUrl)) {
            String zipName = getZipName(apkUrl);
            if( zipName != null ){
                String eggFilePath = getEggFilePath(apkUrl);
                if( eggFilePath != null ){
                    File file = new File(eggFilePath);
                    // A directory with the zip's name does not count as an egg file.
                    if( file.exists() && file.isFile() ){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
