/*
 * Main settings menu. It wires each row of the inflated main layout to this view as click
 * listener, shows or hides optional rows according to FeatureConfig and LiteLockManager, and adds
 * a set-default-launcher bar to the header built in createItem. Most clicks are mapped to a page
 * key by getSettingKey and handed to settingsListener.openSettingPage, with a statistics event
 * logged per row. A few rows act directly: lock screen, private folder, backup, system settings
 * and set default. The About row's badge is computed off the UI thread by SettingStateLoader into
 * stateMap, and is refreshed again when a misc/version_update_push setting change arrives.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.push.LauncherPushManager;
import com.tencent.qlauncher.engine.push.PushInfo;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.util.PermissionUtils;
import com.tencent.qlauncher.lite.welock.LiteLockManager;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.BaseSettingHeaderView2;
import com.tencent.settings.v2.PlainHeaderView;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingUserInfoView;
import com.tencent.tms.qube.util.FileUtils;

import java.util.List;

/**
 * 设置界面主菜单
 */
public final class MainSettingView extends BaseSettingView implements View.OnClickListener, View.OnLongClickListener {
    public static boolean sDefaultVisible = true;

	/**
	 * Created in setupUserInfoView, shown by UserInfoLongClickListener2 on a long press of the
	 * header, and dismissed and cleared when this view leaves the window.
	 */
	SettingUserInfoView userInfoView;
	/**
	 * Maps a row id to a Boolean badge flag; SettingStateLoader writes it on its worker thread and
	 * reads it in its UI-thread step, so both steps of the loader share this map.
	 */
	SparseArray stateMap = new SparseArray(4);
	
	private SettingAreaItemViewV2 desktopLayoutItem;//桌面布局item

	private SettingAreaItemViewV2 desktopEffectItem;//桌面动画item
	
    private SettingAreaItemViewV2 launcherGestureItem;//桌面手势item

    private SettingAreaItemViewV2 preferenceItem;//桌面偏好

    private SettingAreaItemViewV2 arrangeItem;//应用排序

	private SettingAreaItemViewV2 privateFolderItem;//私密文件夹

	private SettingAreaItemViewV2 floatViewItem;//空降助手

    private SettingAreaItemViewV2 backupRestoreItem;//备份还原

	private SettingAreaItemViewV2 yiyaPluginItem;//亦呀助手

    private SettingAreaItemViewV2 sysSettingItem;//系统设置

	private SettingAreaItemViewV2 aboutItem;//关于Qlauncher

	private SettingAreaItemViewV2 testHelpItem;//测试帮助
	private SettingAreaItemViewV2 welockItem;//加密锁屏
	
	/**
	 * Created in createItem; setupUserInfoView dereferences it, so createItem must have run before
	 * onContentViewAttached.
	 */
	private PlainHeaderView settingsPage;//设置菜单主界面
	
	/**
	 * Null until createItem runs, and refreshSetDefaultView does nothing while it is null.
	 */
	private View setDefaultView;//设置默认launcher栏

	private MainSettingView(Context context, AttributeSet attrs, boolean lazy) {
		super(context, null, lazy);
		this.initLayout(context);
    }
    
