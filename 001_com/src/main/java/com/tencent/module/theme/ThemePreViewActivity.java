/*
 * Preview screen for one theme: a gallery of preview drawables, a row of navigation indicators and
 * an apply button. onCreate resolves the theme from the intent's package and type through
 * ThemeManager. It finishes early when the type is -1 or the theme cannot be found. Otherwise it
 * builds the preview list, one indicator per entry, and three broadcast receivers. A click on
 * apply first checks that a fixed launcher package is installed. If it is missing, an install
 * dialog appears; if present, timed messages go to mHandler. onDestroy clears the handler queue
 * and unregisters the receivers.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.thememanage.ThemeManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class ThemePreViewActivity extends Activity implements
        View.OnClickListener {

    /**
     * This is the upper bound for the keys theme_preview_0 to theme_preview_4 read by
     * getThemePreViewList.
     */
    private static final int MAX_PREVIEW_COUNT = 5;
    /**
     * These are message codes that applyTheme posts to mHandler: 200 at once, 300 after 300 ms and
     * 100 after 30 s.
     */
    private static final int UPDATE_TIME_OUT = 100;
    private static final int SHOW_APPLYING_DIALOG = 200;
    private static final int APPLY_THEME = 300;
    
    private static final int CANCEL_APPLYING_DIALOG = 201;
    
    /**
     * This is the action that mReceiver is registered for in onCreate.
     */
    public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";

    private Gallery mThemeGallery;
    private ThemePreviewAdapter mAdapter;
    private TextView mTitleTextView;
    private TextView mApplyButton;

    private ImageView back;

    ViewGroup mNavigation;

    Dialog dialog;
    Context mContext;
    ThemeInfo2 mTheme;
    
    String mThemeName, mThemePackageName;
    int mThemeType;
    
    /**
     * When true, only the single theme_preview_1 image is shown instead of the full preview set.
     */
    boolean bFromCustomThemeDisplayActivity = false;

    private BroadcastReceiver mReceiver = new ApplyThemeReceiver(this);
    
    private BroadcastReceiver mAppRemoveReceiver = new AppRemoveReceiver(
            this);
    
    private BroadcastReceiver mApplyThemeEndReceiver = new ApplyThemeEndReceiver(this);
	/**
	 * This holds the localized apply label; onClick compares it with the button text before
	 * applying.
	 */
	private String apply = "";

	/**
	 * onDestroy sets this to null after removing all pending messages.
	 */
	Handler mHandler = new PreviewHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_icon_pre_activity);
        apply = getString(R.string.theme_apply);
        mContext = this;

        Intent intent = getIntent();
        bFromCustomThemeDisplayActivity =
                intent.getBooleanExtra("custom_theme_display_activity", false);
        mThemePackageName = intent.getStringExtra("package");
        
        if (mThemePackageName == null
                && !checkThemeLegal(mThemePackageName)) {
            Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The type defaults to 1 when absent; an explicit -1 closes the screen.
        mThemeType =
                intent.getIntExtra("theme_type",
                    1);
        if (mThemeType == -1) {
            finish();
            return;
        }
        mContext = this;
        // When the lookup returns null, the screen finishes before any view or receiver is set up.
        // getThemeName and getThemeDrawable dereference mTheme, so they must run after this check.
        mTheme = ThemeManager.getTheme(mThemePackageName, mThemeType);
        
        if (mTheme == null) {
            finish();
            return;
        }

        mThemeGallery = (Gallery) findViewById(R.id.theme_gallery);
        
        mApplyButton = (TextView) findViewById(R.id.theme_apply);
        mTitleTextView = (TextView) findViewById(R.id.theme_title);
        mNavigation = (ViewGroup) findViewById(R.id.theme_navigation);

        back = (ImageView) findViewById(R.id.theme_icon_detail_back);
        back.setOnClickListener(new BackClickListener(this));

        mThemeName = getThemeName();
        mTitleTextView.setText(mThemeName);

        ArrayList themePreViewList= null;
        if (!bFromCustomThemeDisplayActivity) {
            themePreViewList= getThemePreViewList();
        } else {
            themePreViewList = getThemePreIconViewList();
        }
        
        // There is always at least one indicator, so getChildAt(0) below also works for an empty
        // list. For example, 3 previews give 3 indicators and 0 previews give 1.
        int navigationViewCount = 1;
        if (themePreViewList != null && !themePreViewList.isEmpty()) {
            navigationViewCount = themePreViewList.size();
        }

        for (int i = 0; i < navigationViewCount; i++) {
            ImageView imageView =
                    (ImageView) LayoutInflater.from(mContext).inflate(
                        R.layout.theme_pre_nav_item, null);
            mNavigation.addView(imageView);
        }
        // The first indicator is marked to match the gallery's initial position 0.
        mNavigation.getChildAt(0).setSelected(true);

        mAdapter =
                new ThemePreviewAdapter(this, mContext, themePreViewList);
        mThemeGallery.setAdapter(mAdapter);

        mApplyButton.setOnClickListener(this);

        mThemeGallery.setOnItemSelectedListener(new ThemeSelectedListener(this));
        mThemeGallery.setOnItemClickListener(new ThemeItemClickListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(THEME_APPLY_BROADCAST);
        registerReceiver(mReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a package: data URI, and a filter without this scheme
        // would not match them.
        intentFilter1.addDataScheme("package");
        registerReceiver(mAppRemoveReceiver, intentFilter1);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
        registerReceiver(mApplyThemeEndReceiver, intentFilter2);
    }

    private boolean checkThemeLegal(String packageName) {
    	return true;
	}

	private ArrayList getThemePreViewList() {
        ArrayList themePreViewList = new ArrayList();
        // Missing keys are skipped. For example, if only theme_preview_0 and theme_preview_2
        // exist, the list has two entries.
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            Drawable drawable = getThemeDrawable("theme_preview_" + i);
            if (drawable != null) {
            	themePreViewList.add(drawable);            	
            }
        }
        return themePreViewList;
    }

    private ArrayList getThemePreIconViewList() {
        ArrayList themePreViewList = new ArrayList();
        // This list only ever has zero or one entry.
        Drawable drawable = getThemeDrawable("theme_preview_" + 1);
        if (drawable != null) {
        	themePreViewList.add(drawable);
        }
        return themePreViewList;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch(viewId) {
        case R.id.theme_apply :         
            // Applying happens only while the button shows the apply label, so a button showing
            // any other text does nothing.
            if (mApplyButton.getText().equals(apply)) {
            	// 增加统计在主题商店内使用推荐主题
            	StatisticsHelper.report(mContext, "fn_theme_switchtheme_in_theme");
                applyTheme();
            }        	
        default :
        	break;
        }
    }

    private void applyTheme() {
        if (!qqLuancherIsInstalled()) {
            showInstallDialog();
        } else {
            // The order is: the applying dialog at once, the apply step 300 ms later and a timeout
            // message at 30000 ms. All three stay queued until handled or removed in onDestroy.
            mHandler.sendEmptyMessage(SHOW_APPLYING_DIALOG);
            mHandler.sendEmptyMessageDelayed(APPLY_THEME, 300);
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME_OUT, 30000);
        }

    }

    private void showInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.install_qqlauncher);
        builder.setMessage(R.string.qqlauncher_no_install);
        builder.setPositiveButton(R.string.ok, new InstallDialogOkListener(this));
        builder.setNegativeButton(R.string.cancel, new InstallDialogCancelListener(this));
        Dialog dialog = builder.create();
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; the catch leaves
     * installed false.
     */
    private boolean qqLuancherIsInstalled() {
        PackageManager packageManager = mContext.getPackageManager();
        boolean installed = false;
        try {
            installed =
                    packageManager.getPackageInfo("com.tencent.qqlauncher", 0) != null;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return installed;
    }

    /**
     * Builds the apply request as extras on a broadcast; packType comes from the mThemeType field,
     * not from a parameter.
     */
    private void sendApplyThemeBroadcast(String packageName, boolean applyWallpaper) {
        Intent localIntent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
        localIntent.putExtra("token", "qqlauncher");
        localIntent.putExtra("action", "applyTheme");
        localIntent.putExtra("packName", packageName);
        localIntent.putExtra("packType", mThemeType);
        localIntent.putExtra("applyWallpaper", applyWallpaper);
        sendBroadcast(localIntent);
    }
    
    public static boolean checkThemeSupport(Context context, String packageName) {
        return true;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(UPDATE_TIME_OUT);
        // removeCallbacksAndMessages(null) clears every pending message, including the APPLY_THEME
        // and timeout ones, before the handler reference is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mAdapter != null) {
            mAdapter = null;
        }
        // A single try covers all three calls. unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered, which is the case when onCreate returned
        // early, and that exception also skips the remaining calls.
        try {
            unregisterReceiver(mReceiver);
            unregisterReceiver(mAppRemoveReceiver);
            unregisterReceiver(mApplyThemeEndReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAppRemoveReceiver = null;
        mReceiver = null;

        super.onDestroy();
    }

    private String getThemeName() {
        return mTheme.name;
    }

    /**
     * Looks up a named drawable in the resolved theme and returns null when the key has none.
     */
    private Drawable getThemeDrawable(String key) {
        return ThemeManager.getInstance().getDrawable(mTheme, key);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
