/*
 * Builds and drives the voice assistant's settings screen: each row inside containerView is filled
 * from stored values in YiyaConfigManager, YiyaSettingManager and the settings store, and those
 * values are cached in boolean fields. onCreateView must run first, because it sets settingsStore
 * and containerView before refreshItems reads them, and it registers the cloud-settings listener
 * and the scan receiver that onDestroyView removes. Clicks either open sub-fragments through
 * fragmentNavigator or start a TTS download or a media scan. Check changes flip the cached flags
 * and write them back, and refreshTtsItems redraws the TTS rows from those flags.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.SettingsChangeListener;
import com.tencent.settings.SettingValues;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsModule;
import com.tencent.yiya.manager.StatisticsManager;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.manager.YiyaSettingManager;

import java.io.File;

public class YiyaSettingFragment extends YiyaBaseFragment implements View.OnClickListener, SettingsChangeListener, OnCheckChangeListener {

    /**
     * Package-private so the scan receiver can look up the scan row; null until onCreateView runs.
     */
    View containerView;
    /**
     * Collects statistic codes from clicks; onDestroyView flushes it with report(activity).
     */
    private StatisticsManager speechController;
    /**
     * Opens sub-fragments and supplies the context for paddings; it stays null when the
     * no-argument constructor is used.
     */
    private com.tencent.yiya.manager.YiyaManager fragmentNavigator;
    /**
     * Horizontal padding reapplied to every row after its background is set; zero unless the
     * one-argument constructor ran.
     */
    private int itemPaddingLeft;
    private int itemPaddingRight;
    /**
     * True when a TTS engine is installed; refreshTtsItems then shows the on/off switch instead of
     * the download row.
     */
    private boolean useTtsSwitch;
    /**
     * Cloud-backed settings handler taken from SettingsCloudManager; it holds the
     * "local_scan_date" string.
     */
    SettingsModule settingsStore;
    private boolean ttsEnabled;
    /**
     * Only used when useTtsSwitch is false; it decides whether the download row is disabled and
     * titled as downloading.
     */
    private boolean ttsDownloading;
    private boolean localPriorityEnabled;
    private boolean autoRecordEnabled;
    /**
     * Created and registered in onCreateView and unregistered in onDestroyView, so each call of
     * one must be paired with the other.
     */
    private YiyaSettingBroadcastReceiver scanReceiver;

    /**
     * Android recreates fragments through a public no-argument constructor; this one leaves
     * fragmentNavigator null and both paddings at zero.
     */
    public YiyaSettingFragment() {
        this.speechController = new StatisticsManager();
    }

    public YiyaSettingFragment(final com.tencent.yiya.manager.YiyaManager fragmentNavigator) {
        this.speechController = new StatisticsManager();
        this.fragmentNavigator = fragmentNavigator;
        // Resources come from the navigator's context because the fragment is not attached yet
        // when it is constructed.
        final Resources resources = this.fragmentNavigator.context.getResources();
        this.itemPaddingLeft = resources.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
        this.itemPaddingRight = resources.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingRight);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.yiya_settings, container, false);
        // The status bar is hidden and its pull-down blocked while this screen is shown;
        // onDestroyView turns both back on.
        StatusBarHelper.getInstance().setStatusBarVisible(this.getActivity(), false);
        StatusBarHelper.getInstance().setStatusBarExpandEnabled(this.getActivity(), false);
        final Activity activity = this.getActivity();
        final SettingsCloudManager settingsManager = SettingsCloudManager.getInstance();
        settingsManager.addListener(this);
        // Must be assigned before refreshItems, because the pre-KitKat scan row reads
        // "local_scan_date" from it.
        this.settingsStore = settingsManager.yiyaHandler;
        view.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
        // Every setup helper looks up its row inside containerView, so this has to happen before
        // refreshItems.
        this.containerView = view.findViewById(R.id.yiya_setting_container_view);
        ((TextView)view.findViewById(R.id.yiya_setting_title)).setText(R.string.yiya_setting_setting);
        this.refreshItems();
        this.scanReceiver = new YiyaSettingBroadcastReceiver(this);
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_SCANNER_FINISHED");
        // MEDIA_SCANNER_FINISHED intents carry a file: URI, and a filter without a data scheme
        // would not match intents that have data.
        intentFilter.addDataScheme("file");
        activity.registerReceiver(this.scanReceiver, intentFilter);
        this.attachContentView(view);
        // The inflated layout is passed to the base class's attachContentView, and the base
        // class's rootView is what gets returned.
        return this.rootView;
    }

    /**
     * Reloads every setting from storage and rebuilds each row in layout order; the music rows are
     * laid out in one of two ways depending on the platform version.
     */
    private void refreshItems() {
        final Activity activity = this.getActivity();
        LauncherApp.getInstance().getYiyaConfigManager();
        this.autoRecordEnabled = YiyaConfigManager.isAutoRecordSwitch();
        this.setupCheckItem(R.id.yiya_setting_auto_record_view, this.autoRecordEnabled, R.string.yiya_setting_title_auto_record, R.drawable.v2_setting_area_item_selector);
        this.setItemText(R.id.yiya_setting_card_summary_view, R.string.yiya_setting_card_title);
        this.setupItem(R.id.yiya_setting_card_setting, R.string.yiya_setting_card_setting, R.drawable.v2_setting_area_item_selector);
        this.setItemText(R.id.yiya_setting_tts_summary_view, R.string.yiya_setting_tts_summary);
        // Only one TTS value is loaded: the switch state when the engine is installed, otherwise
        // whether a download is in progress, matching which row refreshTtsItems will show.
        this.useTtsSwitch = YiyaSettingManager.isTtsInstalled();
        if (this.useTtsSwitch) {
            this.ttsEnabled = YiyaConfigManager.isTtsSwitch();
        }
        else {
            this.ttsDownloading = YiyaSettingManager.isTtsDownloading(activity);
        }
        this.refreshTtsItems();
        this.setItemText(R.id.yiya_setting_music_summary_view, R.string.yiya_music_setting);
        this.localPriorityEnabled = YiyaConfigManager.isMusicLocalPriority();
        // Uses the top-item background because the scan row sits under it with the bottom-item
        // background, unless the KitKat branch replaces it.
        this.setupCheckItem(R.id.yiya_setting_music_local_priority_view, this.localPriorityEnabled, R.string.yiya_music_setting_title, R.drawable.v2_setting_area_top_item_selector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The manual media scan item is hidden; the local priority item takes its place as a single row
            this.containerView.findViewById(R.id.yiya_setting_music_scan_view).setVisibility(View.GONE);
            this.containerView.findViewById(R.id.yiya_setting_music_scan_view_line).setVisibility(View.GONE);
            final View localPriorityView = this.containerView.findViewById(R.id.yiya_setting_music_local_priority_view);
            // Setting a background can replace a view's padding with the drawable's own padding,
            // so the padding is set again afterwards; every setup helper does the same.
            localPriorityView.setBackgroundResource(R.drawable.v2_setting_area_item_selector);
            localPriorityView.setPadding(this.itemPaddingLeft, 0, this.itemPaddingRight, 0);
        }
        else {
            // Below KitKat the scan row is enabled, clickable and shows the last saved scan time
            // as its summary.
            this.setupTwoTextItem(R.id.yiya_setting_music_scan_view, R.string.yiya_setting_local_media_scan, this.settingsStore.getString("local_scan_date"), R.drawable.v2_setting_area_bottom_item_selector, true);
        }
        ((TextView)this.containerView.findViewById(R.id.yiya_setting_alarm_summary_view)).setText(R.string.yiya_setting_alarm_title);
        this.setupItem(R.id.yiya_setting_alarm_setting, R.string.yiya_setting_alarm_setting, R.drawable.v2_setting_area_top_item_selector);
        this.setupItem(R.id.yiya_setting_alarm_list, R.string.yiya_setting_alarm_list, R.drawable.v2_setting_area_bottom_item_selector);
        ((TextView)this.containerView.findViewById(R.id.yiya_setting_secret_word_summary_view)).setText(R.string.yiya_setting_secret_word_title);
        this.setupItem(R.id.yiya_setting_secret_word_list, R.string.yiya_setting_secret_word_list, R.drawable.v2_setting_area_item_selector);
        ((TextView)this.containerView.findViewById(R.id.yiya_flow_summary_view)).setText(R.string.yiya_flow_summary);
        this.setupItem(R.id.yiya_flow_explain_title, R.string.yiya_flow_title, R.drawable.v2_setting_area_item_selector);
    }

    private void setItemText(final int viewId, final int textResource) {
        ((TextView)this.containerView.findViewById(viewId)).setText(textResource);
    }

    /**
     * Undoes what onCreateView set up: it removes the listener, reports statistics, unregisters
     * the scan receiver and restores the status bar, all through getActivity() before the base
     * class tears down.
     */
    @Override
    public void onDestroyView() {
        SettingsCloudManager.getInstance().removeListener(this);
        final Activity activity = this.getActivity();
        this.speechController.report(activity);
        activity.unregisterReceiver(this.scanReceiver);
        StatusBarHelper.getInstance().setStatusBarVisible(this.getActivity(), true);
        StatusBarHelper.getInstance().setStatusBarExpandEnabled(this.getActivity(), true);
        super.onDestroyView();
    }

    /**
     * Only the "tts_switch" key with a non-empty group and key is handled, and any value that does
     * not parse to 1 (default 0) counts as off.
     */
    @Override
    public void onSettingsChange(final String group, final String key, final String value) {
        if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(key) && "tts_switch".equals(key)) {
            int ttsValue;
            if (SettingValues.parseInt(value, 0) == 1) {
                ttsValue = 1;
            }
            else {
                ttsValue = 0;
            }
            this.ttsEnabled = (ttsValue != 0);
            // Example: value "1" after an engine install turns ttsEnabled on and rechecks the
            // install, so the screen switches from the download row to the TTS switch; turning it
            // off leaves useTtsSwitch as it was.
            if (this.ttsEnabled) {
                this.useTtsSwitch = YiyaSettingManager.isTtsInstalled();
            }
            // Any change to the switch clears the downloading state before the rows are redrawn.
            this.ttsDownloading = false;
            this.refreshTtsItems();
        }
    }

    @Override
    public void onClick(final View view) {
        // A constant 1 used as true for ttsDownloading and for turning on local priority below.
        final int enabledFlag = 1;
        final Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // Clicks are ignored while a fragment transition runs, so no second fragment can be opened
        // partway through one.
        if (this.isTransitionRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.yiya_setting_card_setting: {
                this.fragmentNavigator.openFragment(new YiyaCardSettingFragment(), true);
                return;
            }
            case R.id.yiya_setting_download_tts_view: {
                // The row changes to downloading, statistic 3 is reported and the
                // "yiya_tts_last_remind" timestamp is recorded only when startTtsDownload returns
                // true; otherwise nothing changes.
                if (YiyaSettingManager.startTtsDownload(activity)) {
                    this.ttsDownloading = (enabledFlag != 0);
                    this.refreshTtsItems();
                    this.speechController.report(3);
                    LauncherApp.getInstance().getYiyaConfigManager().recordTimestamp("yiya_tts_last_remind");
                    return;
                }
                return;
            }
            case R.id.yiya_setting_music_scan_view: {
                if (StorageUtils.isExternalStorageMounted()) {
                    final File storageDir = StorageUtils.getExternalStorageDir();
                    // Broadcasting MEDIA_MOUNTED for the external storage root asks the system to
                    // scan it; the scan receiver reacts when the scan finishes.
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(storageDir)));
                    if (!this.localPriorityEnabled) {
                        // This branch runs only when local priority is off, so priorityEnabled is
                        // always true here.
                        final boolean priorityEnabled = this.localPriorityEnabled ? false : (enabledFlag != 0);
                        this.localPriorityEnabled = priorityEnabled;
                        LauncherApp.getInstance().getYiyaConfigManager();
                        YiyaConfigManager.setMusicLocalPriority(priorityEnabled);
                        ((YiyaSettingCheckView)this.containerView.findViewById(R.id.yiya_setting_music_local_priority_view)).setChecked(this.localPriorityEnabled);
                    }
                    // Passing false disables the row, appends loading dots, starts its highlight
                    // runnable and blanks the summary; the disabled state is what the scan
                    // receiver checks.
                    this.setupTwoTextItem(R.id.yiya_setting_music_scan_view, R.string.yiya_setting_local_media_scanning, "", R.drawable.v2_setting_area_bottom_item_selector, false);
                    final StringBuilder sb = new StringBuilder(DateFormat.format("yyyy/MM/dd kk:mm", Long.valueOf(System.currentTimeMillis())).toString());
                    sb.append(this.getResources().getString(R.string.yiya_setting_music_scan_time_suffix));
                    // The start time is saved now, and the receiver overwrites it with the finish
                    // time if the row is still disabled when the scan ends.
                    this.settingsStore.putString("local_scan_date", sb.toString());
                    return;
                }
                Toast.makeText(activity, R.string.yiya_setting_local_media_no_sdcard, Toast.LENGTH_LONG).show();
                return;
            }
            case R.id.yiya_setting_alarm_setting: {
                this.fragmentNavigator.openFragment(new YiyaAlarmSettingFragment(), true);
                return;
            }
            case R.id.yiya_setting_alarm_list: {
                // The alarm list is built with the chat manager's typeface for the navigator's
                // context.
                this.fragmentNavigator.openFragment(new AlarmFragment(this.fragmentNavigator.getChatManager().getTypeface(this.fragmentNavigator.context)), true);
                return;
            }
            case R.id.yiya_setting_secret_word_list: {
                this.fragmentNavigator.openFragment(new SecretWordListFragment(), true);
                return;
            }
            case R.id.yiya_flow_explain_title: {
                this.fragmentNavigator.openFragment(new YiyaFlowTipFragment(), true);
                return;
            }
            case R.id.yiya_setting_back: {
                activity.onBackPressed();
            }
        }
    }

    /**
     * The checked argument is ignored: each case flips its own cached flag, which stays in step
     * with the view only because setupCheckView set the view from that same flag.
     */
    @Override
    public final void onCheckChanged(final YiyaSettingView yiyaSettingView, final boolean checked) {
        switch (yiyaSettingView.getId()) {
            case R.id.yiya_setting_auto_record_view: {
                this.autoRecordEnabled = (this.autoRecordEnabled ? false : true);
                LauncherApp.getInstance().getYiyaConfigManager();
                YiyaConfigManager.setAutoRecordSwitch(this.autoRecordEnabled);
                break;
            }
            case R.id.yiya_setting_tts_view: {
                LauncherApp.getInstance().getYiyaConfigManager();
                this.ttsEnabled = !this.ttsEnabled;
                int ttsValue;
                if (this.ttsEnabled) {
                    ttsValue = 1;
                }
                else {
                    ttsValue = 0;
                }
                // The TTS switch is stored as the integer 1 or 0, the same encoding
                // onSettingsChange parses back.
                YiyaConfigManager.setTtsSwitch(ttsValue);
                break;
            }
            case R.id.yiya_setting_music_local_priority_view: {
                this.localPriorityEnabled = (this.localPriorityEnabled ? false : true);
                LauncherApp.getInstance().getYiyaConfigManager();
                YiyaConfigManager.setMusicLocalPriority(this.localPriorityEnabled);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Exactly one of the two TTS rows is made visible. Example: no engine installed and a download
     * running gives a hidden switch and a disabled download row titled as downloading, with dots;
     * once the download stops, the row is enabled again with the will-download title.
     */
    private void refreshTtsItems() {
        final YiyaSettingView yiyaSettingView = (YiyaSettingView)this.containerView.findViewById(R.id.yiya_setting_download_tts_view);
        final YiyaSettingCheckView yiyaSettingCheckView = (YiyaSettingCheckView)this.containerView.findViewById(R.id.yiya_setting_tts_view);
        if (this.useTtsSwitch) {
            yiyaSettingView.setVisibility(View.GONE);
            this.setupCheckView(yiyaSettingCheckView, this.ttsEnabled, R.string.yiya_voice_setting_title, R.drawable.v2_setting_area_item_selector);
            return;
        }
        yiyaSettingCheckView.setVisibility(View.GONE);
        int titleResource;
        if (this.ttsDownloading) {
            titleResource = R.string.yiya_tts_title_downloading;
        }
        else {
            titleResource = R.string.yiya_tts_title_will_download;
        }
        this.setupDisabledItem(yiyaSettingView, !this.ttsDownloading, titleResource, R.drawable.v2_setting_area_item_selector);
    }

    /**
     * Configures a plain navigation row: title, this fragment as click listener, background, then
     * padding.
     */
    private void setupItem(final int viewId, final int textResource, final int backgroundResource) {
        final YiyaSettingView yiyaSettingView = (YiyaSettingView)this.containerView.findViewById(viewId);
        yiyaSettingView.setTextResource(textResource);
        yiyaSettingView.setOnClickListener(this);
        yiyaSettingView.setBackgroundResource(backgroundResource);
        yiyaSettingView.setPadding(this.itemPaddingLeft, 0, this.itemPaddingRight, 0);
    }

    private void setupCheckItem(final int viewId, final boolean checked, final int textResource, final int backgroundResource) {
        this.setupCheckView((YiyaSettingCheckView)this.containerView.findViewById(viewId), checked, textResource, backgroundResource);
    }

    private void setupCheckView(final YiyaSettingCheckView yiyaSettingCheckView, final boolean checkedQuietly, final int textResource, final int backgroundResource) {
        // The initial state is applied before this fragment is set as the check listener.
        yiyaSettingCheckView.setCheckedQuietly(checkedQuietly);
        yiyaSettingCheckView.setTextResource(textResource);
        yiyaSettingCheckView.setBackgroundResource(backgroundResource);
        yiyaSettingCheckView.setOnCheckListener(this);
        yiyaSettingCheckView.setPadding(this.itemPaddingLeft, 0, this.itemPaddingRight, 0);
        // The row is made visible again because refreshTtsItems may have hidden it on an earlier
        // pass.
        yiyaSettingCheckView.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the music scan row: true shows an idle, clickable row with the given summary, and
     * false shows the scanning look with dots, highlight and a disabled state.
     */
    final void setupTwoTextItem(final int viewId, final int textResource, final String summary, final int backgroundResource, final boolean enabled) {
        final YiyaSettingTwoTextView yiyaSettingTwoTextView = (YiyaSettingTwoTextView)this.containerView.findViewById(R.id.yiya_setting_music_scan_view);
        yiyaSettingTwoTextView.setEnabled(enabled);
        yiyaSettingTwoTextView.setTextResource(textResource);
        yiyaSettingTwoTextView.setSummaryText(summary);
        yiyaSettingTwoTextView.setLoadingDots(!enabled);
        yiyaSettingTwoTextView.setHighlighted(!enabled);
        yiyaSettingTwoTextView.setOnClickListener(this);
        yiyaSettingTwoTextView.setBackgroundResource(R.drawable.v2_setting_area_bottom_item_selector);
        yiyaSettingTwoTextView.setPadding(this.itemPaddingLeft, 0, this.itemPaddingRight, 0);
    }

    /**
     * Shows the TTS download row; when enabled is false the row is disabled and its title gets
     * loading dots, which marks a download in progress.
     */
    private void setupDisabledItem(final YiyaSettingView yiyaSettingView, final boolean enabled, final int textResource, final int backgroundResource) {
        yiyaSettingView.setEnabled(enabled);
        yiyaSettingView.setTextResource(textResource);
        yiyaSettingView.setLoadingDots(!enabled);
        yiyaSettingView.setOnClickListener(this);
        yiyaSettingView.setBackgroundResource(R.drawable.v2_setting_area_item_selector);
        yiyaSettingView.setPadding(this.itemPaddingLeft, 0, this.itemPaddingRight, 0);
        yiyaSettingView.setVisibility(View.VISIBLE);
    }
}
