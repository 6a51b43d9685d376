/*
 * Displays one page of the online theme pager as a three-column GridView of theme thumbnails, plus
 * a progress bar and a status text that replace the grid while loading or after a failure.
 * setViewState decides which of these is visible from an integer state, and applyStateIcon picks
 * the text and icon for that state. ThemeOnLineFragment configures each frame through setTabType,
 * setTabId, setItemCount and setTotalPages. It also reads loading and the getters to decide
 * whether to request data. setTabType must come before any grid data, since it creates the
 * adapter. Thumbnail sizes computed at inflate time feed createPlaceholderBitmap.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.theme.ui.components.BitmapCacheKey;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.ArrayList;
import java.util.List;

public class ThemeOnlineListFrame extends LinearLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    ThemeOnlineListener listener;
    private ThemeGridAdapter gridAdapter;
    private int thumbWidth;
    int thumbHeight;
    int columnCount;
    int pageIndex;
    /**
     * Holds the value passed to setTabType and is returned by getState. The category id is kept in
     * tabTypeId instead.
     */
    int tabId;
    /**
     * -1 marks a tab built from a list of several cached themes, which the fragment creates as
     * type 2.
     */
    int itemCount;
    int tabTypeId;
    long lastRefreshTime;
    long lastLoadTime;
    private int selectedFlag;
    /**
     * Set to 1 by setLoadFailed and incremented by onPageAppended.
     */
    int stateCode = 0;
    /**
     * Number of 18-item pages, or 0 when the total fits in one page; see setTotalPages.
     */
    int totalPages = 0;
    int gridPadding;
    int thumbPadding;
    boolean dataLoaded = false;
    int loadedCount = 0;
    /**
     * Public so the fragment can gate requests. It is true from the moment a request is sent until
     * a failure or refresh clears it.
     */
    public boolean loading = false;
    private android.graphics.Paint placeholderPaint;
    private TextView stateTextView;
    private ProgressBar loadingProgress;
    private GridView gridView;
    private List dataList = new ArrayList();
    private GestureDetector gestureDetector;
    ThemeGridScrollListener scrollListener;

    public ThemeOnlineListFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeOnlineListFrame(Context context) {
        this(context, null);
    }

    public ThemeOnlineListFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initLayout looks up child views by id, so it can only run once inflation has added them.
        initLayout(getContext());
    }

    private void initLayout(Context context) {
        this.setBackgroundResource(R.color.setting_layout_bg);

        Resources res = getContext().getResources();
        this.thumbWidth = res.getDimensionPixelSize(R.dimen.theme_thumbnail_image_width);
        this.thumbHeight = res.getDimensionPixelSize(R.dimen.theme_thumbnail_image_height);
        // The aspect ratio is kept when the width is reduced to fit three columns.
        float ratio = (float) this.thumbHeight / (this.thumbWidth * 1.0f);
        // The width is the smaller of the dimen value and one third of the screen width, minus two
        // grid paddings and six thumbnail paddings (two per column). For example, screen 1080,
        // grid padding 12, thumbnail padding 8 and dimen 320 give (1080-24-48)/3 = 336, so 320
        // stays.
        this.thumbWidth = (int) Math.min(
                (ScreenMetrics.getInstance(context).getWidth()
                        - getResources().getDimensionPixelSize(R.dimen.theme_gridview_padding) * 2
                        - getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_padding) * 6)
                        / 3.0f,
                this.thumbWidth);
        // The height follows the scaled width. For example, a 320x480 dimen with the width reduced
        // to 300 gives a height of 450.
        this.thumbHeight = Math.min((int) (ratio * this.thumbWidth), this.thumbHeight);
        this.gridPadding = res.getDimensionPixelSize(R.dimen.theme_gridview_padding);
        this.thumbPadding = res.getDimensionPixelSize(R.dimen.theme_thumbnail_padding);

        this.placeholderPaint = new android.graphics.Paint();
        this.placeholderPaint.setColor(getResources().getColor(R.color.v2_setting_area_item_color_normal));
        this.placeholderPaint.setAntiAlias(true);
        // Used by createPlaceholderBitmap to fill the blank thumbnail rectangle.
        this.placeholderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        this.gridView = (GridView) findViewById(R.id.theme_online_view);
        // The column count is set again in configureGridView when setTabType runs.
        this.gridView.setNumColumns(3);
        this.scrollListener = new ThemeGridScrollListener(this);
        this.gridView.setOnScrollListener(this.scrollListener);
        this.stateTextView = (TextView) findViewById(R.id.online_state_textview);
        this.loadingProgress = (ProgressBar) findViewById(R.id.online_loading_view);
    }

    /**
     * The argument is stored in tabId and read back by getState; the fragment passes 1 or 2. Each
     * call creates a new adapter, which drops any data bound earlier.
     */
    public final void setTabType(int tabId) {
        this.tabId = tabId;
        this.gridAdapter = new ThemeGridAdapter(this);
        configureGridView(this.gridView, this.gridAdapter);
        this.gestureDetector = new GestureDetector(getContext(), this);
        this.gridView.performClick();
        this.gridView.setOnTouchListener(this);
    }

    /**
     * Requires setTabType to have run first, because gridAdapter is created there.
     */
    private void setGridData(List list) {
        this.gridAdapter.setData(list);
        this.gridAdapter.notifyDataSetChanged();
    }

    public final void onPageLoaded(int pageSize) {
        // Counts loaded items in fixed steps of 18, the same page size setTotalPages uses.
        this.loadedCount += 18;
    }

    public final void setLoadFailed() {
        // Only a frame with no themes switches to the failure state. A frame already showing
        // themes keeps its grid and its loading flag.
        if (this.dataList == null || this.dataList.size() == 0) {
            setViewState(1);
            this.loading = false;
            if (this.dataList != null) {
                this.dataList.clear();
            }
            this.stateCode = 1;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only touches on the grid reach the detector. Every detector callback returns false, so
        // the grid still handles each event itself.
        if (view == this.gridView) {
            return this.gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private static void configureGridView(GridView gridView, ThemeGridAdapter gridAdapter) {
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        if (!BuildConstants.belowSdk9) {
            if (DeviceUtils.isLowEndDevice || DeviceUtils.isTablet) {
                gridView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);//模拟OVER_SCROLL_ALWAYS
            } else {
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);//模拟OVER_SCROLL_NEVER
            }
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(gridAdapter);
    }

    final Bitmap createPlaceholderBitmap() {
        // RGB_565 has no alpha, so the placeholder is an opaque rectangle with the loading icon
        // centred. For example, a 320x480 thumbnail with a 64x64 icon draws the icon at (128,
        // 208).
        Bitmap blankBitmap = BitmapLoader.getInstance().createBlankBitmap(this.thumbWidth, this.thumbHeight,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawRect(new Rect(0, 0, this.thumbWidth, this.thumbHeight), this.placeholderPaint);
        Bitmap loadingIcon = BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.beautify_theme_detail_loading_icon);
        if (loadingIcon != null) {
            canvas.drawBitmap(loadingIcon, (float) ((this.thumbWidth - loadingIcon.getWidth()) / 2), (float) ((this.thumbHeight - loadingIcon.getHeight()) / 2), null);
            // The icon is recycled once drawn, because the placeholder keeps its own copy of the
            // pixels.
            loadingIcon.recycle();
        }
        return blankBitmap;
    }

    public final int getState() {
        // Returns the tab type stored by setTabType, not the view state.
        return this.tabId;
    }

    final String formatCount(int count) {
        // Counts of 10000 or more are shown in units of 10000 with two decimals. For example,
        // 123456 gives "12.35" inside the unit string. Smaller counts, and any negative count,
        // print as they are.
        if (count / 10000 > 0) {
            return getResources().getString(R.string.beautify_theme_mumber_unit, new Object[] { String.format("%.2f", new Object[]{Float.valueOf(((float) count) / 10000.0f)}) });
        }
        return String.valueOf(count);
    }

    /**
     * Maps a path prefix to a rotation code and strips the prefix. ASSETS: gives 3; APK_ASSETS:
     * gives 5 with the category as tag; URL: and unprefixed paths give 0. For example,
     * "URL:a/b.png" yields the name "a/b.png".
     */
    static com.tencent.qlauncher.beautify.theme.ui.components.BitmapCacheKey buildCacheKey(ThemeInfo themeInfo) {
        String path;
        BitmapCacheKey bitmapCacheKey = new BitmapCacheKey();
        bitmapCacheKey.config = Bitmap.Config.RGB_565;
        String prefix = null;
        if (!TextUtils.isEmpty(themeInfo.localPath)) {
            if (themeInfo.localPath.startsWith("ASSETS:")) {
                prefix = "ASSETS:";
                bitmapCacheKey.rotation = 3;
            } else if (themeInfo.localPath.startsWith("APK_ASSETS:")) {
                prefix = "APK_ASSETS:";
                bitmapCacheKey.rotation = 5;
                bitmapCacheKey.tag = themeInfo.category;
            } else if (themeInfo.localPath.startsWith("URL:")) {
                prefix = "URL:";
                bitmapCacheKey.rotation = 0;
            }
        }
        if (prefix != null) {
            path = stripPrefix(themeInfo.localPath, prefix);
        } else {
            path = themeInfo.localPath;
            bitmapCacheKey.rotation = 0;
        }
        bitmapCacheKey.name = path;
        return bitmapCacheKey;
    }

    /**
     * Same scheme for the online thumbnail URL, except that APK_ASSETS: gets an empty tag and an
     * unprefixed value leaves rotation unassigned.
     */
    private static BitmapCacheKey buildCacheKey(OnlineThemeInfo onlineThemeInfo) {
        String path;
        BitmapCacheKey bitmapCacheKey = new BitmapCacheKey();
        bitmapCacheKey.config = Bitmap.Config.RGB_565;
        String prefix = null;
        if (!TextUtils.isEmpty(onlineThemeInfo.thumbnailUrl)) {
            if (onlineThemeInfo.thumbnailUrl.startsWith("ASSETS:")) {
                prefix = "ASSETS:";
                bitmapCacheKey.rotation = 3;
            } else if (onlineThemeInfo.thumbnailUrl.startsWith("APK_ASSETS:")) {
                prefix = "APK_ASSETS:";
                bitmapCacheKey.rotation = 5;
                bitmapCacheKey.tag = "";
            } else if (onlineThemeInfo.thumbnailUrl.startsWith("URL:")) {
                prefix = "URL:";
                bitmapCacheKey.rotation = 0;
            }
        }
        if (prefix != null) {
            path = stripPrefix(onlineThemeInfo.thumbnailUrl, prefix);
        } else {
            path = onlineThemeInfo.thumbnailUrl;
        }
        bitmapCacheKey.name = path;
        return bitmapCacheKey;
    }

    private static String stripPrefix(String text, String prefix) {
        // Cuts at the first occurrence of the prefix. Both callers check startsWith first, so that
        // occurrence is at index 0.
        return text.substring(text.indexOf(prefix) + prefix.length());
    }

    private void showLoading() {
        this.loadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        this.loadingProgress.setVisibility(View.GONE);
    }

    /**
     * -1 hides the text, and 0 shows the text with no icon. States 1 and 6 keep the bad-network
     * icon. States 0, 3 and any unlisted state hide the text.
     */
    private void applyStateIcon(int state) {
        int dataText = -1;
        int drawableId = R.drawable.beautify_wallpaper_bad_network_icon;

        switch (state) {
            case 1:
                dataText = R.string.theme_bad_network;
                break;
            case 2:
                drawableId = R.drawable.beautify_setting_no_sdcard_icon;
                dataText = R.string.theme_no_sdcard;
                break;
            case 4:
                drawableId =0;
                dataText = R.string.theme_installed_all;
                break;
            case 5:
                drawableId = 0;
                dataText = R.string.theme_sever_error;
                break;
            case 6:
                dataText = R.string.theme_network_permission_denied;
                break;
            default:
                drawableId = -1;
                break;
        }
        if (drawableId < 0) {
            this.stateTextView.setVisibility(View.GONE);
            return;
        }
        this.stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        // For states 1 and 5, the last two characters of the message become a span handled by
        // ThemeStateClickListener. LinkMovementMethod is needed for that span to receive clicks.
        if (state == 1 || state == 5) {
            String text = getResources().getString(dataText);
            SpannableString clickableText = BeautifyUtils.createClickableText(text, 4491978, text.length()-2, text.length(), new ThemeStateClickListener(this));
            this.stateTextView.setText(clickableText);
            this.stateTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.stateTextView.setText(dataText);
        }
        this.stateTextView.setVisibility(View.VISIBLE);
    }

    public final void setViewState(int state) {
        applyStateIcon(state);
        switch (state) {
            // State 0 shows only the progress bar, and state 3 only the grid. The error states
            // hide both, leaving the status text from applyStateIcon. Unlisted states change only
            // the status text.
            case 0:
                showLoading();
                this.gridView.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                hideLoading();
                this.gridView.setVisibility(View.GONE);
                break;
            case 3:
                hideLoading();
                this.gridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setListener(ThemeOnlineListener onlineListener) {
        this.listener = onlineListener;
    }

    public final void onPageAppended() {
        this.stateCode++;
        this.dataLoaded = false;
        // Rebinds the same dataList, so items appended to it become visible in the grid.
        setGridData(this.dataList);
    }

    public final void onLoadError(int state) {
        this.dataLoaded = false;
        // A negative state only clears dataLoaded and leaves the views as they are.
        if (state >= 0) {
            setViewState(state);
        }
    }

    public final void setDataList(List list) {
        // null is ignored, so the fragment's setDataList(null) keeps the current list.
        if (list != null) {
            this.dataList = list;
        }
    }

    public final void setTotalPages(int totalCount) {
        // Gives the ceiling of totalCount/18 when more than one page is needed, and 0 otherwise.
        // For example, 36 gives 2, 40 gives 3, and 18 gives 0.
        if (totalCount > 18) {
            if (totalCount % 18 == 0) {
                this.totalPages = totalCount / 18 ;
            } else {
                this.totalPages = (totalCount / 18) + 1;
            }
        } else {
            this.totalPages = 0;
        }
    }

    public final int getTabId() {
        // Returns tabTypeId, the category id used as the key in the fragment's frameArray.
        return this.tabTypeId;
    }

    public final void setTabId(int tabTypeId) {
        this.tabTypeId = tabTypeId;
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public final void markSelected(int i) {
        // Ignores its argument and always sets the flag to 1.
        this.selectedFlag = 1;
    }
}
