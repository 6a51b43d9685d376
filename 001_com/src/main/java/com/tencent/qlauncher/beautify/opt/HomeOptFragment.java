/*
 * Shows the home recommendation list, built on first lazy load. onLazyLoad inflates the layout,
 * sets up the list with progress showing, starts WupRequestSender and asks the shared
 * HomeRecommendManager to refresh. The fragment is the manager's listener only between onVisible
 * and onInvisible. onRecommendChanged fills banners, theme and wallpaper sections, or posts a
 * delayed failure message that handleMessage turns into a toast and a bad-network view with a
 * RetrySpan link.
 */
package com.tencent.qlauncher.beautify.opt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.LazyFragment;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.opt.recommend.HomeRecommendManager;
import com.tencent.qlauncher.beautify.opt.recommend.RecommendListener;
import com.tencent.qlauncher.beautify.opt.request.WupRequestSender;
import com.tencent.qlauncher.beautify.view.BeautifyListView;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;

import java.util.List;

public class HomeOptFragment extends LazyFragment implements Handler.Callback, RecommendListener {

    private TextView badNetworkText;
    private BeautifyListView listView;
    private int paddingPx;
    ProgressBar progressBar;
    HomeRecommendManager presenter;
    private static MessageHandler handler;

    @Override
    protected final void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        setContentView(inflater.inflate(R.layout.beautify_home_opt_views, null));
        // initListView sets up the views and handler that onRecommendChanged and handleMessage
        // use.
        initListView();
        WupRequestSender.getInstance().start(LauncherApp.getInstance());
        loadData();//初始化数据
    }

    //列表控件构造
    private void initListView() {
        listView = (BeautifyListView) findViewById(R.id.home_opt_list_view);
        listView.enableBanner(true);
        listView.setWallpaperWidth(-6);
        listView.setWallpaperHeight(8);
        listView.setItemStyle(8);
        listView.setThemeStyle(-6);
        listView.initAdapter();
        progressBar = (ProgressBar) findViewById(R.id.home_opt_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        paddingPx = context.getResources().getDimensionPixelOffset(R.dimen.beautify_line_view_drawable_padding);
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    private void loadData() {
        // presenter is set here, and onVisible, onInvisible and RetrySpan all call it, so they
        // rely on this load having run first.
        presenter = HomeRecommendManager.getInstance();
        presenter.refresh();//数据加载一次
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        presenter.setListener(this);
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        presenter.setListener(null);
    }

    @Override/**回调通知**/
    public final void onRecommendChanged(boolean onSuccess, int count, int changedType) {
        // changed records whether any section got data; a success with no banners, themes or
        // wallpapers falls through to the failure path just as a failed load does.
        boolean changed = false;
        if (onSuccess) {
            progressBar.setVisibility(View.GONE);//数据加载成功视图展示
            listView.setVisibility(View.VISIBLE);
            hideBadNetwork();//文本控件隐藏
            List<Object> bannerList = presenter.getBanners();
            BeautifyCard card;
            if (bannerList == null || bannerList.isEmpty()) {
            } else {
                listView.setBannerData(bannerList);//初始化数据集合
                changed = true;
            }
            List<Object> themeList = presenter.getThemeList();
            if (!themeList.isEmpty()) {
                // Each nonempty section gets a header card before its items, so themes and then
                // wallpapers follow the banners.
                card = new BeautifyCard(presenter.getThemeDesc(), R.drawable.beautify_online_hot_icon);
                card.setDownloadCount(paddingPx);
                listView.addItem(card);
                listView.addListData(themeList);
                changed = true;
            }
            List<Object> wallpaperList = presenter.getWallpaperList();
            if (!wallpaperList.isEmpty()) {
                card = new BeautifyCard(presenter.getWallpaperDesc(), R.drawable.beautify_online_hot_icon);
                card.setDownloadCount(paddingPx);
                listView.addItem(card);
                listView.addListData(wallpaperList);
                changed = true;
            }
            if (changed) {
                // One refreshAll after all sections are added; returning here skips the failure
                // message.
                listView.refreshAll();
                return;
            }
        }
        // Message 150 matches the only case handleMessage acts on, which shows the toast and the
        // bad-network view.
        handler.sendDelayed(150, 300);
    }

    private void showBadNetwork() {//展示网络问题
        inflateBadNetworkView();
        String content = badNetworkText.getText().toString();
        // Texts of two characters or fewer get no link; otherwise the last two characters become
        // the retry link, for example positions 8 to 10 of a 10-character text.
        if (content != null && content.length() > 2) {
            SpannableString spannableString =
                    BeautifyUtils.createClickableText(content, 0xFF448ACA, content.length() - 2, content.length(),
                            new RetrySpan(this));
            badNetworkText.setText(spannableString);
            // LinkMovementMethod is what makes taps on the ClickableSpan reach RetrySpan.
            badNetworkText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        badNetworkText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);//不可见
        listView.setVisibility(View.GONE);//不可见
    }

    public final void hideBadNetwork() {
        // The view exists only after the first failure inflates it, so a success before any
        // failure finds it null.
        if (badNetworkText != null) {
            badNetworkText.setVisibility(View.GONE);
        }
    }

    private void inflateBadNetworkView() {
        // A ViewStub can be inflated only once, so later calls reuse the TextView found the first
        // time.
        if (badNetworkText == null) {
            ((ViewStub) findViewById(R.id.home_opt_bad_network_view)).inflate();
            badNetworkText = (TextView) findViewById(R.id.bad_network_view_text);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 150:
                // The message arrives after a delay, by which time the fragment may be detached;
                // the check keeps the toast and view changes to an attached fragment.
                if (this.isAdded()) {
                    Toast.makeText(context, context.getString(R.string.home_opt_loading_data_failed), Toast.LENGTH_SHORT).show();
                    showBadNetwork();
                }
                break;
            default:
                break;
        }

        return false;
    }
}
