/*
 * Shows a full-screen city picker for the weather widget. Its view switches between two modes: a
 * grid of recent picks followed by hot cities, and a filtered search list driven by the text box
 * through refreshList. Picking a city records it in a five-entry history string in
 * SettingsCloudManager and stores it through LauncherFunctionDataHelper. Tapping the locate row
 * deletes the stored city. Either action then broadcasts a weather update. A loading dialog covers
 * the wait: showLoading opens it at once, setLoading(true) opens it 600 ms later through the
 * main-thread handler, and onDestroy cancels that delay and closes the dialog.
 */
package com.tencent.qlauncher.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.ConfirmCallback;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.common.LoadingDialog;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.widget.citydata.CityDataManager;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather Setting Window
 * 
 */
public class WeatherSettingFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ConfirmCallback {

    private View majorCityTitle;
    private LinearLayout locateLayout;
    private GridView majorCityGrid;
    private ListView searchResultList;
    private CityListAdapter majorCityAdapter, searchAdapter;
    EditText searchInput;
    private TextView emptyView;
    private View clearHistoryView;

    private TextView locationText;
    Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Bound to the main looper so the delayed loading task runs on the UI thread whichever thread
     * calls setLoading.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showLoadingTask = new SettingsRefreshTask(this);

    LayoutInflater layoutInflater;
    private CityDataManager cityManager;
    private LauncherFunctionDataHelper cityStore;
    /**
     * Every searchable city, loaded the first time a non-empty search key arrives and reused after
     * that.
     */
    private List allCities;

    /**
     * Cleared on each onCreateView and set in onDestroyView, so it is true only while the fragment
     * has no live view.
     */
    boolean destroyed = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        layoutInflater = inflater;
        destroyed = false;

        final View rootView = inflater.inflate(R.layout.launcher_weather_setting_activity, container, false);
        // When hosted by the launcher, the drag layer is hidden for as long as this view exists,
        // and onDestroyView shows it again. The root is padded by the status bar height so the
        // content starts below it.
        if (activity instanceof Launcher) {
            DragLayer dl = ((Launcher) activity).getDragLayer();
            if (dl != null) {
                dl.setVisibility(View.INVISIBLE);
            }
            rootView.setPadding(0, ScreenMetrics.getInstance(activity).getStatusBarHeight(), 0, 0);
        }

