/*
 * Shows a horizontally scrolling grid of quick setting toggles on the launcher desktop, four
 * columns per screen width, and turns taps into system setting changes. A tap reads the item's
 * current state through the static is/get helpers, works out the opposite or next value and writes
 * it with the matching set helper. A long press opens the system settings screen for that item
 * instead. While attached to a window, the view keeps the adapter's item states current through a
 * SettingsObserver and a broadcast receiver, and removes both on detach. On older platforms GPS
 * toggling is asynchronous: a broadcast is sent, then a handler message checks the result half a
 * second later.
 */
package com.tencent.qlauncher.preference;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.edit.gridview.OnItemClickListener;
import com.tencent.qlauncher.edit.gridview.OnItemLongClickListener;
import com.tencent.qlauncher.edit.gridview.OnScrollListener;
import com.tencent.qlauncher.edit.gridview.TwoWayAbsListView;
import com.tencent.qlauncher.edit.gridview.TwoWayAdapterView;
import com.tencent.qlauncher.edit.gridview.TwoWayGridView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.flashlight.FlashService;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.qlauncher.telephony.NetworkStatus;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.SystemSettingsUtils;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.yiya.FlashlightManager;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.compat.SystemCompat;
import com.tencent.tms.compat.SystemCompatFlags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class DesktopQuickSwitch extends RelativeLayout implements LocationListener, Handler.Callback, OnItemClickListener, OnScrollListener, OnItemLongClickListener, QuickSwitchListener {
    /**
     * Written by every constructor, so it holds the result for the most recently constructed
     * view's context.
     */
    public static boolean sIsDeviceSupported;
    /**
     * Registered with LocalBroadcastManager rather than the system, so only in-process local
     * broadcasts of this action reach the receiver, which then redraws item type 0.
     */
    public static final String ACTION_UPDATE_FLASH_LIGHT = AppConstants.ACTION_PREFIX + ".appstore.action.UPDATE_FLASH_LIGHT";

    private ImageView leftArrow;
    private ImageView rightArrow;
    TwoWayGridView container;
    /**
     * Package-visible so the nested broadcast receiver can call refreshState on it directly.
     */
    QuickSwitchAdapter switchAdapter;

    /**
     * Fixed at 4, and used both for the column width and for deciding when the scroll arrows show.
     */
    private final int itemsPerPage;
    private final int spanCount;
    int itemWidth;
    int itemHeight;

    /**
     * True when no GPS toggle is pending. setLocationEnabled clears it while waiting for the
     * delayed check, and handleMessage or detach sets it back, so taps during the wait are
     * ignored.
     */
    private boolean isWaitingResult;
    private SettingsObserver settingsObserver;
    private DesktopQuickSwitch$QuickSettingBroadcastReciver quickSettingReceiver;
    private LocationManager locationManager;
    private Handler handler;

    public DesktopQuickSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemsPerPage = 4;
        spanCount = 1;
        isWaitingResult = true;
        sIsDeviceSupported = DeviceUtils.isDeviceSupported(context);
        handler = new Handler(Looper.getMainLooper(), this);
        // Each column is a quarter of the screen width; for example, a 1080-pixel-wide screen
        // gives 270-pixel columns.
        itemWidth = StatusBarHelper.getInstance().getScreenWidth() / itemsPerPage;
        itemHeight = getResources().getDimensionPixelSize(R.dimen.quick_switch_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftArrow = (ImageView) findViewById(R.id.desktop_quick_switch_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.desktop_quick_switch_right_arrow);
        container = (TwoWayGridView) findViewById(R.id.desktop_quick_switch_container);
        container.setColumnWidth(itemWidth);
        container.setRowHeight(itemHeight);
        container.setOnScrollListener(this);
        container.setOnItemLongClickListener(this);
        container.setOnItemClickListener(this);
        // The adapter exists only after inflation, and the click handlers and receiver all use
        // switchAdapter, so none of them may run before this point.
        switchAdapter = new QuickSwitchAdapter(this);
        container.setAdapter(switchAdapter);
    }

    /**
     * Reads the item order from cloud settings as a comma-separated string of item types. A null
     * or empty value falls back to the nine default types 0 to 8. Entries are not trimmed, so "1,
     * 2" yields "1" and " 2".
     */
    public static String[] getQuickSwitchOrder() {
        String str = SettingsCloudManager.getInstance().launcherHandler.getString("key_quick_switch_order");
        if (TextUtils.isEmpty(str)) {
            str = "0,1,2,3,4,5,6,7,8";
        }
        return str.split(",");
    }

    @Override
    protected void onAttachedToWindow() {
        // A new observer is made on every attach because detach unregisters and drops the previous
        // one.
        settingsObserver = new SettingsObserver(this, new Handler(Looper.getMainLooper()), getContext());
        settingsObserver.register();
        // Detach nulls the handler, so it is recreated here when the view is attached again.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        intentFilter.addAction("android.intent.action.SERVICE_STATE");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        quickSettingReceiver = new DesktopQuickSwitch$QuickSettingBroadcastReciver(this);
        // The same receiver object is registered twice: with the system for platform actions, and
        // locally for the flashlight action. A failure is only logged, and the location setup
        // below still runs.
        try {
            LauncherApp.getInstance().registerReceiver(quickSettingReceiver, intentFilter);

            IntentFilter flashlightBroadcastFilter = new IntentFilter(ACTION_UPDATE_FLASH_LIGHT);
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).registerReceiver(quickSettingReceiver, flashlightBroadcastFilter);
        } catch (Exception e) {
            QRomLog.w("DesktopQuickSwitch", e.getMessage());
        }

        LauncherConfig.init();
        // GPS updates are requested only before Gingerbread and when location is supported, every
        // second or every metre. Only the provider enable and disable callbacks do work, redrawing
        // the location item.
        if (LauncherConfig.isLocationSupported() && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            try {
                locationManager = (LocationManager) LauncherApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            } catch (Exception e) {
                QRomLog.w("DesktopQuickSwitch", e.getMessage());
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settingsObserver != null) {
            settingsObserver.unregister();
            settingsObserver = null;
        }
        if (quickSettingReceiver != null) {
            try {
                LauncherApp.getInstance().unregisterReceiver(quickSettingReceiver);
                LocalBroadcastManager.getInstance(LauncherApp.getInstance()).unregisterReceiver(quickSettingReceiver);
            } catch (Exception e) {
                QRomLog.w("DesktopQuickSwitch", e.getMessage());
            }
            quickSettingReceiver = null;
        }
        LauncherConfig.init();
        // locationManager is non-null only if the attach branch registered it, so this removes
        // only a registration that was made.
        if (LauncherConfig.isLocationSupported() && locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        if (handler != null) {
            // Drops any pending GPS result check so it cannot fire after detach. The handler is
            // then nulled until the next attach, and location toggling is re-enabled.
            handler.removeMessages(1);
            handler = null;
            isWaitingResult = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * A tap toggles the setting directly and then reports a stats event. The flashlight and
     * customize items report their own event, so they leave statAction null.
     */
    @Override
    public final void onItemClick(TwoWayAdapterView parent, View view, int position, long id) {
        String statAction = null;
        // Each case reads the current state and applies its opposite or next value. Unknown types
        // do nothing and log no event.
        switch (switchAdapter.getItemType(position)) {
            case 0: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_447");
                statAction = null;
                setFlashlight(!FlashlightManager.getInstance().isOn());
                break;
            }
            case 1: {
                statAction = "QLAUNCHER_WIFI_COUNT_200";
                setWifiEnabled(!isWifiEnabled());
                break;
            }
            case 2: {
                statAction = "QLAUNCHER_WIFI_COUNT_208";
                // Passing true makes isMobileDataEnabled show a toast when data is unavailable;
                // setMobileDataEnabled then does nothing.
                setMobileDataEnabled(!isMobileDataEnabled(true));
                break;
            }
            case 3: {
                statAction = "QLAUNCHER_WIFI_COUNT_202";
                // Cycles normal to silent, silent to vibrate and vibrate to normal; see
                // nextRingerMode.
                setRingerMode(nextRingerMode());
                break;
            }
            case 4: {
                statAction = "QLAUNCHER_WIFI_COUNT_204";
                // Cycles automatic, low, medium and high brightness, then back to automatic; see
                // nextBrightnessMode.
                setBrightnessMode(nextBrightnessMode());
                break;
            }
            case 5: {
                statAction = "QLAUNCHER_WIFI_COUNT_206";
                setAutoRotation(!isAutoRotationOn());
                break;
            }
            case 6: {
                statAction = "QLAUNCHER_WIFI_COUNT_210";
                setAirplaneMode(!isAirplaneModeOn());
                break;
            }
            case 7: {
                statAction = "QLAUNCHER_WIFI_COUNT_212";
                // setLocationEnabled ignores this tap while an earlier GPS toggle is still being
                // checked.
                setLocationEnabled(!isGpsEnabled());
                break;
            }
            case 8: {
                statAction = "QLAUNCHER_WIFI_COUNT_214";
                setBluetoothEnabled(!isBluetoothEnabled());
                break;
            }
            case 15: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_445");
                statAction = null;
                openCustomizeFragment();
                break;
            }
            default:
                statAction = null;
                break;
        }
        if (statAction != null) {
            Statistics.logAction(statAction);
        }
    }

    @Override
    public final boolean onItemLongClick(TwoWayAdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        String statAction = null;

        // Each type opens its system settings screen, and the press is always reported as
        // consumed. The flashlight has no screen and returns early, and the customize item opens
        // the customize fragment instead.
        switch (switchAdapter.getItemType(position)) {
            case 0: {
                return true;
            }
            case 1: {
                statAction = "QLAUNCHER_WIFI_COUNT_201";
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                break;
            }
            case 2: {
                statAction = "QLAUNCHER_WIFI_COUNT_209";
                intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                // Before Ice Cream Sandwich the intent also names the phone app's settings
                // activity explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
                }
                break;
            }
            case 3: {
                statAction = "QLAUNCHER_WIFI_COUNT_203";
                intent.setAction(Settings.ACTION_SOUND_SETTINGS);
                break;
            }
            case 4: {
                statAction = "QLAUNCHER_WIFI_COUNT_205";
                intent.setAction(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            }
            case 5: {
                statAction = "QLAUNCHER_WIFI_COUNT_207";
                intent.setAction(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            }
            case 6: {
                statAction = "QLAUNCHER_WIFI_COUNT_211";
                intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                break;
            }
            case 7: {
                statAction = "QLAUNCHER_WIFI_COUNT_213";
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            }
            case 8: {
                statAction = "QLAUNCHER_WIFI_COUNT_215";
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                break;
            }
            case 15: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_445");
                openCustomizeFragment();
                return true;
            }
            default: {
                // Unknown types fall back to the main settings screen, with no stats event.
                intent.setAction(Settings.ACTION_SETTINGS);
                break;
            }
        }
        if (statAction != null) {
            Statistics.logAction(statAction);
        }
        startIntentSafely(intent);
        return true;
    }

    @Override
    public final void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 9 items, first=0 and visible=4, the left arrow hides and the right arrow shows
        // because 0+4 < 9. Any later first item shows the left arrow.
        if (firstVisibleItem == 0 && visibleItemCount <= itemsPerPage) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        // The right arrow hides once a page starting at firstVisibleItem reaches the end. With 9
        // items, first=5 gives 9 >= 9 and it hides, while first=4 gives 8 and it stays visible.
        if (firstVisibleItem + itemsPerPage >= totalItemCount) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void refreshItems() {
        // Called back by the customize fragment, which gets this view as its change listener in
        // openCustomizeFragment. The adapter reloads its items before the grid is told to redraw.
        switchAdapter.reload();
        switchAdapter.notifyDataSetChanged();
    }

    private void openCustomizeFragment() {
        // Does nothing when no Launcher instance exists.
        if (Launcher.getInstance() != null) {
            DesktopQuickSwitchCustom fragment = new DesktopQuickSwitchCustom();
            fragment.setChangeListener(this);
            Launcher.getInstance().replaceFragment(fragment,
                    R.anim.launcher_settings_fragment_enter,
                    R.anim.launcher_settings_fragment_exit,
                    R.anim.launcher_settings_fragment_enter,
                    R.anim.launcher_settings_fragment_exit);
        }
    }

    private void startIntentSafely(Intent intent) {
        // NEW_TASK is set because the view's context may not be an activity. If the start throws,
        // the action is reset to the main settings screen and retried through the Launcher, when
        // one exists.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            if (Launcher.getInstance() != null) {
                intent.setAction(Settings.ACTION_SETTINGS);
                Launcher.getInstance().startActivitySafely(intent);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1, posted by setLocationEnabled, is handled; it carries the GPS state the
        // user asked for. If the current state matches, only the location item is redrawn.
        // Otherwise the location settings screen opens so the user can change it there. Either way
        // a new toggle is allowed again.
        if (msg.what == 1) {
            boolean isGPSOn = ((Boolean) msg.obj).booleanValue();
            if (isGpsEnabled() == isGPSOn) {
                switchAdapter.refreshState(7);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startIntentSafely(intent);
            }
            isWaitingResult = true;
        }
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        //do nothing
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        //do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // This and onProviderDisabled are called only through the pre-Gingerbread GPS listener
        // registered on attach.
        switchAdapter.refreshState(7);
    }

    @Override
    public void onProviderDisabled(String provider) {
        switchAdapter.refreshState(7);
    }

    private void setFlashlight(boolean on) {
        // The flashlight is switched by starting or stopping FlashService rather than being set
        // here directly.
        Intent intent = new Intent(getContext(), FlashService.class);
        if (on) {
            getContext().startService(intent);
        } else {
            getContext().stopService(intent);
        }
    }

    private static void setWifiEnabled(boolean enabled) {
        try {
            WifiManager wifiManager = (WifiManager) LauncherApp.getInstance().getSystemService(Context.WIFI_SERVICE);
            // A failure is only logged, and the item is not redrawn here.
            wifiManager.setWifiEnabled(enabled);
        } catch (Exception e) {
            QRomLog.w("DesktopQuickSwitch", e.getMessage());
        }
    }

    public static boolean isWifiEnabled() {
        return SystemSettingsUtils.isWifiEnabled(LauncherApp.getInstance());
    }

    private void setRingerMode(int ringerMode) {
        // Unless the compat layer is skipped for the ringer, vibrate mode is also set through
        // it before the standard AudioManager call.
        if (!SystemCompatFlags.skipCompatRingerMode) {
            SystemCompat.getInstance();
            SystemCompat.setVibrateMode(getContext(), ringerMode == AudioManager.RINGER_MODE_VIBRATE);
        }

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.setRingerMode(ringerMode);
        } catch (Exception e) {
            QRomLog.e("DesktopQuickSwitch", e.getMessage());
        }
    }

    public static int getRingerMode() {
        // Falls back to normal mode if the AudioManager call throws.
        int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        AudioManager audioManager = (AudioManager) LauncherApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        try {
            ringerMode = audioManager.getRingerMode();
        } catch (Exception e) {
            QRomLog.e("DesktopQuickSwitch", e.getMessage());
        }
        return ringerMode;
    }

    private static int nextRingerMode() {
        int ringerMode = getRingerMode();
        // With the platform values silent 0, vibrate 1 and normal 2, normal moves to silent (0),
        // and incrementing then gives vibrate (1) and normal (2).
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            ringerMode = AudioManager.RINGER_MODE_SILENT;
        } else {
            ringerMode++;
        }
        return ringerMode;
    }

    public static void applyLauncherBrightness(Launcher launcher) {
        if (launcher != null) {
            WindowManager.LayoutParams layoutParams = launcher.getWindow().getAttributes();
            final float brightnessValue = getBrightnessValue();
            // -2 means no content resolver, so the window is left unchanged. -1, for automatic
            // mode, is still applied, and a negative window brightness lets the system value
            // apply.
            if (brightnessValue != -2.0F) {
                layoutParams.screenBrightness = brightnessValue;
                launcher.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public static int getBrightnessLevel() {
        int newMode = 0;
        final float brightnessValue = getBrightnessValue();
        // Negative values (automatic mode or no resolver) give level 0. A manual setting of 125
        // gives 125/255 ≈ 0.49 and level 2, 30 gives ≈ 0.12 and level 1, and 255 gives 1.0 and
        // level 3.
        if (!(brightnessValue < 0.0F)) {
            if (brightnessValue < 0.33F) {
                newMode = 1;
            } else if (brightnessValue < 0.67F) {
                newMode = 2;
            } else if (brightnessValue <= 1.0F) {
                newMode = 3;
            }
        }
        return newMode;
    }

    private static float getBrightnessValue() {
        float value = 1.0F;
        ContentResolver cr = LauncherApp.getInstance().getContentResolver();
        if (cr == null) {
            return -2.0F;
        }
        try {
            // A missing mode setting defaults to 1, automatic, so -1 is returned. A failed read is
            // printed, and the manual value is used.
            if (Settings.System.getInt(cr, "screen_brightness_mode", 1) == 1) {
                return -1.0F;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The 0-255 setting is scaled to 0-1, and anything above 255 is capped at 1.
        value = getScreenBrightness(cr) / 255.0F;
        if (value > 1) {
            value = 1.0F;
        }
        return value;
    }

    public static int getScreenBrightness(ContentResolver cr) {
        // 125 is returned when the brightness setting does not exist.
        int nowBrightnessValue = 125;
        try {
            nowBrightnessValue = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            QRomLog.w("DesktopQuickSwitch", e.getMessage());
        }
        return nowBrightnessValue;
    }

    private static int nextBrightnessMode() {
        int mode;
        int bv = getBrightnessLevel();
        // Cycles 0 → 1 → 2 → 3 → 0, starting from the level getBrightnessLevel reads.
        if (bv == 3) {
            mode = 0;
        } else {
            mode = bv + 1;
        }
        return mode;
    }

    private void setBrightnessMode(int mode) {
        int bv = 125;//default brightness;
        ContentResolver cr = getContext().getContentResolver();
        // Mode 0 turns on automatic brightness and passes -1 on, which gives the window a negative
        // brightness so the system value applies. Modes 1 to 3 switch to manual and write 30, 125
        // or 255, and getBrightnessLevel reads each back as the same level. Any other mode writes
        // the default 125.
        if (mode == 0) {
            bv = -1;
            if (cr != null) {
                Settings.System.putInt(cr, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
        } else {
            if (mode == 1) {
                bv = 30;    //low brightness
            } else if (mode == 2) {
                bv = 125;   //medium brightness
            } else if (mode == 3) {
                bv = 255;   //high brightness
                Toast.makeText(getContext(), R.string.manual_high_brightness_tips, Toast.LENGTH_SHORT).show();
            }
            if (cr != null) {
                Settings.System.putInt(cr, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(cr, "screen_brightness", bv);
            }
        }
        // The launcher window's brightness override is also set. This is skipped when no Launcher
        // instance exists.
        setWindowBrightness(Launcher.getInstance(), bv);
    }

    public static void setWindowBrightness(Activity activity, int brightness) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Scales 0-255 to the window's 0-1 range, so 30 gives about 0.12 and 255 gives 1.0. A
            // negative input stays negative.
            layoutParams.screenBrightness = brightness / 255F;
            window.setAttributes(layoutParams);
        }
    }

    private void setAutoRotation(boolean open) {
        ContentResolver cr = getContext().getContentResolver();
        if (cr != null) {
            Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, open ? 1 : 0);
        }
    }

    public static boolean isAutoRotationOn() {
        boolean value = false;
        ContentResolver cr = LauncherApp.getInstance().getContentResolver();
        if (cr != null) {
            // A missing setting counts as off.
            value = 1 == Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        }
        return value;
    }

    private void setAirplaneMode(boolean enabled) {
        // Below API 17 the airplane setting is written in System settings and the change is
        // broadcast by hand. On newer versions the toggle opens a settings screen instead, using a
        // ROM-specific action unless the compat layer is skipped for airplane mode.
        if (Integer.parseInt(Build.VERSION.SDK) < 17) {
            ContentResolver cr = getContext().getContentResolver();
            if (cr != null) {
                Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, enabled ? 1 : 0);
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                intent.putExtra("state", enabled);
                getContext().sendBroadcast(intent);
            }
        } else if (!SystemCompatFlags.skipCompatAirplaneMode) {
            SystemCompat.getInstance();
            String action = SystemCompat.getAirplaneModeSettings();
            startIntentSafely(new Intent(action));
        } else {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            startIntentSafely(intent);
        }
    }

    public static boolean isAirplaneModeOn() {
        boolean result = false;
        ContentResolver cr = LauncherApp.getInstance().getContentResolver();
        if (cr != null) {
            result = 1 == Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
        }
        return result;
    }

    private void setMobileDataEnabled(boolean enabled) {
        String setMobileDataEnabledMethodName = "setMobileDataEnabled";
        // Nothing happens when isMobileDataAvailable is false, which is the case the toast in
        // isMobileDataEnabled reports.
        if (isMobileDataAvailable()) {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cmClass = cm.getClass();
            Class<?>[] argClasses = new Class[1];
            argClasses[0] = boolean.class;

            try {
                // Reads ConnectivityManager's private mService field and calls
                // setMobileDataEnabled(boolean) on that object by reflection. On success a
                // RefreshDelayRunnable is posted 200 ms later. Any reflection or invocation
                // failure opens the data settings screen instead.
                Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(cm);
                Class<?> iConnectivityManagerClass = iConnectivityManager.getClass();
                Method method = iConnectivityManagerClass.getDeclaredMethod(setMobileDataEnabledMethodName, argClasses);
                method.setAccessible(true);
                method.invoke(iConnectivityManager, enabled);
                postDelayed(new RefreshDelayRunnable(this), 200);
            } catch (Exception e) {
                QRomLog.w("DesktopQuickSwitch", "当前android系统不支持设置移动网络的状态");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
                }
                startIntentSafely(intent);
            }
        }
    }

    public static boolean isMobileDataEnabled(boolean showToast) {
        boolean mobileDataEnabled = false; //Assume disabled
        String getMobileDataEnabledMethodName = "getMobileDataEnabled";
        // When data is unavailable the result is false without any reflection. With showToast, the
        // toast names airplane mode or the SIM as the reason.
        if (!isMobileDataAvailable()) {
            if (showToast) {
                if (isAirplaneModeOn()) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.netwok_data_disable_by_airplane, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LauncherApp.getInstance(), R.string.netwok_data_disable_by_sim, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) LauncherApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cmClass = cm.getClass(); //ConnectivityManager
            Class<?>[] argClasses = null;
            Object[] argObject = null;
            Field iConnectivityManagerField;
            try {
                // Takes the same reflection path as setMobileDataEnabled but calls the no-argument
                // getMobileDataEnabled, since a null parameter-type array means no parameters. Any
                // failure leaves the result false.
                iConnectivityManagerField = cmClass.getDeclaredField("mService");
                //Getting ConnectivityManager instance variable
                iConnectivityManagerField.setAccessible(true); //Make accessible
                Object iConnectivityManager = iConnectivityManagerField.get(cm);
                Class<?> iConnectivityManagerClass = iConnectivityManager.getClass();
                Method method = iConnectivityManagerClass.getDeclaredMethod(getMobileDataEnabledMethodName, argClasses);
                method.setAccessible(true);
                mobileDataEnabled = (Boolean) method.invoke(iConnectivityManager, argObject);
            } catch (Exception e) {
                QRomLog.d("DesktopQuickSwitch", "当前android系统不支持查看移动网络的状态");
            }
        }
        return mobileDataEnabled;
    }

    private static boolean isMobileDataAvailable() {
        // Airplane mode always makes data unavailable. Otherwise data counts as available if the
        // network is connected or module 1 reports enabled.
        if (isAirplaneModeOn()) {
            return false;
        }

        return NetworkStatus.isConnected() || ModuleManager.get(false).isEnabled(1);
    }

    private void setLocationEnabled(boolean open) {
        // Taps are ignored while an earlier GPS result is still pending.
        if (isWaitingResult) {
            // Before Honeycomb, GPS is toggled by a broadcast to the settings app widget provider,
            // and a check of whether the state reached open is posted for 500 ms later. From
            // Honeycomb on, the location settings screen opens instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                isWaitingResult = false;
                Intent gpsIntent = new Intent();
                gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
                gpsIntent.setData(Uri.parse("custom:3"));
                try {
                    PendingIntent.getBroadcast(LauncherApp.getInstance(), 0, gpsIntent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                // handler is set in the constructor and on attach, and is null after detach.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = Boolean.valueOf(open);
                handler.sendMessageDelayed(msg, 500);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startIntentSafely(intent);
            }
        }
    }

    public static boolean isGpsEnabled() {
        boolean isOn = false;
        ContentResolver cr = LauncherApp.getInstance().getContentResolver();
        if (cr != null) {
            // The allowed-providers setting is a comma-separated list, and GPS counts as on when
            // it contains "gps". A missing value counts as off.
            String provider = Settings.Secure.getString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isOn = (provider != null) && (provider.contains("gps"));
        }
        return isOn;
    }

    private void setBluetoothEnabled(boolean enabled) {
        // The toggle runs on a background task instead of the UI thread.
        SystemSettingsUtils.toggleBluetooth(getContext(), enabled);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter reports off.
        return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false;
    }
}
