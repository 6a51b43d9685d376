/*
 * Handles queued work orders one at a time on the IntentService worker thread. ACTION_ADD and
 * ACTION_DELETE add or remove a package's launcher activities in the search app table through
 * LauncherSearchManager. ACTION_UPDATE refreshes search words and cards. The update path is
 * throttled by lastUpdateTime and takes a bit mask from HotWordReceiver that selects which of four
 * managers to query. Every request first hands this service to SearchProgressManager as its
 * context.
 */
package com.tencent.tms.search.main;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.util.SearchLog;

import qrom.component.log.QRomLog;

/**
 * 搜索App安装 Service
 */
public class AppInstallService extends IntentService {

    /**
     * service调用action，为App插入boradcast调用 增加APP 到搜索
     */
    public static final String ACTION_ADD = "ACTION_ADD";
    /**
     * service调用action，为App删除boradcast调用 从搜索中删除APP
     */
    public static final String ACTION_DELETE = "ACTION_DELETE";
    /**
     * service调用action，为更新搜索框热词 ACTION_UPDATE
     */
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    /**
     * ACTION_UPDATE 下 标记 KEY : KEY_UPDATE_FLAG
     */
    public static final String KEY_UPDATE_FLAG = "KEY_UPDATE_FLAG";
    /**
     * ACTION_ADD 和 ACTION_DELETE 下 标记 KEY :KEY_PACKAGENAME
     */
    public static final String KEY_PACKAGENAME = "KEY_PACKAGENAME";
    /**
     * KEY_ACTION
     */
    public static final String KEY_ACTION = "KEY_ACTION";
    /**
     * Time in milliseconds of the last update that ran. It starts at zero, so the first update
     * handled by a new service instance passes the throttle check, and it goes back to zero
     * whenever a new instance is created.
     */
    private long lastUpdateTime = 0L;

    public AppInstallService() {
        super("AppInstallService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The context and compat call are set before the null check, so even a null intent reaches
        // the progress manager.
        SearchProgressManager.getInstance().setContext(this);
        SearchProgressManager.getInstance().postCompatCall();
        if (intent == null) return;
        try {
            String action = intent.getStringExtra(KEY_ACTION);
            String packageName = intent.getStringExtra(KEY_PACKAGENAME);
            SearchLog.d("AppInstallService", "onHandleIntent : packageName = "
                    + packageName);
            if (ACTION_ADD.equals(action)) {
                LauncherSearchManager.insertSearchAppInfo(this, packageName);
                SearchLog.d("AppInstallService",
                        "onHandleIntent -> insertSearchAppInfo packageName = "
                                + packageName);
                SearchProgressManager.getInstance().resetExitTimer();
            } else if (ACTION_DELETE.equals(action)) {
                LauncherSearchManager.deleteSearchAppInfo(this, packageName);
                SearchLog.d("AppInstallService",
                        "onHandleIntent -> deleteSearchAppInfo packageName = "
                                + packageName);
                SearchProgressManager.getInstance().resetExitTimer();
            }else if(ACTION_UPDATE.equals(action)){
                // 更新热词，限制更新频率
                long now = System.currentTimeMillis();
                // Updates arriving within 10 seconds of the last one are dropped, not delayed. For
                // example, with the last run at 0 ms, a request at 5,000 ms is only logged, while
                // one at 10,001 ms runs. A missing flag extra reads as 0, which selects none of
                // the updates below.
                if (now - lastUpdateTime > 10000) {
                    lastUpdateTime = now;
                    updateHotWord(intent.getIntExtra(KEY_UPDATE_FLAG,0));
                } else {
                    QRomLog.d("AppInstallService","Update too frequently .");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按标志位更新热词背景图 建议词 热搜词
     */
    private void updateHotWord(int aFlag) {
        SearchLog.i("AppInstallService", "AppInstallService updateHotWord in");
        // Reuses the progress manager's context when one is set and otherwise stores the
        // application context there, so all managers below get the same context.
        Context contex = SearchProgressManager.getInstance().getContext();
        if (contex == null) {
            contex = getApplicationContext();
            SearchProgressManager.getInstance().setContext(contex);
        }
        SearchWupManager.getManager().initManager(contex);

        // Each bit of aFlag is tested separately, so several updates can run in one call. For
        // example, flag 5 (1|4) runs the widget hot word and hot search queries but not recommend
        // words or app cards. queryNetNewWord2 gets 2 here and 1 in the recommend-word branch.
        if ((aFlag & HotWordReceiver.UPDATE_WIDGET_HOTWORD) > 0) {
            SearchLog.i("AppInstallService", "UPDATE_WIDGET_HOTWORD ...");
            RecommendWordManager.getInstance().setContext(contex);
            RecommendWordManager.getInstance().initSearchEngine(contex);
            SearchMoreManager.getInstance().init(contex);
            RecommendWordManager.getInstance().queryNetNewWord2(2);
        }
        if ((aFlag & HotWordReceiver.UPDATE_RECOMMEND_WORD) > 0) {
            SearchLog.i("AppInstallService", "UPDATE_RECOMMEND_WORD ...");
            RecommendWordManager.getInstance().initCache(contex);
            RecommendWordManager.getInstance().queryNetNewWord2(1);
        }
        if ((aFlag & HotWordReceiver.UPDATE_HOTNET) > 0) {
            // 获取热搜
            SearchLog.i("AppInstallService", "UPDATE_HOTNET ...");
            SearchHotNetManager.getInstance().setContext(contex);
            SearchHotNetManager.getInstance().queryHotNetData();
        }
        if ((aFlag & HotWordReceiver.UPDATE_APPCARD) > 0) {
            SearchLog.i("AppInstallService", "UPDATE_APPCARD ...");
            AppCardManager.getInstance().setContext(contex);
            AppCardManager.getInstance().queryAppCardData();
        }

        SearchLog.i("AppInstallService", "AppInstallService updateHotWord out");
    }
}
