/*
 * Hosts the wallpaper picker: each creating or new intent reuses or builds the list fragment
 * tagged "ImageGridViewActivity", starts a background load, attaches the fragment and asks
 * LauncherConfig for network consent, whose callbacks either set up the network module and
 * schedule a delayed list task or reload the online list. Gallery and detail fragments are stacked
 * on top through addFragment, which raises pending flags on the list fragment. onBackPressed
 * consumes those flags one per press before exiting. A media-unmount receiver lives only between
 * onResume and onPause.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.config.NetworkConfirmListener;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.utils.DecorViewHelper;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.remote.wup.core.WupManager;

import java.io.File;

import qrom.component.log.QRomLog;

/**
* Wallpaper Main Entrance
*/
public class WallpaperActivity extends StateCachedFragmentActivity implements NetworkConfirmListener {
    /**
     * Set only when a back press exits from the bare list screen; onDestroy then kills the whole
     * process.
     */
    private boolean killProcessOnDestroy;
    /**
     * Keeps registerReceiver and unregisterReceiver paired across repeated resume and pause
     * cycles.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver sdcardReceiver;
    WallPaperListFragment listFragment;
    private WallpaperGalleryFragment galleryFragment;

    @Override
    public void onBackPressed() {
        // After state is saved, the unwinding chain is skipped and only the default back handling
        // runs. Otherwise each press undoes one layer in this order: source popup, more menu,
        // local edit mode, then a pending crop or delete check.
        if (!stateSaved && listFragment instanceof WallPaperListFragment) {
            WallPaperListFragment fragment = listFragment;
            if (fragment.isSourcePopupShowing()) {
                fragment.hideSourcePopup();
                return;
            }
            if (fragment.isMoreMenuShowing()) {
                fragment.hideMoreMenu();
                return;
            }
            if (fragment.isLocalEditing()) {
                fragment.setLocalEditMode(false, -1);
                return;
            }
            // The crop and delete flags mark a detail or gallery fragment added with
            // addToBackStack, so super.onBackPressed pops that fragment after the flag is cleared.
            if (fragment.isCropCheckPending()) {
                fragment.setCropCheckPending(false);
                super.onBackPressed();
                return;
            }
            if (fragment.isDeleteCheckPending()) {
                fragment.setDeleteCheckPending(false);
                super.onBackPressed();
                return;
            }
            killProcessOnDestroy = true;

            // Unhooks the list fragment from the gallery before finishing, so the gallery no
            // longer calls back into it.
            if (galleryFragment != null)
                galleryFragment.setPickerListener(null);
            exitActivity();
        }
        // Also reached after exitActivity has called finish, and whenever state is saved.
        super.onBackPressed();

    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        DecorViewHelper.init(getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_wallpaper_no_content_activity_view);
        initFromIntent();
    }

    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, initFromIntent would keep reading the intent that first started the
        // activity.
        setIntent(intent);
        initFromIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSdcardReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSdcardReceiver();
    }

    protected void onDestroy() {
        super.onDestroy();

        if (killProcessOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            exitActivity();
        } else {
            // Resource id defaults to 0 when the extra is absent. A list fragment already attached
            // (a new intent, or one restored by the system) is kept, as attachFragment adds no other.
            Fragment attached = getFragmentManager().findFragmentByTag("ImageGridViewActivity");
            listFragment = attached instanceof WallPaperListFragment ? (WallPaperListFragment) attached
                    : WallPaperListFragment.newInstance(intent.getIntExtra("setting_wallPaper_resource", 0));
            startWallpaperLoad();
            attachFragment(listFragment);

            //网络开关
            LauncherConfig.getInstance().requestNetworkConfirm(this, this);
        }
    }

    private void exitActivity() {
        finish();
        // Enter animation 0 means none; only the exit animation plays.
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    private void attachFragment(Fragment fragment) {
        if (null != fragment) {
            // The tag check keeps at most one list fragment in the container.
            if (null == getFragmentManager().findFragmentByTag("ImageGridViewActivity")) {
                getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "ImageGridViewActivity").commit();
            }
        }
    }

    public void addFragment(Fragment fragment, int stubId, int enterAnimId, int exitAnimId, int backShowAnimId) {
        // Commits are skipped once state is saved, because a FragmentTransaction commit after
        // onSaveInstanceState throws IllegalStateException.
        if (!stateSaved) {
            if (fragment instanceof WallpaperGalleryFragment) {
                // Opening the gallery arms the delete check and routes its picks to the list
                // fragment. Opening the detail view arms the crop check instead.
                listFragment.setDeleteCheckPending(true);
                galleryFragment = (WallpaperGalleryFragment) fragment;
                galleryFragment.setPickerListener(listFragment);
            } else if (fragment instanceof WallpaperGalleryDetailFragment) {
                listFragment.setCropCheckPending(true);
            }
            // The four ids are passed in order as enter, exit, pop-enter and pop-exit animations,
            // and back-stacking lets a back press remove the fragment.
            getFragmentManager().beginTransaction().setCustomAnimations(stubId, enterAnimId, exitAnimId, backShowAnimId).add(android.R.id.content, fragment).addToBackStack(null)
                    .commit();
        }
    }

    private void registerSdcardReceiver() {
        if (receiverRegistered)
            return;

        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI, so without this scheme the filter would match
        // nothing.
        filter.addDataScheme("file");

        // Created once and reused across resumes.
        if (sdcardReceiver == null)
            sdcardReceiver = new SdcardChangeReceiver(this);
        registerReceiver(sdcardReceiver, filter);

        receiverRegistered = true;
    }

    private void unregisterSdcardReceiver() {
        if (!receiverRegistered)
            return;

        // A failed unregister is only logged, and the flag is cleared anyway, so the next resume
        // registers again.
        try {
            if (sdcardReceiver != null) {
                unregisterReceiver(sdcardReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        receiverRegistered = false;
    }

    private void startWallpaperLoad() {
        new WallpaperLoadTask(this).executeOnThreadPool();
    }

    @SuppressLint("NewApi")
    final void clearCacheIfLowStorage() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state))
            return;

        File storagePath = Environment.getExternalStorageDirectory();
        long availableSpace = 0;
        // Stays at 100 if the size queries are missing. Then the ratio is 0 / 100 = 0, and the
        // cleanup runs.
        long totalSpace = 100;

        try {
            availableSpace = storagePath.getFreeSpace();
            totalSpace = storagePath.getTotalSpace();
        } catch (NoSuchMethodError e) {//Lower android versions.
        }

        // For example, 3 GB free of 16 GB gives 0.1875, which is below 0.25, so old cache files
        // are purged.
        double space = (double) availableSpace / (double) totalSpace;

        if (space < 0.25) {
            File cacheDir = ImageCacheManager.getDiskCacheDir(this, "wallpaper", true);
            if (cacheDir == null || !cacheDir.exists())
                return;

            File[] files = cacheDir.listFiles();
            if (null != files) {
                long current = System.currentTimeMillis();
                for (File file : files) {
                    // delete cached files older than 30 days
                    if (null != file && !file.isDirectory() && current - file.lastModified() > 30L * 24 * 60 * 60 * 1000) {
                        file.delete();
                    }
                }
            }
        }
    }

    private static class SdcardChangeReceiver extends BroadcastReceiver {
        final WallpaperActivity activity;

        SdcardChangeReceiver(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            QRomLog.trace("ImageGridViewActivity", "SdcardChangeReceiver->onReceive() action = " + action);
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                // Uses the application context, so the toast does not depend on this activity
                // staying alive.
                Toast.makeText(LauncherApp.getInstance(), R.string.wallpaper_sdcard_unmounted_warning, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void doOnNetworkConfirmed() {
        // The network module is initialized only after the user confirms network use.
        WupManager.getInstance().init(LauncherApp.getInstance());//初始化网络module

        if (listFragment != null) {
            // The list task runs on the main thread 50 ms later rather than at once.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedListShowTask(this), 50l);
        }
    }

    @Override
    public void doOnNetworkDenied() {
        if (listFragment != null) {
            // When network use is denied, the list fragment reloads its online list.
            listFragment.reloadOnlineList();
        }
    }
}
