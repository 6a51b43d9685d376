/*
 * Hosts the wallpaper settings screen. It holds a two-page pager with a local image list and an
 * online catalogue, a tab row and indicator that follow the pager, and a pop-up panel for picking
 * a picture from other apps. newInstance stores the wallpaper type and entry mode as arguments.
 * onCreate reads them and builds the shared image cache, layout params and pop view, which
 * onCreateView then needs. WallpaperDataManager reports load results through the callback set in
 * onResume and cleared in onPause, and those results decide which page is shown. Picked or
 * captured pictures are sent to a crop activity, and the local list is refreshed once cropping
 * returns.
 */
package com.tencent.qlauncher.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.core.FragmentAnimator;
import com.tencent.qlauncher.animation.core.AnimationBuilder;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.wallpaper.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.view.LocalImageShowView;
import com.tencent.qlauncher.wallpaper.view.OnlineImageShowView;
import com.tencent.qlauncher.wallpaper.view.WallpaperSelectPopView;
import com.tencent.qlauncher.wallpaper.view.WallpaperLoadListener;
import com.tencent.qlauncher.widget.v2.OnPageChangeListener;
import com.tencent.qlauncher.widget.v2.ViewIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.memory.MemoryManager;
import com.tencent.qube.utils.QubeLog;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.io.File;

public class WallPaperFragment extends BaseSettingFragment implements View.OnClickListener, WallpaperCallback, WallpaperLoadListener, OnPageChangeListener {
    /**
     * Eases the source panel slide; hideSourcePanel and showSourcePanel both use it.
     */
    private Interpolator interpolator;
    WallpaperLayoutParams layoutParams;
    private MediaMountReceiver mediaReceiver;
    LocalImageShowView localImageView = null;
    OnlineImageShowView onlineImageView = null;
    WallpaperSelectPopView selectPopView = null;
    /**
     * Entry mode read from the arguments. 2 opens the online page first, and 1 or 3 picks which
     * first-load statistic is logged; any other value does neither.
     */
    private int fromModel = 0;
    /**
     * Set in onCreate only when fromModel is 2, and cleared the first time a successful local load
     * switches to the online page, so the redirect happens at most once.
     */
    private boolean openOnlineFlag = false;
    private RelativeLayout rootView = null;
    /**
     * True only when onCreate registered the mount receiver, which happens when storage was not
     * mounted. onDetach uses it to unregister exactly what was registered.
     */
    private boolean receiverRegistered = false;
    /**
     * True until the first onLocalImagesLoaded call. It gates the first-load statistics and stops
     * onResume from reloading before that first result arrives.
     */
    private boolean firstLoad = true;
    private WallPaperViewPager viewPager = null;
    private ViewIndicator viewIndicator = null;
    private TextView localTab = null;
    private TextView onlineTab = null;
    private int focusedTabColor;
    private int unfocusedTabColor;
    private TextView backButton = null;
    private TextView chooseButton = null;
    private int wallpaperType;
    /**
     * A single cache, created in onCreate, shared by the local list and the online view.
     */
    ImageCache imageLoader = null;
    private final int animDuration = 300;

    /**
     * Arguments keep both values across fragment re-creation; onCreate reads them back and uses
     * defaults when they are absent.
     */
    public static WallPaperFragment newInstance(int wallpaperType, int fromModel) {
        WallPaperFragment wallPaperFragment = new WallPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wallpaper_type", wallpaperType);
        bundle.putInt("flag_from_model", fromModel);
        wallPaperFragment.setArguments(bundle);
        return wallPaperFragment;
    }

