/*
 * Shows a grid of eight system toggles (Wi-Fi, ringer, brightness, auto-rotate, mobile data,
 * airplane mode, GPS and Bluetooth). A tap flips or cycles a setting, and a long press opens the
 * matching system settings screen. Positions 0 to 7 mean the same setting in onItemClick,
 * onItemLongClick and updateItemView, and updateItemView reads live state to set each cell's
 * label, text color and icon alpha. While the view is attached, a content observer, a broadcast
 * receiver and, on old platforms, a GPS listener watch for outside changes, and
 * onDetachedFromWindow releases all of them. Taps and long presses on known cells are counted
 * through StatManager.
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
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.telephony.SimSlotState;
import com.tencent.qlauncher.telephony.SimState;
import com.tencent.qqlauncher.R;
import com.tencent.qube.utils.QubeLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DesktopQuickSetting extends RelativeLayout implements LocationListener, Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Counter ids passed to StatManager.logCount, one for a tap and one for a long press on each
     * setting.
     */
    private class StatKeys {
    	public static final int CATEGORY_WIFI = 134;
    	public static final int CATEGORY_WIFI_MORE = 135;
    	public static final int CATEGORY_SOUND = 136;
    	public static final int CATEGORY_SOUND_MORE = 137;
    	public static final int CATEGORY_LIGHT = 138;
    	public static final int CATEGORY_LIGHT_MORE = 139;
    	public static final int CATEGORY_SCREEN = 140;
    	public static final int CATEGORY_SCREEN_MORE = 141;
    	public static final int CATEGORY_MOBILE_NETWORK = 142;
    	public static final int CATEGORY_MOBILE_NETWORK_MORE = 143;
    	public static final int CATEGORY_AIRPLANE = 144;
    	public static final int CATEGORY_AIRPLANE_MORE = 145;
    	public static final int CATEGORY_GPS = 146;
    	public static final int CATEGORY_GPS_MORE = 147;
    	public static final int CATEGORY_BLUETOOLTH = 148;
    	public static final int CATEGORY_BLUETOOLTH_MORE = 149;
    }

    /**
     * Created and registered on attach, then unregistered and cleared on detach.
     */
    private SettingsObserver settingsObserver;
    /**
     * Broadcast receiver for the actions listed in onAttachedToWindow.
     */
    private ExpandAnimationListener settingsReceiver;
    /**
     * Grid adapter built with this view; calling notifyDataSetChanged on it is how every state
     * change reaches the cells.
     */
    private ExpandAnimationEndListener adapter;
    private QuickSettingGridView gridView;
    /**
     * Main-looper handler whose only message, what 1, rechecks GPS after the legacy toggle; it is
     * null between detach and the next attach.
     */
    private Handler handler;
    private LocationManager locationManager;
    /**
     * Pixel size of one grid cell, passed to the grid in onFinishInflate.
     */
    int itemHeight = 0;
    int itemWidth = 0;
    /**
     * Guard for the legacy GPS toggle, so a second tap is ignored until handleMessage has run or
     * the view detaches.
     */
    private boolean messageEnabled = true;

    public DesktopQuickSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.quick_setting_item_hight);
        // Four cells across the screen, minus a margin on each side; for example, a 720 px screen
        // with a 20 px margin gives (720 - 40) / 4 = 170 px per cell.
        itemWidth = (com.tencent.qube.device.DeviceMetrics.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.quick_setting_view_margin) * 2) / 4;
        adapter = new ExpandAnimationEndListener(this);
    }

    @Override
    protected void onFinishInflate() {
        // The click listener does nothing, but it makes the panel clickable, so taps on its
        // background are consumed here and do not reach views behind it.
        setOnClickListener(this);
        setOnLongClickListener(null);
        findViewById(R.id.quick_setting_container).setBackgroundResource(R.drawable.launcher_desktop_quick_setting_bg);
        gridView = (QuickSettingGridView) findViewById(R.id.quicksetting_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // The grid places its divider lines from these sizes.
        gridView.setCellSize(itemWidth, itemHeight);
        handler = new Handler(Looper.getMainLooper(), this);
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        // onDetachedFromWindow nulls the handler, so a view that is attached again needs a new
        // one.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        // new Handler() ties the observer's callbacks to the thread running this method.
        settingsObserver = new SettingsObserver(this, new Handler(), getContext());
        settingsObserver.register();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentfilter.addAction("android.net.wifi.STATE_CHANGE");
        intentfilter.addAction("android.media.RINGER_MODE_CHANGED");
        intentfilter.addAction("android.intent.action.SERVICE_STATE");
        intentfilter.addAction("android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED");
        intentfilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentfilter.addAction("android.location.PROVIDERS_CHANGED");
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        settingsReceiver = new ExpandAnimationListener(this);
        // Registered on the application context, which is also the context onDetachedFromWindow
        // unregisters from; a failure is only logged.
        try {
            LauncherApp.getInstance().registerReceiver(settingsReceiver, intentfilter);
        } catch (Exception exception) {
            QubeLog.warn("DesktopQuickSettingDialog", exception.getMessage());
        }
        try {
            // Location updates are requested only below API level 9; onProviderEnabled and
            // onProviderDisabled then refresh the grid.
            if (android.os.Build.VERSION.SDK_INT < 9) {
                locationManager = (LocationManager) LauncherApp.getInstance().getSystemService("location");
                locationManager.requestLocationUpdates("gps", 1000L, 1.0F, this);
            }
        } catch (Exception exception1) {
            QubeLog.warn("DesktopQuickSettingDialog", exception1.getMessage());
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settingsObserver != null) {
            settingsObserver.unregister();
            settingsObserver = null;
        }
        if (settingsReceiver != null) {
            try {
                LauncherApp.getInstance().unregisterReceiver(settingsReceiver);
            } catch (Exception exception) {
                QubeLog.warn("DesktopQuickSettingDialog", exception.getMessage());
            }
            settingsReceiver = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

        if (handler != null) {
            // Drops a pending GPS recheck and reopens the guard, so a toggle still in flight at
            // detach does not block the next one.
            handler.removeMessages(1);
            handler = null;
            messageEnabled = true;
        }
        super.onDetachedFromWindow();
    }

    public void onClick(View view) {
    }

    /**
     * Flips or cycles the setting at the tapped position. This method does not refresh the grid
     * itself; only the mobile data path calls notifyDataSetChanged directly.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	int attr = -1;
        switch (position) {
        case 0:
            setWifiEnabled2(!isWifiEnabled2());
            attr = StatKeys.CATEGORY_WIFI;
            break;

        case 1:
        	attr = StatKeys.CATEGORY_SOUND;
            // The ringer cycles silent, vibrate, normal, then back to silent.
            setRingerMode2(nextRingerMode());
            break;

        case 2:
        	attr = StatKeys.CATEGORY_LIGHT;
            // Brightness cycles auto, low, mid, high, then back to auto.
            setBrightnessLevel(nextBrightnessLevel());
            break;

        case 3:
            setAutoRotate(!isAutoRotateEnabled());
            attr = StatKeys.CATEGORY_SCREEN;
            break;

        case 4:
            // When no SIM is ready or airplane mode is on, isMobileDataEnabled shows a toast and
            // returns false, and setMobileDataEnabled then does nothing.
            setMobileDataEnabled(!isMobileDataEnabled());
            attr = StatKeys.CATEGORY_MOBILE_NETWORK;
            break;

        case 5:
            setAirplaneMode(!isAirplaneModeOn());
            attr = StatKeys.CATEGORY_AIRPLANE;
            break;

        case 6:
            setGpsEnabled(!isGpsEnabled());
            attr = StatKeys.CATEGORY_GPS;
            break;

        case 7:
        	attr = StatKeys.CATEGORY_BLUETOOLTH;
            setBluetoothEnabled(!isBluetoothEnabled());
            break;
        }
        // attr stays -1 for positions outside 0 to 7, so nothing is counted.
        if(attr > 0){
        	StatManager.getInstance().logCount(attr);
        }
    }

    /**
     * Always returns true, which consumes the long press. Positions outside 0 to 7 open the
     * general settings screen without counting.
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    	Intent intent = new Intent();
    	int attr = -1;
        switch (position) {
        case 0:
        	attr = StatKeys.CATEGORY_WIFI_MORE;
            intent.setAction("android.settings.WIFI_SETTINGS");
            break;
        case 1:
        	attr = StatKeys.CATEGORY_SOUND_MORE;
        	intent.setAction("android.settings.SOUND_SETTINGS");
            break;
        case 2:
        	attr = StatKeys.CATEGORY_LIGHT_MORE;
            intent.setAction("android.settings.DISPLAY_SETTINGS");
            break;
        case 3:
            attr = StatKeys.CATEGORY_SCREEN_MORE;
        	intent.setAction("android.settings.DISPLAY_SETTINGS");
            break;
        case 4:
        	attr = StatKeys.CATEGORY_MOBILE_NETWORK_MORE;
        	intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
            // Below API 14 the roaming settings intent is aimed explicitly at the phone app's
            // settings activity.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                intent.setComponent(new ComponentName("com.android.phone",
                        "com.android.phone.Settings"));
            }
            break;
        case 5:
        	attr = StatKeys.CATEGORY_AIRPLANE_MORE;
            intent.setAction("android.settings.AIRPLANE_MODE_SETTINGS");
            break;
        case 6:
            attr = StatKeys.CATEGORY_GPS_MORE;
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            break;
        case 7:
        	attr = StatKeys.CATEGORY_BLUETOOLTH_MORE;
        	intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            break;
        default:
            intent.setAction("android.settings.SETTINGS");
            break;
        }
        if(attr > 0){
        	StatManager.getInstance().logCount(attr);
        }
        startSettingsActivity(intent);
        return true;
    }

    /**
     * Fills one grid cell view from live state with its label text, text color and icon alpha; the
     * view's tag must be a ViewTag.
     */
    public final void updateItemView(int i, View view) {
        // Stays true for the ringer and brightness cells, so those cells always use the on color
        // and full alpha.
        boolean flag = true;
        ViewTag viewtag = (ViewTag) view.getTag();
        Resources resources = getResources();
        int strResId = -1;
        Drawable drawable = null;
        switch(i) {
        case 0:
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_wifi);
            flag = isWifiEnabled2();
            strResId = R.string.menu_quick_wifi;
            break;

        case 1:
            // 0 is silent, 1 is vibrate and any other value is normal, matching the AudioManager
            // ringer modes.
            int j = getRingerMode2();
            if(j == 0) {
                strResId = R.string.menu_quick_sound_silent;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_sound_silent);
            } else if(j == 1) {
                strResId = R.string.menu_quick_sound_vibrat;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_sound_vibrate);
            } else {
                strResId = R.string.menu_quick_sound_normal;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_sound);
            }
            
            break;

        case 2:
            int k = getBrightnessLevel();
            if(k == 0) {
                strResId = R.string.menu_quick_auto_brightness;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_auto_brightness);
            } else if(k == 1) {
                strResId = R.string.menu_quick_manual_low_brightness;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_brightness_low);
            } else if(k == 2) {
                strResId = R.string.menu_quick_manual_mid_brightness;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_brightness_mid);
            } else if(k == 3) {
                strResId = R.string.menu_quick_manual_high_brightness;
                drawable = resources.getDrawable(R.drawable.launcher_quick_setting_brightness_high);
            }
            
            break;

        case 3:
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_screen_rotate);
            flag = isAutoRotateEnabled();
            strResId = R.string.menu_quick_auto_rotate;
            break;

        case 4:
            strResId = R.string.menu_netwok_data;
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_mobile_data);
            // The availability check comes first, so isMobileDataEnabled and its toast are skipped
            // when data is unavailable.
            flag = isMobileDataAvailable() && isMobileDataEnabled();
            break;

        case 5:
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_airplane);
            flag = isAirplaneModeOn();
            strResId = R.string.menu_airplane;
            break;

        case 6:
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_gps);
            flag = isGpsEnabled();
            strResId = R.string.menu_gps_mode;
            break;

        case 7:
            drawable = resources.getDrawable(R.drawable.launcher_quick_setting_bluetooth);
            flag = isBluetoothEnabled();
            strResId = R.string.menu_bluetooth_mode;
            break;
        }
        
        // strResId stays -1 for positions outside 0 to 7, which leaves the cell untouched.
        if(strResId != -1) {
            int i1 = flag?R.color.desktop_quick_setting_textcolor_on:R.color.desktop_quick_setting_textcolor_off;
            
            viewtag.titleView.setText(strResId);
            viewtag.titleView.setTextColor(resources.getColor(i1));
        }
        
        if(drawable != null) {
            // Cells that are off are drawn at 77 of 255, about 30 percent opacity.
            int selectedIndex = ((flag)?255:77);
            
            drawable.setAlpha(selectedIndex);
            viewtag.iconView.setImageDrawable(drawable);
        }
    }

    /**
     * A null intent is ignored. If the launch fails and a Launcher instance exists, the intent's
     * action is changed to the general settings screen and it is retried through the launcher,
     * which needs this view's context to be a Launcher for the cast to succeed.
     */
    private void startSettingsActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            if (Launcher.getInstance() != null) {
                intent.setAction("android.settings.SETTINGS");
                ((Launcher)getContext()).startActivitySafely(intent, null);
            }
        }
    }

    /**
     * Message 1 arrives 500 ms after the legacy GPS toggle broadcast. If GPS still differs from
     * the requested state, the location settings screen is opened; otherwise the grid is
     * refreshed. The guard is reopened in both cases.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            boolean gpsenable = ((Boolean) msg.obj).booleanValue();
            if (isGpsEnabled() != gpsenable) {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startSettingsActivity(intent);
            } else {
                adapter.notifyDataSetChanged();
            }
            messageEnabled = true;
        }
        // Returns true for every message.
        return true;
    }

    /**
     * Required by LocationListener; only provider enable and disable events update the grid.
     */
    public void onLocationChanged(Location location) {

    }

    public void onProviderDisabled(String provider) {
        adapter.notifyDataSetChanged();
    }

    public void onProviderEnabled(String provider) {
        adapter.notifyDataSetChanged();
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Exceptions from the Wi-Fi service are logged and otherwise ignored.
     */
    private static void setWifiEnabled2(boolean flag) {
        try {
            ((WifiManager) LauncherApp.getInstance().getSystemService("wifi")).setWifiEnabled(flag);
        } catch (Exception exception) {
            QubeLog.warn("DesktopQuickSettingDialog", exception.getMessage());
        }
    }

    /**
     * Unlike the setter, this lets any exception reach the caller.
     */
    private static boolean isWifiEnabled2() {
        return ((WifiManager) LauncherApp.getInstance().getSystemService("wifi")).isWifiEnabled();
    }

    private void setRingerMode2(int i) {
        ((AudioManager) getContext().getSystemService("audio")).setRingerMode(i);
    }

    private int getRingerMode2() {
        return ((AudioManager) getContext().getSystemService("audio")).getRingerMode();
    }

    /**
     * Ringer modes run 0, 1, 2: for example 2 wraps to 0, and 1 becomes 2.
     */
    private int nextRingerMode() {
        int i = getRingerMode2();
        if (i == 2)
            i = 0;
        else
            i++;
        return i;
    }

    /**
     * Copies the stored system brightness into the launcher window. The value -1, returned in auto
     * mode, lets the window follow the system, while -2, returned when there is no content
     * resolver, leaves the window unchanged.
     */
    public static void applyScreenBrightness(Launcher launcher) {
        if (launcher == null) {
            return;
        }
        WindowManager.LayoutParams layoutparams = launcher.getWindow().getAttributes();
        float f = getScreenBrightness();
        if (f != -2F) {
            layoutparams.screenBrightness = f;
            launcher.getWindow().setAttributes(layoutparams);
        }
    }

    /**
     * Maps the fraction from getScreenBrightness to a level: a negative value (auto mode or no
     * resolver) gives 0, below 0.33 gives 1, below 0.67 gives 2 and up to 1.0 gives 3. The values
     * setBrightnessLevel writes map back to their own levels: 30/255 ≈ 0.12 gives 1, 125/255 ≈
     * 0.49 gives 2 and 255/255 gives 3.
     */
    private static int getBrightnessLevel() {
        float f = getScreenBrightness();
        if (f < 0F)
            return 0;
        if (f < 0.33F)
            return 1;
        if (f < 0.67F)
            return 2;
        return f <= 1.0F ? 3 : 0;
    }

    /**
     * Returns -2 when there is no content resolver, -1 in automatic mode, and otherwise the stored
     * level divided by 255, capped at 1.0.
     */
    private static float getScreenBrightness() {
        ContentResolver contentresolver = LauncherApp.getInstance().getContentResolver();
        float f;
        if (contentresolver == null) {
            f = -2F;
        } else {
            try {
                // A missing mode setting defaults to 1, so it counts as automatic.
                int i = Settings.System.getInt(contentresolver, "screen_brightness_mode", 1);
                if (i  == 1) {
                    return -1F;
                }
            } catch (Exception exception) {
                // If reading the mode throws, the method goes on to read the manual brightness
                // value.
                exception.printStackTrace();
            }
            int j;
            try {
                j = android.provider.Settings.System.getInt(contentresolver, "screen_brightness");
            } catch (android.provider.Settings.SettingNotFoundException settingnotfoundexception) {
                QubeLog.warn("DesktopQuickSettingDialog", settingnotfoundexception.getMessage());
                // A missing brightness value falls back to 125, which gives about 0.49, or level
                // 2.
                j = 125;
            }
            f = (float) j / 255F;
            if (f > 1.0F) {
                f = 1.0F;
            }
        }
        return f;
    }

    /**
     * Levels run 0 to 3, and 3 wraps back to 0.
     */
    private static int nextBrightnessLevel() {
        int i = getBrightnessLevel();
        if (i == 3)
            i = 0;
        else
            i++;
        return i;
    }

    /**
     * Level 0 switches the system to automatic mode. Levels 1 to 3 switch to manual and store 30,
     * 125 or 255, and any other level is stored as manual 125. The current window is updated as
     * well so the change shows at once, with -1 used for auto.
     */
    private void setBrightnessLevel(int i) {
        int j = 125;
        ContentResolver contentresolver = getContext().getContentResolver();
        if (i == 0) {
            if (contentresolver != null) {
            	Settings.System.putInt(contentresolver, "screen_brightness_mode", 1);
            }
        } else {
        	if (i  == 1) {
        		j = 30;
        	} else if (i  == 2) {
        		j = 125;
        	} else if (i  == 3) {
        		j = 255;
        	}
            if (contentresolver != null) {
            	Settings.System.putInt(contentresolver, "screen_brightness_mode", 0);
            	Settings.System.putInt(contentresolver, "screen_brightness", j);
            }
        }
        // Only an Activity context has a window to update; with any other context only the system
        // setting changes.
        if (getContext() != null && (getContext() instanceof Activity)) {
            Window window = ((Activity) getContext()).getWindow();
            android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.screenBrightness = i != 0 ? (float) j / 255F : -1F;
            window.setAttributes(layoutparams);
        }
    }

    private void setAutoRotate(boolean flag) {
        ContentResolver contentresolver = getContext().getContentResolver();
        // 1 turns on accelerometer-based rotation and 0 turns it off.
        if (contentresolver != null)
        	Settings.System.putInt(contentresolver, "accelerometer_rotation", flag ? 1 : 0);
    }

    private boolean isAutoRotateEnabled() {
        ContentResolver contentresolver = getContext().getContentResolver();
        return contentresolver != null && Settings.System.getInt(contentresolver, "accelerometer_rotation", 0) == 1;
    }

    private void setAirplaneMode(boolean flag) {
        // Below API 17 the setting is written and the AIRPLANE_MODE broadcast is sent with the new
        // state; from 17 on, the airplane mode settings screen is opened instead.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 17) {
            ContentResolver contentresolver = getContext().getContentResolver();
            if (contentresolver != null) {
            	Settings.System.putInt(contentresolver, "airplane_mode_on", flag ? 1 : 0);
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                intent.putExtra("state", flag);
                getContext().sendBroadcast(intent);
            }
        } else {
            Intent intent1 = new Intent();
            intent1.setAction("android.settings.AIRPLANE_MODE_SETTINGS");
            startSettingsActivity(intent1);
        }
    }

    private boolean isAirplaneModeOn() {
        ContentResolver contentresolver = getContext().getContentResolver();
        return contentresolver != null && Settings.System.getInt(contentresolver, "airplane_mode_on", 0) == 1;
    }

    /**
     * Does nothing when no SIM is ready or airplane mode is on.
     */
    private void setMobileDataEnabled(boolean flag) {
        Intent intent;
        if (isMobileDataAvailable()) {
            ConnectivityManager connectivitymanager = (ConnectivityManager) getContext().getSystemService("connectivity");
            java.lang.reflect.Field field;
            java.lang.reflect.Method method;
            Object obj;
            Class class1 = connectivitymanager.getClass();
            try {
                // Uses reflection to reach the service object held in ConnectivityManager's
                // mService field and call its setMobileDataEnabled(boolean). On success the grid
                // is refreshed and the method returns.
                field = class1.getDeclaredField("mService");
                field.setAccessible(true);
                obj = field.get(connectivitymanager);
                method = obj.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(obj, flag);
                adapter.notifyDataSetChanged();
                return;
            } catch (Exception exception) {
                QubeLog.warn("DesktopQuickSettingDialog", "\u5f53\u524dandroid\u7cfb\u7edf\u4e0d\u652f\u6301\u8bbe\u7f6e\u79fb\u52a8\u7f51\u7edc\u7684\u72b6\u6001");
            }
            // Reached only when the reflective call failed; the user is sent to the data roaming
            // settings screen instead.
            intent = new Intent();
            intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
            if (android.os.Build.VERSION.SDK_INT < 14) {
	            intent.setComponent(new ComponentName("com.android.phone",
	                    "com.android.phone.Settings"));
            }
            startSettingsActivity(intent);
        }
    }

    /**
     * Takes the same reflective path as the setter but calls getMobileDataEnabled(); any failure
     * yields false.
     */
    private boolean isMobileDataEnabled() {
        if (!isMobileDataAvailable()) {
            // 0 is Toast.LENGTH_SHORT. The toast appears whenever this method runs while data is
            // unavailable, for example on a tap of the data cell.
            Toast.makeText(getContext(), R.string.netwok_data_disable, 0).show();
            return false;
        } else {
            ConnectivityManager connectivitymanager = (ConnectivityManager) getContext().getSystemService("connectivity");
            java.lang.reflect.Field field;
            java.lang.reflect.Method method;
            Object obj;
            Class class1 = connectivitymanager.getClass();
            try {
                field = class1.getDeclaredField("mService");
                field.setAccessible(true);
                obj = field.get(connectivitymanager);
                method = obj.getClass().getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                return ((Boolean) method.invoke(obj)).booleanValue();
            } catch (Exception exception) {
                QubeLog.debug("DesktopQuickSettingDialog", "\u5F53\u524Dandroid\u7CFB\u7EDF\u4E0D\u652F\u6301\u67E5\u770B\u79FB\u52A8\u7F51\u7EDC\u7684\u72B6\u6001");
            }
            return false;
        }
    }

    private void setGpsEnabled(boolean flag) {
        // Below API 11, GPS is toggled by sending a broadcast to the system settings widget
        // provider, and handleMessage checks the result 500 ms later. From API 11 on, the location
        // settings screen is opened instead. While a check is pending, further calls do nothing.
        if (messageEnabled)
            if (android.os.Build.VERSION.SDK_INT < 11) {
                messageEnabled = false;
                Intent intent = new Intent();
                intent.setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
                intent.addCategory("android.intent.category.ALTERNATIVE");
                intent.setData(Uri.parse("custom:3"));
                try {
                    PendingIntent.getBroadcast(LauncherApp.getInstance(), 0, intent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                // Needs handler, which exists from onFinishInflate or attach until detach.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = Boolean.valueOf(flag);
                handler.sendMessageDelayed(message, 500L);
            } else {
                Intent intent1 = new Intent();
                intent1.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startSettingsActivity(intent1);
            }
    }

    /**
     * location_providers_allowed holds the names of the enabled providers; GPS counts as on when
     * that value contains "gps".
     */
    private static boolean isGpsEnabled() {
        ContentResolver contentresolver = LauncherApp.getInstance().getContentResolver();
        if (contentresolver == null)
            return false;
        String s = Settings.Secure.getString(contentresolver, "location_providers_allowed");
        return s != null && s.contains("gps");
    }

    /**
     * With no default adapter (a device without Bluetooth) this does nothing. enable and disable
     * return before the radio finishes switching, and any exception is only printed.
     */
    private static void setBluetoothEnabled(boolean flag) {
        try {
            BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
            if (flag) {
                if (bluetoothadapter != null)
                    bluetoothadapter.enable();
            } else if (bluetoothadapter != null)
                bluetoothadapter.disable();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Data counts as available when airplane mode is off and either the default SIM or the SIM in
     * slot 1 is ready.
     */
    private boolean isMobileDataAvailable() {
        return !isAirplaneModeOn() && (SimState.isSimReady() || SimSlotState.getInstance().isSimReady(1));
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    private static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothadapter != null && bluetoothadapter.isEnabled();
    }
}
