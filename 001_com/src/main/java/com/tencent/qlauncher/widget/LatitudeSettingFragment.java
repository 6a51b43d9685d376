/*
 * Lets the user type a latitude and longitude, or ask for a fresh locate, and then starts a
 * weather load. When hosted by Launcher, it hides the launcher content and the status bar in
 * onCreateView and restores both in onDestroyView, so those two steps must stay paired. The fields
 * are prefilled from the settings store and written back under the same keys when OK is pressed.
 * Both buttons end by hiding the keyboard and starting a WeatherLoadTask with this fragment.
 */
package com.tencent.qlauncher.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.widget.clock.LauncherClockWidget;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.settings.SettingsCloudManager;

public class LatitudeSettingFragment extends Fragment implements View.OnClickListener {
    Activity activity;
    Handler handler = new Handler(Looper.getMainLooper());
    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private ImageView locationIcon;
    private Button okButton;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView;
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.activity = getActivity();
        this.inflater = layoutInflater;
        if (this.activity instanceof Launcher) {
            ((Launcher) this.activity).getLauncherUI().getContentView().setVisibility(4);
            StatusBarHelper.getInstance();
            StatusBarHelper.setStatusBarVisible(this.activity, false);
        }
        rootView = this.inflater.inflate(R.layout.launcher_latitude_setting_activity, viewGroup, false);
        if (this.activity instanceof Launcher) {
            // Top padding equals the status bar height and is applied only under Launcher, where
            // the bar was just hidden.
            rootView.setPadding(0, StatusBarHelper.getInstance().getStatusBarHeight(), 0, 0);
        }
        this.latitudeEdit = (EditText) rootView.findViewById(R.id.latitude);
        this.longitudeEdit = (EditText) rootView.findViewById(R.id.longtitude);
        // These key strings must match the ones written in onClick, including the spelling of the
        // longitude key.
        String latitude = SettingsCloudManager.getInstance().launcherHandler.getString("key_location_latitude", "");
        String longitude = SettingsCloudManager.getInstance().launcherHandler.getString("key_location_longtitude");
        this.latitudeEdit.setText(latitude);
        this.longitudeEdit.setText(longitude);
        // Select-all on focus lets typing replace the stored value at once.
        this.latitudeEdit.setSelectAllOnFocus(true);
        this.longitudeEdit.setSelectAllOnFocus(true);
        this.locationIcon = (ImageView) rootView.findViewById(R.id.weather_setting_location_icon);
        this.okButton = (Button) rootView.findViewById(R.id.latitude_ok);
        this.locationIcon.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (this.activity instanceof Launcher) {
            ((Launcher) this.activity).getLauncherUI().getContentView().setVisibility(0);
            StatusBarHelper.getInstance();
            StatusBarHelper.setStatusBarVisible(this.activity, true);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weather_setting_location_icon:
                // Clears the stored location name before sending the locate broadcast with
                // EXTRA_USER_SET as true.
                LocationHelper.setLocationName(null);
                Intent intent = new Intent(LauncherClockWidget.ACTION_LOCATE);
                intent.putExtra("LauncherClockWidget.EXTRA_USER_SET", true);
                this.activity.sendBroadcast(intent);
                hideSoftInput();
                startWeatherTask();
                return;
            case R.id.latitude_ok:
                if (TextUtils.isEmpty(this.latitudeEdit.getText()) || TextUtils.isEmpty(this.longitudeEdit.getText())) {
                    Toast.makeText(this.activity, "请输入经度纬度以测试天气", 0).show();
                }
                Intent intent2 = new Intent(LauncherClockWidget.ACTION_SET_LOCATION);
                intent2.putExtra("LauncherClockWidget.EXTRA_USER_SET", true);
                this.activity.sendBroadcast(intent2);
                // Both values are trimmed before going to LocationHelper and the settings store,
                // so surrounding spaces are not saved.
                String latitude = this.latitudeEdit.getText().toString().trim();
                String longitude = this.longitudeEdit.getText().toString().trim();
                LocationHelper.getInstance().setCoordinates(latitude, longitude);
                SettingsCloudManager.getInstance().launcherHandler.putString("key_location_latitude", latitude);
                SettingsCloudManager.getInstance().launcherHandler.putString("key_location_longtitude", longitude);
                // Both branches hide the keyboard before the load starts.
                hideSoftInput();
                startWeatherTask();
                return;
            default:
                return;
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // Each field is checked on its own because either may hold the input connection; the null
        // checks cover a call before onCreateView has bound the fields.
        if (this.latitudeEdit != null && inputMethodManager.isActive(this.latitudeEdit)) {
            inputMethodManager.hideSoftInputFromWindow(this.latitudeEdit.getWindowToken(), 0);
            this.latitudeEdit.clearFocus();
        }
        if (this.longitudeEdit != null && inputMethodManager.isActive(this.longitudeEdit)) {
            inputMethodManager.hideSoftInputFromWindow(this.longitudeEdit.getWindowToken(), 0);
            this.longitudeEdit.clearFocus();
        }
    }

    private void startWeatherTask() {
        // Each call starts a new task; nothing here stops an earlier one.
        new WeatherLoadTask(this).start();
    }
}
