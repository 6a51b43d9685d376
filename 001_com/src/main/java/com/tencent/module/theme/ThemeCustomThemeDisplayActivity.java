/*
 * Hosts one theme-customisation screen, chosen by the "themesetting" int in the launching intent.
 * Only the lock-background mode builds content: a grid of five built-in backgrounds plus a row for
 * a custom background. A custom background runs through two activity results. First, a gallery
 * result (request PHOTOS_VIEW) is resolved to a file path and sent to CropImageActivity. Then a
 * successful crop (PHOTOS_VIEW_CUT) switches the lock screen on if needed, records -1 as the
 * background and closes the screen.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.setting.CustomAlertDialog;
import com.tencent.qqlauncher.R;
import com.tencent.util.crop.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeCustomThemeDisplayActivity extends Activity
{
	Context mContext;

	/**
	 * Which setting screen to show, one of the SETTING_ constants below. Only
	 * SETTING_LOCKBACKGROUND changes what setupView, setupGridView and onResume do.
	 */
	private int mCurrentThemeSetting = 0;
	public static final int SETTING_DEFAULT = 0;
	public static final int SETTING_LOCKSTYLE = 1;
	public static final int SETTING_LOCKBACKGROUND = 2;
	public static final int SETTING_DESKTOPWALLPAPER = 3;
	public static final int SETTING_DESKTOPICON = 4;
	public static final int SETTING_SCROLLANIMATION = 5;

	private static final int RESTORE_LOADING = 1;// 恢复进度框
	private static final int RESTOR_ICON = 2;// 恢复图标
	private static final int UPDATE_APPICON = 3;// 更新APP图标数据

	private static final int PHOTOS_VIEW = 100;
	private static final int PHOTOS_VIEW_CUT = 200;
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "Tencent" + File.separator;
	/**
	 * The cropped lock background always goes to this one fixed file, so a new custom background
	 * replaces the last one. Both paths are built once, when the class loads.
	 */
	public static final String SAVE_PATH = SDCARD_PATH + "QQLauncher" + File.separator + "screenlock_bg.jpg";

	private ImageView back;
	private GridView gridView;

	/**
	 * Built-in lock backgrounds, paired by position with lockBackgroundString.
	 * getLockBackgroundList loops over this array's length, so the string array needs at least as
	 * many entries.
	 */
	public static int lockBackgroundDrawableID[] =
	{
			R.drawable.wallpaper_default_small, R.drawable.js001x,
			R.drawable.js002x, R.drawable.js003x, R.drawable.js004x
	};

	/**
	 * Entry 0 is resolved through BaseApp.getAppContext() during class initialisation, so the
	 * application context has to exist before this class is first used.
	 */
	public static String lockBackgroundString[] =
	{
			BaseApp.getAppContext().getResources().getString(R.string.same_as_destop_wallpaper),
			"js001", "js002", "js003", "js004"
	};


	private List lockBackgroundList;
	private LockBackgroundAdapter mLoackAdapter;
	private TextView customScreenlockBackgroundTextView;
	private final Context appContext = BaseApp.getAppContext();

	public static final String CUSTOM_SCREENLOCK_BG = "custom_screenlock_bg";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_custom_theme_display_activity);
		mContext = this;
		getIntent().getExtras();
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. A missing key reads as 0, which is SETTING_DEFAULT.
		mCurrentThemeSetting = getIntent().getExtras().getInt("themesetting");
		setupView();
	}

	private void setupView()
	{
		gridView = (GridView) findViewById(R.id.theme_custom_setting_gridview);
		setupGridView();

		back = (ImageView) findViewById(R.id.screenlock_bg_back);
		back.setOnClickListener(new ThemeDisplayBackListener(this));
			
		customScreenlockBackgroundTextView = (TextView) findViewById(R.id.theme_custom_setting_screenlock_wallpaper);
		// Only the lock-background screen shows the custom-background entry. Otherwise its parent
		// is hidden, so the whole row disappears rather than just the text.
		switch(mCurrentThemeSetting)
		{
			case SETTING_LOCKBACKGROUND:
				((View)customScreenlockBackgroundTextView.getParent()).setVisibility(View.VISIBLE);
				customScreenlockBackgroundTextView.setOnClickListener(customScreenlocBgListener);
				break;
			default:
				((View)customScreenlockBackgroundTextView.getParent()).setVisibility(View.GONE);
				break;
		}

	}

	private View.OnClickListener customScreenlocBgListener = new CustomScreenlockBgListener(
			this);
		
	protected void applyDefaultTheme()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.theme_apply);
		builder.setMessage(R.string.theme_apply_default);
		builder.setPositiveButton(R.string.comfirm, new ApplyDefaultOkListener(this));
		builder.setNegativeButton(R.string.cancel, new ApplyDefaultCancelListener(this));
		Dialog d = builder.create();
		d.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		d.show();		
	}

	public void restorOriginalIcon()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.theme_apply);
		builder.setMessage(R.string.theme_apply_original);
		builder.setPositiveButton(R.string.comfirm, new RestoreIconOkListener(this));
		builder.setNegativeButton(R.string.cancel, new RestoreIconCancelListener(this));
		Dialog d = builder.create();
		d.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		d.show();
	}
	
	/**判断锁屏是否开启 使用默认壁纸**/
	final void applyDefaultLockBg()
	{
		boolean isLocked=HomeSettings.getInstance().getBoolean("setting_normal_lockdesktop", false);
		// The message depends on whether the lock-screen setting is already on.
		CustomAlertDialog dl = new com.tencent.module.setting.AlertDialogBuilder(this).setTitle(R.string.theme_apply).setMessage(isLocked?R.string.theme_apply_lockbackground:R.string.theme_openAndApply_lockbackground)
		.setPositiveButton(R.string.thumbnail_close_ok, new ApplyLockBgOkListener(this))
		.setNegativeButton(R.string.thumbnail_close_canel, new ApplyLockBgCancelListener(this)).create();
		dl.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		dl.show();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		BaseApp.doNothing();
		super.onResume();
		switch(mCurrentThemeSetting)
		{
			case SETTING_LOCKBACKGROUND:
					// The list exists only when setupGridView ran in lock-background mode, and the
					// adapter is created alongside it, so this guard also covers mLoackAdapter.
					// Re-reading the stored index picks up a choice made while this screen was in
					// the background.
					if (lockBackgroundList != null)
					{
						mLoackAdapter.setSelectedIndex(HomeSettings.getInstance().getInt("type_custom_theme_current_lockbackground_index", 0)); //get the current set
						mLoackAdapter.notifyDataSetChanged();
					}
					break;
			default:
				break;
		}

	}
	
	/**
	 * Builds one LockBackgroundItem per drawable id, pairing position i of both arrays. With the
	 * arrays shown, it returns five items, and item 0 is the default wallpaper labelled "same as
	 * desktop wallpaper".
	 */
	private List getLockBackgroundList()
	{
		List list = new ArrayList();
		int i,count;
		for (i = 0, count = lockBackgroundDrawableID.length; i < count; i++)
		{
			LockBackgroundItem item = new LockBackgroundItem(this, getResources().getDrawable(lockBackgroundDrawableID[i]),lockBackgroundString[i]);
			list.add(item);
		}
		return list;
	}
	
	private void setupGridView()
	{
		switch(mCurrentThemeSetting)
		{
			case SETTING_LOCKBACKGROUND:
				if (lockBackgroundList != null)
				{
					lockBackgroundList.clear();
				}
				
				lockBackgroundList = getLockBackgroundList();
				mLoackAdapter = new LockBackgroundAdapter(this, this, lockBackgroundList);
				mLoackAdapter.setSelectedIndex(HomeSettings.getInstance().getInt("type_custom_theme_current_lockbackground_index", 0)); //get the current set
				gridView.setAdapter(mLoackAdapter);
				gridView.setOnItemClickListener(lockBackgroundClickListener);
				break;
			default:
				break;
		}
	}

	Handler mHandler = new ThemeDisplayHandler(this);
	private int nLockBackgroudPic = 0;
	AdapterView.OnItemClickListener lockBackgroundClickListener = new LockBackgroundItemClickListener(this);

	//开启截切锁屏背景(必须的操作界面)
	public void showPhotoCutActivity(String path)
	{
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putString("filePath", path);
        // The crop aspect is half the screen size in each direction, which keeps the screen's
        // ratio; for example, a 480 by 800 screen gives 240 by 400.
        int x = com.tencent.launcher.base.DisplayConfig.screenWidth;
        int y = com.tencent.launcher.base.DisplayConfig.screenHeight;
        x = x/2;
        y = y/2;
		b.putInt("aspectX", x);
		b.putInt("aspectY", y);
		b.putString("savePath", SAVE_PATH);
		intent.putExtras(b);
		startActivityForResult(intent, PHOTOS_VIEW_CUT);
	}

	//截切图片返回结果处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_CANCELED)
		{
			return;
		} else
		{
			switch (requestCode)
			{
				case PHOTOS_VIEW:

					Uri uri = data.getData();
					if (uri != null)
					{
						String path = null;
						Cursor cursor = null;

						try
						{
							// The picked Uri is turned into a file path through the MediaStore
							// DATA column. Any exception here is swallowed and leaves path null,
							// which skips the crop step. The finally block closes the cursor
							// either way.
							cursor = getContentResolver().query(uri, null,null, null, null);
							cursor.moveToFirst();
							int idx = cursor				.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
							if (idx >= 0)
							{
								path = cursor.getString(idx);
							}
						} catch (Exception e)
						{

						} finally
						{
							if (cursor != null)
							{
								try
								{
									cursor.close();
								} catch (Exception exp)
								{
								}
							}
						}

						if (path != null)
						{
							showPhotoCutActivity(path);
						}	
					}
					break;
					
				case PHOTOS_VIEW_CUT:
					// A missing "success" extra reads as false and shows the failure toast.
					boolean success = data.getExtras().getBoolean("success");
					if (success)
					{
						BaseApp.showToastResource(R.string.add_custom_theme_bg_success);
						// If the lock-screen setting is off, applying a custom background also
						// starts the lock service and stores the setting as true.
						boolean isLocked = HomeSettings.getInstance().getBoolean("setting_normal_lockdesktop", false);
						if (isLocked == false)
						{
							BaseApp.startLockService();
							HomeSettings.getInstance().putBoolean("setting_normal_lockdesktop", true);
						}
						// -1 is stored under "lock_background" and used as the adapter's selected
						// index, so the selection points at none of the built-in positions 0 to 4.
						nLockBackgroudPic = -1;
						
						HomeSettings.getInstance().putInt("lock_background", nLockBackgroudPic);
						int selectedBgIndex = nLockBackgroudPic;
						mLoackAdapter = new LockBackgroundAdapter(this, this, lockBackgroundList);
						mLoackAdapter.setSelectedIndex(selectedBgIndex);
						gridView.setAdapter(mLoackAdapter);
						gridView.setOnItemClickListener(lockBackgroundClickListener);
						mLoackAdapter.notifyDataSetChanged();
						HomeChecker.check(CUSTOM_SCREENLOCK_BG);
						finish();
					} else
					{
						BaseApp.showToastResource(R.string.add_custom_theme_bg_failed);
					}
					break;
				default:
					super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
