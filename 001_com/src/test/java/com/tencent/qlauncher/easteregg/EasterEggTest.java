/*
 * Tests the desktop's easter eggs against a local WUP server. startHost starts the server, points
 * the WUP code at it, binds the remote service, registers free storage and reports wifi; egg
 * serves a zipped package and builds the message for it; answerEggs installs the server's
 * getOptMsg handler. These three are static and package-private, so other tests here can use them.
 * The test waits until both packages are unpacked and checks that no egg shows yet. It then moves
 * the manager's per-container check times back through reflection and resumes the desktop, so that
 * only today's egg appears and starts its animation.
 */
package com.tencent.qlauncher.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.EggCondition;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import standin.wup.WupServer;

/**
 * The desktop asks for its easter eggs (optmsg.getOptMsg, service 205), fetches each
 * egg's package from a server on this machine and unpacks it. At the next check of the desktop the
 * egg whose date has come shows over the desktop at its shortcut and plays; the one whose date is
 * tomorrow doesn't, though it comes first by priority.
 */
@RunWith(RobolectricTestRunner.class)
public class EasterEggTest {
    private WupServer server;
    /**
     * Null until the test builds the desktop; tearDown checks it.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        server = startHost();
    }

    /** A stand-in WUP server, the remote service bound, and the host. */
    static WupServer startHost() throws Exception {
        WupServer server = WupServer.start(0);
        // Set before any desktop is built, so the WUP code takes this server's address; tearDown
        // clears it.
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        // Any bind without an intent-specific entry gets this remote service's binder, since
        // Robolectric starts no service itself.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        // the host: storage mounted with room to spare, on Wi-Fi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Of 100000 blocks, 50000 are free and available, so downloads and unpacking have room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The caller keeps the server in order to close it.
        return server;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    /** An egg package: its config (a picture anchored to the desktop's shortcut) and the picture. */
    private static byte[] eggPackage(String picture, String anchorUri) throws Exception {
        // The archive holds config.xml at its root and the picture beside it, under the name the
        // config refers to.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.xml"));
            // A 40x40 picture offset 50 along x, with a path to the point (50, 20) taking 300 ms,
            // anchored to the shortcut named by anchorUri.
            zip.write(("<egg><anim_type>0</anim_type><anim_res>" + picture + "</anim_res><width>40</width><height>40</height>"
                    + "<x_offset>50</x_offset><y_offset>0</y_offset>"
                    + "<path loop=\"0\"><point x=\"50\" y=\"20\" duration=\"300\" interpolator=\"0\"/></path>"
                    + "<anchor id=\"7\" viewClass=\"\" viewId=\"\" viewParam=\"" + anchorUri + "\"/></egg>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(picture));
            // A blank image whose size matches the width and height in the config.
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        // Read only after the try block has closed the zip, which writes the archive's closing
        // directory; bytes read inside the block would be incomplete.
        return bytes.toByteArray();
    }

    /** The server's message for one egg shown on the desktop from start until end. */
    static OptMsgCommInfo egg(WupServer server, int id, String path, String picture, String anchorUri, int priority,
            long start, long end) throws Exception {
        // Built once and reused, so every download returns the bytes whose MD5 is computed at 788.
        final byte[] zip = eggPackage(picture, anchorUri);
        server.route(path, (method, query, body) -> zip);
        HashMap trigger = new HashMap();
        trigger.put(5, new ArrayList(Arrays.asList("0"))); // shown from a time on
        // The start time, as a decimal string of epoch milliseconds.
        trigger.put(8, new ArrayList(Arrays.asList(String.valueOf(start))));
        // %032x pads to 32 hex digits, so a digest with leading zero bytes keeps its full length.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // Carries the end time, priority and package MD5; the other numeric fields are zero.
        EggCondition cond = new EggCondition(0, 0, trigger, end, priority, md5, 0, 0);
        // The path's leading slash is dropped because the URL is joined straight onto the server
        // address; /eggs/today.zip becomes that address plus eggs/today.zip, the route registered
        // at 784.
        return new OptMsgCommInfo("egg" + id, server.url() + path.substring(1), "", 0, null, WupUtils.encode(cond),
                id, 0, 0, 0);
    }

    /** The server answers the desktop's ask for its eggs (service 205) with these, other services with none. */
    static void answerEggs(WupServer server, final OptMsgCommInfo... eggs) {
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            // Only requests for service 205 get the eggs; any other service gets an empty list.
            ArrayList infos = in.iServiceId == 205 ? new ArrayList(Arrays.asList(eggs)) : new ArrayList();
            ans.put("", 0);
            // The list count is set from the list itself, so the two always agree.
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(infos.size(), infos), "md5", null));
        });
    }

    /**
     * Gathers every EasterEggView in the subtree into found; an egg view's own children are not
     * searched.
     */
    private static List<EasterEggView> eggViews(View view, List<EasterEggView> found) {
        if (view instanceof EasterEggView) {
            found.add((EasterEggView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                eggViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private List<EasterEggView> eggViews() {
        return eggViews(controller.get().getWindow().getDecorView(), new ArrayList<EasterEggView>());
    }

    /**
     * A package counts as unpacked once config.xml exists in the folder named by the MD5 hex of
     * its URL, one folder per URL.
     */
    private static boolean unpacked(String url) {
        return new File(EasterEggManager2.getInstance().getIconDir() + File.separator + StringUtils.md5Hex(url),
                "config.xml").exists();
    }

    @Test
    public void theEggShowsOverTheDesktopOnItsDateOnly() throws Exception {
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        // Starts a day from now and ends two days from now, so its date has not come yet.
        final OptMsgCommInfo tomorrow = egg(server, 7001, "/eggs/tomorrow.zip", "egg.png",
                "qlauncher://launcher_app_cleanmemory", 0, now + day, now + 2 * day);
        // Started an hour ago and ends in a day, so it is due at the next check.
        final OptMsgCommInfo today = egg(server, 7002, "/eggs/today.zip", "egg.png",
                "qlauncher://launcher_app_theme", 1, now - 3600000L, now + day);
        answerEggs(server, tomorrow, today);
        StartRunner.installApps();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Up to 200 rounds of 50 ms, about 10 s, until both packages are unpacked.
        for (int i = 0; i < 200 && !(unpacked(today.sIconUrl) && unpacked(tomorrow.sIconUrl)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("both packages fetched and unpacked", unpacked(today.sIconUrl) && unpacked(tomorrow.sIconUrl));
        // A fixed 40 rounds, about 2 s; eggs that appeared in that time would fail the check
        // below.
        for (int i = 0; i < 40; i++) { // the desktop settles
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("nothing shows before the next check", eggViews().isEmpty());

        // half an hour later the user comes back to the desktop (the manager checks a container at
        // most every 30 minutes)
        Field times = EasterEggManager2.class.getDeclaredField("lastFetchTimes");
        times.setAccessible(true);
        SparseArray checked = (SparseArray) times.get(EasterEggManager2.getInstance());
        for (int i = 0; i < checked.size(); i++) {
            checked.setValueAt(i, (Long) checked.valueAt(i) - 31 * 60 * 1000L);
        }
        // A pause then a resume is the return to the desktop that makes the manager check again.
        controller.pause().resume();
        for (int i = 0; i < 100 && eggViews().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        List<EasterEggView> shown = eggViews();
        assertEquals(1, shown.size());
        // The one egg shown must be today's, id 7002, identified through the message held in its
        // tag.
        assertEquals(today.iInfoId, ((EggTag) shown.get(0).getTag()).msg.getServiceMsgId());
        ShadowLooper.idleMainLooper();
        // One more idle lets the view start its animation; a non-null animator set shows it has
        // begun.
        assertNotNull("it moves to its first point", shown.get(0).animatorSet);
    }
}
