/*
 * Icon view base for a memory-cleaning shortcut: it shows current memory usage, runs a clean cycle
 * and reports how much was freed. A clean starts in startCleanMemory, which records the usage
 * before cleaning, calls the subclass hook and schedules CleanTask. When the subclass signals the
 * animation end, onCleanAnimEnd re-reads usage and showResult turns the before/after difference
 * into a toast or dialog. The running flag, result mode, usage readings and the white-list dialog
 * are static, so every instance shares them. A local receiver refreshes the reading whenever a
 * clean-finished broadcast arrives.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.MemoryWhiteListAdapter;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.CleanMemoryToast;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class LauncherMemoryViewBase extends LauncherIconView {
    public static final String ISAUTOCLEAN = "isautoclean";
    public final static String ACTION_CLEAN_MEMORY_ANIMATION_END = "com.tencent.qlauncher.lite.action.CLEAN_ANIMATION_END";
    public final static String ACTION_CLEAN_MEMORY_FINISH = "com.tencent.qlauncher.lite.action.CLEAN_MEMORY_FINISHED";
    public final static String TAG = "memory_view";
    /**
     * Values of showResultMode. A mode of 1 falls through to the toast logic unless the popup
     * guide is showing.
     */
    public final static int SHOW_TOAST = 0;// 0显示Toast
    public final static int SHOW_DIALOG = 1;// 1显示Dialog
    public final static int SHOW_DEFAULT_MODE = 0;// 0显示Toast
    protected final static int MIN_CLICK_INTERVAL = 250;// unit ms
    /**
     * Static, so the mode chosen by the last started clean applies to the next showResult from any
     * instance; showResult resets it to the default afterwards.
     */
    protected static int showResultMode = SHOW_DEFAULT_MODE;

    protected LauncherViewListener mCleanAnimationListener;
	protected boolean isAutoClean = false;
    /**
     * Incremented on every startCleanMemory call, including calls ignored because a clean is
     * already running.
     */
    protected int mCount;
    /**
     * Shared by all instances, so only one clean can run at a time across every memory view; it is
     * cleared again in onCleanAnimEnd.
     */
    protected static boolean mIsRunning = false;
    /**
     * Guards against registering the receiver twice or unregistering it when it was never
     * registered.
     */
    private boolean mReceiverWatchDog = false;
    /**
     * Usage readings in whole percent (0–100). Pre is taken when a clean starts, and cur is
     * refreshed on each update, so pre minus cur is the share freed.
     */
    public static int mCurUsedMemoryUsage;
    public static int mPreUsedMemoryUsage;
    /**
     * Stages stored under the toast/download settings key; showResult advances them from 0 to 1 to
     * 2 and then stays at 2.
     */
    private static final int CLEAN_MEMORY_BEST_DEFAULT = 0;
    private static final int CLEAN_MEMORY_BEST_TX_MANAGER = 1;
    private static final int CLEAN_MEMORY_BEST_ALWAYS = 2;
    /**
     * Shared white-list dialog; a new one is built only when none exists or the last one is no
     * longer showing.
     */
    static SimpleDialog dialog;

    protected abstract void setMemory(boolean should, int usedMemory);

    protected abstract boolean isMemHigh(int memory);

    protected abstract void doBeforeClean();

    protected abstract void doStartClean();

    protected abstract void doFinishClean();

    public abstract boolean forbidClick();

    /**
     * 获取整个清理动画需要的时间
     *
     * @return 整个动画需要的时间
     */
    public abstract int getAnimTotalTime();

    private BroadcastReceiver mLocalReceiver = new CleanFinishReceiver(this);

    /**
     * Runs from each constructor, so creating any instance also clears the shared running flag.
     */
    private void init(Context context) {
        mIsRunning = false;
        mCount = 0;
        mIconType = 104;
    }

    public LauncherMemoryViewBase(Context context) {
        super(context);
        init(context);
    }

    public LauncherMemoryViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Registers for clean-finished broadcasts while attached, so the reading refreshes after a
     * clean done elsewhere.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!mReceiverWatchDog) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CLEAN_MEMORY_FINISH);
            LocalBroadcast.getInstance(getContext()).registerReceiver(mLocalReceiver, filter);
            mReceiverWatchDog = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverWatchDog) {
            LocalBroadcast.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
            mReceiverWatchDog = false;
        }
    }

    @Override
    public void setData(ItemInfo item) {
        mItemData = (AppShortcutInfo) item;
        if (mItemData == null) {
            // To avoid my safer get error
            mItemData = new AppShortcutInfo();
            return;
        }

        mTitle = (String) mItemData.title;
        setTag(item);
        updateCurrentMemory();
    }

    /**
     * The reading is refreshed on every measure pass, so the number stays current whenever layout
     * runs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateCurrentMemory();
    }

    /**
     * Reads usage, asks the subclass whether it counts as high, and passes both the flag and the
     * value to the subclass display. It also tells GuideRouter whether memory is high.
     */
    protected void updateCurrentMemory() {
        mCurUsedMemoryUsage = getUsedMemory(getContext());
        boolean shouldShowNum = isMemHigh(mCurUsedMemoryUsage);
        setMemory(shouldShowNum, mCurUsedMemoryUsage);
        GuideRouter.setMemoryHigh(shouldShowNum);
    }

    /**
     * 开始清理内存
     *
     * @param isAutoClean
     */
    public void startCleanMemory(boolean isAutoClean, int mode) {
        // The shared running flag makes repeated clicks during a clean do nothing beyond this
        // counter.
        ++mCount;
        if (!mIsRunning) {
            mIsRunning = true;
            if (forbidClick()) {
                forbidLauncherLongClick(true);
            }
			this.isAutoClean = isAutoClean;
            showResultMode = mode;
            mPreUsedMemoryUsage = getUsedMemory(getContext());
            // Setting cur equal to pre makes the freed amount zero until onCleanAnimEnd reads
            // usage again.
            mCurUsedMemoryUsage = mPreUsedMemoryUsage;
            doBeforeClean();
            // CleanTask runs 250 ms later, after doBeforeClean has prepared the view.
            postDelayed(new CleanTask(this), MIN_CLICK_INTERVAL);
        }
    }

    /**
     * Turns the pre/cur difference into user feedback according to showResultMode. Mode 1 shows
     * nothing when the launcher UI exists and its popup guide is shown; otherwise it continues
     * into the mode 0 branch.
     */
    protected static void showResult() {
        final LauncherApp context = LauncherApp.getInstance();
        switch (showResultMode) {
            case 1:
                if (LauncherApp.getInstance().getLauncherUI() != null && LauncherUI.isPopupGuideShown()) {
                    showResultMode = SHOW_DEFAULT_MODE;
                    return;
                }
            case 0:
                // 06:00–07:59之间显示推荐对话框，此时不重置显示模式
                final Time now = new Time();
                now.setToNow();
                if (now.hour >= 6 && now.hour <= 7) {
                    LayoutOptManager.getInstance(context).showSlimRecommDialog();
                    return;
                } else {
                    // 估算本次清理释放的内存
                    int clean = (int) ((mPreUsedMemoryUsage - mCurUsedMemoryUsage)
                            * DeviceUtils.getTotalMemory() / 1024f / 100f);
                    if (clean < 10) {
                        // 智能显示卫士下载或者显示Toast
                        int showToastTimes = SettingsCloudManager.getInstance().launcherHandler
                                .getInt("key_clean_memory_toast_tx_manager_download_show_once", 0);
                        if (showToastTimes == CLEAN_MEMORY_BEST_DEFAULT) {
                            CleanMemoryToast.create(context, 1,
                                    (mPreUsedMemoryUsage - mCurUsedMemoryUsage) / 100f).show();
                            SettingsCloudManager.getInstance().launcherHandler
                                    .putInt("key_clean_memory_toast_tx_manager_download_show_once",
                                            CLEAN_MEMORY_BEST_TX_MANAGER);
                        } else if (showToastTimes == CLEAN_MEMORY_BEST_TX_MANAGER) {
                            LayoutOptManager.getInstance(context).showPimsecureDialog();
                            SettingsCloudManager.getInstance().launcherHandler.putInt(
                                    "key_clean_memory_toast_tx_manager_download_show_once",
                                    CLEAN_MEMORY_BEST_ALWAYS);
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_895");
                        } else if (showToastTimes == CLEAN_MEMORY_BEST_ALWAYS) {
                            CleanMemoryToast.create(context, 1,
                                    (mPreUsedMemoryUsage - mCurUsedMemoryUsage) / 100f).show();
                        }
                    } else {
                        CleanMemoryToast.create(context, 1,
                                (mPreUsedMemoryUsage - mCurUsedMemoryUsage) / 100f).show();
                    }
                }
                break;
            default:
                break;
        }
        showResultMode = SHOW_DEFAULT_MODE;
    }

    /**
     * Converts the used-memory ratio to whole percent by truncation, e.g. 0.734 becomes 73.
     */
    protected static int getUsedMemory(Context ctx) {
        return (int) (DeviceUtils.getUsedMemoryRatio(ctx) * 100f);
    }


    public void setAnimatorListener(LauncherViewListener listener) {
        mCleanAnimationListener = listener;
    }

    /**
     * Turns launcher editing off during a clean and back on afterwards; it does nothing when no
     * launcher UI exists.
     */
    protected void forbidLauncherLongClick(boolean forbid) {
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        if (launcher != null) {
            launcher.setEditingDisabled(forbid);
        }
    }

    /**
     * Reads the memory-clean icon type from the current theme, falling back to the packaged
     * integer resource. It is also sent as the value of the white-list statistics events.
     */
    public static int getIconType() {
        final LauncherApp ctx = LauncherApp.getInstance();
        return ThemeManager.getInstance().getTheme(ctx).getInteger("launcher_theme_ic_app_memory_clean_type",
                R.integer.launcher_theme_ic_app_memory_clean_type, true);
    }

    protected void onCleanAnimStart() {
        if (mCleanAnimationListener != null) {
            mCleanAnimationListener.onShow(this);
        }
}

    /**
     * Called by the subclass when its animation ends. It clears the shared running flag first, so
     * a new clean can start, then broadcasts the end with the auto-clean flag and restores
     * editing.
     */
    protected void onCleanAnimEnd() {
        mIsRunning = false;
        if (mCleanAnimationListener != null) {
            mCleanAnimationListener.onHide(this);
        }
        // 侦听器通知外界放动画结束
        Intent animEnd = new Intent(ACTION_CLEAN_MEMORY_ANIMATION_END);
        animEnd.putExtra(ISAUTOCLEAN,isAutoClean);
        LocalBroadcast.getInstance(LauncherApp.getInstance()).sendBroadcast(animEnd);

        // 所有动画通知结束
        if (forbidClick()) {
            forbidLauncherLongClick(false);
        }
        // Must come before showResult, which computes the freed amount from the cur value read
        // here.
        updateCurrentMemory();
        if (mCleanAnimationListener != null) {
            DeviceUtils.getTotalMemory();
        }

        showResult();
    }

    /**
     * Shows the white-list dialog and attaches a dismiss listener carrying the bundle. If a dialog
     * was already showing, no new one is built and the listener goes on the existing one.
     */
    public static void showMemoryWhiteListDialogAndShowResolver(Context c, final Bundle bundle) {
        showMemoryWhiteListDialogByList();
        if (dialog != null) {
            dialog.setOnDismissListener(new OperationDismissListener(bundle));
        }
    }

    /**
     * Builds a dialog with a list of apps backed by MemoryWhiteListAdapter, whose OK button hands
     * that adapter to WhiteListDialogCallback. Nothing happens without a Launcher instance.
     */
    static void showMemoryWhiteListDialogByList() {
        Launcher launcher = Launcher.getInstance();
        // Built only when a Launcher instance exists and no dialog is currently showing.
        if ((dialog == null || !dialog.isShowing()) && launcher != null) {
            dialog = new SimpleDialog(Launcher.getInstance(), true);
            dialog.setTitleText(R.string.clean_memory_select_app);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LauncherApp.getInstance().getResources().getDimensionPixelSize(
                    R.dimen.launcher_memory_white_list_listview_size));

            // launcher is non-null here; it is also used below for the button colour.
            ListView listView = new ListView(launcher);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(LauncherApp.getInstance().getResources().getDrawable(R.drawable.base_tab_list_line_horizon));
            listView.setDividerHeight(LauncherApp.getInstance().getResources().getDimensionPixelSize(R.dimen.base_tab_list_line_height));
            listView.setBackgroundColor(Color.WHITE);

            final MemoryWhiteListAdapter whiteListAdapter = new MemoryWhiteListAdapter(Launcher.getInstance());
            listView.setAdapter(whiteListAdapter);

            dialog.addContent(listView, contentParams);
            dialog.setLeftButtonText(android.R.string.cancel);
            dialog.setRightButtonText(android.R.string.ok);
            dialog.setRightButtonTextColor(launcher.getResources().getColor(R.color.setting_btn_hightlight_text_color));
            dialog.setPositiveListener(new WhiteListDialogCallback(whiteListAdapter));

            // Show is skipped while the launcher is finishing, and any exception from showing is
            // swallowed. The statistics event below is logged either way.
            try {
                if(!Launcher.getInstance().isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1519", String.valueOf(getIconType()));

            // 记录已显示过双击提示
            boolean showDoubleClickToast = SettingsCloudManager.getInstance()
                    .launcherHandler.getBoolean("key_memory_white_list_double_click_toast");
            if (!showDoubleClickToast) {
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_memory_white_list_double_click_toast", true);
            }
        }
    }

    /**
     * Logs a statistics event only when the new white list differs from the stored one. Example:
     * stored {a, b} and new [a, c] differ because c is missing; new [a, a, b] matches {a, b},
     * since duplicates collapse in the set.
     */
    static void statModifyWhiteListSuccess(List packageNamesInWhiteList, LauncherFunctionDataHelper helper) {
        if ((packageNamesInWhiteList == null) || (helper == null)) {
            return;
        }

        HashSet originPackageNamesInWhiteList = helper.getPackageNames();
        HashSet currentPackageNamesInWhiteList = new HashSet(packageNamesInWhiteList);

        boolean isModified = false;
        // Equal sizes plus every new name being present in the stored set means the two sets are
        // equal; different sizes mean a change without checking members.
        if (originPackageNamesInWhiteList.size() == currentPackageNamesInWhiteList
                .size()) {
            for (Iterator i = currentPackageNamesInWhiteList.iterator(); i
                    .hasNext(); ) {
                if (!originPackageNamesInWhiteList.contains((String) i.next())) {
                    isModified = true;
                    break;
                }
            }
        } else {
            isModified = true;
        }

        if (isModified)
            Statistics.logEvent(
                    "QLAUNCHER_WIFI_RECORD_1521", String.valueOf(LauncherMemoryViewBase.getIconType())
            );
    }

}
