/*
 * Keeps a floating ball over other apps and routes its gestures: a single tap shows a pending
 * operation message or opens the panel, and a double tap or long press can hide the ball behind a
 * notification entry. The ball, panel and capture objects live in static fields, so panels and
 * helpers reach them without holding the service, and sInstance is non-null only between onCreate
 * and onDestroy. Starts carry a command in the "start_falg" extra, and onStartCommand decides
 * whether to show the ball. A one-pixel-wide, full-height window added in onCreate reports layout
 * changes to FullScreenLayoutListener, which drives the full-screen hiding.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qlauncher.lite.FloatNotifier;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenHidePanel;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenHidePanel2;
import com.tencent.qlauncher.lite.touchtools.ui.TouchOpenPanel;
import com.tencent.qlauncher.lite.touchtools.ui.view.MyImageView;
import com.tencent.qlauncher.lite.touchtools.util.ScreenCapture;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 悬浮助手服务：在其他应用之上显示悬浮球，单击打开面板，双击/长按按设置执行操作。
 * 球、面板和截屏对象是静态的，供面板和工具类直接访问。
 */
public class FloatViewService extends Service {
    private static final String TAG = "FloatViewService";

    public static FloatViewService sInstance = null;
    public static Context appContext = null;
    public static TouchFloatView floatView = null;
    public static TouchOpenPanel openPanel = null;
    public static FullScreenHidePanel pendingPanel = null;
    public static FullScreenHidePanel2 fullScreenHidePanel = null;
    public static ScreenCapture screenCapture = null;
    public static List appItems = new ArrayList();
    public static List appList = new ArrayList();
    /** 用户长按/双击隐藏了悬浮球，通知栏可再打开 */
    public static boolean isHidden = false;

    /**
     * Its pending messages and callbacks are all dropped in onDestroy, so nothing posted to it
     * runs after the service is gone.
     */
    public final Handler handler = new FloatServiceHandler(this);
    FloatMessageHandler messageHandler;
    View.OnClickListener clickListener = new FloatClickListener(this);
    MyImageView touchImage;
    int floatX = -1;
    int floatY = -1;
    Drawable leftDrawable;
    Drawable rightDrawable;
    public Drawable leftIcon;
    public Drawable rightIcon;
    TouchOptMsg touchOptMsg;
    boolean hasOptMsg;
    public boolean fullScreenHideShown;
    boolean fullScreen;
    boolean screenOff;
    boolean waitUpEvent;
    /** 高度随状态栏变化的透明窗口，用来判断前台应用是否全屏 */
    public View inputView;
    private ScreenStateListener screenListener = new ScreenStateListener(this);
    private BroadcastReceiver screenReceiver;

    public static FloatViewService getInstance() {
        return sInstance;
    }

    public static Context getServiceContext() {
        // appContext is never cleared, so after onDestroy this still returns the application
        // context rather than null.
        return sInstance != null ? sInstance : appContext;
    }

    public static void log(String msg) {
        QRomLog.d(TAG, msg);
    }

    public static boolean isDoubleClick() {
        return TouchToolsHelper.isDoubleClick();
    }

    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * cmd 放在 "start_falg" 中：1 表示从通知栏点开，会取消用户的隐藏。
     */
    public static void start(Context context, int cmd) {
        // The command rides in the "start_falg" extra; onStartCommand reads it with a default of
        // 0, so a restart with a null intent counts as command 0.
        Intent intent = new Intent(context, FloatViewService.class);
        intent.putExtra("start_falg", cmd);
        context.startService(intent);
    }

    public static void sendCommand(Context context, int cmd) {
        start(context, cmd);
    }

    public static void show(Context context) {
        startFloatView(context);
    }

    /**
     * 设置中打开悬浮助手；"setting_floatview" 供开机广播 TouchReceiver 判断是否重启服务。
     */
    public static void startFloatView(Context context) {
        // The flag is cleared before the start command so that showFloatView's isHidden guard lets
        // the ball through even if the service is already running.
        isHidden = false;
        TouchSettingDao.saveSetting(context, "setting_floatview", 1);
        start(context, 1);
    }

    public static void stopFloatView(Context context) {
        // The setting is written before stopping, so a later check of "setting_floatview" sees 0
        // even if stopping fails.
        TouchSettingDao.saveSetting(context, "setting_floatview", 0);
        context.stopService(new Intent(context, FloatViewService.class));
    }

