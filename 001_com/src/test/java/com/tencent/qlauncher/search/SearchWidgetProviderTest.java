/*
 * Checks that clicking the bar inside the search AppWidget starts SearchMainActivity with an
 * entry_from extra of from_widget. Robolectric's AppWidgetManager shadow creates a widget for
 * SearchWidgetProvider with the bar layout and returns its view. The test clicks the bar view
 * inside it and reads the intent that click started from the application's shadow.
 */
package com.tencent.qlauncher.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.activity.SearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The search AppWidget's bar opens the search screen, telling it the widget opened it. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetProviderTest {

    @Test
    public void tappingTheWidgetBarOpensSearch() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SearchWidgetProvider.class, R.layout.searchbar_widget_layout);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.search_bar_layout).performClick();

        // getNextStartedActivity returns the oldest recorded start, so the widget's click must be
        // the first activity start in this test.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("from_widget", started.getStringExtra("entry_from"));
    }
}
