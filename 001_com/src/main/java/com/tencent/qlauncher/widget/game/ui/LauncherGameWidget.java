/*
 * Game news widget for the launcher home screen that shows the player's role, one gift and a list
 * of news items. When attached it finds its child views, starts a load and registers both a
 * user-info broadcast receiver and itself as the GameWidgetManager listener; detaching undoes both
 * registrations. Loading checks connectivity, shows a loading or bad-network panel through
 * showState, and runs LoadUserInfoTask, which only ever switches to the bad-network panel. Data
 * arrives through onWidgetInfoLoaded and onUserInfoLoaded, which bind views and attach click
 * listeners that log statistics and open web pages or apps.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.action.util.ActionUtil;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.widget.game.GameWidgetListener;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.qlauncher.widget.game.data.GameUserInfo;
import com.tencent.qlauncher.widget.game.data.GameWidgetInfo;
import com.tencent.qlauncher.widget.game.data.GiftAction;
import com.tencent.qlauncher.widget.game.data.GiftInfo;
import com.tencent.qlauncher.widget.game.data.NewsInfo;
import com.tencent.qlauncher.widget.game.data.NewsItem;
import com.tencent.qlauncher.widget.game.data.PropertyItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资讯widget
 */
public class LauncherGameWidget extends LauncherWidgetView implements View.OnClickListener, GameWidgetListener {
    private ListView newsList; // 资讯列表
    private View badNetworkLayout; // 网络异常
    private Button retryButton; // 重试按钮
    private View loadingLayout; // 加载中
    /**
     * Parent of the loading and bad-network panels; it is visible only while the content views are
     * hidden.
     */
    private RelativeLayout transitionLayout; // 加载中或网络异常时显示的提示
    private View lineView;
    private View userInfoLayout; // 账户信息
    private ImageView roleIcon; // 账户图标
    private TextView accountName; // 账户昵称
    private TextView itemValue; // 装备属性
    private View giftView; // 礼包上的View
    private TextView giftTitle; // 礼包的标题
    private TextView giftContent; // 礼包的内容
    private View footerView; // 新闻列表的footer
    // 头像缓存
    private RoundedBitmapCache bitmapCache = new RoundedBitmapCache(this, getContext(), Environment.getExternalStorageDirectory());
    /**
     * Package-visible so LoadUserInfoTask can request the error panel; STATE_LOADING stays private
     * because only loadData uses it.
     */
    static final int STATE_BAD_NETWORK = 1; // 网络异常
    private static final int STATE_LOADING = 2; // 正在加载
    /**
     * Created in onAttachedToWindow and set to null after unregistering, so a second detach does
     * not unregister it again.
     */
    private UpdateGameUserRecevier updateUserReceiver; // 广播接收者
    /**
     * Replaced on every bindFeed; NewsItemClickListener reads its items to resolve a clicked
     * position, so it is package-visible.
     */
    NewsListAdapter newsAdapter; // 新闻资讯列表的adapter
    /**
     * Built from the instance hash and the creation time, so the key returned by
     * getWallpaperChangeManangerKey varies per instance.
     */
    private String wallpaperKey = "LauncherClockWidget_" + hashCode() + System.currentTimeMillis(); // 修改壁纸的时候识别自己的key

    public LauncherGameWidget(Context context) {
        super(context);
    }

    public LauncherGameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherGameWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onUpdateBrightStyle() {
    }

    @Override
    public void onUpdateFont() {
    }

    @Override
    public String getWallpaperChangeManangerKey() {
        return wallpaperKey;
    }

