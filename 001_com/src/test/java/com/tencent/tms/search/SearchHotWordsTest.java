/*
 * Runs the search screen against a WupServer that answers getHotWordsMix on servant tirisb with a
 * prepared response, and checks what the screen shows and how many requests it sends. setUp builds
 * a response with one group of type 1 holding one word and puts the server's address in the
 * qrom.wup.server system property; this must happen before the activity starts. tearDown closes
 * the server and clears the property so no later test reaches it. Each test binds
 * QubeRemoteService by hand before the activity starts, so the activity's bind gets a live binder.
 */
package com.tencent.tms.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.GetHotWordsMixRsp;
import TIRI.HotWordsItem;
import TIRI.TerminalDomainHotWordData4Mix;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.db.HotWordDao;
import com.tencent.tms.search.main.HotWordRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import standin.wup.WupServer;

/** The search screen opens with an empty query and shows the hot words the hot word server sends. */
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsTest {
    private WupServer server;
    /**
     * Kept as a field so a test can alter it; the second test sets iResult to 1 before the
     * activity starts.
     */
    private GetHotWordsMixRsp rsp;

    @Before
    public void setUp() throws Exception {
        HotWordsItem word = new HotWordsItem();
        word.sWord = "春节放假安排";
        ArrayList<HotWordsItem> words = new ArrayList<>();
        words.add(word);
        TerminalDomainHotWordData4Mix group = new TerminalDomainHotWordData4Mix();
        group.iType = 1;
        group.vcHotWords = words;
        ArrayList<TerminalDomainHotWordData4Mix> groups = new ArrayList<>();
        groups.add(group);
        rsp = new GetHotWordsMixRsp();
        rsp.iResult = 0;
        rsp.iHistoryHotWordsLength = 20;
        rsp.vecHotWords = groups;
        // The server is registered to answer this servant and function with the response stored
        // under the key "rsp".
        server = WupServer.start(0).answer("tirisb", "getHotWordsMix", "rsp", rsp);
        System.setProperty("qrom.wup.server", server.url());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    @Test
    public void emptyQueryShowsTheServersHotWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system binds the remote WUP service the manifest registers.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        // The activity is built only after the binder is registered, so its bind during setup
        // finds the service.
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class, new Intent()).setup().get();
        View root = activity.getWindow().getDecorView();
        boolean shown = false;
        // Up to 300 rounds, each advancing the main looper by 20 ms and then sleeping 10 ms so
        // background work can post back. The loop ends as soon as the word appears.
        for (int i = 0; i < 300 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown = hasText(root, "春节放假安排");
            if (!shown) {
                Thread.sleep(10);
            }
        }
        assertTrue(shown);
        // The count must be exactly one, so a repeated fetch also fails the test.
        assertEquals(1, server.requests("tirisb", "getHotWordsMix").size());
    }

    @Test
    public void noUpdateAnswerKeepsTheStoredHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A history word stored by an earlier run; the server now has no update.
        HotWordRecord stored = new HotWordRecord();
        stored.setWord("元宵节");
        ArrayList<HotWordRecord> history = new ArrayList<>();
        history.add(stored);
        // The stored word is written straight to the table before the activity starts, so the
        // screen's load finds it.
        HotWordDao.insertHotWords(app, history);
        // A non-zero iResult, after which the test expects the stored word to remain.
        rsp.iResult = 1;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        Robolectric.buildActivity(SearchMainActivity.class, new Intent()).setup();
        // The loop only ends early if queryHotWords returns null, that is, if the history is
        // dropped. Otherwise it runs all 150 rounds of 20 ms looper time plus a 10 ms sleep,
        // giving the request and its answer time to be handled before the checks.
        for (int i = 0; i < 150 && HotWordDao.queryHotWords(app, 1) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(1, server.requests("tirisb", "getHotWordsMix").size());
        // get(0) throws on an empty result; the first word must still be the one stored above.
        assertEquals("元宵节", HotWordDao.queryHotWords(app, 1).get(0).getWord());
    }

    private static boolean hasText(View v, String text) {
        // Matches only exact text, compared through contentEquals against the CharSequence as it
        // is.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
