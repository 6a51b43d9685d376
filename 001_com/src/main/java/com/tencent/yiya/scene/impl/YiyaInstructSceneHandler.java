/*
 * Carries out instruct-scene commands from the assistant's server responses. handleScene accepts
 * only op command 0x13; dispatchSubCmd decodes the payload into a YiyaInstructRsp and switches on
 * its sub-command. Most branches echo the user's speech with addVoiceMessage, then post delayed
 * messages to mHandler. handleMessage runs those on the handler's thread and does the UI work:
 * showing tips (what 1), opening an intent or settings page (9, 10), ending the session (12) or
 * starting the QR scanner (13). A screenshot goes through message 5 to takeScreenshot, then a
 * ScreenshotTask, then message 6 back to showScreenshotThumb.
 */
package com.tencent.yiya.scene.impl;

import TIRI.YiyaInstructRsp;
import TIRI.YiyaRsp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.compatibility.CompatTask;
import com.tencent.qlauncher.db.ItemDatabase;
import com.tencent.qlauncher.device.RomUtil;
import com.tencent.qlauncher.device.DeviceFlags;
import com.tencent.qlauncher.preference.DefaultLauncherHelper;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qrcode.CaptureActivity;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsModule;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.PinYinMatchManager;
import com.tencent.yiya.manager.YiyaWupManager;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.YiyaSettingManager;
import com.tencent.yiya.manager.ThemeManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaScreenshotFragment;

import java.util.HashSet;

import qrom.component.log.QRomLog;

