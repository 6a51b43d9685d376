/*
 * Shows the "more" customisation page. It holds rows for lock background, desktop wallpaper,
 * icons, scroll animation and one more link, each a TextView with its own click listener; the
 * labels show current values read from HomeSettings. The page has no sub tabs: both getters return
 * null and needsInitListener returns false, so it does not get the base screen listener. initViews
 * registers a receiver for four change actions on the application context, and onDestroy
 * unregisters it.
 */
package com.tencent.module.thememanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.qqlauncher.R;

/**
 * 更多页面，个性展示管理界面
 *
 */
public class MoreContentView extends MenuContentView {

    /**
     * 跳转moxiu按钮
     */
    private TextView moxiuView;
    /**
     * 跳转moxiu文字
     */
    private TextView moxiuTextView;
    /**
     * 锁屏背景
     */
    private TextView lockBackgroundView;
    /**
     * 桌面背景
     */
    private TextView desktopWallpaperView;
    /**
     * 桌面icon按钮
     */
    private TextView desktopIconView;
    /**
     * 桌面滑动动画按钮
     */
    private TextView scrollAnimationView;
    /**
     * 菜单
     */
    private TextView tabView;

    /**
     * 特效字符串数组
     */
    private String[] effectEntries;
    /**
     * 锁屏背景文字
     */
    private TextView lockBackgroundTextView;
    /**
     * 桌面icon文字
     */
    private TextView desktopIconTextView;
    /**
     * 桌面滑动动画文字
     */
    private TextView scrollAnimationTextView;

    /**
     * 定制内容变化广播接收器
     */
    private BroadcastReceiver themeChangeReceiver = new ThemeChangeReceiver(this);
    /**
     * The listeners are created during field initialisation and hold this page.
     */
    View.OnClickListener lockBackgroundClickListener = new LockBackgroundClickListener(this);
    View.OnClickListener desktopWallpaperClickListener = new DesktopWallpaperClickListener(this);
    View.OnClickListener desktopIconClickListener = new DesktopIconClickListener(this);
    View.OnClickListener scrollAnimationClickListener = new ScrollAnimationClickListener(this);

    public MoreContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    public MoreContentView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	/**
	 * 重写初始化方法
	 */
	@Override
    public final void initViews() {
        this.lockBackgroundView = ((TextView) this.findViewById(R.id.theme_custom_lock_background));
        this.lockBackgroundView.setOnClickListener(this.lockBackgroundClickListener);
        this.lockBackgroundTextView = ((TextView) this.findViewById(R.id.theme_custom_lock_background_text));
        // The update methods check their TextView for null, so each one runs only after its label
        // view has been found.
        updateLockBackgroundText();
        this.desktopWallpaperView = ((TextView) this.findViewById(R.id.theme_custom_desktop_wallpaper));
        this.desktopWallpaperView.setOnClickListener(this.desktopWallpaperClickListener);
        this.desktopIconView = ((TextView) this.findViewById(R.id.theme_custom_desktop_icon));
        this.desktopIconView.setOnClickListener(this.desktopIconClickListener);
        this.desktopIconTextView = ((TextView) this.findViewById(R.id.theme_custom_desktop_icon_text));
        updateDesktopIconText();
        this.scrollAnimationView = ((TextView) this.findViewById(R.id.theme_custom_scroll_animation));
        this.scrollAnimationView.setOnClickListener(this.scrollAnimationClickListener);
        this.scrollAnimationTextView = ((TextView) this.findViewById(R.id.theme_custom_scroll_animation_text));

        // effectEntries must be loaded before updateScrollAnimationText, which indexes into it.
        this.effectEntries = this.getContext().getResources().getStringArray(R.array.setting_switchdesktop_specialeffects_entries);
        updateScrollAnimationText();

        moxiuView = ((TextView) this.findViewById(R.id.theme_moxiu));
        this.moxiuView.setOnClickListener(new MoxiuClickListener(this));
        this.moxiuTextView = ((TextView) this.findViewById(R.id.theme_moxiu_text));

        // The receiver is created during field initialisation, so it is present here.
        if (this.themeChangeReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("current_lockscreen_bg_change");
            intentFilter.addAction("current_wallpaper_change");
            intentFilter.addAction("current_effect_change");
            intentFilter.addAction("current_icon_change");
            // Registered on BaseApp.getContext(); onDestroy unregisters it from the same context.
            BaseApp.getContext().registerReceiver(this.themeChangeReceiver, intentFilter);
        }
    }

	/**
	 * 设置菜单
	 */
	@Override
	public final void setTabView(TextView paramTextView) {
        this.tabView = paramTextView;
    }

	@Override
	public final void setSelectedStyle() {
        // Selecting the page also makes it visible. setUnselectedStyle does not hide it.
        setVisibility(View.VISIBLE);
        if (this.tabView != null) {
            this.tabView.setBackgroundResource(R.drawable.tm_menu_item_background_selected);
            this.tabView.setTextColor(getResources().getColor(R.color.tm_menu_textcolor_press));
            this.tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tm_more_menu_selected, 0, 0);
        }
    }
	

	@Override
	public final void setUnselectedStyle() {
        if (this.tabView != null) {
            this.tabView.setBackgroundResource(R.drawable.tm_menu_item_background);
            this.tabView.setTextColor(getResources().getColorStateList(R.color.tm_menu_textcolor));
            this.tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tm_more_menu, 0, 0);
        }
    }

	@Override
	public final void selectSubTab(int index) {

	}

	@Override
	public final TabContentView getLocalTab() {
		// Returns null because this page has no local or online tabs.
		return null;
	}

	@Override
	public final TabContentView getOnlineTab() {
		return null;
	}

	@Override
	public final void onDestroy() {
		if(this.themeChangeReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, for example when initViews never ran. The exception is only logged.
			try {
				BaseApp.getContext().unregisterReceiver(this.themeChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	@Override
	public final boolean needsInitListener() {
		// Returns false so that the base constructor installs no MenuContentInitListener for this
		// page.
		return false;
	}
	
	/**
	 * 更新锁屏背景文案
	 */
	final void updateLockBackgroundText() {
		String custom_default = this.getContext().getResources().getString(R.string.theme_custom_default);
        if(this.lockBackgroundTextView != null) {
        	// Falls back to the theme_custom_default string when no label has been stored.
        	this.lockBackgroundTextView.setText(HomeSettings.getInstance().getString("type_custom_theme_current_lockbackground_text", custom_default));
        }
    }

	/**
	 * 更新动画文案
	 */
	final void updateScrollAnimationText() {
        int 	selectEffect = 0;
        // The effect index is stored as a string, and Integer.valueOf throws NumberFormatException
        // for non-numeric text. An out-of-range index falls back to 0: with 5 entries, a stored
        // "7" shows entry 0.
        selectEffect = Integer.valueOf(HomeSettings.getInstance().getString("setting_switchdesktop_specialeffects", "0"));
        if (selectEffect < 0 || selectEffect >= this.effectEntries.length) {
            selectEffect = 0;
        }
        if (this.scrollAnimationTextView != null){
        	this.scrollAnimationTextView.setText(this.effectEntries[selectEffect]);
        }
    }

	/**
	 * 更新icon文案
	 */
	final void updateDesktopIconText() {
		String custom_default = this.getContext().getResources().getString(R.string.theme_custom_default);
		if(this.desktopIconTextView != null) {
			// Shows theme_custom_default when no icon label has been stored.
			this.desktopIconTextView.setText(HomeSettings.getInstance().getString("type_custom_theme_desktopicon", custom_default));
		}
    }
}