    public MainSettingView(Context context, boolean lazy) {
        this(context, null, lazy);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.launcher_setting_main_view, null);
    }
	
    @Override
    protected final void onContentViewAttached(View contentView) {
		// Depends on settingsPage from createItem, and attaches the user-info long-click handler
		// to its header group.
		this.setupUserInfoView(this);
        // 桌面布局
        desktopLayoutItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_desktop_layout);
        desktopLayoutItem.setOnClickListener(this);//桌面布局点击监听
        //动画效果
        desktopEffectItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_desktop_effect);
        desktopEffectItem.setOnClickListener(this);//桌面动画效果监听
        // 手势设置
        launcherGestureItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_launcher_gesture);
        launcherGestureItem.setOnClickListener(this);//手势监听
        // 桌面偏好
        preferenceItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_preference);
        preferenceItem.setOnClickListener(this);//桌面偏好监听
        
        // 应用排序
        arrangeItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_arrange);
        arrangeItem.setOnClickListener(this);

        // 私密文件夹
		privateFolderItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_private_folder);
		privateFolderItem.setOnClickListener(this);

        // 空降助手
		floatViewItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_float_view);
		floatViewItem.setOnClickListener(this);

        // 备份还原
        backupRestoreItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_backup_restore);
        backupRestoreItem.setOnClickListener(this);
		// The backup row is only ever made visible here, never hidden, so when the feature is off
		// its visibility comes from the layout.
		if (FeatureConfig.getInstance().isBackupVisibleInSettings()) {
            backupRestoreItem.setVisibility(View.VISIBLE);
		}

		// 亦呀助手
		yiyaPluginItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_yiya_plugin);
		yiyaPluginItem.setOnClickListener(this);
        if (FeatureConfig.getInstance().isYiyaVisibleInSettings() && FeatureConfig.getInstance().isYiyaAvailable()) {
            yiyaPluginItem.setVisibility(View.VISIBLE);
        }

        // Divider rules for the end of this group. When Yiya is visible, it loses its divider
        // while backup and float view keep theirs. Otherwise, a backup row with zero height loses
        // its divider and float view gets one, and a backup row with a height leaves float view
        // without a divider.
        if (yiyaPluginItem.getVisibility() == View.VISIBLE) {
            yiyaPluginItem.setShowDivider(false);
            backupRestoreItem.setShowDivider(true);
            floatViewItem.setShowDivider(true);
        } else {
            if (backupRestoreItem.getItemHeight() == 0) {
                backupRestoreItem.setShowDivider(false);
                floatViewItem.setShowDivider(true);
            } else {
                floatViewItem.setShowDivider(false);
            }
        }

        // 系统设置
        sysSettingItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_sys_setting);
        sysSettingItem.setOnClickListener(this);

        // 桌面信息
        aboutItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_about);
        aboutItem.setOnClickListener(this);
        
        //帮助
        testHelpItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_test_help);
        testHelpItem.setOnClickListener(this);
        testHelpItem.setOnLongClickListener(this);
        
        // The system settings and About rows are shown, and the About badge loader is started,
        // only when FeatureConfig enables About.
        if (FeatureConfig.getInstance().isAboutVisibleInSettings()) {
            sysSettingItem.setVisibility(View.VISIBLE);
            aboutItem.setVisibility(View.VISIBLE);

            // 设置菜单项状态
            new SettingStateLoader(this).execute(new Void[0]);
        }
		
		welockItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_welock);
		welockItem.setOnClickListener(this);
		// The lock screen row is hidden whenever LiteLockManager reports it unavailable.
		if(!LiteLockManager.isAvailable()) {
			welockItem.setVisibility(View.GONE);
		}
    }

    @Override
    protected final String getItemKey() {
        return this.getContext().getResources().getString(R.string.menu_desktop);
    }

	/**
	 * Builds the header and puts the set-default bar inside it; the bar's layout_set_def area
	 * routes to onClick, which calls ResolveUtil.setDefaultLauncherAuto.
	 */
	@Override
	protected final BaseSettingHeaderView2 createItem(String title) {
		settingsPage = new PlainHeaderView(this.getContext(), title);
		
		this.setDefaultView = LayoutInflater.from(this.getContext()).inflate(R.layout.launcher_setting_set_def_view, null);
		
		final ViewGroup widgetGroup = settingsPage.getHeaderGroup();
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
		widgetGroup.addView(this.setDefaultView, params);
		
		final LinearLayout btn = (LinearLayout) this.setDefaultView.findViewById(R.id.layout_set_def);
		btn.setOnClickListener(this);
		
        return settingsPage;
	}
	
	@Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

	@Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
	
		// Dismisses the user info popup when the view leaves the window and clears the reference
		// held here.
		if (this.userInfoView != null) {
			this.userInfoView.dismiss();
			this.userInfoView = null;
		}
    }

    @Override
    public final void onClick(View view) {
    	// Clicks flagged by isRapidRepeat are dropped before any statistics are logged or any
    	// navigation happens.
    	if(isRapidRepeat()){
    		return;
    	}
    	
    	final LauncherApp app = LauncherApp.getInstance();

    	switch (view.getId()) {
        case R.id.key_welock: {
			LiteLockManager.open(this.getContext());
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1475");
		}
		break;
		
        case R.id.key_private_folder: {
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_907");
        	final SettingsCloudManager manager = SettingsCloudManager.getInstance();
			// An empty stored password hash means no private folder password exists yet, so the
			// listener is told with result code 1 instead of the page being opened.
			final String hashpsd = manager.launcherHandler.getString("private_folder_password");
    		if(TextUtils.isEmpty(hashpsd)){
				// 未设置密码
	    		if (settingsListener != null) {
                    settingsListener.notifyLauncherResult(1, true);
                }
    		} else {
				this.showSettingView(view.getId());
			}
        }
        break;

            case R.id.key_backup_restore: {
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_389");
				// Without mounted external storage only a toast is shown; otherwise
				// BackupLauncher.startIfNeeded goes first, and the settings page opens only when
				// it returns false.
				if (!FileUtils.isExternalStorageMounted()) {
					Toast.makeText(app, R.string.backup_restore_sdcard_unavaiable, Toast.LENGTH_SHORT).show();
				} else {
					if (!BackupLauncher.startIfNeeded(this.getContext())) {
                        this.showSettingView(view.getId());
                    }
                }
			}
			break;

		case R.id.key_sys_setting: {
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_944");
				// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context; any
				// exception from startActivity is swallowed, so a failed launch leaves the click
				// with no effect.
				Intent settingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					this.getContext().startActivity(settingIntent);
				} catch (Exception e) {
				}
        		
			}//case R.id.key_sys_setting
			break;

        // 设置为默认Launcher
        case R.id.layout_set_def:
            ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_LAUNCHERSETTING);
            break;//R.id.layout_set_def

        // 其他
        default:{
            // Every other row, such as layout, effect, gesture, preference, arrange, float view,
            // Yiya, About and help, goes through showSettingView.
            this.showSettingView(view.getId());
            }//default
            break;
        }//switch(view.getId())
    }

	@Override
	public final boolean onLongClick(View view) {
		// Long clicks on the help row are not consumed, so the normal click still fires.
		return false;
	}
	
    /**
     * Only the misc/version_update_push change affects this view. The About badge is cleared, then
     * set again from fresh push info when it has entries. Every change is also passed on to the
     * base class.
     */
    @Override
	public final void onSettingsChange(String group, String key, String value) {
    	
		if ("misc".equals(group)) {
			
			SettingAreaItemViewV2 targetItem = null;

            if ("version_update_push".equals(key) ) {
				targetItem = findAreaItem(R.id.key_about);
            }

			if (null != targetItem) {
				PushInfo info = new PushInfo();
				LauncherPushManager.fillPushInfo(info);
				targetItem.hideNewVersionBadge();

				// With pending push entries, setItemState uses showFlag to choose between the
				// new-version badge and the more icon.
				if (info.count > 0) {
                    setItemState(targetItem, info.showFlag);
                }
            }

		}

		super.onSettingsChange(group, key, value);
    }

	/**
	 * An id unknown to getSettingKey shows the settingmainview_fragment_key toast instead of a
	 * page; the click is logged in either case.
	 */
	private void showSettingView(int id) {

        final String key = getSettingKey(id);
        if (key != null) {
            if (this.settingsListener != null) {
                this.settingsListener.openSettingPage(key, true);
            }

        } else {
			final Context context = LauncherApp.getInstance();
            Toast.makeText(context, context.getResources().getString(R.string.settingmainview_fragment_key), Toast.LENGTH_SHORT).show();
        }
        
        logClickEvent(id);
    }

	/**
	 * Only seven rows have a statistics id here; any other id logs nothing.
	 */
	private static void logClickEvent(int resId) {
    	String wifiId = null;
    	
    	switch (resId) {
    	
		case R.id.key_desktop_layout: {
			wifiId = "QLAUNCHER_WIFI_COUNT_340";
		}
		break;
		
		case R.id.key_desktop_effect: {
			wifiId = "QLAUNCHER_WIFI_COUNT_385";
		}
		break;
		
		case R.id.key_launcher_gesture: {
			wifiId = "QLAUNCHER_WIFI_COUNT_906";
		}
		break;
		
		case R.id.key_preference: {
			wifiId = "QLAUNCHER_WIFI_COUNT_1249";
		}
		break;
		
		case R.id.key_arrange: {
			wifiId = "QLAUNCHER_WIFI_COUNT_1250";
		}
		break;

		case R.id.key_yiya_plugin: {
			wifiId = "YIYA_WIFI_COUNT_2";
		}
		break;
		
		case R.id.key_about: {
			wifiId = "QLAUNCHER_WIFI_COUNT_349";
		}
		break;
		
    	default:
    		break;
    	}/*switch(resId)*/
    	
    	if(wifiId != null) {
    		Statistics.logAction(wifiId);
    	}
    	
	}
	
    /**
     * Returns the page key passed to openSettingPage for a row id, or null for ids not listed.
     */
    private static String getSettingKey(int id) {
        String key = null;

		switch (id) {
		case R.id.key_desktop_layout: {
			key = "key_settinglayout_style";
		}
		break;
		
		case R.id.key_desktop_effect: {
			key = "key_setting_effect";
		}
		break;
		
		case R.id.key_launcher_gesture: {
			key = "key_setting_launcher_gesture";
		}
		break;
		
		case R.id.key_preference: {
			key = "key_open_preference_view";
		}
		break;
		
		case R.id.key_arrange: {
			key = "key_open_arrange_view";
		}
		break;
		
		case R.id.key_private_folder: {
			key = "key_settingprivate_folder";
		}
		break;

		case R.id.key_float_view: {
			key = "key_settingfloat_view";
		}
		break;

		case R.id.key_backup_restore: {
			key = "key_setting_backup_restore";
		}
		break;

		case R.id.key_yiya_plugin: {
			key = "key_settingyiya_assistant";
		}
		break;

		case R.id.key_about: {
			key = "key_setting_about";
		}
		break;

		case R.id.key_test_help:{
			key = "key_setting_test";
		}
		break;
		default: {
			break;
		}
		}/*switch*/

        return key;
    }

	/**
	 * The float view row shows its more icon while overlay permission is missing and
	 * open_floatview is on (default true), and hides it once permission is granted; other
	 * combinations leave it unchanged. The isMoreVisible checks prevent showing or hiding the icon
	 * twice.
	 */
	public final void refreshFloatViewState() {
		if (floatViewItem != null && floatViewItem instanceof SettingAreaItemViewV2) {
			SettingsCloudManager manager = SettingsCloudManager.getInstance();
			boolean floatviewEnable = manager.launcherHandler.getBoolean("open_floatview", true);
			
			boolean overlayPermissionGranted = PermissionUtils.hasOverlayPermission(this.getContext());
			
			if(!overlayPermissionGranted && floatviewEnable && !floatViewItem.isMoreVisible()){
				floatViewItem.showMoreIcon();
			}else if (overlayPermissionGranted && floatViewItem.isMoreVisible()) {
				floatViewItem.hideMoreIcon();
			}
			
		}
	}
	

	private void setupUserInfoView(View root) {
		this.userInfoView = new SettingUserInfoView(this.getContext());
		// A long press on the header group opens the user info view, anchored to this whole
		// settings view.
		this.settingsPage.getHeaderGroup().setOnLongClickListener(new UserInfoLongClickListener2(this, root));
    }
    
	/**
	 * Returns true when the set-default bar is not needed: the app is a system app, it is the only
	 * home activity found, or HomeActivityUtil reports it as the default. For example, with two
	 * home apps and this one not the default, the result is false and the bar is shown.
	 */
	private static boolean wasRecentlyTriggered() {
    	final boolean isSystem = LauncherApp.isSystemApp(LauncherApp.getInstance());
		boolean ret = isSystem;

		if (!ret) {
			List<ResolveInfo> list = HomeActivityUtil.queryHomeActivities();
			if (list != null && list.size() == 1 && TextUtils.equals(list.get(0).activityInfo.applicationInfo.packageName, LauncherApp.getInstance().getPackageName())) {
				ret = true;
			} else {
				ret = HomeActivityUtil.isDefaultLauncher();
			}
		}

		return ret;
    }
    
	/**
	 * Hides the set-default bar when this launcher is already effectively the home app and shows
	 * it otherwise.
	 */
	public final void refreshSetDefaultView() {
    	if(this.setDefaultView != null) {
	    	if (wasRecentlyTriggered()) {
				setDefaultView.setVisibility(View.GONE);
	    	}else{
	    		setDefaultView.setVisibility(View.VISIBLE);
	    	}
    	}
    }

    /**
     * True shows the new-version badge and false shows the more icon; SettingStateLoader uses this
     * too when it applies the About state.
     */
    static void setItemState(SettingAreaItemViewV2 item, boolean newstate) {
        if (newstate) {
			item.showNewVersionBadge();
        } else {
			item.showMoreIcon();
        }
    }
}