    /** 临时收起悬浮球（截屏、全屏应用），不改变用户的开关 */
    public static void hideFloatView() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    /** 用户确认全屏时自动隐藏后，收起当前的悬浮球 */
    public static void reset() {
        if (sInstance != null) {
            // The flag is set on the running instance only; with no instance, only the ball is
            // hidden.
            sInstance.fullScreen = true;
        }
        hideFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appContext = getApplicationContext();
        messageHandler = new FloatMessageHandler(this);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter holds only screen-on and screen-off, so every action other than
                // screen-off means screen-on.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenListener.onStop();
                } else {
                    screenListener.onStart();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(screenReceiver, filter);
        addInputView();
        new AppListSaveTask(this).execute();
        // The two tasks run asynchronously, so the app list and the operation message may arrive
        // after the ball is first shown.
        new FetchOptMsgTask(this).execute(new Boolean[]{Boolean.TRUE});
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Command 1 is the only value that clears the user's hiding; 0 from start(context) or a
        // sticky restart leaves it as it was.
        int cmd = intent != null ? intent.getIntExtra("start_falg", 0) : 0;
        if (cmd == 1) {
            isHidden = false;
        }
        // The cloud switch defaults to on; when it is off, the service stops itself on every start
        // instead of showing the ball.
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true)) {
            stopSelf();
        } else if (!isHidden) {
            showFloatView();
        }
        // START_STICKY makes the system recreate the service with a null intent, which the command
        // read above treats as 0.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The panel is dismissed before the ball, and both static references are nulled, so a
        // later showFloatView builds a fresh ball through InitViewTask.
        if (openPanel != null) {
            openPanel.dismissPanel(false);
            openPanel = null;
        }
        if (floatView != null) {
            floatView.dismiss();
            floatView = null;
        }
        // inputView is null when adding it failed in addInputView, and then there is no window to
        // remove.
        if (inputView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(inputView);
            inputView = null;
        }
        unregisterReceiver(screenReceiver);
        handler.removeCallbacksAndMessages(null);
        sInstance = null;
        super.onDestroy();
    }

    /** 屏幕实际高度（含导航栏），与 inputView 高度比较判断全屏 */
    final int getDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // The full display height including system bars, unlike the usable height.
        return metrics.heightPixels;
    }

    private void addInputView() {
        inputView = new View(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_TOAST from KitKat on, TYPE_PHONE before it.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        // not focusable, not touchable: the window only follows the screen height
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The width is one pixel so the window covers almost nothing; only its full-height layout
        // matters to the listener.
        params.width = 1;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        try {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(inputView, params);
            inputView.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Nulling the view on failure keeps onDestroy from removing a window that was never
            // added.
            inputView = null;
        }
    }

    public final void showFloatView() {
        if (isHidden) {
            return;
        }
        // Without a ball, InitViewTask builds it asynchronously, so the ball appears later; while
        // a panel is open, nothing happens and the ball stays hidden until hidePanel clears
        // openPanel.
        if (floatView == null) {
            new InitViewTask(this).execute(new Void[0]);
        } else if (openPanel == null) {
            floatView.setVisibility(View.VISIBLE);
            floatView.refreshIcon();
        }
    }

    /** 截屏预览结束后重新显示悬浮球 */
    public final void refreshFloatView() {
        showFloatView();
    }

    /**
     * 有未看的运营消息时，单击先在球旁显示消息，否则打开面板。
     */
    final void onSingleClick() {
        if (hasOptMsg && touchOptMsg != null && floatView != null) {
            // The flag is cleared first, so the message is shown once and the next tap opens the
            // panel.
            hasOptMsg = false;
            if (touchImage != null) {
                touchImage.hideRedDot();
            }
            TouchSettingDao.saveSetting(appContext, "hava_float_massage", -1);
            floatView.showMessage(touchOptMsg);
        } else {
            openTouchPanel();
        }
    }

    final void openPanelFromReceiver() {
        openTouchPanel();
    }

    /**
     * 打开面板：悬浮球收起，面板从球的位置展开；面板关闭时 TouchOpenPanel 调 hidePanel。
     */
    private void openTouchPanel() {
        // The guard keeps two panels from opening at once, and a missing ball means there is no
        // position to expand from.
        if (openPanel != null || floatView == null) {
            return;
        }
        TouchOpenPanel panel = new TouchOpenPanel();
        // If the panel cannot be built, no state has changed yet and the ball stays as it was.
        if (panel.createPanel(appContext) == null) {
            return;
        }
        openPanel = panel;
        // expanded is set before hiding so that the ball knows it is collapsed into a panel rather
        // than hidden.
        floatView.expanded = true;
        hideFloatView();
        View contain = panel.getContainFlipper();
        TouchToolsHelper.animatePanel(false, false, contain, ((ViewGroup) contain).getChildAt(0),
                new OpenPanelAnimListener(this), TouchToolsHelper.offsetX, TouchToolsHelper.offsetY, false);
    }

    public final void hidePanel() {
        // openPanel must be cleared before showFloatView, whose visible branch runs only while
        // openPanel is null.
        openPanel = null;
        if (floatView != null) {
            floatView.expanded = false;
        }
        showFloatView();
    }

    /**
     * 双击/长按选择“隐藏悬浮球”：先提示（可勾选不再提示），确认后隐藏并在通知栏留入口。
     */
    public final void onTriggered(boolean isDoubleClick) {
        // The cloud switch defaults to on, which means confirm first; off hides the ball at once.
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_hide_floatview_longclick", true)) {
            final FullScreenHidePanel panel = new FullScreenHidePanel();
            panel.callback = new TouchActionCallback() {
                @Override
                public void onAction() {
                    panel.dismissPanel();
                    pendingPanel = null;
                    hideByUser();
                }
            };
            // If the confirmation panel cannot be built, pendingPanel stays unset and the ball is
            // not hidden.
            if (panel.createPanel(appContext, Boolean.valueOf(isDoubleClick)) != null) {
                pendingPanel = panel;
            }
        } else {
            hideByUser();
        }
    }

    private void hideByUser() {
        // isHidden is static and is cleared only by startFloatView or a start with command 1, so
        // until then both showFloatView and onStartCommand leave the ball hidden.
        isHidden = true;
        hideFloatView();
        new FloatNotifier().showHiddenNotification(appContext);
    }
}
