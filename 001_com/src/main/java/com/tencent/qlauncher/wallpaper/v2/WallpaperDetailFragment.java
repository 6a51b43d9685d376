/*
 * Shows one wallpaper preview in a fragment: the URL comes in through the arguments, the view
 * starts a loading spinner, and onActivityCreated asks the host activity's ImageCacheManager for a
 * square image bounded by half the screen height. At the same time it posts a message delayed by
 * 20 seconds that shows a timeout toast. When the loader calls onTaskEnd for this view, the
 * message is removed, a scale type is chosen from the image's shape and the spinner is hidden.
 * imageLoaded and wallpaperInfo are shared between onTaskEnd and setWallpaperInfo, so either one
 * may be the call that puts wallpaperInfo.imageUrl on the view, depending on which runs first.
 * onActivityCreated uses previewImage and loadingView, so onCreateView must have run first.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.wallpaper.v2.data.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.view.WallpaperDetailPreviewImage;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.memory.ImageLoadListener;
import com.tencent.qube.memory.ImageRequest;
import com.tencent.qube.util.SdCardUtil;

import qrom.component.log.QRomLog;

public class WallpaperDetailFragment extends Fragment implements Handler.Callback, ImageLoadListener {
    /**
     * The what code of the delayed timeout message posted in onActivityCreated; onTaskEnd removes
     * it, so the toast only appears if loading takes longer than the delay.
     */
    private static final int WALLPAPER_DOWNLOAD_SUCCESS = 0;

    private final int emptyFlag = 0;
    private String previewUrl;
    private WallpaperDetailPreviewImage previewImage;
    private ImageView loadingView;
    private Handler handler;
    private WallpaperEntry wallpaperInfo;  // wallpaper info if exists
    private ImageRequest imageRequest;     // request to load image if needed
    /**
     * Set by onTaskEnd or markLoaded, and read by isImageReady and setWallpaperInfo.
     */
    private boolean imageLoaded = false;

    /**
     * Filled lazily by getImageFetcher2; it stays null when the host activity is not a
     * WallpaperDetailActivity.
     */
    private ImageCacheManager imageFetcher = null;

    /**
     * Stores the URL under "previewUrl" in the arguments Bundle, which onCreate reads back.
     */
    public static WallpaperDetailFragment newInstance(String url) {
        final WallpaperDetailFragment f = new WallpaperDetailFragment();
        final Bundle args = new Bundle();
        args.putString("previewUrl", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            previewUrl = args.getString("previewUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // Locate the ImageView in image_detail_fragment.xml
        previewImage = (WallpaperDetailPreviewImage)v.findViewById(R.id.imageView);
        loadingView = (ImageView)v.findViewById(R.id.launcher_wallpaper_detail_loading_anim);
        // The spinner starts at once and is stopped only in onTaskEnd.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.launcher_loading);
        loadingView.startAnimation(anim);
        QRomLog.i("WallpaperDetailFragment", "startAnimation");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init handle
        handler = new Handler(Looper.getMainLooper(), this);

        // query image if needed
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1920 pixels high gives 960, so the request below asks for a 960 by
        // 960 image.
        final int maxLength = dm.heightPixels / 2;
        if (!TextUtils.isEmpty(previewUrl)) {
            final ImageCacheManager fetcher = getImageFetcher2();
            if (fetcher != null && SdCardUtil.isSdCardAvailable()) {
                // show a toast if the image is not loaded within 20 seconds
                handler.sendMessageDelayed(Message.obtain(handler, WALLPAPER_DOWNLOAD_SUCCESS,
                        wallpaperInfo == null ? 0 : wallpaperInfo.id, 0),
                        20000);

                // build request
                imageRequest = new ImageRequest();
                imageRequest.url = previewUrl;
                imageRequest.config = Bitmap.Config.ARGB_8888;
                // we use half the screen height as bound
                imageRequest.height = maxLength;
                imageRequest.width = maxLength;
                // Uses the same id-or-0 value as the timeout message, so a type of 0 means no
                // wallpaper info was set before loading began.
                imageRequest.type = wallpaperInfo == null ? 0 : wallpaperInfo.id;

                QRomLog.i("WallpaperDetailFragment", "load image");
                fetcher.load(imageRequest, previewImage, this);
                // ARGB_8888 uses 4 bytes per pixel, so a 960 by 960 image needs 3,686,400 bytes;
                // when less space than that is available a warning is shown, but the load has
                // already been started.
                if (imageRequest.type == 0
                        && SdCardUtil.getAvailableSize() < maxLength * maxLength * 4) {
                    Toast.makeText(getActivity(),
                            R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // Reached when there is no fetcher or no SD card; no timeout message is posted in
                // this case.
                Toast.makeText(getActivity(), R.string.setting_wallpaper_no_sdcard,
                        Toast.LENGTH_SHORT).show();
            }
        }

        previewImage.setOnClickListener(null);
        QRomLog.i("WallpaperDetailFragment", "onActivityCreated: " + previewImage.toString());
    }

    /**
     * Handler callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only the timeout code is handled, and nothing is shown once the fragment is detached.
        // arg1 of 0 with no info gives the no-SD-card text, arg1 of 0 after info has since been
        // set gives the detail timeout text, and a non-zero arg1 gives the local timeout text. It
        // always returns true.
        switch (msg.what) {
        case WALLPAPER_DOWNLOAD_SUCCESS:
            if (getActivity() != null) {
                if (msg.arg1 == 0) {
                    if (wallpaperInfo == null) {
                        String info = getResources().getString(
                                R.string.setting_wallpaper_no_sdcard);
                        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                    } else {
                        String info = getResources().getString(
                                R.string.setting_show_wallpaper_detail_timeout);
                        Toast.makeText(LauncherApp.getInstance(), info, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String info = getResources().getString(
                            R.string.setting_show_local_wallpaper_detail_timeout);
                    Toast.makeText(LauncherApp.getInstance(), info, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            break;
        }

        return true;
    }

    public final ImageView getPreviewImage() {
        return previewImage;
    }

    /**
     * Compares the drawable's minimum height and width; a square image counts as portrait.
     */
    public final boolean isPortraitImage() {
        return previewImage != null
                && previewImage.getDrawable().getMinimumHeight() 
                >= previewImage.getDrawable().getMinimumWidth();
    }

    @Override
    public final void onTaskEnd(ImageView v) {
        // Callbacks for any other ImageView are ignored.
        if (v == previewImage) {
            QRomLog.i("WallpaperDetailFragment", "onExecuteTaskEnd");
            handler.removeMessages(WALLPAPER_DOWNLOAD_SUCCESS);
            imageLoaded = true;
            // CENTER_INSIDE keeps a portrait image at no more than its own size, while FIT_CENTER
            // scales a landscape image to fill the view's width or height.
            if (isPortraitImage()) {
                QRomLog.i("WallpaperDetailFragment", "set ScaleType.CENTER_INSIDE");
                previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                QRomLog.i("WallpaperDetailFragment", "set ScaleType.FIT_CENTER");
                previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // If info arrived before loading finished, its URL is applied here; otherwise
            // setWallpaperInfo applies it when it is called.
            if (wallpaperInfo != null) {
                previewImage.setImageUrl(wallpaperInfo.imageUrl);
            }

            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    // ready once loading has finished, or when the image is already in the cache
    public final boolean isImageReady() {
        // Parsed as (imageLoaded && spinner hidden) ? true : hasCachedImage(), so a loaded flag
        // set by markLoaded alone still falls through to the cache lookup.
        return imageLoaded && loadingView.getVisibility()
                == View.GONE ? true : hasCachedImage();
    }

    /**
     * Only sets the flag; the spinner and the pending timeout message are left as they are.
     */
    public final void markLoaded(boolean isBackground) {
        imageLoaded = true;
    }

    public final void setWallpaperInfo(WallpaperEntry wallpaperInfo) {
        this.wallpaperInfo = wallpaperInfo;

        // Before loading has finished only the field is stored, and onTaskEnd later pushes the URL
        // to the view.
        if (imageLoaded && previewImage != null) {
            previewImage.setImageUrl(this.wallpaperInfo.imageUrl);
            previewImage.invalidate();
        }
    }

    /**
     * Looks up the same imageRequest built in onActivityCreated in the fetcher's cache; it returns
     * false when there is no fetcher or no cache.
     */
    private boolean hasCachedImage() {
        final ImageCacheManager fetcher = getImageFetcher2();
        if (fetcher != null) {
            final ImageCache cache = fetcher.getCache();
            if (cache != null) {
                return cache.get(imageRequest) != null;
            }
        }

        return false;
    }

    /**
     * Caches the activity's fetcher on first successful lookup, so later calls do not depend on
     * getActivity.
     */
    private ImageCacheManager getImageFetcher2() {
        if (imageFetcher == null) {
            if (getActivity() instanceof WallpaperDetailActivity) {
                imageFetcher = ((WallpaperDetailActivity)getActivity()).getImageFetcher();
            }
        }

        return imageFetcher;
    }
}
