/*
 * Shows one wallpaper as a zoomable preview with a spinning loading indicator until the image
 * arrives. The preview URL comes from the fragment arguments in onCreate. In onActivityCreated the
 * fragment creates a main-thread Handler and starts a WallpaperDetailLoadTask with itself. When
 * loading finishes, onExecuteTaskEnd cancels any pending 0x56 message, sets loaded, picks the
 * scale type, applies wallpaperInfo's processed image and hides the spinner. The image fetcher and
 * disk cache folder are borrowed lazily from a WallpaperDetailActivity host. onDestroyView
 * recycles the shown bitmap and detaches the preview's listeners.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.view.ImagePreviewListener;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperDetailPreviewImage;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

/**
 * 壁纸详情页面.
 */
public class WallpaperDetailFragment extends Fragment implements Handler.Callback, ImagePreviewListener, ImageLoadCallback {
    
    /**
     * Key shared by newInstance, which writes the URL, and onCreate, which reads it back; the two
     * must match.
     */
    private static final String BUNDLE_KEY_PREVIEW_URL = "previewUrl";
    /**
     * 图片预览URL地址
     */
    String previewUrl;
    WallpaperItem wallpaperInfo;
    private OnViewPreviewListener previewListener;
    float scale;
    WallpaperDetailPreviewImage previewImage;
    ImageLoader imageFetcher;
    BitmapInfo imageRequest;
    
    private ImageView loadingView;
    
    /**
     * Set by onExecuteTaskEnd or markLoaded; setWallpaperInfo checks it to decide whether the
     * processed image can be applied at once.
     */
    private boolean loaded = false;
    File diskCacheDir;
    Handler handler;
    
