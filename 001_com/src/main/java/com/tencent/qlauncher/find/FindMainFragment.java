/*
 * Fragment for a feeds screen topped by a search bar. onCreateView builds the views and starts a
 * RecommendAppSource. Each time the screen becomes visible, the fragment registers itself with
 * FindDataManager and with FindMainView, loads apps, and may start an automatic feeds refresh.
 * When the screen is hidden it unregisters and fades out. Pull-to-refresh and scroll-to-bottom
 * callbacks start FeedsLoadTask with a refresh type. The pull callbacks also switch the header
 * between its pull, release and loading states. Refresh callbacks use the views without null
 * checks, so onCreateView must have run first.
 */
package com.tencent.qlauncher.find;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.listener.LoadingListener;
import com.tencent.qlauncher.behavior.data.RecommendAppSource;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.find.data.FeedsDataCallback;
import com.tencent.qlauncher.find.data.FindDataManager;
import com.tencent.qlauncher.find.model.FindGroup;
import com.tencent.qlauncher.plugin.PluginManager;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qqlauncher.R;
import com.tencent.tms.mode.ModeFragment;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.List;

public class FindMainFragment extends ModeFragment implements View.OnClickListener,
        View.OnTouchListener, LoadingListener, FeedsDataCallback, LocationCallback, FindListListener, RefreshCallback {

    public static final String TAG = "FindMainFragment";
    private static final String FEEDS_URL = "http://feeds.example/api/feeds";

    private static final String FEEDS_HEADER_REFERER = "http://portal.example";

    private static final String FEEDS_HEADER_CONTENTTYPE =
            "application/x-www-form-urlencoded";

    /**
     * Started in onCreateView, onResume and onVisibleViewShow, and stopped only in onDestroy;
     * start is called repeatedly.
     */
    RecommendAppSource mRecommendAppSource;

    FindMainView mFindMainView;

    /**
     * Stays null until the first onVisibleViewShow creates it, then is kept for the life of the
     * fragment.
     */
    FindLocationHelper mFindLBSManager;
    private MessageHandler mHandler;
    /**
     * Last alpha computed by onScrolling.
     */
    private float mAlpha;
    private LauncherSearchWidget mSearchBar;
    private RelativeLayout mRootView;
    private ImageView yiyaLight;
    /**
     * Divisor in onScrolling; a float, so the alpha ratio is not truncated by integer division.
     */
    private float mScreenWidth;
    /* 最后一次刷新的时间 */
    long mLastUpdateTime;
    /* 刷新间隔 20分钟*/
    private static final long INTERVAL_REFRESH = 20 * 60 * 1000;

    /* 刷新类型: 下拉, 上拉和自动刷新 */
    public static final int REFRESH_TYPE_PULL_TOP = 1;
    /**
     * onRefresh passes the top type, onScrollBottom the bottom type, and onVisibleViewShow the
     * auto type.
     */
    public static final int REFRESH_TYPE_PULL_BOTTOM = 2;
    public static final int REFRESH_TYPE_AUTO = 0;
    /* Feeds 列表 */
    List mFeedsList;
    List mIntelligentApps;

    /**
     * onPullToRefresh changes the header only when the pull distance is strictly above this value:
     * 150 leaves the header unchanged, 250 shows the pull text.
     */
    public static final int PULL_DISTANCE_TO_SHOW_HEADER = 200;
    private RelativeLayout mPullDownHeader;
    private TextView mPullDownHeaderText;
    private ProgressBar mPullDownHeaderProgressBar;

    public FindMainFragment() {
        super();
        mAlpha = 0;
        // Zero means never refreshed, which forces the first visible show to refresh regardless of
        // network.
        mLastUpdateTime = 0;
        mFindLBSManager = null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Serves onHandleBannerList and is cleared in onDestroyView.
        mHandler = new MessageHandler(Looper.getMainLooper());
        mRootView = (RelativeLayout) inflater.inflate(R.layout.find_main_view, null);
        int statusBarHeight = ScreenMetrics.getInstance(LauncherApp.getInstance())
                .getStatusBarHeight();
        // 顶部留出状态栏的高度
        mRootView.setPadding(mRootView.getPaddingLeft(), statusBarHeight + mRootView.getPaddingTop(),
                mRootView.getPaddingRight(), mRootView.getPaddingBottom());
        mFindMainView = (FindMainView) mRootView.findViewById(R.id.find_screen);
        mSearchBar = (LauncherSearchWidget) mRootView.findViewById(R.id.header_search_widget);

        // 搜索框使用3号模式
        mSearchBar.setSearchMode(3);
        mSearchBar.setOnClickListener(this);
        mSearchBar.applyThemeStyle();
        mPullDownHeader = (RelativeLayout) mRootView.findViewById(R.id.feeds_pull_down_header);
        mPullDownHeaderText = (TextView) mPullDownHeader.findViewById(R.id.loading_header_text);
        mPullDownHeaderProgressBar = (ProgressBar) mPullDownHeader.findViewById(R.id.progressbar);
        yiyaLight = (ImageView) mRootView.findViewById(R.id.yiya_light);
        View yiyaView = mRootView.findViewById(R.id.yiya_entrance);
        yiyaView.setOnClickListener(this);
        yiyaView.setOnTouchListener(this);
        mScreenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        mRecommendAppSource = new RecommendAppSource(LauncherApp.getInstance(), 8);
        mRecommendAppSource.start();
        mRecommendAppSource.setListener(this);
        return mRootView;
    }

    /**
     * Null-checked because the source exists only if onCreateView ran.
     */
    public void onDestroy() {
        if (mRecommendAppSource != null) {
            mRecommendAppSource.stop();
        }
    }

    /**
     * mFindMainView is dereferenced before it is nulled, so this needs onCreateView to have run.
     * After it is nulled, the null-checked callbacks skip the view.
     */
    public void onDestroyView() {
        mHandler.removeAllMessages(null);
        mRootView = null;
        mFindMainView.pauseImageLoading();
        mFindMainView = null;
    }

    public void onDetach() {
    }

    public void onPause() {
    }

    public void onResume() {
        if (mRecommendAppSource != null) {
            mRecommendAppSource.start();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Unregistering stops feed data callbacks from reaching the hidden screen; the view is faded
     * to fully transparent.
     */
    public void onVisibleViewHide() {
        FindDataManager.getInstance().setListener((FeedsDataCallback) null);
        if (mFindMainView != null) {
            FindMainView.refreshHotword();
            mFindMainView.setAlpha(0);
        }
    }

    /**
     * Auto refresh runs if the screen has never refreshed, or if at least 20 minutes have passed
     * and the device is on Wi-Fi. For example, 25 minutes on Wi-Fi refreshes, while 25 minutes on
     * mobile data or 10 minutes on Wi-Fi does not. mLastUpdateTime is compared with
     * SystemClock.elapsedRealtime, so anything that sets it must use that clock. The display
     * statistic is logged on every show.
     */
    public void onVisibleViewShow() {
        // 只在fragment显示的时候才创建定位管理
        if (mFindLBSManager == null) {
            mFindLBSManager = new FindLocationHelper();
            mFindLBSManager.setLocationListener(this);
        }
        if (mRecommendAppSource != null) {
            mRecommendAppSource.start();
        }
        FindDataManager.getInstance().setListener(this);
        if (mFindMainView != null) {
            mFindMainView.setAlpha(1);
            // 设置刷新和滚动更新事件
            mFindMainView.setRefreshListener(this);
            mFindMainView.setScrollListener(this);
        }
        new AppLoadTask(this).execute(new Void[0]);
        // 距上次刷新超过刷新间隔且网络满足条件, 或者从未刷新过时, 自动刷新
        if ((SystemClock.elapsedRealtime() - mLastUpdateTime >= INTERVAL_REFRESH && NetworkUtil.isWifi(LauncherApp.getInstance()))
                || mLastUpdateTime == 0) {
            new FeedsLoadTask(this, REFRESH_TYPE_AUTO).execute(new Void[0]);
        }
        // 上报Feeds 页面显示总量
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1346");
    }

    public void onHandleEntranceList(FindGroup findGroup) {

    }

    /**
     * The list argument is not used here; the work is deferred to a ViewFetchTask on the
     * main-looper handler.
     */
    public void onHandleBannerList(List feedsItems) {
        // 将任务放到消息队列之中延后执行
        mHandler.postTask(new ViewFetchTask(this));
    }

    // 按滚动距离设置主布局的透明度
    public void onScrolling(int distance) {
        if (mFindMainView != null) {
            mAlpha = Math.abs(distance) / mScreenWidth;
            mFindMainView.setAlpha(mAlpha);
        }
    }

    public void onLoadingStarted() {
    }

    /**
     * Reloads apps each time the recommendation source reports it has finished loading.
     */
    public void onLoadingFinsh() {
        new AppLoadTask(this).execute(new Void[0]);
    }

    /**
     * Logs the event, then loads more feeds with the bottom refresh type.
     */
    public void onScrollBottom() {
        FindDataManager.getInstance().reportWifiCount("QLAUNCHER_WIFI_COUNT_1512");
        new FeedsLoadTask(this, REFRESH_TYPE_PULL_BOTTOM).execute(new Void[0]);
    }

    /**
     * Logs the event, then reloads feeds with the top refresh type.
     */
    public void onRefresh() {
        FindDataManager.getInstance().reportWifiCount("QLAUNCHER_WIFI_COUNT_1511");
        new FeedsLoadTask(this, REFRESH_TYPE_PULL_TOP).execute(new Void[0]);
    }

    /**
     * Acts only when the feature switch is on and the entrance view was clicked; clicks on any
     * other view do nothing.
     */
    public void onClick(View view) {
        if (FeatureSwitch.isEnabled() && view.getId() == R.id.yiya_entrance) {
            FindDataManager.getInstance().reportWifiCount("QLAUNCHER_WIFI_COUNT_1307");
            handlerStartYiya();
        }
    }

    /**
     * A failure to start the plugin is printed and not rethrown, so the click cannot crash the
     * screen.
     */
    private void handlerStartYiya() {
        try {
            PluginManager.get().startPlugin(LauncherApp.getInstance(),
                    "com.tencent.wehome.yiya");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Down and move show the light, while up, cancel and any other action hide it. Returning false
     * leaves the event unconsumed, so the click still reaches onClick.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (R.id.yiya_entrance == view.getId()) {
            // 按下,移动的时候显示光源,抬起的时候隐藏.
            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                    MotionEvent.ACTION_MOVE == event.getAction()) {
                yiyaLight.setVisibility(View.VISIBLE);
            } else {
                yiyaLight.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onLocationSuccess() {
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onPullToRefresh(int distance) {
        mSearchBar.setVisibility(View.VISIBLE);
        if (distance > PULL_DISTANCE_TO_SHOW_HEADER) {
            mPullDownHeader.setVisibility(View.VISIBLE);
            mPullDownHeaderText.setVisibility(View.VISIBLE);
            mPullDownHeaderText.setText(LauncherApp.getInstance().getResources()
                    .getString(R.string.pull_to_refresh));
            mPullDownHeaderProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReleaseToRefresh() {
        mSearchBar.setVisibility(View.VISIBLE);
        mPullDownHeader.setVisibility(View.VISIBLE);
        mPullDownHeaderText.setVisibility(View.VISIBLE);
        mPullDownHeaderText.setText(LauncherApp.getInstance().getResources()
                .getString(R.string.release_to_refresh));
        mPullDownHeaderProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshing() {
        mSearchBar.setVisibility(View.VISIBLE);
        mPullDownHeader.setVisibility(View.VISIBLE);
        mPullDownHeaderText.setVisibility(View.INVISIBLE);
        mPullDownHeaderProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshed() {
        mPullDownHeader.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the search bar's space in the layout, so the views below do not shift.
     */
    public void onHideSearchBar() {
        mSearchBar.setVisibility(View.INVISIBLE);
    }

}