    /**
     * Each attach runs initViews and loadData again, so reattaching the widget also reloads its
     * data.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views must be looked up before loadData runs, because showState dereferences them;
        // initViews also starts the first load.
        initViews(); // 初始化view

        // 注册更新的用户信息的广播接受者
        IntentFilter intentFilter = new IntentFilter();
        updateUserReceiver = new UpdateGameUserRecevier(this);
        intentFilter.addAction("game_widget_action_updata_user_game_info");
        // Registered on the application context, so it must be unregistered there in
        // onDetachedFromWindow or it outlives the widget.
        LauncherApp.getInstance().registerReceiver(updateUserReceiver, intentFilter);

        // 注册widget数据的回调
        GameWidgetManager.getInstance().setListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skips unregistering when no receiver is held, since unregisterReceiver throws
        // IllegalArgumentException for an unknown receiver.
        if (updateUserReceiver != null) {
            LauncherApp.getInstance().unregisterReceiver(updateUserReceiver);
            updateUserReceiver = null;
        }
        // Unsets this widget as the manager's listener, mirroring setListener(this) in
        // onAttachedToWindow.
        GameWidgetManager.getInstance().setListener(null);
    }

    // 初始化view
    private void initViews() {
        userInfoLayout = findViewById(R.id.game_widget_user_info_layout);
        newsList = (ListView) findViewById(R.id.game_widget_new_list);
        transitionLayout = (RelativeLayout) findViewById(R.id.game_widget_transition_layout);
        
        badNetworkLayout = findViewById(R.id.game_widget_bad_network_layout);
        // The retry button is looked up inside the bad-network panel, not in the whole widget.
        retryButton = (Button) badNetworkLayout.findViewById(R.id.game_widget_loading_bad_network_btn);
        retryButton.setOnClickListener(new BadNetworkRetryListener(this));

        loadingLayout = findViewById(R.id.game_widget_loading_layout);
        lineView = findViewById(R.id.game_widget_line);

        roleIcon = (ImageView) findViewById(R.id.game_widget_icon);
        accountName = (TextView) findViewById(R.id.game_widget_account_name);
        itemValue = (TextView) findViewById(R.id.game_widget_item_value);

        giftTitle = (TextView) findViewById(R.id.game_widget_gift_title);
        giftContent = (TextView) findViewById(R.id.game_widget_gift_content);
        giftView = findViewById(R.id.game_widget_gift);

        // 加载数据
        loadData();
    }

    // 加载数据的方法
    final void loadData() {
        // Without a connection no task is started; the user can retry with the button, which calls
        // this method again.
        if (NetworkUtil.isConnected(LauncherApp.getInstance())) { // 网络可用的时候去取数据
            showState(STATE_LOADING);
            // The task runs the request off the UI thread; on failure it calls showState with
            // STATE_BAD_NETWORK, and on success it does nothing, leaving the content to
            // onWidgetInfoLoaded.
            new LoadUserInfoTask(this).execute(new Void[0]);

        } else { // 网络异常
            showState(STATE_BAD_NETWORK);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }
    
    // 状态控制的方法
    void showState(int state) {
        // Content views are made INVISIBLE rather than GONE, so they keep their space in the
        // layout while a panel is shown.
        userInfoLayout.setVisibility(View.INVISIBLE);
        newsList.setVisibility(View.INVISIBLE);
        lineView.setVisibility(View.INVISIBLE);
        transitionLayout.setVisibility(View.VISIBLE);

        // 根据状态显示相应的view
        switch (state) {
        // A state other than these two still hides the content but leaves both panels as they
        // were.
        case STATE_LOADING: // 加载中
            badNetworkLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            break;
        case STATE_BAD_NETWORK:
            badNetworkLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            break;
        }
    }

    // 显示内容的方法
    private void showContent() {
        // Reverses showState: the content is visible, and the transition layout and both of its
        // panels are gone.
        userInfoLayout.setVisibility(View.VISIBLE);
        newsList.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        transitionLayout.setVisibility(View.GONE);
        badNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
    
    // ===以下实现GameWidgetListener接口===
    // 加载整个游戏widget的数据
    @Override
    public final void onWidgetInfoLoaded(GameWidgetInfo widgetInfo) {
        // Switches from any loading or error panel to the content views before binding.
        showContent();
        
        userInfoLayout.setVisibility(View.VISIBLE);
        newsList.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        
        GameUserInfo userInfo = widgetInfo.getUserInfo();
        List<GiftInfo> infos = widgetInfo.getGifts();
        // Only the first gift is shown; with a null or empty gift list the gift view keeps its
        // earlier text and listener.
        if (infos != null && infos.size() > 0) {
            bindNews(infos.get(0));
        }
        
        NewsInfo news = widgetInfo.getNews();

        // 显示个人游戏信息
        if (userInfo != null) {
            // A null user leaves the earlier role views untouched; their click listeners are still
            // replaced below.
            bindRoleInfo(userInfo);
        }

        // 设置view的监听器
        StatClickListener listener = new StatClickListener(this, widgetInfo.getZoneUrl(), "QLAUNCHER_WIFI_COUNT_1268", null);
        roleIcon.setOnClickListener(listener);
        accountName.setOnClickListener(listener);
        itemValue.setOnClickListener(listener);
        
        // 绑定游戏新闻数据
        bindFeed(news);
    }

    // 绑定角色信息
    private void bindRoleInfo(GameUserInfo userInfo) {
        // 设置头像
        String roleIconUrl = userInfo.getRoleIconUrl();
        // With no icon URL from the server, falls back to the URL in the user info the manager
        // loads, keeping the empty value if that is empty too.
        if (TextUtils.isEmpty(roleIconUrl)) {
            GameUserInfo localInfo = GameWidgetManager.getInstance().loadUserInfo();
            if (!TextUtils.isEmpty(localInfo.getRoleIconUrl())) {
                roleIconUrl = localInfo.getRoleIconUrl();
            }
        }
        // The image cache works from external storage, so without mounted storage or without any
        // URL the bundled default avatar is shown.
        if (FileUtils.isExternalStorageMounted() && !TextUtils.isEmpty(roleIconUrl)) {
            final BitmapInfo request = createBitmapRequest(roleIconUrl);
            // RoundedBitmapCache overrides transformBitmap to crop the loaded image into an
            // ellipse.
            bitmapCache.display(request, roleIcon);
        } else {
            roleIcon.setImageResource(R.drawable.widget_game_account_image);
        }

        // 设置用户名
        if (!TextUtils.isEmpty(userInfo.getRoleName())) {
            accountName.setText(userInfo.getRoleName());
        } else {
            // An empty role name falls back to a default string resource.
            accountName.setText(getResources().getString(R.string.game_widget_str_user_name));
        }

        // 显示装备信息（最多两项）
        List<PropertyItem> propertys = userInfo.getPropertyList();
        // A null or empty property list shows a default hint instead.
        if (propertys != null && propertys.size() > 0) {
            StringBuffer sb = new StringBuffer();
            // Caps the line at the first two properties; the subList view is only read here.
            List<PropertyItem> items = propertys.subList(0, Math.min(2, propertys.size()));
            for (PropertyItem item : items) {
                String desc = item.getDesc();
                String value = item.getValue();
                // Each property becomes desc then value, with empty parts as "", followed by a
                // space; e.g. ("ATK","120") and ("DEF","80") give "ATK120 DEF80 ".
                sb.append(((TextUtils.isEmpty(desc)) ? "" : desc)).append(((TextUtils.isEmpty(value)) ? "" : value)).append(" ");
            }
            String itemValueStr = sb.toString();
            if (!TextUtils.isEmpty(itemValueStr)) {
                // Drops the trailing space: "ATK120 DEF80 " becomes "ATK120 DEF80". The buffer
                // ends in a space whenever the loop ran at least once.
                itemValueStr = itemValueStr.substring(0, itemValueStr.length() - 1);
                itemValue.setText(itemValueStr);
            }
        } else {
            itemValue.setText(getResources().getString(R.string.game_widget_str_user_game_info));
        }
    }

    // 绑定礼包信息
    private void bindNews(GiftInfo info) {
        // Shows the gift's getData value and its title, separated by one space.
        giftTitle.setText(info.getData() + " " + info.getTitle());

        giftContent.setText(info.getGiftDetail());
        // 设置监听器
        giftView.setTag(info);
        // The GiftInfo is stored as the view's tag, so onClick reads back the action of the gift
        // that was bound last.
        giftView.setOnClickListener(this);
    }

    // 创建bitmap对象
    private static BitmapInfo createBitmapRequest(String imagePath) {
        BitmapInfo info = new BitmapInfo();
        info.rotation = 0;
        info.name = imagePath;
        // RGB_565 uses two bytes per pixel and has no alpha; the round cropping later draws into a
        // separate ARGB_8888 bitmap.
        info.config = Bitmap.Config.RGB_565;
        return info;
    }

    // 绑定游戏新闻数据
    private void bindFeed(NewsInfo news) {
        // Removes the earlier footer first, so repeated loads do not stack footers.
        if (footerView != null) newsList.removeFooterView(footerView);
        
        // The news type is passed as the stat parameter; String.valueOf never yields an empty
        // string, so this click is always logged as an event.
        StatClickListener listener = new StatClickListener(this, news.getMoreUrl(), "QLAUNCHER_WIFI_RECORD_1270", String.valueOf(news.getType()));
        footerView = LayoutInflater.from(this.getContext()).inflate(R.layout.launcher_widget_game_news_footer, null);
        footerView.setOnClickListener(listener);
        // Added as not selectable, so the list does not report it to the item click listener and
        // its own listener handles taps; adding it before setAdapter also suits older Android
        // versions that reject footers added later.
        newsList.addFooterView(footerView, null, false);
        
        // 新闻资讯列表
        List<NewsItem> items = news.getItems() != null ? new ArrayList<NewsItem>(news.getItems()) : new ArrayList<NewsItem>();
        // A null item list becomes an empty list, so the adapter never receives null.
        newsAdapter = new NewsListAdapter(this.getContext(), items);
        newsList.setAdapter(newsAdapter);
        newsList.setOnItemClickListener(new NewsItemClickListener(this));
    }

    // 网络异常
    @Override
    public final void onWidgetCleared() {
        // Cleared manager data is shown as the bad-network panel; retrying goes back through
        // loadData.
        showState(STATE_BAD_NETWORK);
    }

    // 更新用户数据
    @Override
    public final void onUserInfoLoaded(GameUserInfo userInfo) {
        // Refreshes only the role views; the gift and the news stay as they were bound.
        bindRoleInfo(userInfo);
    }

    // 礼包的点击事件
    @Override
    public void onClick(View v) {
        // Only the gift view uses this widget as its click listener; other ids are ignored.
        switch (v.getId()) {
        case R.id.game_widget_gift: // 礼包点击处理事件
            // send the stat link
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1267");
            GiftInfo info = (GiftInfo) v.getTag();
            if (info != null) {
                GiftAction action = info.getAction();
                if (action != null) {
                    // Type 1 opens the jump URL in a web view, 2 starts the named package and
                    // class, 3 starts an action, and other types do nothing.
                    switch (action.getActionType()) {
                    case 1:
                        ActionUtil.openWebView(Launcher.getInstance(), "", action.getJumpUrl(), 4, false);
                        break;
                    case 2:
                        ActionUtil.startComponent(getContext(), action.getPkgName(), action.getClassName());
                        break;
                    case 3:
                        // 参数类型1和2互换
                        int paramType = action.getParamType();
                        // Example: a param type of 1 is passed on as 2 and 2 as 1; any other value
                        // passes unchanged.
                        switch (paramType) {
                        case 1:
                            paramType = 2;
                            break;
                        case 2:
                            paramType = 1;
                            break;
                        }
                        ActionUtil.startAction(getContext(), action.getPkgName(), action.getActionParam(), paramType, action.getParamData());
                        break;
                    default:
                        break;
                    }
                }
            }
            break;
        }
    }
}
