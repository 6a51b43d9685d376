/*
 * Runs the search screen against a WupSocketServer whose getSmartItem handler on servant tirisb
 * returns one suggestion: the request keyword with "预报" appended. setUp writes the server's host
 * and port into searchbox_address.txt in the FileUtils cache directory before any activity starts;
 * tearDown closes the server. The test types a word, waits for the built suggestion, and checks
 * that the request carried the typed keyword. It then taps the suggestion and waits for the web
 * frame's preload web view to load a URL ending in that suggestion.
 */
package com.tencent.tms.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.DynamicSearchItem;
import TIRI.DynamicSearchReq;
import TIRI.DynamicSearchRsp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qrom.tms.R;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.search.activity.SearchMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.wup.WupSocketServer;

/** The typed word goes to the suggestion server, and its answer shows under the search box; a web answer tapped opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    private WupSocketServer server;

    @Before
    public void setUp() throws Exception {
        server = WupSocketServer.start(0);
        // The answer is built from the request, so the shown suggestion proves the typed text
        // reached the server: typing "天气" yields "天气预报".
        server.handle("tirisb", "getSmartItem", (UniPacket req, UniPacket ans) -> {
            DynamicSearchReq query = req.get("req");
            DynamicSearchItem item = new DynamicSearchItem();
            item.sAssociationalWordName = query.sKeyWord + "预报";
            ArrayList<DynamicSearchItem> items = new ArrayList<>();
            items.add(item);
            ans.put("", 0);
            ans.put("rsp", new DynamicSearchRsp(items, query.sKeyWord, null));
        });
        File dir = FileUtils.getCacheDir();
        // Creates the cache directory if needed before the file is written; the boolean result is
        // not checked.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "searchbox_address.txt"))) {
            out.write(server.hostPort());
        }
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void typedWordGetsTheServersSuggestionsAndTappedOneOpensItsPage() throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class, new Intent()).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText("天气");
        View frame = activity.findViewById(R.id.suggestions_frame);
        waitFor(() -> find(frame, "天气预报") != null);
        // The first recorded request must carry exactly the typed keyword.
        assertEquals("天气", ((DynamicSearchReq) server.requests().get(0).get("req")).sKeyWord);

        // Tapped (no browser installed), the suggestion's web search opens in the search's web frame.
        View word = find(frame, "天气预报");
        // Climbs from the matched TextView to its nearest clickable ancestor and clicks that
        // instead.
        while (!word.isClickable()) {
            word = (View) word.getParent();
        }
        word.performClick();
        View web = activity.findViewById(R.id.webview_frame);
        // Waits until the preload web view exists and its last loaded URL ends with the
        // suggestion. String.valueOf turns a null URL into "null", so the check fails rather than
        // throwing.
        waitFor(() -> web.findViewById(R.id.preload_webview) != null && String.valueOf(shadowOf(
                (WebView) ((TMSWebView) web.findViewById(R.id.preload_webview)).getView()).getLastLoadedUrl()).endsWith("天气预报"));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView) {
            // Matches only exact text; a TextView that does not match returns null at once.
            return text.contentEquals(((TextView) view).getText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 rounds of 20 ms looper time and a 10 ms sleep. The final assert fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