@SceneId(value = 0x0009)
public final class YiyaInstructSceneHandler extends SceneHandler implements
        View.OnClickListener {
    /**
     * Set by cleanMemory and cleared only when message 11 is handled, so a second clean request is
     * ignored until the result tip of the first has been shown.
     */
    private boolean memoryCleanRunning;
    /**
     * Last screenshot task started; ScreenshotTask sets it back to null at the end of its
     * background step.
     */
    CompatTask screenshotTask;

    public YiyaInstructSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
    }

    @Override
    public final void handleScene(final int scene, int secretCode,
            final YiyaRsp rsp) {
        // Only op command 0x13 reaches dispatchSubCmd; any other command is logged and dropped.
        switch (rsp.iOpCMD) {
            case 0x13: {
                dispatchSubCmd(rsp);
            }
                break;
            default: {
                QRomLog.w("YiyaInstructSceneHandler", "unhandled cmd in _TIRI_SCENE_INSTRUCT");
                break;
            }
        }
    }

    @Override
    public final boolean handleMessage(final android.os.Message msg) {
        // Handles the messages posted by this class and by ScreenshotTask; it returns true even
        // for unknown codes, which are only logged.
        switch (msg.what) {
            case 1: {
                // Message 1 carries a {print, read} pair; showProblemTip, showTipAndOpen and
                // openSettingsPage post null as the read half.
                final String[] tips = (String[]) msg.obj;
                addYiyaMessage(tips[0], tips[1]);
                break;
            }
            case 2: {
                mYiyaManager.getChatManager().showMessage((String) msg.obj, msg.arg1);
                break;
            }
            case 3: {
                final ThemeManager themeManager = mYiyaManager.getThemeManager();
                // Posted by speakTips to pop the top theme entry after the tip has had time to
                // show.
                themeManager.pop(themeManager.getTop(), 0);
                break;
            }
            case 4: {
                final RelativeLayout layout = (RelativeLayout) msg.obj;
                if (layout != null) {
                    // Casts the grandparent to ScrollView, so the layout must be nested exactly
                    // two levels below one or this throws ClassCastException.
                    final ScrollView sv = (ScrollView) layout.getParent().getParent();
                    sv.smoothScrollTo(0, layout.getTop());
                }
                break;
            }
            case 5:
                takeScreenshot((String[]) msg.obj);
                break;
            case 6: {
                // Show tips
                final String[] tips = (String[]) msg.getData().getSerializable("tips");
                if (tips != null) {
                    addYiyaMessage(tips[0], tips[1]);
                }
                showScreenshotThumb((Bitmap) msg.obj, msg.getData().getString("bitmap_path"));
                break;
            }
            case 7: {
                // Re-enables a thumb or share view that onClick disabled one second earlier.
                final View v = (View) msg.obj;
                if (v != null) {
                    v.setClickable(true);
                }
                break;
            }
            case 8: {
                mYiyaManager.getThemeManager().clear();
                break;
            }
            case 9:
                // obj is the settings intent action chosen in dispatchSubCmd and posted by
                // openSettingsPage.
                YiyaManager.startIntent(new Intent((String) msg.obj));
                break;
            case 10:
                // obj is the settings key posted by showTipAndOpen.
                mYiyaManager.openSetting((String) msg.obj);
                break;
            case 11: {
                // The flag is cleared before the tip is built, so a clean request arriving after
                // this message can run; arg1 holds the delta computed by cleanMemory.
                memoryCleanRunning = false;
                showMemoryCleanTip(msg.arg1);
                break;
            }
            case 12:
                mYiyaManager.endSession();
                break;
            case 13: {
                final Context ctx = LauncherApp.getInstance();
                // The application context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start CaptureActivity from it.
                final Intent intent = new Intent(ctx, CaptureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                break;
            }
            default: {
                QRomLog.e("YiyaInstructSceneHandler", "unhandled msg in handleMessage()");
                break;
            }
        }
        return true;
    }

    private void dispatchSubCmd(final YiyaRsp yiyaRsp) {
        final YiyaInstructRsp instruct = new YiyaInstructRsp();
        // decode fills instruct from the raw payload; if it returns false, nothing is shown and
        // nothing is logged.
        if (PosterPreloader.decode(instruct, yiyaRsp.vcRes)) {
            switch (instruct.iSubCmd) {
                case 1: {
                    addVoiceMessage(2,
                            yiyaRsp.iSecretType, yiyaRsp.sOStr);
                    // The int argument to getTips picks which tip pair of the response to use; the
                    // branches here pass 0, 1 or 2.
                    final String[] tips = getTips(yiyaRsp, 0);
                    speakTips(tips);
                    break;
                }
                case 2: { // 朗读指令
                    addVoiceMessage(2,
                            yiyaRsp.iSecretType, yiyaRsp.sOStr);
                    handleTts(yiyaRsp);
                    break;
                }
                case 3: { // 屏幕快照
                    // With storage present, the echo gets an extra 1000 argument and message 5
                    // starts the capture at once; without it, the tip pair at index 1 is shown
                    // after one second.
                    if (FileHelper.isStorageAvailable()) {
                        // delay send report when screenshot in process
                        addVoiceMessage(2,
                                yiyaRsp.iSecretType, yiyaRsp.sOStr, 1000);
                        mHandler.obtainMessage(5,
                                getTips(yiyaRsp, 0)).sendToTarget();
                    } else {
                        addVoiceMessage(2,
                                yiyaRsp.iSecretType, yiyaRsp.sOStr);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1,
                                getTips(yiyaRsp, 1)), 1000);
                    }
                }
                    break;
                case 4: {
                    // Messages 8 and 1 are both sent with no delay, so the handler runs them in
                    // send order: the theme stack is cleared before the print and read strings are
                    // shown.
                    mHandler.sendEmptyMessage(8);
                    final String[] str = new String[2];
                    str[0] = yiyaRsp.getSPrintStr();
                    str[1] = yiyaRsp.getSReadStr();
                    mHandler.obtainMessage(1, str).sendToTarget();
                    break;
                }
                case 7: { // 查询环境
                    showEnvironmentTip(yiyaRsp);
                    break;
                }
                case 9: { // 无语音朗读提示
                    addVoiceMessage(2,
                            yiyaRsp.iSecretType, yiyaRsp.sOStr);
                    showNoAsrTip(yiyaRsp);
                    break;
                }
                case 10: { // 打开手机设置
                    openSettingsPage(yiyaRsp, Settings.ACTION_SETTINGS);
                    break;
                }
                case 11: { // 打开显示设置
                    openSettingsPage(yiyaRsp, Settings.ACTION_DISPLAY_SETTINGS);
                    break;
                }
                case 12: {
                    openSettingsPage(yiyaRsp, Settings.ACTION_DATE_SETTINGS);
                    break;
                }
                case 13: { // 设置开发人员选项
                    final String devSettings;
                    // On a standard ROM the stock developer-settings action is used; otherwise
                    // RomUtil.detect runs first, then getDevelopmentSettingsAction supplies the
                    // action string.
                    if (DeviceFlags.standardRom) {
                        devSettings = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
                    } else {
                        RomUtil.detect();
                        devSettings = RomUtil.getDevelopmentSettingsAction();
                    }
                    openSettingsPage(yiyaRsp, devSettings);
                    break;
                }
                case 16: { // 最大音量
                    final AudioManager audio = (AudioManager) LauncherApp.getInstance()
                            .getSystemService(Context.AUDIO_SERVICE);
                    // Sets the music stream to the maximum value reported by AudioManager for that
                    // stream.
                    adjustVolume(yiyaRsp, audio, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    break;
                }
                case 17: { // 最小音量
                    final AudioManager audio = (AudioManager) LauncherApp.getInstance()
                            .getSystemService(Context.AUDIO_SERVICE);
                    adjustVolume(yiyaRsp, audio, 0);
                    break;
                }
                case 20: { // 开启抽屉分类视图显示
                    showTipAndOpen(yiyaRsp, "key_settingclassifycation",
                            R.string.yiya_open_classification);
                    break;
                }
                case 21: { // 主屏幕锁定
                    setDesktopLocked(yiyaRsp, true);
                    break;
                }
                case 22: { // 主屏幕解锁
                    setDesktopLocked(yiyaRsp, false);
                    break;
                }
                case 23: { // 打开检查新版本
                    showTipAndOpen(yiyaRsp, "key_setting_version_upgrade",
                            R.string.yiya_open_check_update);
                    break;
                }
                case 24: { // 告诉我问题
                    showProblemTip(yiyaRsp);
                    break;
                }
                case 25: { // 设置为默认桌面
                    // The settings key depends on DefaultLauncherHelper.isLayoutStyle; the tip
                    // string is the same either way.
                    showTipAndOpen(yiyaRsp, DefaultLauncherHelper.isLayoutStyle() ?
                            "key_settinglayout_style" : "key_setting_main",
                            R.string.yiya_open_set_default_desktop);
                    break;
                }
                case 14:
                case 15: { // 手机型号
                    showPhoneInfo(yiyaRsp);
                    break;
                }
                // Sub-command 26 is accepted with no echo, tip or log.
                case 26:
                    break;
                case 27: { // 打开设置
                    showTipAndOpen(yiyaRsp, "key_setting_main",
                            R.string.yiya_open_qube_setting);
                    break;
                }
                case 28: { // 清理内存
                    addVoiceMessage(2,
                            yiyaRsp.iSecretType, yiyaRsp.sOStr);
                    cleanMemory(yiyaRsp);
                    break;
                }
                case 32: { // 二维码扫描
                    openQrScanner(yiyaRsp);
                    break;
                }
                default: {
                    QRomLog.e("YiyaInstructSceneHandler", "unhandled subcmd in instruct scene");
                    break;
                }
            }
        }
    }

    private void showEnvironmentTip(final YiyaRsp yiyaRsp) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        // The boolean returned by toggleDebugServer picks the debug or the formal environment
        // label, which is used as both the print and the read text.
        final int lastResTabId = YiyaWupManager.toggleDebugServer()
                ? R.string.yiya_instruct_debug_environment
                : R.string.yiya_instruct_formal_environment;
        final String lastResTab = mYiyaManager.context.getString(lastResTabId);
        final String[] tip = {lastResTab, lastResTab};
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, tip), 1000);
    }

    private void showProblemTip(final YiyaRsp yiyaRsp) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        final String displayString = mYiyaManager.context.getString(
                R.string.yiya_open_tell_problem);
        // Tip at one second, then message 12 ends the session one second later.
        mHandler.sendMessageDelayed(
                Message.obtain(mHandler, 1, new String[] {
                        displayString, null
                }), 1000);
        mHandler.sendMessageDelayed(
                Message.obtain(mHandler, 12), 2*1000);
    }

    /**
     * Runs on the calling thread: it measures available memory before and after
     * BitmapCache.clearUnused and reports the difference through message 11.
     */
    private void cleanMemory(final YiyaRsp yiyaRsp) {
        // skip if a memory clean is already running
        if (memoryCleanRunning) {
            return;
        }
        memoryCleanRunning = true;
        final float before = DeviceUtils.getAvailableMemory(mYiyaManager.context);
        final HashSet names = new ItemDatabase().getItemNames();
        BitmapCache.clearUnused(mYiyaManager.context, names, true);
        // The float difference is cast to int, then divided by 1024: 300000 before and 350000
        // after gives 50000, so delta becomes 48. If memory went down, delta is clamped to 0.
        int delta = (int) (DeviceUtils.getAvailableMemory(mYiyaManager.context) - before);
        delta /= 1024;
        if (delta < 0) {
            delta = 0;
        }
        mHandler.sendMessage(Message.obtain(mHandler, 11, delta, 0));
    }

    private void adjustVolume(final YiyaRsp yiyaRsp, final AudioManager audio, final int volume) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        // The tip is delayed one second, but the volume is set immediately, before it appears.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1,
                new String[]{yiyaRsp.sPrintStr, yiyaRsp.sReadStr}), 1000);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void showPhoneInfo(final YiyaRsp yiyaRsp) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        final Resources res = mYiyaManager.context.getResources();
        final StringBuilder print = new StringBuilder(
                res.getString(R.string.yiya_phone_mode_print, Build.MODEL)).
                append(res.getString(R.string.yiya_os_version_print, Build.VERSION.RELEASE));
        final StringBuilder read = new StringBuilder(
                res.getString(R.string.yiya_phone_mode_read, Build.MODEL)).append(
                res.getString(R.string.yiya_os_version_read, getVersionInChinese()));
        // Only the read text is changed: the fixed brand token is replaced by its Chinese form,
        // and the printed text keeps the model name as reported.
        final int offset = read.indexOf("HUAWEI");
        if (offset != -1) {
            read.replace(offset, offset + "HUAWEI".length(), "华为");
        }
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1,
                new String[] {
                        print.toString(), read.toString()
                }), 1000);
    }

    /**
     * Spells Build.VERSION.RELEASE one character at a time with Chinese numerals, and '.' becomes
     * 点. For example, "4.4.2" gives 四点四点二, and any other character is copied unchanged.
     */
    private static String getVersionInChinese() {
        final StringBuilder sb = new StringBuilder(32);
        final int N = Build.VERSION.RELEASE.length();
        for (int i = 0; i < N; ++i) {
            char c = Build.VERSION.RELEASE.charAt(i);
            switch (c) {
                case '.': {
                    sb.append("点");
                    break;
                }
                case '0': {
                    sb.append("零");
                    break;
                }
                case '1': {
                    sb.append("一");
                    break;
                }
                case '2': {
                    sb.append("二");
                    break;
                }
                case '3': {
                    sb.append("三");
                    break;
                }
                case '4': {
                    sb.append("四");
                    break;
                }
                case '5': {
                    sb.append("五");
                    break;
                }
                case '6': {
                    sb.append("六");
                    break;
                }
                case '7': {
                    sb.append("七");
                    break;
                }
                case '8': {
                    sb.append("八");
                    break;
                }
                case '9': {
                    sb.append("九");
                    break;
                }
                default: {
                    sb.append(c);
                    break;
                }
            }

        }
        return sb.toString();
    }

    private void setDesktopLocked(YiyaRsp yiyaRsp, boolean locked) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        SettingsModule manager = SettingsCloudManager.getInstance().launcherHandler;
        final int resId;
        // The setting is written only when it differs from the request. The tip uses one string
        // for a state change and another for a state already in place.
        if (manager.getBoolean("lock_desktop") != locked) {
            manager.putBoolean("lock_desktop", locked);
            resId = locked ? R.string.yiya_qube_lock_layout : R.string.yiya_qube_unlock_layout;
        } else {
            resId = locked ? R.string.yiya_qube_locked_layout : R.string.yiya_qube_unlocked_layout;
        }
        final String lockTab = mYiyaManager.context.getString(resId);
        // Only the read copy gets the '解' to '姐' swap; the printed tip keeps the resource text.
        final String lockRead = lockTab.replace('解', '姐');
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1,
                new String[] {
                        lockTab, lockRead
                }), 1000);
    }

    /**
     * Shows the tip at one second, then message 10 opens the settings entry for key at two
     * seconds.
     */
    private void showTipAndOpen(final YiyaRsp yiyaRsp, final String key, final int resId) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        final String lockTab = mYiyaManager.context.getString(resId);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1,
                new String[] {
                        lockTab, null
                }), 1000);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 10, key), 2*1000);
    }

    private void openSettingsPage(final YiyaRsp yiyaRsp, final String activityAction) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        // Prints the server's print string at one second with no read text, then message 9 starts
        // the activity action at two seconds.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, new String[] {
                yiyaRsp.sPrintStr, null
        }), 1000);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 9, activityAction),
                2*1000);
    }

    private void showNoAsrTip(final YiyaRsp yiyaRsp) {
        final Resources res = mYiyaManager.context.getResources();
        final String print = res.getString(R.string.yiya_no_asr_tips_print);
        final String read = res.getString(R.string.yiya_no_asr_tips_read);
        // Sent with no delay and no echo; the caller in dispatchSubCmd echoes the speech first.
        mHandler.sendMessage(Message.obtain(mHandler, 1, new String[]{
                print, read
        }));
    }

    private void speakTips(final String[] tips) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, tips),
                1000);
        // If the first tip is null or empty, the pop is sent with 0 ms and runs before the tip
        // message, which is due at one second. Otherwise it runs at two seconds, one second after
        // the tip.
        final long popDelay =
                ((tips[0] == null || tips[0].length() == 0) ? 0 : (2*1000));
        mHandler.sendEmptyMessageDelayed(3, popDelay);
        // The check is only for null, so an empty first tip is still reported.
        if (tips[0] != null) {
            mYiyaManager.getStatisticsManager().report(10);
        }
    }

    private void handleTts(final YiyaRsp yiyaRsp) {
        String[] strData = null;
        // If TTS is off, it is re-enabled and tip pair 1 is shown. If a download is in progress,
        // the downloading title is shown. Without storage, tip pair 2 is shown. Otherwise the
        // event is reported, and tip pair 0 is shown only if the setting is enabled. When strData
        // stays null, nothing is shown.
        if (!YiyaSettingManager.isTtsOff()) { // tts is on
            if (YiyaSettingManager.isTtsDownloading(mYiyaManager.context)) { // is ongoing
                CharSequence title = mYiyaManager.context.getResources().getString(
                        R.string.yiya_tts_title_downloading);
                String[] tts = {title.toString(), null};
                strData = tts;
            } else { // not on going
                if (FileHelper.isStorageAvailable()) { // can storage
                    final boolean enabled =
                            mYiyaManager.getSettingManager().isEnabled();
                    mYiyaManager.getStatisticsManager().report(2);
                    if (enabled) {
                        strData = getTips(yiyaRsp, 0);
                    }
                } else { // can not storage
                    strData = getTips(yiyaRsp, 2);
                }
            }
        } else { // tts is off
            mYiyaManager.getSettingManager().setEnabled(true);
            strData = getTips(yiyaRsp, 1);
        }
        if (strData != null) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1, strData), 1000);
        }
    }

    private void takeScreenshot(final String[] tips) {
        final Bitmap currentScreenshot =
                mYiyaManager.getThemeManager().captureScreen();
        // The stored capture is cleared whether or not one was returned, before the null check.
        mYiyaManager.getThemeManager().clearScreenshot();
        if (currentScreenshot == null) {
            // Notify the user that the screenshot failed.
            final String error = mYiyaManager.context.getResources().getString(
                    R.string.yiya_screenshot_error);
            // A failed capture shows the same error text as print and read after two seconds, and
            // no task is started.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(
                    1, new String[] {
                            error, error
                    }), 2*1000);
            return;
        }
        screenshotTask = new ScreenshotTask(this);
        // Arguments are passed in the order ScreenshotTask.saveScreenshot reads them: the bitmap
        // first, then the tips.
        screenshotTask.execute(currentScreenshot, tips);
    }

    private void openQrScanner(final YiyaRsp yiyaRsp) {
        addVoiceMessage(2,
                yiyaRsp.iSecretType, yiyaRsp.sOStr);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1,
                getTips(yiyaRsp, 0)), 1000);
        mHandler.sendEmptyMessageDelayed(13, 2*1000);
        mYiyaManager.getStatisticsManager().report(81);
    }

    /**
     * Both the thumb and the share button carry the file path as their tag for onClick to read;
     * the returned view is not used by handleMessage.
     */
    private View showScreenshotThumb(Bitmap bmp, String path) {
        final View rootView = View.inflate(mYiyaManager.context, R.layout.yiya_screenshot_thumb, null);
        final ImageView thumb = (ImageView) rootView.findViewById(R.id.yiya_thumb);
        thumb.setImageBitmap(bmp);
        thumb.setOnClickListener(this);
        thumb.setTag(path);
        final View share = rootView.findViewById(R.id.shareButton);
        share.setTag(path);
        share.setOnClickListener(this);

        // The top margin comes from the mainview_top_space dimension, so the thumb card is spaced
        // like the rest of the speak container.
        int margin = mYiyaManager.context.getResources().getDimensionPixelSize(R.dimen.mainview_top_space);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        mYiyaManager.getSpeakContainer().addView(rootView, layoutParams);
        playAnimation(rootView, 1);
        return thumb;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.yiya_thumb: {
                // Disabled here and re-enabled by message 7 one second later, so repeated taps
                // within that second do nothing.
                v.setClickable(false);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(7, v), 1000);
                final YiyaScreenshotFragment screenshot = new YiyaScreenshotFragment();
                screenshot.setImagePath((String) v.getTag());
                mYiyaManager.openFragment(screenshot);
                break;
            }
            case R.id.shareButton: {
                v.setClickable(false);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(7, v), 1000);
                String imagePath = (String) v.getTag();
                if (imagePath == null) {
                    // A missing tag is passed to shareImage as an empty string rather than null.
                    imagePath = "";
                }
                mYiyaManager.getThemeManager().shareImage(imagePath);
                break;
            }
            default:
                break;
        }
    }

    private void showMemoryCleanTip(final int delta) {
        final String tts;
        // A delta above 10 gives formatted print and read tips with the delta and the current
        // available memory divided by 1024. The read text passes through PinYinMatchManager first.
        // A smaller delta, including a clamped 0, gives a fixed tip.
        if (delta > 10) {
            final int memory = (int) (DeviceUtils.getAvailableMemory(mYiyaManager.context)/1024);
            tts = String.format(mYiyaManager.context.getString(
                            R.string.yiya_clean_memory_print_tips), delta, memory);
            final String read = String.format(mYiyaManager.context.getString(
                    R.string.yiya_clean_memory_read_tips), delta, memory);
            addYiyaMessage(tts, PinYinMatchManager.getProperlyReadString(read));
        } else {
            addYiyaMessage(R.string.clean_memory_ok_best_tips);
        }
    }
}
