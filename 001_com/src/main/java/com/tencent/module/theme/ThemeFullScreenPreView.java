/*
 * Shows a theme's preview images full screen in a swipeable gallery. The intent picks the image
 * source: for a local theme it loads up to five drawables by index through ThemeManager into a
 * drawable adapter, and otherwise it hands a list of preview URLs to a URL adapter. Both paths
 * open at the passed preview index. onDestroy releases only the URL adapter.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.appcenter.IconManager;
import com.tencent.module.thememanage.ThemeManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class ThemeFullScreenPreView extends Activity {
	
	private Context mContext;
	private CustomGallery previewGallery;
	private TextView previewCount ;
	private ImageView leftPreview;
	private ImageView rightPreview;
	
	private int nThemeType;
	private String sThemePackageName;

	private UrlGalleryAdapter mAdapter;
	private DrawableGalleryAdapter mDrawbleAdapter;
	private ArrayList previewUrl = null;
	private int nPreviewIndex = 0;
	
	IconManager iconManager = IconManager.getInstance(BaseApp.getAppContext());
	private boolean bLocalTheme = false;
	
	ArrayList list = new ArrayList();	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // This flag is set on the window attributes before content is attached, so the window does
        // not need to interact with an input method.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

		super.onCreate(savedInstanceState);
		// 屏蔽标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, so the title bar is dropped and
        // fullscreen is set first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_fullscreen_preview);

		// 获取预览数据 主题缩略图集合 预览缩略图索引  当前缩略图下标
		Intent intent = getIntent();	
		// When this extra is absent it defaults to false, which selects URL mode.
		bLocalTheme = intent.getBooleanExtra("from_local_theme", false);
		if (bLocalTheme) {
				sThemePackageName = intent.getStringExtra("local_theme_package_name");
				// When no type is passed, the type defaults to 1.
				nThemeType = intent.getIntExtra("local_theme_package_type", 1);
				ThemeInfo2 th = ThemeManager.getTheme(sThemePackageName, nThemeType);
				// Indices 0 to 4 are tried and null drawables are skipped, so the list can be
				// shorter than five or empty. Positions also shift: if index 2 is missing,
				// drawable 3 ends up at list position 2.
				for(int i = 0; i < 5; i++) {
					Drawable d = ThemeManager.getInstance().getDrawable(th, i);
					if (null != d) {
						list.add(d);
					}
				}
		} else {
			previewUrl = intent.getStringArrayListExtra("theme_preview_url");
		}
		// This index points into whichever list was filled above, and defaults to 0.
		nPreviewIndex = intent.getIntExtra("theme_preview_index", 0);
		
		mContext = this;
		// setupViews depends on bLocalTheme, list and previewUrl already being filled above.
		setupViews();
	}
	
	private void setupViews() {
		
		// 主题预览Gallery控件
		previewGallery = (CustomGallery) findViewById(R.id.theme_fullscreen_gallery);
		if (bLocalTheme) {
			mDrawbleAdapter = new DrawableGalleryAdapter(this, this, list);
			previewGallery.setAdapter(mDrawbleAdapter);
			mDrawbleAdapter.notifyDataSetChanged();
			// setSelection comes after setAdapter so that the requested position exists in the
			// gallery.
			previewGallery.setSelection(nPreviewIndex);
		} else {
			mAdapter = new UrlGalleryAdapter(this, this, previewUrl);
			previewGallery.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			previewGallery.setSelection(nPreviewIndex);
		}
		previewGallery.setOnItemClickListener(new PreviewItemClickListener(this));
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mAdapter) {
			mAdapter.release();
			mAdapter = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
}
