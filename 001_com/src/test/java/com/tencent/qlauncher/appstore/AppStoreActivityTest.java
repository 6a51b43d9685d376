/*
 * Drives three app-store screens against a local WupServer. setUp starts it and sets the
 * qrom.wup.server property to its URL; each test registers a ready AppStoreRsp for a servant
 * method with server.answer, starts the activity and waits in idleUntilShown until an expected
 * text appears in the view tree. findText searches that tree depth-first for a TextView whose text
 * equals the given string. The checks read both the screen and the requests the server recorded,
 * so they show what the store asked for as well as what it showed.
 */
package com.tencent.qlauncher.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.data.AppStoreRsp;
import com.tencent.qqlauncher.R;

import OPT.AppDetail;
import OPT.AppRating;
import OPT.AppSimpleInfo;
import OPT.ColumnInfo;
import OPT.GroupInfo;
import OPT.SmallColumn;
import OPT.SnapshotsPic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.wup.WupServer;

/**
 * The store asks the server (the stand-in) for its columns, shows one tab each, and its
 * first page lists the apps of the column's group; a search lists the apps the server finds; an
 * app's detail page shows what the server tells of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreActivityTest {
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // Set before any activity starts, so the store's requests go to this server; tearDown
        // closes it and clears the property after each test.
        System.setProperty("qrom.wup.server", server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    private static AppSimpleInfo app(long id, String name, String pkg) {
        AppSimpleInfo app = new AppSimpleInfo(id, name, pkg, 1);
        app.url = "http://127.0.0.1/" + pkg + ".apk";
        app.rating = new AppRating(4.5);
        return app;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares character content, so a styled or spanned CharSequence still
        // matches the plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Children are searched in order and depth-first; the first match wins, and null comes
        // back when the whole tree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the answers (other threads) and the screens' delayed steps (the main looper's clock) come. */
    private static void idleUntilShown(View root, String text) throws InterruptedException {
        // Up to 300 rounds of a 20 ms sleep plus 20 ms of looper clock, about six seconds;
        // measuring and laying out at 480 by 800 each round lets list views create their rows,
        // which findText can see only after layout.
        for (int i = 0; i < 300 && findText(root, text) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
    }

    @Test
    public void theDetailPageShowsTheServersDetail() throws Exception {
        AppStoreRsp answer = new AppStoreRsp();
        answer.detail = new AppDetail();
        answer.detail.appName = "天气通";
        answer.detail.introduction = "七天天气与空气质量";
        answer.detail.rating = new AppRating(4.0);
        answer.detail.snapshots = new ArrayList<SnapshotsPic>();
        // The answer for getAppDetail is stored under the key stRsp; the snapshot list is given
        // empty rather than left null.
        server.answer(com.tencent.qlauncher.appstore.data.AppStoreDataCenter.SERVANT, "getAppDetail", "stRsp", answer);

        AppDetailArgs args = new AppDetailArgs();
        args.packageName = "com.example.weather";
        args.url = "http://127.0.0.1/com.example.weather.apk";
        // The detail screen takes its arguments as a bundle made by createBundle and stored under
        // KEY_APP_DETAIL.
        Intent intent = new Intent().putExtra(AppStoreDetailActivity.KEY_APP_DETAIL, AppStoreDetailActivity.createBundle(args));
        AppStoreDetailActivity activity = Robolectric.buildActivity(AppStoreDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntilShown(root, "七天天气与空气质量");

        assertNotNull(findText(root, "七天天气与空气质量"));
        // The request's id field carries the package name, not a numeric app id.
        assertEquals("com.example.weather", server.requests("qubeappstore", "getAppDetail").get(0).get("id"));
    }

    @Test
    public void aSearchListsTheAppsTheServerFinds() throws Exception {
        AppStoreRsp found = new AppStoreRsp();
        found.totalPages = 1;
        // totalPages is 1, so the result is a single page holding one app.
        found.apps = new ArrayList<AppSimpleInfo>(Arrays.asList(app(3, "天气预报", "com.example.forecast")));
        server.answer(com.tencent.qlauncher.appstore.data.AppStoreDataCenter.SERVANT, "search", "stRsp", found);

        AppStoreSearchActivity activity = Robolectric.buildActivity(AppStoreSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.appstore_search_text)).setText("天气");
        // The click sends the search; the keyword typed just before is checked below in the
        // recorded request.
        activity.findViewById(R.id.appstore_search_button).performClick();
        View root = activity.getWindow().getDecorView();
        idleUntilShown(root, "天气预报");

        assertNotNull(findText(root, "天气预报"));
        assertEquals("天气", server.requests("qubeappstore", "search").get(0).get("keyword"));
    }

    /** A download of a suggested app (started on another screen) shows on its suggestion row. */
    @Test
    public void aDownloadShowsOnTheSuggestionRowOfItsApp() throws Exception {
        AppStoreRsp suggested = new AppStoreRsp();
        suggested.apps = new ArrayList<AppSimpleInfo>(Arrays.asList(app(3, "天气预报", "com.example.forecast")));
        suggested.words = new ArrayList<String>(Arrays.asList("天气通"));
        // Only getSuggestions is answered, and search is never clicked, so the forecast row can
        // come from typing alone.
        server.answer(com.tencent.qlauncher.appstore.data.AppStoreDataCenter.SERVANT, "getSuggestions", "stRsp", suggested);

        AppStoreSearchActivity activity = Robolectric.buildActivity(AppStoreSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.appstore_search_text)).setText("天气");
        View root = activity.getWindow().getDecorView();
        idleUntilShown(root, "天气预报");

        qrom.component.download.DownloadTaskInfo download = new qrom.component.download.DownloadTaskInfo();
        download.taskId = 7;
        download.status = 2;
        download.progress = 40;
        download.title = "天气预报";
        // The broadcast names the app by package, com.example.forecast, which is how it reaches
        // that suggestion row; the task travels as a bundle made by DownloadUtils.toBundle.
        Intent changed = new Intent(AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED)
                .putExtra("KEY_PACKAGE_NAME", "com.example.forecast")
                .putExtra("KEY_DOWNLOAD_DATA", qrom.component.download.DownloadUtils.toBundle(download));
        // LocalBroadcastManager delivers on the main looper, so the idling in idleUntilShown is
        // also what delivers this broadcast.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(changed);
        // A progress of 40 is expected to appear on the row as the text 40%.
        idleUntilShown(root, "40%");

        assertNotNull(findText(root, "40%"));
    }

    @Test
    public void columnsBecomeTabsAndTheFirstPageListsItsApps() throws Exception {
        AppStoreRsp columns = new AppStoreRsp();
        columns.columns = new ArrayList<ColumnInfo>(Arrays.asList(
                new ColumnInfo("精选", false, false, new ArrayList<SmallColumn>(Arrays.asList(new SmallColumn("c1", "精选", null, null)))),
                new ColumnInfo("游戏", false, false, new ArrayList<SmallColumn>(Arrays.asList(new SmallColumn("c2", "游戏", null, null))))));
        // Two columns each holding one small column; c1, the first, is the one whose page the
        // store must ask for.
        server.answer(com.tencent.qlauncher.appstore.data.AppStoreDataCenter.SERVANT, "getColumnInfo", "stRsp", columns);
        AppStoreRsp firstPage = new AppStoreRsp();
        GroupInfo group = new GroupInfo("g1", null, new ArrayList<AppSimpleInfo>(Arrays.asList(
                app(1, "天气通", "com.example.weather"), app(2, "记事本", "com.example.notes"))));
        firstPage.smallColumn = new SmallColumn("c1", "精选", new ArrayList<GroupInfo>(Arrays.asList(group)), null);
        // The first page holds one group with two apps; both names must appear, and the wait ends
        // at the second, 记事本.
        server.answer(com.tencent.qlauncher.appstore.data.AppStoreDataCenter.SERVANT, "getSmallColumnInfo", "stRsp", firstPage);

        AppStoreActivity activity = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntilShown(root, "记事本");

        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.app_first_classify_tab_container);
        // One tab per column, in the order the server gave them.
        assertEquals(2, tabs.getChildCount());
        assertEquals("精选", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("游戏", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertNotNull(findText(root, "天气通"));
        assertNotNull(findText(root, "记事本"));
        assertEquals("c1", server.requests("qubeappstore", "getSmallColumnInfo").get(0).get("id"));
    }
}
