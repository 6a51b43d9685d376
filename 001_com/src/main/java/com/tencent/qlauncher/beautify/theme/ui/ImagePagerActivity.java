/*
 * onCreate reads the extras, builds the pager in code with no layout file and attaches an adapter
 * that makes one ImageView per preview string. Each image is fetched through an ImageLoader on the
 * "theme" cache, using the request that ThemeDetailActivity.createPreviewRequest builds from the
 * string, the local path and the page index. Every image uses the activity as its click listener,
 * and every close path runs the overridden finish, which plays the zoom animation.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.qqlauncher.R;

/**
 * Full-screen pager over a theme's preview images, opened by tapping a preview on the theme
 * detail page. Extras: "image_urls" (the previews, in the detail page's "URL:" / "ASSETS:" /
 * "APK_ASSETS:" form), "image_index" (the page to open on) and "local_path" (the theme file,
 * used for offline previews). A tap on an image closes the pager. Written from its caller
 * (ThemeImageClickListener).
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_LOCAL_PATH = "local_path";

    String[] imageUrls;
    String localPath;
    ImageLoader imageLoader;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty array, so the adapter reports 0 pages and no index is
        // selected.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        imageLoader = new ImageLoader(this, ImageLoader.getCacheFile(this, "theme", true));
        imageLoader.setMemoryCacheRatio(0.3F);

        pager = new ViewPager(this);
        // A ViewPager needs an id for the framework to save and restore its current page.
        pager.setId(R.id.beautify_image_pager);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagePagerAdapter());
        // Out-of-range indices are ignored, so the pager opens on page 0.
        if (index >= 0 && index < imageUrls.length) {
            pager.setCurrentItem(index);
        }
        setContentView(pager);
    }

    final int getImageCount() {
        return imageUrls.length;
    }

    final int getCurrentIndex() {
        return pager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // The transition is set after super.finish on every close, including the back key, which
        // calls finish.
        super.finish();
        overridePendingTransition(R.anim.beautify_theme_image_anim_photoview_zoom_in,
                R.anim.beautify_theme_image_anim_photoview_zoom_out);
    }

    /** One ImageView per preview, loaded through the theme image cache. */
    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(ImagePagerActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(ImagePagerActivity.this);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageLoader.display(ThemeDetailActivity.createPreviewRequest(ImagePagerActivity.this,
                    imageUrls[position], localPath, position), view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the offscreen window are removed; instantiateItem builds a fresh
            // ImageView when they return.
            container.removeView((View) object);
        }
    }
}
