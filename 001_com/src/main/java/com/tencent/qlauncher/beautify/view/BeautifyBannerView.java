/*
 * Shows a horizontally paged strip of banner images with a dot indicator, and turns a tapped
 * banner into the matching navigation. setBanners clears the layout, then buildBannerViews puts
 * one ImageView per non-null BannerInfo into a new BeautifyTopicView. setBanners then adds that
 * pager and a TopicIndicator, with a BannerPageChangeListener attached to the pager. The image
 * loader and the placeholder are made on the first non-empty list and are reused by later calls.
 * onClick reads the BannerInfo stored in each image's tag and dispatches on banner type and
 * subtype, handing type 3 to handleBannerAction.
 */
package com.tencent.qlauncher.beautify.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.banner.BannerLauncher;
import com.tencent.qlauncher.beautify.banner.model.ActionInfo;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.topic.ui.BeautifyTopActivity;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.TopicIndicator;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.utils.AppLauncher;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.wehome.component.opt.utils.OptUtils;

import java.util.List;

public class BeautifyBannerView extends RelativeLayout implements OnClickListener {
    private Context context;
    private int screenWidth;
    /**
     * Set only in init, to zero, so every size derived from it reduces to the plain width or
     * height.
     */
    private int padding;
    private int bannerHeight;
    /**
     * Pager holding the banner images. It is null until the first non-empty setBanners and is
     * rebuilt on each call.
     */
    BeautifyTopicView topicView;
    private ImageLoader imageCache;
    /**
     * Loading image shared by every banner ImageView. It stays null if createPlaceholder returns
     * null.
     */
    private BitmapDrawable placeholderDrawable;

