/*
 * Runs the assistant's pop-up menu with clear, share, help and settings buttons: each click first
 * hides the menu through the host's main view, then acts and, except for settings, reports a
 * statistic code. Sharing works in stages through YiyaEventDispatcher: the click sends a type-2
 * event carrying a screenshot, onEvent saves it and sends type 4 (share the path), type 1 (error
 * toast) and type 3 (release the drawing cache) in MAIN mode. setFragmentHost must be called
 * before any click or event, because every handler uses fragmentHost. hideIfTouchOutside lets the
 * owner close the menu on outside touches.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.yiya.common.DispatchMode;
import com.tencent.yiya.common.YiyaEventDispatcher;
import com.tencent.yiya.common.YiyaEventListener;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.StatisticsManager;
import com.tencent.yiya.manager.ThemeManager;

import java.io.File;

public final class YiyaSettingMenu extends LinearLayout implements View.OnClickListener, YiyaEventListener {
    private View clearButton;
    private View shareButton;
    private View helpButton;
    private View settingButton;
    /**
     * Reused on each touch check to hold the menu's window rectangle, shifted up by topOffset.
     */
    private final RectF menuBounds;
    /**
     * Reused buffer for getLocationInWindow results.
     */
    private final int[] menuLocation;
    private int topOffset;
    private com.tencent.yiya.manager.YiyaManager fragmentHost;

    public YiyaSettingMenu(final Context context) {
        super(context);
        this.menuBounds = new RectF();
        this.menuLocation = new int[2];
    }

    public YiyaSettingMenu(final Context context, final AttributeSet set) {
        super(context, set);
        this.menuBounds = new RectF();
        this.menuLocation = new int[2];
    }

    public final void setFragmentHost(final com.tencent.yiya.manager.YiyaManager fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.clearButton = this.findViewById(R.id.yiya_setting_menu_clear);
        this.shareButton = this.findViewById(R.id.yiya_setting_menu_share);
        this.helpButton = this.findViewById(R.id.yiya_setting_menu_help);
        this.settingButton = this.findViewById(R.id.yiya_setting_menu_setting);
        this.clearButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.topOffset = this.getResources().getDimensionPixelSize(R.dimen.yiya_setting_menu_top_offset);
    }

    @Override
    public final void onClick(final View view) {
        final ThemeManager themeManager = this.fragmentHost.getThemeManager();
        final StatisticsManager statReporter = this.fragmentHost.getStatisticsManager();
        this.fragmentHost.getMainView().hideSettingMenu();
        switch (view.getId()) {
            case R.id.yiya_setting_menu_clear: {
                // The greeting request (type 6, built from the session id and 4) is sent only when
                // the network is available, but the theme is cleared and statistic 26 reported in
                // every case.
                if (com.tencent.yiya.manager.NetworkManager.isNetworkAvailable(this.fragmentHost.context)) {
                    this.fragmentHost.sendRequest(6, PosterPreloader.buildGreetingRequest(this.fragmentHost.getSessionId(), 4, null));
                }
                themeManager.clear();
                statReporter.report(26);
                break;
            }
            case R.id.yiya_setting_menu_share: {
                if (FileHelper.isSdCardAvailable()) {
                    // The screen is captured here and the bitmap is passed on as a type-2 event,
                    // which onEvent saves; statistic 25 is reported whether or not an SD card is
                    // present.
                    YiyaEventDispatcher.dispatch(this, DispatchMode.SINGLE, new Object[] { 2, themeManager.captureScreen() });
                    themeManager.onShareStarted();
                }
                else {
                    Toast.makeText(this.fragmentHost.context, R.string.yiya_setting_share_no_sdcard_tips, Toast.LENGTH_LONG).show();
                }
                statReporter.report(25);
                break;
            }
            case R.id.yiya_setting_menu_help: {
                themeManager.showCard(themeManager.getHelpCard(), 1);
                statReporter.report(27);
                break;
            }
            case R.id.yiya_setting_menu_setting: {
                this.fragmentHost.openFragment(new YiyaSettingFragment(this.fragmentHost), true);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onEvent(final Object[] array) {
        // The first array element is a boxed int event code, and the second is the payload for
        // codes 1, 2 and 4.
        switch ((int)array[0]) {
            case 2: {
                final Bitmap bitmap = (Bitmap)array[1];
                // A null bitmap sends the error toast event; a bitmap is saved only if
                // createScreenshotFile returns a file, and if it returns null no share or error
                // event is sent.
                if (bitmap != null) {
                    final File screenshotFile = FileHelper.createScreenshotFile();
                    if (screenshotFile != null) {
                        FileHelper.saveBitmap(bitmap, screenshotFile);
                        final String absolutePath = screenshotFile.getAbsolutePath();
                        YiyaEventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[] { 4, absolutePath });
                        StorageUtils.scanFile(absolutePath);
                    }
                }
                else {
                    YiyaEventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[] { 1, R.string.yiya_screenshot_error });
                }
                // Sent after every screenshot attempt, successful or not, so the main view's
                // drawing cache is always released.
                YiyaEventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[] { 3 });
                break;
            }
            case 4: {
                this.fragmentHost.getThemeManager().shareImage((String)array[1]);
                break;
            }
            case 1: {
                Toast.makeText(this.fragmentHost.context, (int)array[1], Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                this.fragmentHost.getMainView().destroyDrawingCache();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Hides the menu unless the window-coordinate point lies inside the menu or the given view.
     * Example: a menu at window (100, 300), 200 wide, 150 high, with topOffset 20, spans (100,
     * 280) to (300, 430); a touch at (150, 290) keeps it open, while (150, 440) closes it unless
     * it falls inside the view.
     */
    public final void hideIfTouchOutside(final float x, final float y, final View view) {
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }
        this.getLocationInWindow(this.menuLocation);
        this.menuBounds.set((float)this.menuLocation[0], (float)(this.menuLocation[1] - this.topOffset), (float)(this.menuLocation[0] + this.getWidth()), (float)(this.menuLocation[1] - this.topOffset + this.getHeight()));
        final RectF rectF = new RectF();
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        rectF.set((float)array[0], (float)array[1], (float)(array[0] + view.getWidth()), (float)(array[1] + view.getHeight()));
        if (this.menuBounds.contains(x, y) || rectF.contains(x, y)) {
            return;
        }
        this.fragmentHost.getMainView().hideSettingMenu();
    }
}
