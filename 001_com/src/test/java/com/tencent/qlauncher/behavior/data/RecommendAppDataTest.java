/*
 * Inserts launch rows through the behaviour content provider, then reads the ranking from the
 * recommend-app data source. Mail is opened three times now and notes once. Secret is opened twice
 * with type -1, and night twice twelve hours back. A query for up to eight apps must yield exactly
 * mail, then notes.
 */
package com.tencent.qlauncher.behavior.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.qlauncher.behavior.DataManager;
import com.tencent.qlauncher.behavior.db.BehavierHelper;
import com.tencent.qlauncher.behavior.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The find page's ranking: the apps opened most at this time of day come first; apps kept in the
 * private folder (type -1) and launches at another time of day are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppDataTest {

    @Test
    public void mostOpenedNowComeFirstPrivateAndOtherHoursLeftOut() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        record(app, "com.example.notes", now, 0);
        for (int i = 0; i < 3; i++) {
            record(app, "com.example.mail", now, 0);
        }
        record(app, "com.example.secret", now, -1);
        record(app, "com.example.secret", now, -1);
        // Twelve hours away: another time slot of the day.
        record(app, "com.example.night", now - 12 * 3600000L, 0);
        record(app, "com.example.night", now - 12 * 3600000L, 0);

        // The source is looked up by the manager's path for 1 and cast, so if that path maps to
        // another source the test fails with a ClassCastException.
        RecommendAppData data = (RecommendAppData) DataManager.getInstance(app)
                .getSource(DataPath.fromString(DataManager.getSourcePath(1)));
        List<String> packages = new ArrayList<String>();
        // Eight is only a cap; two apps qualify, so two come back.
        for (Object item : data.query(8)) {
            packages.add(((AppItem) item).packageName);
        }
        // Comparing the printed list checks both which apps are returned and their order.
        assertEquals("[com.example.mail, com.example.notes]", packages.toString());
    }

    /**
     * Inserts one launch. data_time holds the time of day of time, as computed by TimeUtils, and
     * time the full timestamp; the package name also fills the class and app names.
     */
    private static void record(Context context, String packageName, long time, int type) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("class_name", packageName + ".Main");
        values.put("app_name", packageName);
        values.put("data_time", TimeUtils.timeOfDayMillis(time));
        values.put("type", type);
        values.put("time", time);
        context.getContentResolver().insert(BehavierHelper.openAppStatUri, values);
    }
}