    /**
     * Passing the URL through setArguments, not a constructor, lets the framework hand it back
     * when it recreates the fragment.
     */
    public static WallpaperDetailFragment newInstance(String pPreviewUrl) {
        final WallpaperDetailFragment f = new WallpaperDetailFragment();
        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_PREVIEW_URL, pPreviewUrl);
        f.setArguments(args);
        return f;
    }
    
    /**
     * Empty constructor as per the Fragment documentation
     */
    public WallpaperDetailFragment() { }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Bundle args = getArguments();
        if (args != null) {
            previewUrl = args.getString(BUNDLE_KEY_PREVIEW_URL);
        }
    }
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.beautify_image_detail_fragment, container, false);
        
        previewImage = (WallpaperDetailPreviewImage) v.findViewById(R.id.imageView);
        setupPreview();
        
        // Set up loading animation
        loadingView = (ImageView) v.findViewById(R.id.launcher_wallpaper_detail_loading_anim);
        loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.launcher_loading));
        
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Bound to the main looper with this fragment as callback, so every message sent to it
        // runs handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        
        WallpaperDetailLoadTask loadTask = new WallpaperDetailLoadTask(this);
        loadTask.execute(new Void[]{});
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 0x56 is handled; any other value is ignored but still reported as handled
            // by returning true.
            case 0x56: {
                Activity act = getActivity();
                // After the fragment detaches, getActivity returns null and no toast is shown.
                if (act != null) {
                    // arg1 == 0 picks one of two strings depending on whether wallpaperInfo has
                    // been set; any other arg1 uses a third string.
                    if (msg.arg1 == 0) {
                    	//根据是否为本地壁纸，显示不同的提示信息
                        if(wallpaperInfo == null){
                        	 String text = getResources().getString(R.string.setting_wallpaper_no_sdcard);
                        	 Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show(); 
                        }else{
                        	 String text = getResources().getString(R.string.setting_show_wallpaper_detail_timeout);
                        	 Toast.makeText(LauncherApp.getInstance(), text, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String text = getResources().getString(R.string.setting_show_local_wallpaper_detail_timeout);
                        Toast.makeText(LauncherApp.getInstance(), text, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return true;
    }
    
    public final ImageView getPreviewImage() {
        return previewImage;
    }
    
    public final boolean isReady() {
        // Reads as (loaded && spinner GONE) ? true : isCached(). For example, with loaded true but
        // the spinner still visible, the answer falls back to the memory-cache lookup.
        return (loaded && loadingView.getVisibility() == View.GONE ? true : isCached());
    }
    
    public final void markLoaded(boolean load) {
        loaded = true;
    }
    
    /**
     * A null item is ignored and the previous one kept. If the image has already loaded, the
     * processed image is applied and redrawn now; otherwise onExecuteTaskEnd applies it later, so
     * either call order works.
     */
    public final void setWallpaperInfo(WallpaperItem info) {
        if (info != null) {
            wallpaperInfo = info;
            if (loaded) {
                if (previewImage != null) {
                    previewImage.setProcessedImage(wallpaperInfo.processed);
                    previewImage.invalidate();
                }
            }
        }
    }
    
    private boolean isCached() {
        boolean cached = false;
        // Returns false when there is no fetcher or cache, or when imageRequest has no entry.
        ImageLoader fecher = getImageFetcher();
        
        if (fecher != null) {
            BitmapMemoryCache cache = fecher.getMemoryCache();
            if (cache != null && cache.get(imageRequest) != null) {
                cached = true;
            }
        }
        
        return cached;
    }
    
    final ImageLoader getImageFetcher() {
        // Fetched only when the host is a WallpaperDetailActivity; otherwise the field stays null
        // and the lookup repeats on each call.
        if (imageFetcher == null
                && getActivity() instanceof WallpaperDetailActivity) {
            imageFetcher = ((WallpaperDetailActivity) getActivity()).getImageFetcher();
        }
        return imageFetcher;
    }
    
    final File getDiskCacheDir() {
        if (diskCacheDir == null
                && getActivity() instanceof WallpaperDetailActivity) {
            diskCacheDir = ((WallpaperDetailActivity) getActivity()).getDiskCacheDir();
        }
        return diskCacheDir;
    }
    
    //------------------------------------------------------------
    // Preview Image
    //------------------------------------------------------------
    
    /**
     * Setup preview image after view inflated.
     */
    private void setupPreview() {
        // Registers this fragment for scale and preview events; onDestroyView unregisters both
        // before the view goes away.
        previewImage.getAttacher().setScaleChangeListener(new ScaleChangeListener(this));
        previewImage.getAttacher().setImagePreviewListener(this);
        resetScale();
    }
    
    @Override
    public final void onPreviewChanged(View view, float x, float y) {
        if (previewListener != null) {
            previewListener.onViewPreview(view, x, y);
        }
    }
    
    /**
     * Returns the stored scale to 1 and re-enables zooming on the attacher when one exists.
     */
    public final void resetScale() {
        scale = 1.0f;
        if (previewImage != null && previewImage.getAttacher() != null) {
            previewImage.getAttacher().setZoomEnabled(true);
        }
    }
    
    public final void resetPreview() {
        if (previewImage != null && previewImage.getAttacher() != null) {
            previewImage.getAttacher().reset();
        }
    }

    @Override
    public void onExecuteTaskEnd(BitmapInfo pR,
            ImageView pImageView, BitmapDrawable pDrawable) {
        
        // Drops any queued 0x56 message so its toast does not appear once the image has arrived.
        handler.removeMessages(0x56);
        
        loaded = true;
        
        boolean vertical = false;
        
        if (pDrawable != null) {
            // Counts as vertical only when height is strictly greater than width. Landscape,
            // square or null drawables get FIT_CENTER; portrait ones keep the layout's scale type.
            if (pDrawable.getIntrinsicHeight() > pDrawable.getIntrinsicWidth()) {
                vertical = true;
            }
        }
        
        if (!vertical) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        
        if (wallpaperInfo != null) {
            previewImage.setProcessedImage(wallpaperInfo.processed);
        }
        
        // Clear Loading Animation
        loadingView.clearAnimation();
        // With the spinner GONE and loaded set, isReady returns true without checking the cache.
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * 设置预览变化监听器.
     */
    public final void setPreviewListener(OnViewPreviewListener listener) {
        previewListener = listener;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        //强制释放位图
        Drawable drawable = previewImage.getDrawable();
        // Recycling releases the pixel memory at once instead of waiting for garbage collection.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        // Listeners and images are removed so the attacher and view no longer reach this fragment
        // or the freed bitmap.
        previewImage.getAttacher().setImagePreviewListener(null);
        previewImage.getAttacher().setScaleChangeListener(null);
        previewImage.setProcessedImage(null);
        previewImage.setImageDrawable(null);
        
        //清空缓存
        if (imageFetcher != null && imageFetcher.getMemoryCache() != null) {
            imageFetcher.getMemoryCache().clear();
        }
    }
}
