/*
 * Opens the search screen from a widget entry with a list of hidden package and class names, types
 * queries into its input, and polls the suggestions frame with SearchInstalledAppsTest.find. With
 * the looper paused, each idleFor advances the main looper's clock so posted search tasks run. The
 * second query must clear the first result, and the hidden app must not show up in either.
 */
package com.tencent.tms.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qrom.tms.R;
import com.tencent.tms.search.activity.SearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The apps the desktop passes as hidden (its private folder) are not found by typing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchHiddenAppsTest {

    @Test
    public void hiddenAppIsNotFound() throws Exception {
        // Installs the apps the search reads before the screen opens.
        StartRunner.installApps();
        // hide_apps holds both a package name and a class name of the hidden app.
        Intent open = new Intent(Intent.ACTION_MAIN).putExtra("entry_from", "from_widget")
                .putStringArrayListExtra("hide_apps",
                        new ArrayList<>(Arrays.asList("com.example.camera", "com.example.camera.Shoot")));
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, open).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        View frame = search.findViewById(R.id.suggestions_frame);

        input.setText("邮");
        TextView mail = null;
        // Up to 500 rounds of 20 ms of looper time plus a 10 ms sleep for work off the main
        // thread, about 15 seconds in all.
        for (int i = 0; i < 500 && mail == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            mail = SearchInstalledAppsTest.find(frame, "邮件");
            Thread.sleep(10);
        }
        assertNotNull(mail);

        // the list the new word gets replaces the one that showed the mail app
        input.setText("相");
        // Waits until the earlier result is gone, so the absence checks below see the list built
        // for the new query.
        for (int i = 0; i < 500 && SearchInstalledAppsTest.find(frame, "邮件") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNull(SearchInstalledAppsTest.find(frame, "邮件"));
        assertNull(SearchInstalledAppsTest.find(frame, "相机"));
    }
}
