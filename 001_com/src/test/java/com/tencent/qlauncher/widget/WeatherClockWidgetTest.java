/*
 * Places the weather clock widget on the desktop with Beijing saved as the chosen city, starts the
 * launcher and waits for the weather from WupServer to show as min~max. One test then saves
 * Shanghai, registers new weather and sends the weather update broadcast; it expects the clock to
 * show the new range. The other test opens the weather detail, then the city setting page, and
 * checks that the keyboard's Done action leaves that page open. setUp resets two singletons,
 * starts the server, points qrom.wup.server at it and binds QubeRemoteService; tearDown closes the
 * activity and the server and clears the property.
 */
package com.tencent.qlauncher.widget;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.widget.weatherclock.LauncherClockWidget;
import com.tencent.qqlauncher.R;


import com.tencent.tms.remote.QubeRemoteService;

import OPT.QubeWeather;
import OPT.QubeWeatherRes;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.wup.WupServer;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The desktop's weather clock shows the time and the weather the server (the
 * stand-in) gives for the chosen city; choosing another city brings its weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherClockWidgetTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        // a new process: no WUP handler link and no weather manager left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        FreshProcess.singleton(WeatherWidgetManager.class, "instance");
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        // The network process: Robolectric binds the launcher to its service as the system would.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    /**
     * Registers one day of weather for city, dated today as yyyy-MM-dd in the default locale, with
     * a fixed condition text. The min and max are strings: answer("北京", "3", "12") is what makes
     * the clock show 3~12.
     */
    private void answer(String city, String min, String max) {
        QubeWeather today = new QubeWeather();
        today.sTim = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        today.sMinT = min;
        today.sMaxT = max;
        today.sDweather = "晴";
        // The city change test calls this a second time and relies on the later answer being the
        // one served for the next request.
        server.answer("qubeweatherobj", "getWeather4Qube", "stRsp",
                new QubeWeatherRes(new ArrayList<QubeWeather>(Arrays.asList(today)), 0, city, null, ""));
    }

    /**
     * Unlike GameWidgetTest.shows, this skips the isShown check, so text in a hidden view also
     * counts.
     */
    private static boolean shows(View view, String part) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first LauncherClockWidget in depth-first pre-order, or null.
     */
    private static LauncherClockWidget find(View view) {
        if (view instanceof LauncherClockWidget) {
            return (LauncherClockWidget) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LauncherClockWidget found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 100 rounds of 50 ms, about 5 seconds, and returns quietly on timeout; callers
     * assert afterwards, so a timeout fails there.
     */
    private static void waitFor(View view, String part) throws InterruptedException {
        for (int i = 0; i < 100 && !shows(view, part); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * 北京 chosen (3~12) and the clock on the first page, stored as the launcher stores its own widgets: starts the
     * desktop and gives the clock once it shows that weather.
     */
    private LauncherClockWidget startWithBeijingClock() throws Exception {
        // Saved, together with the Beijing answer, before the launcher is built, so the first
        // weather the clock fetches is Beijing's.
        new LauncherFunctionDataHelper().saveCity(new City("北京", "北京", "", "", "", "", "Beijing"), false);
        answer("北京", "3", "12");
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        UriItemInfo clock = DefaultWorkspaceConfig.createWidget(LauncherApp.getInstance(), 2000);
        clock.setPosition(-100L, 0, 0, 0);
        LauncherDataHelper.getInstance().insertItem(clock);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherClockWidget widget = null;
        // First waits up to 60 rounds, about 3 seconds, for the clock to appear, then up to about
        // 5 more seconds for the weather text.
        for (int i = 0; i < 60 && widget == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            widget = find(controller.get().getWorkspace());
        }
        assertNotNull(widget);
        waitFor(widget, "3~12");
        return widget;
    }

    @Test
    public void theClockShowsTheChosenCitysWeatherAndFollowsANewChoice() throws Exception {
        LauncherClockWidget widget = startWithBeijingClock();
        assertTrue(shows(widget, "3~12"));

        // The city page saves the choice and tells the widget, as it does after a pick.
        new LauncherFunctionDataHelper().saveCity(new City("上海", "上海", "", "", "", "", "Shanghai"), false);
        answer("上海", "8", "17");
        // The extra marks the change as made by the user; the clock's handling of this broadcast
        // is what must bring the Shanghai range.
        LauncherApp.getInstance().sendBroadcast(new Intent(WeatherWidgetManager.weatherUpdateAction)
                .putExtra("LauncherClockWidget.EXTRA_USER_SET", true));
        waitFor(widget, "8~17");
        assertTrue(shows(widget, "8~17"));
    }

    /** The city page, opened from the weather detail: the keyboard's Done (no key event) leaves it standing. */
    @Test
    public void theCityPageTakesTheKeyboardsDone() throws Exception {
        LauncherClockWidget widget = startWithBeijingClock();
        Launcher launcher = controller.get();
        // Opens the weather detail through the view tagged detail_weather_area_clicked inside the
        // clock.
        widget.findViewWithTag("detail_weather_area_clicked").performClick();
        View goSetting = null;
        for (int i = 0; i < 60 && goSetting == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // The detail and setting pages are looked up through the launcher's findViewById, so
            // they must be added to the activity's own view hierarchy.
            goSetting = launcher.findViewById(R.id.weather_detail_gosetting);
        }
        assertNotNull(goSetting);
        goSetting.performClick();
        EditText input = null;
        for (int i = 0; i < 60 && input == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            input = (EditText) launcher.findViewById(R.id.weather_setting_input);
        }
        assertNotNull(input);
        input.setText("上海");
        // onEditorAction runs the Done action directly, with no key event, as a soft keyboard
        // does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        // Finding the setting input again after the looper has run means the Done action did not
        // close the page.
        assertNotNull(launcher.findViewById(R.id.weather_setting_input));
    }
}