    public WallPaperFragment() {
        this.interpolator = null;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type defaults to 1 and fromModel to 0, which means no online
        // redirect and no first-load statistic.
        this.wallpaperType = getArguments() != null ? getArguments().getInt("wallpaper_type") : 1;
        this.fromModel = getArguments() != null ? getArguments().getInt("flag_from_model") : 0;
        this.openOnlineFlag = this.fromModel == 2;
        this.layoutParams = WallpaperLayoutParams.create(getActivity(), this.wallpaperType);
        this.imageLoader = new ImageCache(getActivity(), ImageCache.create(getActivity(), "wallpaper", true));
        // The placeholder drawable depends on whether the layout params are for the lock screen;
        // images are shown at half scale.
        this.imageLoader.setEmptyImage(this.layoutParams.isLockScreen() ? R.drawable.launcher_lock_screen_empty_photo : R.drawable.launcher_wall_paper_empty_photo);
        this.imageLoader.setDisplayScale(0.5f);
        Resources resources = getActivity().getResources();
        this.unfocusedTabColor = resources.getColor(R.color.download_tab_disfocus_textColor);
        this.focusedTabColor = resources.getColor(R.color.download_tab_focus_textColor);
        // The receiver for MEDIA_MOUNTED with the file scheme is registered only when storage is
        // not mounted yet, so the fragment can react once it appears.
        this.receiverRegistered = StorageUtils.isSdCardMounted() ? false : true;
        if (this.receiverRegistered) {
            this.mediaReceiver = new MediaMountReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            intentFilter.addDataScheme("file");
            getActivity().registerReceiver(this.mediaReceiver, intentFilter);
        }
        // Built here, before any view exists, so that onCreateView can attach it to the root. It
        // starts INVISIBLE.
        initSelectPop();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = (RelativeLayout) layoutInflater.inflate(R.layout.launcher_setting_wall_paper_view, viewGroup, false);
        this.backButton = (TextView) this.rootView.findViewById(R.id.launcher_setting_wall_paper_back_btn);
        if (this.backButton != null) {
            this.backButton.setText(this.layoutParams.getTitle());
            this.backButton.setOnClickListener(this);
        }
        this.localImageView = (LocalImageShowView) this.rootView.findViewById(R.id.wall_paper_local_list);
        this.localImageView.setImageLoader(this.imageLoader);
        this.chooseButton = (TextView) this.rootView.findViewById(R.id.launcher_local_wall_paper_choose_btn);
        this.localImageView.setSelectAllButton(this.chooseButton);
        this.localImageView.init(getActivity(), this.wallpaperType);
        this.onlineImageView = (OnlineImageShowView) this.rootView.findViewById(R.id.wall_paper_online_list);
        this.onlineImageView.setMemoryCache(this.imageLoader);
        this.onlineImageView.init(getActivity(), this.wallpaperType);
        this.viewPager = (WallPaperViewPager) this.rootView.findViewById(R.id.wall_paper_viewPager);
        this.viewPager.setOnPageChangeListener(this);
        // Links the outer pager to the online view's inner pager. On page 1, drags then stay with
        // the inner pager unless it sits on its first item and the drag goes right.
        this.viewPager.setLinkedPager(this.onlineImageView.getSubclassPager());
        this.viewIndicator = (ViewIndicator) this.rootView.findViewById(R.id.wall_paper_viewIndicator);
        this.viewIndicator.setViewPager(this.viewPager);
        boolean isLockScreen = this.layoutParams.isLockScreen();
        TextView textView = (TextView) this.rootView.findViewById(R.id.wall_paper_other_resource);
        textView.setOnClickListener(this);
        // 8 is GONE and 0 is VISIBLE. On the lock screen the other-source link and the edit button
        // are hidden.
        textView.setVisibility(isLockScreen ? 8 : 0);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.wall_paper_edit_model_btn);
        imageView.setVisibility(isLockScreen ? 8 : 0);
        this.localTab = (TextView) this.rootView.findViewById(R.id.wall_paper_local_tab);
        this.localTab.setOnClickListener(this);
        this.onlineTab = (TextView) this.rootView.findViewById(R.id.wall_paper_online_tab);
        this.onlineTab.setOnClickListener(this);
        this.localImageView.applyWallpaper();
        // The pop view is created once in onCreate, but onCreateView can run again. It is taken
        // off any earlier parent first, because a view that already has a parent cannot be added
        // to another.
        if (this.selectPopView.getParent() != null) {
            ((ViewGroup) this.selectPopView.getParent()).removeView(this.selectPopView);
        }
        // -1 by -1 is MATCH_PARENT in both directions, so the panel covers the whole root.
        this.rootView.addView(this.selectPopView, new RelativeLayout.LayoutParams(-1, -1));
        // The paged view wraps the root and is what this method returns. Linking it to the pager
        // lets it claim rightward drags only while page 0 is showing.
        attachPagedView(new WallPaperPagedView(getActivity()), this.rootView);
        ((WallPaperPagedView) this.pagedView).setLinkedPager(this.viewPager);
        return this.pagedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setCallback(null) in onPause, so this fragment is the registered callback
        // only while it is resumed.
        WallpaperDataManager.getInstance().setCallback(this);
        this.imageLoader.setPaused(false);
        // Only after the first load, and only while the local list is visible, does returning to
        // the screen reload local images. Before that, the first onLocalImagesLoaded result drives
        // the load.
        if (this.localImageView.getVisibility() == 0 && !this.firstLoad) {
            this.localImageView.loadImages(this.layoutParams.isLockScreen());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WallpaperDataManager.getInstance().setCallback(null);
        StatManager.getInstance().saveData();
        // The cache is deactivated and paused while the fragment is not in the foreground;
        // onResume unpauses it.
        this.imageLoader.setActive(false);
        this.imageLoader.setPaused(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MemoryManager.getInstance().releaseAll();
        // Unregisters only when onCreate registered the receiver.
        if (this.receiverRegistered) {
            getActivity().unregisterReceiver(this.mediaReceiver);
        }
    }

    public final boolean isSelectPopVisible() {
        // 0 is VISIBLE; a missing pop view counts as hidden.
        return this.selectPopView != null && this.selectPopView.getVisibility() == 0;
    }

    @Override
    public final void hideSourcePanel() {
        if (this.selectPopView != null) {
            View sourceView = this.selectPopView.findViewById(R.id.wallpaper_source_view);
            // The slide distance is the panel's own measured height. A height of 0 gives a slide
            // of 0 pixels.
            int measuredHeight = sourceView.getMeasuredHeight();
            FragmentAnimator fragmentAnimator = new FragmentAnimator();
            // Moves from y offset 0 to y offset equal to the height, pushing the panel fully below
            // its resting place over 300 ms. SourcePanelHideListener is told when the animation
            // ends.
            AnimationBuilder animation = FragmentAnimator.translate(sourceView, 0.0f, 0.0f, 0.0f, measuredHeight);
            animation.setDuration(300L);
            animation.setInterpolator(this.interpolator);
            fragmentAnimator.addAnimation(animation);
            fragmentAnimator.setListener(new SourcePanelHideListener(this));
            fragmentAnimator.start();
        }
    }

    private void showSourcePanel() {
        if (this.selectPopView != null) {
            View sourceView = this.selectPopView.findViewById(R.id.wallpaper_source_view);
            if (sourceView.getMeasuredHeight() == 0) {
                sourceView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
            }
            // Made visible before the animation starts so the upward slide is drawn from its first
            // frame.
            this.selectPopView.setVisibility(0);
            int measuredHeight = sourceView.getMeasuredHeight();
            FragmentAnimator fragmentAnimator = new FragmentAnimator();
            // Mirrors hideSourcePanel: it starts one panel height below its rest position and ends
            // at 0.
            AnimationBuilder animation = FragmentAnimator.translate(sourceView, 0.0f, 0.0f, measuredHeight, 0.0f);
            animation.setDuration(300L);
            animation.setInterpolator(this.interpolator);
            fragmentAnimator.addAnimation(animation);
            fragmentAnimator.setListener(new SourcePanelShowListener(this));
            fragmentAnimator.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wall_paper_local_tab:
                StatManager.getInstance().logCount(0);
                // Tab clicks only move the pager. Tab colours change in onPageSelected and loading
                // happens in onPageScrolled.
                this.viewPager.setCurrentItem(0, false);
                return;
            case R.id.wall_paper_online_tab:
                StatManager.getInstance().logCount(1);
                // result unused; called for its effect on the local list
                isLocalListShown();
                this.viewPager.setCurrentItem(1, false);
                return;
            case R.id.wall_paper_other_resource:
                StatManager.getInstance().logCount(8);
                // The other-source link opens the slide-up panel of picker choices.
                showSourcePanel();
                return;
            case R.id.launcher_setting_wall_paper_back_btn:
                Activity activity = getActivity();
                if (activity != null) {
                    // The back button hands back handling to the activity; without an attached
                    // activity it does nothing.
                    activity.onBackPressed();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final boolean isLocalListShown() {
        // The && chain calls exitEditMode only when the local list exists and is visible, so
        // switching to the online tab first leaves local edit mode.
        return this.localImageView != null && this.localImageView.getVisibility() == 0 && this.localImageView.exitEditMode();
    }

    @Override
    public final void launchPicker(Intent intent) {
        // The more-select action launches nothing; it only refreshes the recent entries in the pop
        // view.
        if ("wallpaper.clip.more_select".equals(intent.getAction())) {
            this.selectPopView.refreshRecent();
            return;
        }
        hideSourcePanel();
        // Camera-capture intents use request code 3 and every other picker intent uses 2.
        // onActivityResult turns both into a crop request with code 4. The panel is hidden first.
        startActivityForResult(intent, "android.media.action.IMAGE_CAPTURE".equalsIgnoreCase(intent.getAction()) ? 3 : 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String filePath;
        // -1 is Activity.RESULT_OK. Cancelled or failed results are ignored completely, including
        // the super call.
        if (resultCode == -1) {
            if (requestCode == 2) {
                if (intent == null) {
                    // A gallery result with no intent shows the set-success toast and returns
                    // without cropping.
                    Toast.makeText(LauncherApp.getInstance(), getResources().getString(R.string.setting_wallpaper_set_sucess), 0).show();
                    return;
                }
                Uri data = intent.getData();
                if (data != null) {
                    String path = null;
                    // A content URI is resolved to a file path through the _data column of the
                    // first row, and a file URI gives its path directly. Any other scheme leaves
                    // the path null, so no crop starts.
                    if ("content".equalsIgnoreCase(data.getScheme())) {
                        String[] projection = {"_data"};
                        Cursor cursor = getActivity().getContentResolver().query(data, projection, null, null, null);
                        try {
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    path = cursor.getString(0);
                                }
                            }
                        } catch (Exception e) {
                            // A failed query is logged and the path stays null; the finally block
                            // closes the cursor on every path.
                            QubeLog.e("WallPaperFragment", e.getMessage());
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if ("file".equalsIgnoreCase(data.getScheme())) {
                        path = data.getPath();
                    }
                    filePath = path;
                } else {
                    return;
                }
                // A null or empty path launches nothing, and the result is still passed to super.
                if (!TextUtils.isEmpty(filePath)) {
                    Intent cropIntent = new Intent(getActivity(), ImageCropActivity.class);
                    cropIntent.putExtra("file_path", filePath);
                    cropIntent.putExtra("source_type", 1);
                    startActivityForResult(cropIntent, 4);
                }
            } else if (requestCode == 3) {
                // The camera result carries no path, so the crop always reads the fixed
                // tmp_pic.jpg in the root of external storage.
                File file = new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg");
                Intent cameraCropIntent = new Intent(getActivity(), ImageCropActivity.class);
                cameraCropIntent.putExtra("file_path", file.getAbsolutePath());
                cameraCropIntent.putExtra("source_type", 1);
                startActivityForResult(cameraCropIntent, 4);
            } else if (requestCode == 4) {
                // A finished crop refreshes the local list as if images had changed successfully,
                // without a full reload.
                onLocalImagesChanged(true, false);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onLocalImagesLoaded(boolean success, boolean reload) {
        int statEvent;
        if (success) {
            boolean hasImages = WallpaperDataManager.getInstance().hasImages(this.layoutParams.isLockScreen());
            if (!this.openOnlineFlag && (!this.firstLoad || hasImages)) {
                this.localImageView.setVisibility(0);
                // Images are loaded directly only when page 0 is already current; otherwise the
                // call only switches the pager to page 0.
                if (this.viewPager.getCurrentItem() != 0) {
                    this.viewPager.setCurrentItem(0, false);
                } else {
                    this.localImageView.loadImages(reload);
                }
                if (this.firstLoad) {
                    // Only on the first load is a statistic logged, keyed by fromModel 1 or 3. -1
                    // marks the other modes, which log nothing.
                    if (this.fromModel == 1) {
                        statEvent = 13;
                    } else if (this.fromModel == 3) {
                        statEvent = 11;
                    } else {
                        statEvent = -1;
                    }
                    if (statEvent != -1) {
                        StatManager.getInstance().logCount(statEvent);
                    }
                }
            } else {
                // Clearing the flag here means a later successful load goes back to the local
                // page.
                this.viewPager.setCurrentItem(1, false);
                this.openOnlineFlag = false;
                if (this.firstLoad) {
                    if (this.fromModel == 1) {
                        statEvent = 14;
                    } else if (this.fromModel == 3) {
                        statEvent = 12;
                    } else {
                        statEvent = -1;
                    }
                    if (statEvent != -1) {
                        StatManager.getInstance().logCount(statEvent);
                    }
                }
            }
        } else {
            // On failure only a toast is shown and the page does not change; firstLoad is still
            // cleared below.
            Toast.makeText(getActivity(), getResources().getString(R.string.wallpaper_loading_local_image_failed), 0).show();
        }
        // Cleared after both success and failure, so the first-load logic runs at most once.
        this.firstLoad = false;
    }

    @Override
    public final void onOnlineImagesLoaded(boolean success, int index, boolean reload) {
        if (success) {
            // On success it loads the items of the category at index; on failure it shows the
            // failure view instead.
            this.onlineImageView.loadClassItems(index, reload);
        } else {
            this.onlineImageView.showLoadFailed();
        }
    }

    @Override
    public final void onOnlineCheckChanged(boolean success, boolean reload) {
    }

    @Override
    public final void onOnlineListUpdated(boolean success, boolean reload) {
        if (success) {
            // On success the subclass list is rebuilt; on failure the same failure view is shown.
            this.onlineImageView.loadSubclassList(reload);
        } else {
            this.onlineImageView.showLoadFailed();
        }
    }

    @Override
    public final void onLocalListChanged(boolean reload) {
        // Unlike onLocalImagesChanged, this refreshes with no success check.
        this.localImageView.applyWallpaper();
        this.localImageView.onDataChanged(reload);
    }

    @Override
    public final void onLocalImagesChanged(boolean success, boolean reload) {
        if (success) {
            this.localImageView.applyWallpaper();
            this.localImageView.onDataChanged(reload);
        }
    }

    private void initSelectPop() {
        // Inflated without a parent; onCreateView adds it to the root later. 4 is INVISIBLE.
        this.selectPopView = (WallpaperSelectPopView) LayoutInflater.from(getActivity()).inflate(R.layout.launcher_setting_wallpaper_select_dialog, null);
        this.selectPopView.setSelectListener(this);
        this.selectPopView.setVisibility(4);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // ActivityNotFoundException and SecurityException are both RuntimeExceptions, so they
            // must be caught before the general case to get the not-found message. Any failure
            // shows a toast and is logged instead of propagating.
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_not_found, 0).show();
            QubeLog.a("WallPaperFragment", e);
        } catch (SecurityException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_not_found, 0).show();
            QubeLog.a("WallPaperFragment", e);
        } catch (RuntimeException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_open_faild, 0).show();
            QubeLog.a("WallPaperFragment", e);
        }
    }

    @Override
    public void onPageScrolled(ViewPager viewPager, int page) {
        if (page == 0) {
            this.localImageView.loadImages(this.layoutParams.isLockScreen());
        } else {
            this.onlineImageView.loadSubclasses();
        }
        this.viewIndicator.setCurrentIndex(page);
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Passes scroll offsets on so the indicator can track the drag between pages.
        this.viewIndicator.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    public void onPageSelected(ViewPager viewPager, int previousPage, int currentPage) {
        // Only the tab colours change: page 0 highlights the local tab and any other page
        // highlights the online tab.
        if (currentPage == 0) {
            this.localTab.setTextColor(this.focusedTabColor);
            this.onlineTab.setTextColor(this.unfocusedTabColor);
            return;
        }
        this.localTab.setTextColor(this.unfocusedTabColor);
        this.onlineTab.setTextColor(this.focusedTabColor);
    }
}
