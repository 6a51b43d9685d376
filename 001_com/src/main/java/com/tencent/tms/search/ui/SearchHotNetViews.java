/*
 * Shows a grid of trending web entries from the cached data of SearchHotNetManager, with a title
 * bar and an optional "more" link. The constructor inflates the layout and keeps it hidden.
 * initHotNetUI later reads the cached list, total and title, shows the block and builds rows of up
 * to four item views; each view is tagged with its HotWebInfo and loads its icon through its own
 * ImageLoader, and HotNetReportTask is started once the rows are built. Each ImageLoader is kept
 * in imageLoaders so that releaseImages can pause it and clear its memory cache. Clicks are
 * debounced through one shared timestamp, and they open the item's URL or the title's URL in a
 * browser while reporting statistics.
 */
package com.tencent.tms.search.ui;

import TIRI.HotWebInfo;
import TIRI.HotWebTitle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.tencent.qrom.tms.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.main.SearchHotNetManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchUtils;

/*
 * 联网在网热点
 */
public class SearchHotNetViews extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View hotNetLayout = null;
    private TextView titleView = null;
    private TextView nextTitleView = null;
    private RelativeLayout moreLayout = null;
    private LinearLayout containerLayout = null;
    private List imageLoaders = null;
    private Handler handler = null;
    /**
     * Target of the "more" link, taken from the last title passed to updateTitle; it may be null.
     */
    private String jumpUrl = null;
    /**
     * Time of the last accepted click, shared by item clicks and "more" clicks for the 500 ms
     * debounce.
     */
    private long lastClickTime = 0L;

    public SearchHotNetViews(Context context) {
        this(context, null);
    }

    public SearchHotNetViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHotNetViews(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void init(Context context) {
        this.context = context;
        // With a null context no child views are looked up and every view field stays null;
        // initHotNetUI, updateTitle and the setters check for that.
        if (this.context != null) {
            this.hotNetLayout = LayoutInflater.from(context).inflate(R.layout.search_hot_net_views, this);
            // The whole block stays hidden until initHotNetUI finds data.
            this.hotNetLayout.setVisibility(View.GONE);

            this.titleView = ((TextView) this.hotNetLayout.findViewById(R.id.hot_net_title));
            this.nextTitleView = ((TextView) this.hotNetLayout.findViewById(R.id.hot_net_next_title));
            this.moreLayout = ((RelativeLayout) this.hotNetLayout.findViewById(R.id.hot_net_more));
            this.moreLayout.setVisibility(View.GONE);
            this.moreLayout.setOnClickListener(this);
            this.containerLayout = ((LinearLayout) this.hotNetLayout.findViewById(R.id.hot_net_container));

            this.imageLoaders = new ArrayList();
        }
    }

    private void setTitle(String text) {
        // Empty text leaves the previous title in place rather than clearing it; setNextTitle
        // behaves the same way.
        if ((TextUtils.isEmpty(text)) || (this.titleView == null)) {
            return;
        }

        this.titleView.setText(text);
    }

    private void setNextTitle(String text) {
        if ((TextUtils.isEmpty(text)) || (this.nextTitleView == null)) {
            return;
        }

        this.nextTitleView.setText(text);
    }

    private void updateTitle(HotWebTitle hotWebTitle) {
        if (hotWebTitle != null) {
            setTitle(hotWebTitle.getSTitle());
            setNextTitle(hotWebTitle.getSNextTitle());
            // The next-page URL is stored even when the link stays hidden; openMore reads it on
            // click.
            this.jumpUrl = hotWebTitle.getSNextJumpUrl();

            if (hotWebTitle.getBShowNext()) {
                if (this.moreLayout != null) {
                    this.moreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.moreLayout != null)
                    this.moreLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void initHotNetUI() {
        try {
            SearchLog.info(SearchHotNetViews.class.getSimpleName(), "initHotNetUI in=" + System.currentTimeMillis());

            if ((this.containerLayout != null) && (this.context != null)) {
                int maxColumns = 4;
                // total drives the row and column counts while the list supplies the entries; the
                // two can differ, so each index is checked against the list size further down.
                int total = SearchHotNetManager.getInstance().getCachedTotal();
                ArrayList hotList = SearchHotNetManager.getInstance().getCachedList();
                HotWebTitle hotTitle = SearchHotNetManager.getInstance().getCachedTitle();

                // Returning here happens before the block is made visible, so it stays hidden.
                if ((hotList == null) || (hotList.size() == 0)) {
                    return;
                }

                updateTitle(hotTitle);

                this.hotNetLayout.setVisibility(View.VISIBLE);

                Resources res = this.context.getResources();
                res.getDimensionPixelSize(R.dimen.hot_net_padding_horizontal);
                res.getDimensionPixelSize(R.dimen.hot_net_padding_vertical);
                int sideMargin = res.getDimensionPixelSize(R.dimen.hot_net_side_margin);
                // Each item gets a quarter of the width between the side margins, even in a row
                // with fewer items. Example: a 1080 px screen with 30 px margins gives (1080 - 60)
                // / 4 = 255 px.
                int itemWidth = (ScreenMetrics.getInstance(this.context).getWidth() - sideMargin * 2) / 4;
                int columns = 0;

                int itemHeight = res.getDimensionPixelSize(R.dimen.hot_net_item_height);

                // Rows round up: total 10 gives 2 full rows plus remainder 2, so 3 rows, and the
                // last row holds 2 items. A total below four gives one row of that many items.
                int rows = total / maxColumns;
                int remainder = total % maxColumns;
                if (remainder > 0) {
                    rows++;
                }

                if (total < maxColumns) {
                    rows = 1;
                    columns = total;
                } else {
                    columns = maxColumns;
                }
                for (int row = 0; row < rows; row++) {

                    LinearLayout rowLayout = new LinearLayout(this.context);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // Rows are appended to whatever the container already holds.
                    this.containerLayout.addView(rowLayout, rowParams);

                    // 最后一行只显示余下的个数
                    if ((row == rows - 1) && (remainder > 0) && (row != 0))
                        columns = remainder;

                    for (int col = 0; col < columns; col++) {
                        // index advances by maxColumns per row; an index past the list end or a
                        // null entry is skipped, which leaves that row shorter.
                        int index = row * maxColumns + col;

                        if (index >= hotList.size()) {
                            continue;
                        }

                        HotWebInfo hotWebInfo = (HotWebInfo) hotList.get(index);
                        if (hotWebInfo == null) {
                            continue;
                        }

                        // Items are inflated without a parent, so explicit LayoutParams give each
                        // one the fixed item width and height.
                        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.search_hot_net_item, null);
                        rowLayout.addView(itemLayout);

                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        itemParams.leftMargin = 0;
                        itemParams.height = itemHeight;
                        itemParams.width = itemWidth;

                        itemLayout.setLayoutParams(itemParams);
                        // The tag sits on the item root while the listener sits on the child with
                        // id hot_net_item; onClick reads the tag of the view that was clicked.
                        itemLayout.setTag(hotWebInfo);
                        ((LinearLayout) itemLayout.findViewById(R.id.hot_net_item)).setOnClickListener(this);

                        TextView titleText = (TextView) itemLayout.findViewById(R.id.hot_net_item_title);

                        String title = hotWebInfo.getSTitle();
                        if (!TextUtils.isEmpty(title)) {
                            titleText.setText(title);
                        }

                        ImageView iconView = (ImageView) itemLayout.findViewById(R.id.hot_net_item_icon);

                        String picUrl = hotWebInfo.getSPicUrl();
                        // Each icon gets its own ImageLoader; with an empty URL the icon stays as
                        // inflated.
                        loadIcon(iconView, picUrl);
                    }

                }
                // Runs only after every row is built; an exception earlier in the try block skips
                // it and leaves the rows built so far.
                loadHotNetTitle();

                SearchLog.info(SearchHotNetViews.class.getSimpleName(), "initHotNetUI out=" + System.currentTimeMillis());
            } else {
                SearchLog.info(SearchHotNetViews.class.getSimpleName(), "initHotNetUI null == mHotNetLayout");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadIcon(ImageView imageView, String url) {
        if ((imageView == null) || (TextUtils.isEmpty(url))) {
            return;
        }

        SearchLog.info(SearchHotNetViews.class.getSimpleName(), "SearchHotNetViews addIconDrawableFetcher in_url=" + url);

        // All loaders share one disk cache directory, but each loader has its own memory cache
        // with a ratio of 0.2.
        File cacheDir = ImageLoader.getCacheFile(this.context, "search/appcard", true);

        ImageLoader imageLoader = new ImageLoader(this.context, cacheDir);

        imageLoader.setMemoryCacheRatio(0.2F);

        // Keeping the loader here lets releaseImages reach it later.
        if (this.imageLoaders != null) {
            this.imageLoaders.add(imageLoader);
        }

        loadAppCardImg(imageLoader, imageView, url);
    }

    private void loadAppCardImg(ImageLoader imageLoader, ImageView imageView, String url) {
        try {
            int iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.hot_net_icon_width);
            int iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.hot_net_icon_height);
            String imageUrl = null;

            if (!TextUtils.isEmpty(url)) {
                // The URL passes through SearchUtils.toUtf8 before it becomes the BitmapInfo name,
                // and the icon is requested at the dimensions of the icon resource.
                imageUrl = SearchUtils.toUtf8(url);

                BitmapInfo bitmapInfo = buildImageParams(imageUrl, iconWidth, iconHeight);

                SearchLog.debug(SearchHotNetViews.class.getSimpleName(), "loadAppCardImg sImg=" + imageUrl);
                
                imageLoader.display(bitmapInfo, imageView); 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty URL; loadAppCardImg calls it only with a non-empty one.
     */
    private static BitmapInfo buildImageParams(String url, int width, int height) {
        BitmapInfo bitmapInfo = null;
        if (!TextUtils.isEmpty(url)) {
            bitmapInfo = new BitmapInfo();
            bitmapInfo.width = width;
            bitmapInfo.height = height;
            bitmapInfo.config = Bitmap.Config.ARGB_8888;
            bitmapInfo.name = url;
            bitmapInfo.rotation = 0;
        }
        return bitmapInfo;
    }

    private void loadHotNetTitle() {
        new HotNetReportTask(this).execute(new Void[0]);
    }

    public final void releaseImages() {
        try {
            if ((this.imageLoaders != null) && (this.imageLoaders.size() > 0))
                for (int i = 0; i < this.imageLoaders.size(); i++) {
                    ImageLoader imageLoader = (ImageLoader) this.imageLoaders.get(i);
                    if (imageLoader != null) {
                        // Each loader is unpaused, then paused, and its memory cache is cleared;
                        // the loaders stay in the list, so a later initHotNetUI adds new ones
                        // beside them.
                        imageLoader.setPaused(false);
                        imageLoader.setPaused(true);
                        imageLoader.getMemoryCache().clear();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // 500ms 内的重复点击忽略
        if (now - this.lastClickTime < 500L) {
            return;
        }

        this.lastClickTime = now;

        if (view != null)
            try {
                // Only the item id and the "more" id trigger an action, but any non-null view that
                // passes the debounce has already moved lastClickTime.
                int id = view.getId();

                if (id == R.id.hot_net_item) {
                    StatLog.getInstance().append("click_hot_net");

                    HotWebInfo hotWebInfo = (HotWebInfo) view.getTag();
                    if (hotWebInfo != null)
                        openDetail(hotWebInfo);
                } else if (id == R.id.hot_net_more) {
                    StatLog.getInstance().append("click_more_hot_net");
                    openMore(this.jumpUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void openMore(String url) {
        // The search keyword is cleared first, and the event is reported even when the URL is
        // empty and nothing opens.
        SearchProgressManager.getInstance().setKeyword("");
        if (!TextUtils.isEmpty(url))
            SearchUtils.openBrowserBySeq(context, url, 1);
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_130");
    }

    private void openDetail(HotWebInfo hotWebInfo) {
        if (hotWebInfo != null) {
            String url = hotWebInfo.getSJumpUrl();
            // The web id goes into the report as a string, whether or not a jump URL exists.
            String id = "" + hotWebInfo.getIWebID();
            SearchProgressManager.getInstance().setKeyword("");
            if (!TextUtils.isEmpty(url)) {
                SearchLog.info(SearchHotNetViews.class.getSimpleName(), "gotoHotNetDetail sUrl=" + url);
                SearchUtils.openBrowserBySeq(this.context, url, 1);
            }
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_131");
            StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_129", id);
        }
    }
}
