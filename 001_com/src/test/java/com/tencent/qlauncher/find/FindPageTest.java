/*
 * Exercises the find page inside the launcher against a local server that also routes
 * /api/recommend to a FeedsService of JSON feed records. setUp seeds one feed and points
 * qrom.wup.server at the server. Each test builds the Launcher, waits for the find_screen view,
 * then scrolls the spread page by the drag layer's width to reach it before inspecting the feeds
 * list. The class runs in PAUSED looper mode, so every wait advances the main looper by hand
 * through waitFor, which also asserts its condition at the end. Helpers read FindConfig items from
 * the list and search view trees for text.
 */
package com.tencent.qlauncher.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherNativeWebViewActivity;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.find.model.FindConfig;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.view.TMSWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.feeds.FeedsService;
import standin.wup.WupServer;

/**
 * The find page: the desktop's spread page hosts it (PluginProxy, ModeFragment). Opened, it
 * shows the feeds server's records and the apps recommended from the launcher's own records. An app
 * installed meanwhile joins the recommended apps; a pull on the feeds asks the server again and puts
 * the new records on top.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindPageTest {
    private WupServer server;
    private FeedsService feeds;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        // Feed 1 exists before any launcher starts, so the page's first load returns it; tests add
        // later feeds themselves.
        feeds = new FeedsService().add(feed(1, "第一条新闻"));
        server = WupServer.start(0).route("/api/recommend", feeds);
        System.setProperty("qrom.wup.server", server.url());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    @Test
    public void openedFindPageLoadsFeedsAndAppsAndRefreshes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Must be set before the launcher is built; the find page lives in the spread page.
        CustomizedConfig.setBoolean(app, "customized_bool_is_open_spread", true);
        StartRunner.installApps();
        // The phone's own camera: a system app, one of the apps recommended first.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.camera")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        final DragLayer dragLayer = controller.get().getDragLayer();
        // find_screen is waited for, not read right after setup, since it may be added after setup
        // returns.
        waitFor(() -> dragLayer.findViewById(R.id.find_screen) != null);
        final FindMainView page = (FindMainView) dragLayer.findViewById(R.id.find_screen);

        // Scrolling by one full width of the drag layer turns from the desktop to the spread page.
        dragLayer.scrollSpreadTo(dragLayer.getWidth());
        final ListView list = (ListView) page.findViewById(R.id.feeds_list);
        // Both halves must be loaded: the server's feed title and the recommended camera app's
        // label.
        waitFor(() -> titles(list).contains("第一条新闻") && hasText(page, "相机"));
        // The first request the feeds service recorded carried tab 98.
        assertEquals("98", feeds.forms().get(0).get("tab"));

        // An app comes in while the page is open: the recommended apps load again, with it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        // Both labels must show together: the new app joins the recommended apps without
        // displacing the camera.
        waitFor(() -> hasText(page, "便签") && hasText(page, "相机"));

        // (A short list also asks for more at its bottom; those records go below.)
        feeds.add(feed(2, "第二条新闻"));
        // Feed 2 is added before the pull, so the refresh can return it.
        pull(list);
        // At least three entries are needed, since the bottom request also adds records; only the
        // first two positions are fixed, feed 2's title at index 1.
        waitFor(() -> titles(list).size() >= 3 && "第二条新闻".equals(titles(list).get(1)));
        assertEquals("第一条新闻", titles(list).get(0));
    }

    /** A tapped feed opens the in-app web page screen (no browser is installed), whose web view loads its url. */
    @Test
    public void tappedFeedOpensWebPageScreenThatLoadsIt() throws Exception {
        feeds.add(feed(2, "第二条新闻"));
        Context app = RuntimeEnvironment.getApplication();
        final ListView list = openFeedsList();
        waitFor(() -> titles(list).contains("第一条新闻"));
        // Scans to the first FindConfig item, since the adapter may begin with other item kinds;
        // the loop assumes one exists, which the wait above ensures.
        int position = 0;
        while (!(list.getAdapter().getItem(position) instanceof FindConfig)) {
            position++;
        }
        // A null view and id 0 are enough for performItemClick to call the list's item click
        // listener for that position.
        list.performItemClick(null, position, 0);

        // Robolectric records startActivity calls instead of starting them, so the intent is read
        // from the shadow application.
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LauncherNativeWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Registered, in a process of its own: the screen ends its process when it closes.
        assertEquals(app.getPackageName() + ":webview",
                app.getPackageManager().getActivityInfo(started.getComponent(), 0).processName);
        // The recorded intent builds the web screen by hand, so it gets exactly the extras the
        // launcher sent.
        final LauncherNativeWebViewActivity web =
                Robolectric.buildActivity(LauncherNativeWebViewActivity.class, started).setup().get();
        // The TMSWebView's getView() result is cast to WebView so its shadow can report the last
        // URL loaded, which must be feed 1's url.
        waitFor(() -> web.findViewById(R.id.opt_webview) != null && "http://news.example/1".equals(shadowOf(
                (WebView) ((TMSWebView) web.findViewById(R.id.opt_webview)).getView()).getLastLoadedUrl()));
    }

    /** A news feed without pictures and a headline whose author has a two-character name show beside the others. */
    @Test
    public void feedWithoutPicturesAndHeadlineWithShortAuthorShow() throws Exception {
        // Removing images leaves no images key at all, unlike the empty array feed() puts in.
        JSONObject withoutPictures = feed(2, "无图新闻");
        withoutPictures.remove("images");
        feeds.add(withoutPictures);
        // Feed 3 is an article with a big picture, a two-character sTopic and one image served
        // from the local server's /img path.
        feeds.add(feed(3, "头条新闻").put("feedsType", "article").put("isBigPic", 1).put("sTopic", "小明")
                .put("images", new JSONArray().put(server.url() + "/img/3.jpg")));
        final ListView list = openFeedsList();
        waitFor(() -> titles(list).containsAll(java.util.Arrays.asList("第一条新闻", "无图新闻", "头条新闻")));

        // Each FindConfig row is rendered with a fresh getView and must contain a TextView with
        // that item's getUrl() text; the assertion message names the failing row.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FindConfig) {
                String title = ((FindConfig) adapter.getItem(i)).getUrl();
                assertTrue(title, hasText(adapter.getView(i, null, list), title));
            }
        }
    }

    /** Starts the desktop with its spread page on, turns to the find page and gives its feeds list. */
    private ListView openFeedsList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CustomizedConfig.setBoolean(app, "customized_bool_is_open_spread", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Unlike the first test, no apps are installed here, so only the feeds part is checked.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        final DragLayer dragLayer = controller.get().getDragLayer();
        waitFor(() -> dragLayer.findViewById(R.id.find_screen) != null);
        dragLayer.scrollSpreadTo(dragLayer.getWidth());
        // Returned at once after the scroll; callers wait for its contents themselves.
        return (ListView) dragLayer.findViewById(R.id.find_screen).findViewById(R.id.feeds_list);
    }

    private static JSONObject feed(int id, String title) throws Exception {
        return new JSONObject().put("docId", id).put("title", title).put("from", "新闻")
                .put("url", "http://news.example/" + id).put("images", new JSONArray());
    }

    /** The titles of the feeds the list shows, top first. */
    private static List<String> titles(ListView list) {
        // Collects getUrl() of every FindConfig item, in adapter order; the tests compare these
        // values with feed titles. Other item kinds are skipped, and a null adapter gives an empty
        // list.
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FindConfig) {
                out.add(((FindConfig) adapter.getItem(i)).getUrl());
            }
        }
        return out;
    }

    /** A finger pulls the list down well past its header and lets go; the header's scroll ends. */
    private static void pull(ListView list) throws Exception {
        // All four events share down time t; the finger goes down at y 100, moves to 900 and then
        // 1000 and lifts there, 900 pixels of drag in all.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The list's parent is taken as the FindMainView. Its computeScroll is called by hand 20
        // times while the looper advances 20 ms each, about 400 ms of looper time, so the header's
        // scroll finishes without a draw pass.
        FindMainView page = (FindMainView) list.getParent();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            page.computeScroll();
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; contentEquals
     * compares against any CharSequence the view holds.
     */
    private static boolean hasText(View v, String text) {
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

    /**
     * Up to 300 rounds, each advancing the paused main looper 20 ms and sleeping 20 ms of real
     * time for background threads, about six seconds at most; the closing assertion fails the test
     * if the condition still doesn't hold.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