        // A blurred, tinted wallpaper capture is used only when both the launcher and its UI
        // exist. Otherwise the background is a flat color.
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
            if (launcherUI != null) {
                BitmapDrawable background = new BitmapDrawable(launcherUI.captureWallpaperBlurWithFade(launcher.getResources().getColor(R.color.weather_bg_color)));
                rootView.setBackgroundDrawable(background);
            } else {
                rootView.setBackgroundColor(getResources().getColor(R.color.weather_setting_bg));
            }
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.weather_setting_bg));
        }

        searchInput = (EditText) rootView.findViewById(R.id.weather_setting_input);
        majorCityGrid = (GridView) rootView.findViewById(R.id.weather_setting_grid);
        searchResultList = (ListView) rootView.findViewById(R.id.weather_setting_list);
        majorCityTitle = rootView.findViewById(R.id.weather_setting_major_city_title);
        emptyView = (TextView) rootView.findViewById(R.id.weather_setting_empty);
        clearHistoryView = rootView.findViewById(R.id.weather_setting_clear_history);
        clearHistoryView.setOnClickListener(this);

        locateLayout = (LinearLayout) rootView.findViewById(R.id.weather_setting_locate_layout);
        locateLayout.setOnClickListener(this);

        searchInput.addTextChangedListener(new SettingsTextWatcher(this));
        searchInput.setOnEditorActionListener(new WeatherEditorActionListener(this));
        requestInputFocus();

        majorCityGrid.setOnItemClickListener(this);
        majorCityGrid.setOnTouchListener(this);
        majorCityGrid.setOnFocusChangeListener(this);
        majorCityGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        majorCityAdapter = new CityListAdapter(this, 0);
        majorCityGrid.setAdapter(majorCityAdapter);

        searchResultList.setOnItemClickListener(this);
        searchResultList.setOnTouchListener(this);
        searchResultList.setOnFocusChangeListener(this);
        searchResultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchAdapter = new CityListAdapter(this, 1);
        searchResultList.setAdapter(searchAdapter);

        // Must run before the cityStore use below. Its lazy setup is what creates cityManager and
        // cityStore, so without it the display name lookup would get a null store.
        refreshList(null);

        locationText = (TextView) rootView.findViewById(R.id.weather_setting_location_tv);
        WeatherInfo curWeatherInfo = WeatherClockUtil.getCurrentWeatherInfo();
        String setCityName = WeatherClockUtil.getCityDisplayName(curWeatherInfo, cityStore);
        String location = String.format(getResources().getString(R.string.weather_setting_location), setCityName);

        // Everything from the marker text to the end of the string gets the tip color. For
        // example, a marker at index 6 in a 14-character string colors characters 6 to 13. A
        // missing marker (-1) or one at index 0 leaves the text uncolored.
        int indexTip = location.indexOf("（点击");
        SpannableStringBuilder locateSSB = new SpannableStringBuilder(location);
        if (indexTip > 0) {
            locateSSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.weather_setting_city_tip_color)), indexTip, location.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        locationText.setText(locateSSB);

        // The title gets a null click listener, while the root gets its own listener.
        rootView.findViewById(R.id.weather_setting_title).setOnClickListener(null);
        rootView.setOnClickListener(new WeatherClickListener(this));

        // This fragment is the callback, and both onConfirm and onCancel only re-request input
        // focus.
        FeatureConfig.getInstance().confirmNetworkUse(getActivity(), this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while a loading dialog is visible, so a second city cannot be applied
        // during the first update.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        City city = (City) parent.getAdapter().getItem(position);
        // The history is saved before the city is applied, so the new pick heads the list the next
        // time refreshList shows the grid.
        saveHistory(city);
        applyCity(city);
        showLoading(R.string.setting_weather_city_processing);
        if (parent == searchResultList) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1075");
        } else {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1077");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false lets the grid or list still handle the touch after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops the delayed dialog from appearing after the fragment is
        // destroyed.
        handler.removeCallbacks(showLoadingTask);
        dismissLoading();
    }

    private void showLoading(int text) {
        // Any earlier dialog is closed first, so at most one showing dialog is referenced.
        dismissLoading();
        loadingDialog = LoadingDialog.create(activity, 32);
        loadingDialog.setContentLayout(R.layout.launcher_process_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);

        TextView messageView = (TextView) loadingDialog.findViewById(R.id.launcher_loading_text);
        if (messageView != null) {
            messageView.setText(text);
        }
        View image = loadingDialog.findViewById(R.id.launcher_loading_anim);
        if (image != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.launcher_loading);
            image.startAnimation(animation);
        }

        loadingDialog.show();
    }

    private void dismissLoading() {
        // The reference is dropped only when the dialog was showing, so a dialog that is not
        // showing stays in loadingDialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void postShowLoading() {
        handler.postDelayed(showLoadingTask, 600);
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        if (activity instanceof Launcher) {
            DragLayer dl = ((Launcher) activity).getDragLayer();
            dl.setVisibility(View.VISIBLE);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.weather_setting_locate_layout:
            // Passing null deletes the stored city instead of saving one.
            applyCity(null);
            hideKeyboard();
            showLoading(R.string.setting_weather_city_processing_lbs);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1076");
            break;
        case R.id.weather_setting_clear_history:
            // Stores an empty history string. The grid is then rebuilt with hot cities only and
            // the clear button hidden.
            clearHistory();
            refreshList(null);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1078");
            break;
        default:
            break;
        }
    }

    final void refreshList(String key) {
        // The key is trimmed, so a key of only spaces counts as empty and shows the default grid.
        String searchKey = key == null ? null : key.trim();
        // cityManager and cityStore are created together on the first call, which every other use
        // of them relies on.
        if (cityManager == null) {
            cityManager = new CityDataManager();
            cityStore = new LauncherFunctionDataHelper();
        }
        if (TextUtils.isEmpty(searchKey)) {
            List<City> history = loadHistoryCities();
            searchResultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            if (history.isEmpty()) {
                clearHistoryView.setVisibility(View.GONE);
            } else {
                clearHistoryView.setVisibility(View.VISIBLE);
            }

            // History cities come first. Hot cities not already in the history then fill in until
            // the list is as long as the hot list. For example, 3 history entries (2 of them hot)
            // and 10 hot cities give the 3 history entries plus the first 7 new hot cities. If the
            // history is at least as long as the hot list, no hot city is added.
            List<City> resultList = new ArrayList<City>(history);
            List<City> majorList = cityManager.loadHotCities();
            int totalLength = majorList.size();
            int idx = 0;
            while (true) {
                if (resultList.size() >= totalLength) {
                    break;
                }
                City city = majorList.get(idx++);
                if (!containsCity(city, history)) {
                    resultList.add(city);
                }
            }

            majorCityTitle.setVisibility(View.VISIBLE);
            locateLayout.setVisibility(View.VISIBLE);
            majorCityGrid.setVisibility(View.VISIBLE);
            majorCityAdapter.setCities(resultList);
            return;
        }

        if (allCities == null) {
            allCities = cityManager.loadAllCities();
        }
        // The search result list replaces the grid, the locate row and the history controls until
        // the key is empty again.
        List<City> districtList = CityDataManager.filterCities(searchKey, 128, allCities);
        majorCityTitle.setVisibility(View.GONE);
        majorCityGrid.setVisibility(View.GONE);
        clearHistoryView.setVisibility(View.GONE);
        locateLayout.setVisibility(View.GONE);

        // The empty notice appears only when the filter finds nothing. The list stays visible
        // either way.
        if (districtList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        searchResultList.setVisibility(View.VISIBLE);
        searchAdapter.setCities(districtList);
    }

    /**
     * Matching uses City.equals. A null or empty list never matches.
     */
    private static boolean containsCity(City target, List<City> cities) {
        if (cities == null || cities.isEmpty()) {
            return false;
        }

        for (City cx : cities) {
            if (target.equals(cx)) {
                return true;
            }
        }
        return false;
    }

    private List<City> loadHistoryCities() {
        // The history is stored as post IDs joined by ';', newest first. IDs that cityManager
        // cannot resolve are skipped and the order is kept. This depends on refreshList having
        // created cityManager.
        String history = SettingsCloudManager.getInstance().launcherHandler.getString("weather_history_city");
        List<City> list = new ArrayList<City>(5);
        if (!TextUtils.isEmpty(history)) {
            String[] ids = history.split(";");
            for (String id : ids) {
                City city = cityManager.findCityByPostId(id);
                if (city != null) {
                    list.add(city);
                }
            }
        }
        return list;
    }

    private void requestInputFocus() {
        // Focus is requested 100 ms after posting through the input view's own queue rather than
        // at once.
        searchInput.postDelayed(new FocusRequestRunnable(this), 100);
    }

    final void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input method is active for the search box, and clears its focus so
        // the keyboard does not return.
        if (searchInput != null && mInputMethodManager.isActive(searchInput)) {
            mInputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            searchInput.clearFocus();
        }
    }

    private void applyCity(City city) {
        if (city != null) {
            // A city with no name is replaced by the full record looked up by its post ID before
            // it is saved.
            if (TextUtils.isEmpty(city.getCity())) {
                city = cityManager.findCityByPostId(city.getPostID());
            }
            cityStore.saveCity(city, false);
        } else {
            cityStore.deleteCity();
        }
        Intent broadcast = new Intent(WeatherWidgetManager.weatherUpdateAction);
        // The extra marks the update as a user choice for whoever receives the broadcast.
        broadcast.putExtra("LauncherClockWidget.EXTRA_USER_SET", true);
        activity.sendBroadcast(broadcast);
    }

    private static void saveHistory(City city) {
        if (city == null) {
            return;
        }

        // The new ID goes first, then older IDs in order, skipping any copy of the new one, up to
        // five IDs in all. For example, old "B;A;C;D;E" with A picked gives "A;B;C;D;E", and with
        // F picked gives "F;B;A;C;D".
        StringBuilder sb = new StringBuilder(64);
        String oldTxt = SettingsCloudManager.getInstance().launcherHandler.getString("weather_history_city");
        final String curId = city.getPostID();
        sb.append(curId);
        if (!TextUtils.isEmpty(oldTxt)) {
            int count = 1;
            String[] ids = oldTxt.split(";");
            for (String id : ids) {
                if (count >= 5) {
                    break;
                }
                if (TextUtils.equals(curId, id)) {
                    continue;
                }
                sb.append(";").append(id);
                count++;
            }
        }
        SettingsCloudManager.getInstance().launcherHandler.putString("weather_history_city", sb.toString());
    }

    private static void clearHistory() {
        SettingsCloudManager.getInstance().launcherHandler.putString("weather_history_city", "");
    }

    public final void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onConfirm() {
        requestInputFocus();
    }

    @Override
    public final void onCancel() {
        requestInputFocus();
    }

    public final void setLoading(boolean value) {
        if (value) {
            // Showing is delayed by 600 ms, while hiding happens at once.
            postShowLoading();
        } else {
            dismissLoading();
        }
    }
}
