/*
 * Saves one history item through SearchHistoryModel, waits until the stored history holds one row,
 * and checks that the default screen frame shows the saved query first. It then clicks the parent
 * of the last text row, confirms the dialog, and checks that both the store and the frame end up
 * empty. waitForRows builds a fresh model on every round, so it reads whatever the save or clear
 * has written so far. collectTexts walks the view tree depth first, so list order follows child
 * order.
 */
package com.tencent.tms.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.ui.SearchDefaultScreenFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A search is kept in the history the search screen shows, and the clear button empties it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void historyIsKeptShownAndCleared() throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class, new Intent()).setup().get();
        SearchHistoryItem item = new SearchHistoryItem();
        item.searchStr = "天气预报";
        item.intentStr = "http://m.example.test/s?q=weather";
        // The save is not read back at once; waitForRows polls until the row is there.
        new SearchHistoryModel(activity).saveHistoryItem(activity, item);
        waitForRows(activity, 1);

        SearchDefaultScreenFrame frame = (SearchDefaultScreenFrame) activity.findViewById(R.id.default_screen_frame);
        assertNotNull(frame);
        // refreshHistory runs after the wait so the frame reads the history now stored, not what
        // it loaded during setup.
        frame.refreshHistory();
        List<TextView> texts = new ArrayList<>();
        collectTexts(frame, texts);
        // texts.get(0) throws if the frame shows no text at all, which also fails the test.
        assertEquals("天气预报", texts.get(0).getText().toString());

        // The last row clears: it asks first, and the confirm button empties the history.
        ((View) texts.get(texts.size() - 1).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_history_confirm).performClick();
        // The clear is checked in the store first, then in the view after another refresh.
        waitForRows(activity, 0);
        frame.refreshHistory();
        texts.clear();
        collectTexts(frame, texts);
        assertTrue(texts.isEmpty());
    }

    private static void waitForRows(SearchMainActivity activity, int expected) throws InterruptedException {
        int rows = -1;
        // Runs at most 200 rounds of about 10 ms each and stops once the count matches. rows
        // starts at -1, so an expected count of 0 still loads at least once.
        for (int i = 0; i < 200 && rows != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SearchHistoryModel model = new SearchHistoryModel(activity);
            // A limit of 15 is passed; the counts checked here, 0 and 1, stay below it.
            model.loadHistory(activity, 15);
            rows = model.getHistory().size();
            if (rows != expected) {
                Thread.sleep(10);
            }
        }
        assertEquals(expected, rows);
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
