/*
 * Grid of local themes with a loading indicator. onFinishInflate reads the thumbnail sizes and
 * looks up the progress bar and grid. setupGrid binds a ThemeLocalGridAdapter and a touch
 * listener, and setThemeList replaces the adapter's items. setViewState switches between loading,
 * empty and grid display. access$2500 exposes the private builder that maps a theme's localPath
 * prefix to a BitmapCacheKey, and createPlaceholderBitmap draws a thumbnail-sized tile with a
 * centered loading icon.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.beautify.theme.ui.components.BitmapCacheKey;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.List;

public class ThemeLocalListFrame extends RelativeLayout {
    private GridView gridView;
    private ThemeLocalGridAdapter adapter;
    private Paint overlayPaint;
    private ProgressBar loadingView;
    /**
     * Package-visible pixel sizes, read once in initViews.
     */
    int thumbHeight;
    int gridPadding;
    int thumbPadding;
    private int thumbWidth;

    /**
     * The frame argument is unused; the result depends only on themeModel.
     */
    static BitmapCacheKey access$2500(ThemeLocalListFrame frame, ThemeInfo themeModel) {
        return buildThumbnailOptions(themeModel);
    }

    public ThemeLocalListFrame(Context context) {
        super(context);
    }

    public ThemeLocalListFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeLocalListFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only after inflation, so the layout must contain
        // online_loading_view and theme_online_view.
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.setting_layout_bg);
        Resources resources = getContext().getResources();
        this.thumbWidth = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_image_width);
        this.thumbHeight = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_image_height);
        this.gridPadding = resources.getDimensionPixelSize(R.dimen.theme_gridview_padding);
        this.thumbPadding = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_padding);
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(getResources().getColor(R.color.v2_setting_area_item_color_normal));
        this.overlayPaint.setAntiAlias(true);
        this.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.loadingView = (ProgressBar)findViewById(R.id.online_loading_view);
        this.gridView = (GridView)findViewById(R.id.theme_online_view);
    }

    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    public final void setupGrid() {
        this.adapter = new ThemeLocalGridAdapter(this);
        bindAdapter(this.gridView, this.adapter);
        this.gridView.performClick();
        this.gridView.setOnTouchListener(new ThemeLocalTouchListener(this));
    }

    public final void setThemeList(List themeModels) {
        // Replaces the items and redraws the grid; setupGrid must have run first, or the adapter
        // is null.
        this.adapter.setItems(themeModels);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        motionEvent.getAction();
        return super.onInterceptTouchEvent(motionEvent);
    }

    private static void bindAdapter(GridView gridView, ThemeLocalGridAdapter adapter) {
        // Three columns stretched to fill the width, with a transparent selector so taps show no
        // highlight.
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        // setOverScrollMode exists from API 9, so older SDKs skip it; low-end or old devices get
        // OVER_SCROLL_ALWAYS and all others get NEVER.
        if (!BuildConstants.belowSdk9) {
            if (DeviceUtils.isLowEndDevice || DeviceUtils.isOldDevice) {
                gridView.setOverScrollMode(OVER_SCROLL_ALWAYS);
            } else {
                gridView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
    }

    /**
     * Fills a thumbWidth by thumbHeight RGB_565 bitmap with the overlay color and centers the
     * loading icon. For example, a 200-pixel-wide tile and a 40-pixel icon put the icon at x =
     * (200 - 40) / 2 = 80, and integer division rounds down.
     */
    final Bitmap createPlaceholderBitmap() {
        Bitmap blankBitmap = BitmapLoader.getInstance().createBlankBitmap(this.thumbWidth, this.thumbHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawRect(new Rect(0, 0, this.thumbWidth, this.thumbHeight), this.overlayPaint);
        Bitmap loadingIcon = BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.beautify_theme_detail_loading_icon);
        if (loadingIcon != null) {
            canvas.drawBitmap(loadingIcon, (this.thumbWidth - loadingIcon.getWidth()) / 2, (this.thumbHeight - loadingIcon.getHeight()) / 2, null);
            // The icon is already drawn into the placeholder, so its own bitmap is recycled.
            loadingIcon.recycle();
        }
        return blankBitmap;
    }

    /**
     * Picks the rotation, and for APK_ASSETS also the category tag, from the localPath prefix. A
     * null, empty or unprefixed path leaves name unset, so only config is filled in.
     */
    private static BitmapCacheKey buildThumbnailOptions(ThemeInfo themeModel) {
        BitmapCacheKey bitmapCacheKey = new BitmapCacheKey();
        bitmapCacheKey.config = Bitmap.Config.RGB_565;
        String prefix = null;
        if (!TextUtils.isEmpty(themeModel.localPath)) {
            if (themeModel.localPath.startsWith("ASSETS:")) {
                prefix = "ASSETS:";
                bitmapCacheKey.rotation = 3;
            } else if (themeModel.localPath.startsWith("APK_ASSETS:")) {
                prefix = "APK_ASSETS:";
                bitmapCacheKey.rotation = 5;
                bitmapCacheKey.tag = themeModel.category;
            } else if (themeModel.localPath.startsWith("URL:")) {
                prefix = "URL:";
                bitmapCacheKey.rotation = 0;
            }
        }
        if (prefix != null) {
            bitmapCacheKey.name = substringAfter(themeModel.localPath, prefix);
        }
        return bitmapCacheKey;
    }

    /**
     * Cuts at the first match of prefix: "URL:a/b.png" with "URL:" gives index 0 + 4, so the
     * result is "a/b.png".
     */
    private static String substringAfter(String text, String prefix) {
        return text.substring(text.indexOf(prefix) + prefix.length());
    }

    public final void setViewState(int state) {
        // 0 shows loading with the grid hidden, 2 hides both, and 3 shows only the grid; 1 and any
        // other value change nothing.
        switch (state) {
            case 0:
                showLoading();
                this.gridView.setVisibility(View.GONE);
                return;
            case 1:
            default:
                return;
            case 2:
                hideLoading();
                this.gridView.setVisibility(View.GONE);
                return;
            case 3:
                hideLoading();
                this.gridView.setVisibility(View.VISIBLE);
                return;
        }
    }

    public final void refresh() {
        this.adapter.clearImageCache();
    }
}