    public BeautifyBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public BeautifyBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautifyBannerView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        final Resources res = context.getResources();
        // bannerHeight is both the pager height and the height of each image request.
        bannerHeight = res.getDimensionPixelSize(R.dimen.beauty_banner_height);
        padding = 0;
        screenWidth = ScreenMetrics.getInstance(getContext()).getWidth();
    }

    public final void setBanners(List<BannerInfo> banners) {
        // Clears the child views and drops topicView so it is rebuilt from the new list.
        removeAllViews();
        topicView = null;
        buildBannerViews(banners);

        // A null or empty list leaves the view empty, with no pager and no indicator.
        if (banners != null && !banners.isEmpty()) {
            int count = banners.size();
            TopicIndicator indicator = new TopicIndicator(getContext());
            indicator.setCurrentPage(0, count);

            final Resources resource = getResources();
            final int linePadding = resource
                    .getDimensionPixelSize(R.dimen.beautify_topicview_indicator_padding_vertical);
            final int indicatorWidth = indicator.measureWidth(count);
            // Indicator height is the circle width plus the vertical padding. For example, a 10 px
            // circle and 8 px padding give an indicator 18 px tall with an 8 px bottom margin.
            final int indicatorHeight = indicator.getCircleWidth() + linePadding + (padding / 2);

            LayoutParams layoutParams = new LayoutParams(indicatorWidth, indicatorHeight);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.bottomMargin = linePadding + (padding / 2);
            // topicView holds the pages just built from this banner list.
            addView(topicView);
            addView(indicator, layoutParams);
            topicView.setOnPageChangeListener(new BannerPageChangeListener(this, indicator));
        }
    }

    private void buildBannerViews(List<BannerInfo> banners) {
        if (banners != null && !banners.isEmpty()) {
            // Built once per view, so the loader, cached under "wallpaper", and the placeholder
            // survive later setBanners calls.
            if (imageCache == null) {
                int width = ScreenMetrics.getInstance(getContext()).getWidth() - padding * 2;
                int height = bannerHeight;
                imageCache = new ImageLoader(getContext(), ImageLoader.getCacheFile(getContext(),
                        "wallpaper", true));
                // The placeholder matches the page size. For example, a 1080 px screen and a 300
                // px banner give a 1080 x 300 bitmap.
                Bitmap bitmap = createPlaceholder(width, height);
                if (bitmap != null) {
                    placeholderDrawable = new BitmapDrawable(getResources(), bitmap);
                }
                imageCache.setMemoryCacheRatio(0.2F);
            }

            if (topicView == null) {
                topicView = new BeautifyTopicView(getContext(), null);
                int width = screenWidth - padding * 2;
                int height = bannerHeight;
                // AbsListView params carry the size and are converted to this layout's params when
                // setBanners adds the pager.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, height);
                topicView.setLayoutParams(param);
                topicView.setPadding(0, padding / 2, 0, padding / 2);
                // One params object is shared by every page, and each page fills the pager.
                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                for (int i = 0; i < banners.size(); i++) {
                    BannerInfo info = banners.get(i);
                    // Null entries are skipped and get no page.
                    if (info != null) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Logs a statistics event with the banner id for each page built.
                        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_838", String.valueOf(info.getBannerId()));
                        imageView.setOnClickListener(this);
                        // The tag is the BannerInfo that onClick reads back.
                        imageView.setTag(info);
                        if (placeholderDrawable != null) {
                            imageView.setImageDrawable(placeholderDrawable);
                        }
                        // The placeholder shows until display fills the image from the request
                        // built from this banner's icon URL.
                        imageCache.display(createIconRequest(info), imageView);
                        topicView.addView(imageView, imageViewLayoutParams);
                    }
                }
                topicView.abortScroll();
            }
        }
    }

    private BitmapInfo createIconRequest(BannerInfo info) {
        BitmapInfo request = null;
        if (info != null) {
            request = new BitmapInfo();
            // The width is this view's current width minus both side paddings. The image name is
            // the banner's icon URL, decoded as ARGB_8888.
            request.width = getWidth() - padding * 2;
            request.height = bannerHeight;
            request.rotation = 0;
            request.name = info.getIconUrl();
            request.config = Bitmap.Config.ARGB_8888;
        }

        return request;
    }

    private Bitmap createPlaceholder(int width, int height) {
        Bitmap bitmap = null;
        Bitmap icon = BitmapLoader.getInstance().decodeResource(getResources(),
                R.drawable.beautify_theme_detail_loading_icon);
        // A placeholder is drawn only when the target is strictly larger than the loading icon in
        // both directions. Otherwise null is returned and pages get no placeholder.
        if (icon != null && width > icon.getWidth() && height > icon.getHeight()) {
            bitmap = BitmapLoader.getInstance().createBlankBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Fills the bitmap with opaque light grey.
            canvas.drawARGB(255, 208, 208, 208);
            if (icon != null) {
                // Centres the icon. For example, width 1080 and a 120 px icon give left (1080 -
                // 120) / 2 = 480. The division is done in int before conversion to float, so an
                // odd difference rounds down.
                float left = (width - icon.getWidth()) / 2;
                float top = (height - icon.getHeight()) / 2;
                canvas.drawBitmap(icon, left, top, null);
                // The decoded icon is recycled once drawn, because only the composed bitmap is
                // kept.
                icon.recycle();
            }
        }

        return bitmap;
    }

    public final void refresh() {
        // Does nothing before the first non-empty setBanners.
        if (topicView != null) {
            topicView.abortScroll();
        }
    }

    private void handleBannerAction(ActionInfo info) {
        if (info != null) {
            int type = info.getActionType();
            // Type 1 launches by package and class name. Type 2 launches by package and action,
            // passing params as data when paramType is 1 or as extras when it is 2. Type 3 opens a
            // URL. Any other type is ignored.
            if (type == 1) {
                AppLauncher.launchApp(context, info.getPackageName(), info.getClassName());
            } else if (type == 2) {
                String packageName = info.getPackageName();
                String action = info.getAction();
                int paramType = info.getParamType();
                String param = info.getParams();
                if (paramType == 1) {
                    AppLauncher.launchAppWithData(context, packageName, action, param);
                } else if (paramType == 2) {
                    AppLauncher.launchAppWithExtras(context, packageName, action, param);
                }
            } else if (type == 3) {
                String url = info.getUrl();
                String pkg = info.getPackageName();
                try {
                    // The URL opens in a web view when no package is given or the package is not
                    // installed, and otherwise through that package. Any exception here is caught
                    // and the tap ends there.
                    if (TextUtils.isEmpty(pkg) || !OptUtils.isPackageInstalled(context, pkg)) {
                        AppLauncher.openWebView(context, url);
                    } else {
                        AppLauncher.launchPackageView(context, url, pkg);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while the feature switch is off or when the tag is not a BannerInfo.
        if (FeatureSwitch.isEnabled()) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BannerInfo) {
                BannerInfo banner = (BannerInfo) tag;
                int type = banner.getBannerType();
                int subType = banner.getSubType();
                
                // A click event with the banner id is logged before dispatch, for every type
                // including unknown ones.
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1384",String.valueOf(banner.getBannerId()));
                switch (type) {
                    case 0: {
                        // Type 0 opens BeautifyTopActivity with the banner id. The cast needs this
                        // view's context to be an Activity for the transition override.
                        Activity activity = (Activity) getContext();
                        Intent intent = new Intent(getContext(), BeautifyTopActivity.class);
                        intent.putExtra("extra_topic_data", banner.getBannerId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LauncherApp.getInstance().startActivitySafely(intent);
                        activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                        break;
                    }
                    // Type 1 chooses among new theme, classification page and shell by subtype.
                    // Type 2 handles only subtype 0. Any other subtype does nothing.
                    case 1: {
                        if (subType == 0) {
                            BannerLauncher.openNewTheme(context, banner);
                        } else if (subType == 1) {
                            BannerLauncher.openClassificationPage(context, banner);
                        } else if (subType == 2) {
                            BannerLauncher.openShell(context, banner);
                        }
                        break;
                    }
                    case 2: {
                        if (subType == 0) {
                            BannerLauncher.openWallpaperGroup(context, banner);
                        }
                        break;
                    }
                    case 3: {
                        handleBannerAction(banner.getAction());
                        break;
                    }
                }
            }
        }
    }

}
