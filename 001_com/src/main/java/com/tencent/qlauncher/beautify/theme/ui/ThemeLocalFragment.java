/*
 * Local themes tab. On creation it logs a statistic and registers both with ThemeDataManager and
 * with a media-state receiver. Its view is a ThemeLocalListFrame put into the loading state. The
 * first load runs from onActivityCreated only when the host BeautifyLocalActivity is at index 0;
 * otherwise nothing here loads until loadData is called. Every reload goes through
 * ThemeLocalLoadTask, while an SD card notice only clears the frame's image cache. Both
 * registrations are undone in onDestroy.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.core.listener.ThemeDataListener;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.util.List;

public class ThemeLocalFragment extends BaseSettingFragment implements ThemeDataListener {
    ThemeLocalListFrame listFrame;
    private ThemeLocalFragment$SDCardStatusReceiver sdCardReceiver;
    /**
     * True until the first load has run; loadOnFirstShow clears it, so the automatic load happens
     * at most once.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_840");
        ThemeDataManager.getInstance().addCallback(this);
        registerSdCardReceiver();
    }

    private void registerSdCardReceiver() {
        this.sdCardReceiver = new ThemeLocalFragment$SDCardStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Any of these media state changes makes the receiver reload the local theme list.
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_NOFS");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTABLE");
        intentFilter.addAction("android.intent.action.MEDIA_CHECKING");
        getActivity().registerReceiver(this.sdCardReceiver, intentFilter);
    }

    private void unregisterSdCardReceiver() {
        // The null check covers the case where the receiver was never registered.
        if (this.sdCardReceiver != null) {
            getActivity().unregisterReceiver(this.sdCardReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the parent. setupGrid creates the adapter that
        // setThemeList and refresh rely on, so it must run first.
        this.listFrame = (ThemeLocalListFrame)layoutInflater.inflate(R.layout.local_theme_list_frame, viewGroup, false);
        this.listFrame.setupGrid();
        this.listFrame.setViewState(0);
        return this.listFrame;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadOnFirstShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSdCardReceiver();
        ThemeDataManager.getInstance().removeCallback(this);
    }

    public final void loadData() {
        loadLocalThemes();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void loadLocalThemes() {
        // Each call starts a new task instance, so a burst of media broadcasts starts several
        // loads.
        new ThemeLocalLoadTask(this).execute(new Void[0]);
    }

    @Override
    public void notifySdcardChange() {
        // Only clears the adapter's image cache; the theme list itself is not reloaded here.
        this.listFrame.refresh();
    }

    @Override
    public void notifyLocalThemeDataChange() {
        loadLocalThemes();
    }

    @Override
    public void notifyOnlineTabThemeDataChange(boolean load, int action, int classId) {
    }

    @Override
    public void notifyThemeDetailListLoad(List categoryModel) {
    }

    private void loadOnFirstShow() {
        // The host activity must be a BeautifyLocalActivity, because getActivity() is cast to it.
        if (this.firstLoad && getActivity() != null && ((BeautifyLocalActivity)getActivity()).getCurrentIndex() == 0) {
            loadData();
            this.firstLoad = false;
        }
    }

    public final boolean isFirstLoad() {
        return this.firstLoad;
    }

    public final void setFirstLoad(boolean firstLoad) {
        this.firstLoad = false;
    }
}
