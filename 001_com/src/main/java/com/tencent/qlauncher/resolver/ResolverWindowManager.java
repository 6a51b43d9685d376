/*
 * Runs the set-default-launcher flow by posting its steps to a main-looper handler. start()
 * replaces the static instance, whose showResolver resets the default launcher, builds a resolver
 * intent from the ROM config and posts it; startResolverActivity launches such an intent. showTips
 * picks a tip layout from the intent's action and extras, stores it in the static sTipView and
 * posts a delayed message. addTipsWindow later adds whatever sTipView holds as an overlay through
 * PopupManager. setWatchClasses records activity class names and schedules TopActivityChecker on
 * the same handler.
 */
package com.tencent.qlauncher.resolver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qlauncher.lite.touchtools.ui.TipsView;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.resolver.config.RomConfigManager;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.utils.ScreenUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class ResolverWindowManager  {
	static public String TAG = "Set_default:" + ResolverWindowManager.class.getSimpleName();
	
	Context mContext;
	List mWatchClasses;
	/**
	 * Bound to the main looper, so posted messages and the hide check run on the UI thread
	 * whatever thread called start().
	 */
	MessageHandler mHandler = new ResolverHandler(this, Looper.getMainLooper());
	Runnable mHideRunnable = new TopActivityChecker(this);
	static ResolverWindowManager sInstance;
	/**
	 * For MSG_SHOW_TIPS, arg1 picks the dialog: 0 for app details, 1 for the app manager. For
	 * MSG_SHOW_TIPS_WHEN_RESOLVER_APPEAR, arg1 is the window location.
	 */
	private static final int MSG_START_RESOLVER = 50;
	private static final int MSG_SHOW_TIPS = 51;
	private static final int MSG_SHOW_TIPS_WHEN_RESOLVER_APPEAR = 159;

	/**
	 * Static, so the view inflated in showTips can still be reached when addTipsWindow runs from a
	 * later message.
	 */
	static ViewGroup sTipView = null;
	/**
	 * Copied from the chosen GuideTipType. It decides whether the close button shows and which
	 * window flags addTipsWindow uses.
	 */
	private boolean mRemoveWhenStop = false;

	public ResolverWindowManager(Context context){
		mContext = context;
	}

	public static void start(Context context){
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1530");
		sInstance = new ResolverWindowManager(context);
		sInstance.showResolver();
	}
	
	public static ResolverWindowManager getInstance() {
	    return sInstance;
	}
	
	void showResolver(){
		RomConfigManager.getInstance().loadConfig(mContext);
		ResolveUtil.resetDefaultLauncher(mContext);
		boolean isAndroidDefault = ResolveUtil.isAndroidDefaultHome();
		Intent intent = ResolveUtil.makeResolverIntent(mContext,
				RomConfigManager.getInstance(), isAndroidDefault);
        // A null intent ends the flow silently; otherwise the launch is deferred to the handler
        // instead of done inline.
        if(null != intent) {
            Message msg = new Message();
            msg.obj = intent;
            msg.what = MSG_START_RESOLVER;
            mHandler.sendMessage(msg);
        }
    }
	
	/**
	 * Keeps only non-empty names, clearing the list from earlier calls, then schedules the first
	 * top-activity check for 2000 ms later.
	 */
	void setWatchClasses(ArrayList list){
		final int length = list != null ? list.size() : 0;
		if (mWatchClasses == null)
			mWatchClasses = new ArrayList();
		else
			mWatchClasses.clear();
		
		for (Object object : list){
			String pkg = (String) object;
			if (!TextUtils.isEmpty(pkg))
				mWatchClasses.add(pkg);
		}
		
		scheduleHide(2000);
	}
	
	void scheduleHide(long delay){
		mHandler.postDelayed(mHideRunnable, delay);
	}
	
	/**
	 * Prefers the Launcher activity as the caller. If no Launcher exists or startActivity throws,
	 * the error is reported with the last resolve trace and
	 * LauncherApp.startActivityFromSetDefault launches the intent instead. The 1531 statistic is
	 * logged only after a successful Launcher launch.
	 */
	static void startResolverActivity(Intent intent){
        boolean resolverRunned = false;
        final Launcher launcher = Launcher.getInstance();
        if (null != launcher) {
            try {
                launcher.startActivity(intent);
            	resolverRunned = true;
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1531");
            } catch (Exception e) {
                String exception = e.toString();
                resolverRunned = false;
                new ExceptionReporter(LauncherApp.getInstance()).reportError("SetDefault", "startResolverActivity1130", 1, ResolveUtil.getLastResolveTrace() + "#" + exception, null);
            }
        }
        
        if (!resolverRunned) {
            LauncherApp.getInstance().startActivityFromSetDefault(intent);
        }
    }
	
	/**
	 * Returns the intent's watch_class list when it is non-empty. Otherwise it returns a new list
	 * with the class name of the first activity that resolves the intent, or an empty list when
	 * the intent is null or nothing resolves.
	 */
	private static ArrayList resolveWatchClasses(Intent intent){
		ArrayList watchList = new ArrayList();
		if (intent != null) {
			watchList = intent.getStringArrayListExtra("watch_class");
			if (watchList != null && watchList.size() > 0)
				return watchList;

			// No watch list supplied: fall back to the activity that handles the intent
			watchList = new ArrayList();
			List activities = PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
			if (activities != null && activities.size() > 0) {
			    ResolveInfo resolveInfo = (ResolveInfo) activities.get(0);
			    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    final String className = resolveInfo.activityInfo.name;
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                        watchList.add(className);
                    }
                }
			}
		}
		return watchList;
	}

	/**
	 * Works in three cases by action. App details settings and app manager settings (unless the
	 * ResolveUtil device check excludes it) get a dialog-style tip after 1000 ms. Any other action
	 * gets a floating tip whose type and location come from intent extras.
	 */
	final void showTips(Intent intent) {
		if ("android.settings.APPLICATION_DETAILS_SETTINGS".equals(intent.getAction())) {
			sTipView = (TipsView) View.inflate(mContext, R.layout.launcher_resolver_tip_dialog, null);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_SHOW_TIPS;
			msg.arg1 = 0;
			mHandler.sendMessageDelayed(msg, 1000);
		} else if ("android.settings.MANAGE_APPLICATIONS_SETTINGS".equals(intent.getAction())&&!ResolveUtil.isNubiaV4()) {
			// With isToast set, the text is shown as four long toasts in a row instead of a tip
			// view, alternating a spaced and an unspaced form.
			final boolean isToast = intent.getBooleanExtra("isToast", false);
			if(!isToast){
				sTipView = (TipsView) View.inflate(mContext, R.layout.launcher_resolver_appmanage_tip_dialog, null);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_SHOW_TIPS;
				msg.arg1 = 1;
				mHandler.sendMessageDelayed(msg, 1000);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.resolver_flymeos_5_0_toast_1) + mContext.getString(R.string.resolver_flymeos_5_0_toast_2), Toast.LENGTH_LONG).show();
				Toast.makeText(mContext, " " + mContext.getString(R.string.resolver_flymeos_5_0_toast_1) + " " + mContext.getString(R.string.resolver_flymeos_5_0_toast_2), Toast.LENGTH_LONG).show();
				Toast.makeText(mContext, mContext.getString(R.string.resolver_flymeos_5_0_toast_1) + mContext.getString(R.string.resolver_flymeos_5_0_toast_2), Toast.LENGTH_LONG).show();
				Toast.makeText(mContext, " " + mContext.getString(R.string.resolver_flymeos_5_0_toast_1) + " " + mContext.getString(R.string.resolver_flymeos_5_0_toast_2), Toast.LENGTH_LONG).show();
			}
		} else {
			ArrayList watchClassList = ResolverWindowManager.resolveWatchClasses(intent);
			TipsView tipView = null;
			// Float tips start enabled only when the caller asked for them. The preferred-settings
			// action or tryApplyTipsType can also enable them.
			boolean addWindowSucc = intent.getBooleanExtra("key_float_tips_enable", false);
			
			if("com.android.settings.PREFERRED_SETTINGS".equals(intent.getAction())) {
				// The home-select page type becomes the settings default page type, and every
				// other type becomes TYPE_SETTING_EMUI_5_PAGE. The preferred settings activity is
				// added to the watched classes.
				int type = intent.getIntExtra("key_float_tips_type", 0);
				if(type == GuideTipType.TYPE_HOME_SELECT_PAGE.ordinal()) {
					intent.putExtra("key_float_tips_type", GuideTipType.TYPE_SETTING_DEFAULT_PAGE.ordinal());
				} else {
					intent.putExtra("key_float_tips_type", GuideTipType.TYPE_SETTING_EMUI_5_PAGE.ordinal());
				}
				watchClassList.add("com.android.settings.Settings$PreferredSettingsActivity");
				addWindowSucc = true;
			}
			// Consulted only when nothing above enabled the tip; it may write both the type and
			// the location extras.
			if (!addWindowSucc) {
				addWindowSucc = tryApplyTipsType(intent, watchClassList);
			}
			if (addWindowSucc) {
				// The stored ordinal is range-checked against GuideTipType. A missing extra gives
				// 0, the first constant; an out-of-range value shows nothing and posts no message.
				int oridinal = intent.getIntExtra("key_float_tips_type", 0);
				GuideTipType[] guideTipTypes = GuideTipType.values();
				if (oridinal >= 0 && oridinal < guideTipTypes.length) {
					GuideTipType guideTipType = guideTipTypes[oridinal];
					tipView = (TipsView) View.inflate(mContext, R.layout.launcher_resolver_float_tip_view_layout, null);
					sTipView = tipView;
					tipView.setTag(Boolean.valueOf(guideTipType.ignoreClick));
					mRemoveWhenStop = guideTipType.removeWhenLauncherStop;
					// Only tips that survive the launcher stopping get a visible close button,
					// wired to DismissClickListener.
					if (!mRemoveWhenStop) {
						View view = tipView.findViewById(R.id.close_float_view);
						view.setVisibility(View.VISIBLE);
						view.setOnClickListener(new DismissClickListener(this));
					}
					
					int floatTipsLocation = intent.getIntExtra("key_float_tips_location", 0);
					// Locations 1 and 2 are the bottom placements in addTipsWindow. They get a
					// dark background here and white text below.
					if (floatTipsLocation == 1 || floatTipsLocation == 2) {
						tipView.setBackgroundResource(R.drawable.resolver_tip_corner_black_bg);
					}
					
					TextView stepUpText = (TextView) tipView.findViewById(R.id.resolver_up_tip);
					TextView stepDownText = (TextView) tipView.findViewById(R.id.resolver_down_tip);
					// Checked only for tip types that need it. If the launcher is already home
					// default, the single lastChooseText line is shown, unless the DeviceUtils
					// device check below passes, in which case the two-step text is used.
					boolean isLastChoose = false;
					if (guideTipType.needCheckLastChoose) {
						isLastChoose = ResolveUtil.isHomeDefault(mContext);
					}

					if (!isLastChoose || DeviceUtils.isCoolpadOrYulong()) {
						CharSequence step1 = guideTipType.step1Text;
						if (!TextUtils.isEmpty(step1) && stepUpText != null) {
							if (floatTipsLocation == 1 || floatTipsLocation == 2) {
								stepUpText.setTextColor(Color.WHITE);
							}
							stepUpText.setText(step1);
						}

						CharSequence step2 = guideTipType.step2Text;
						if (!TextUtils.isEmpty(step2) && stepDownText != null) {
							stepDownText.setText(step2);
							if (floatTipsLocation == 1 || floatTipsLocation == 2) {
								stepDownText.setTextColor(Color.WHITE);
							}
						} else {
							if (stepDownText != null) {
								stepDownText.setVisibility(View.GONE);
							}
						}
					} else {
						CharSequence singleTip = guideTipType.lastChooseText;
						if (!TextUtils.isEmpty(singleTip) && stepUpText != null) {
							if (floatTipsLocation == 1 || floatTipsLocation == 2) {
								stepUpText.setTextColor(Color.WHITE);
							}
							stepUpText.setText(singleTip);
						}
						
						if (stepDownText != null) {
							stepDownText.setVisibility(View.GONE);
						}
					}

					// arg1 carries the location. obj stays null when there is nothing to watch.
					Message message = mHandler.obtainMessage();
					message.what = MSG_SHOW_TIPS_WHEN_RESOLVER_APPEAR;
					message.arg1 = floatTipsLocation;
					if (watchClassList.size() > 0) {
						message.obj = watchClassList;
					}
					// Waits 3000 ms when the flow began from the home pop dialog, otherwise 300
					// ms.
					if (TextUtils.equals(ResolveUtil.getDialogFrom(), ResolveGuide.GUIDE_FROM_HOME_CLICK_POP_DIALOG.name())) {
						mHandler.sendMessageDelayed(message, 3000);
					} else {
						mHandler.sendMessageDelayed(message, 300);
					}
				}
			}
		}
	}

	/**
	 * Applies only when the manufacturer check passes. On API 21 exactly, the tip goes to the top
	 * with TYPE_5X_IS_LAST_CHOOSE if the launcher is already home default, else TYPE_5X. On API 23
	 * and later it uses the single-line type at the top. API 22 and other manufacturers return
	 * false.
	 */
	private boolean tryApplyTipsType(Intent intent, ArrayList watchClassList) {
		boolean addWindowSucc = true;
		final String manufacturer = com.tencent.tms.device.DeviceUtils.getManufacturer();
		if (DeviceUtils.isSamsung(manufacturer)) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				intent.putExtra("key_float_tips_location", 0);
				boolean isDefault = ResolveUtil.isHomeDefault(mContext);
				if (isDefault) {
					intent.putExtra("key_float_tips_type", GuideTipType.TYPE_5X_IS_LAST_CHOOSE.ordinal());
				} else {
					intent.putExtra("key_float_tips_type", GuideTipType.TYPE_5X.ordinal());
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				intent.putExtra("key_float_tips_type", GuideTipType.TYPE_SAMSUNG_SINGLE_LINE.ordinal());
				intent.putExtra("key_float_tips_location", 0);
			} else {
				addWindowSucc = false;
			}
		} else {
			addWindowSucc = false;
		}
		return addWindowSucc;
	}

	/**
	 * The window is the screen width less 4 dp, as tall as its content, and of the toast window
	 * type.
	 */
	boolean addTipsWindow(int location, boolean mIgnoreNotCoverScreen) {
		boolean addWindowSucc = true;
		LayoutParams lp = new LayoutParams();
		lp.width = ScreenMetrics.getInstance(mContext).getWidth() - (int) ScreenUtils
				.dipToPx(mContext, 4);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.format = PixelFormat.RGBA_8888;
		// With mIgnoreNotCoverScreen, all touches pass through the tip. A tip that persists after
		// stop takes touches on itself, lets outside touches reach the window below and never
		// takes focus, so the close button works. Any other tip is neither touchable nor
		// focusable.
		if (mIgnoreNotCoverScreen) {
			lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		} else if (!mRemoveWhenStop) {
			lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}

		// Location 0 sits 2 dp from the top; 1 and 2 sit 34 dp and 165 dp above the bottom. Any
		// other value keeps the default gravity with y 0.
		if (location == 0) {
			lp.gravity = Gravity.TOP;
			lp.y = (int) ScreenUtils.dipToPx(mContext, 2);
		} else if (location == 1) {
			lp.gravity = Gravity.BOTTOM;
			lp.y = (int) ScreenUtils.dipToPx(mContext, 34);
		} else if (location == 2) {
			lp.gravity = Gravity.BOTTOM;
			lp.y = (int) ScreenUtils.dipToPx(mContext, 165);
		}

		// Any exception from PopupManager becomes a false return.
		try {
			PopupManager.getInstance().showPopupView(LauncherApp.getInstance(), sTipView, lp, new ResolverViewCallback(this));
		} catch (Exception e) {
		    addWindowSucc = false;
		}
		return addWindowSucc;
	}

	/**
	 * Reflects the tip type most recently applied in showTips, and false before any.
	 */
	public final boolean isRemoveWhenStop() {
        return mRemoveWhenStop;
    }
}
