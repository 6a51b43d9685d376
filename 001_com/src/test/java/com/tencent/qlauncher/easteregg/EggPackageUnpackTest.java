package com.tencent.qlauncher.easteregg;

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

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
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
 * Promo job 2 as in EasterEggTest (own class: the egg manager keeps the first start's state), with
 * an egg package written as many zip tools write it: its picture sits in a folder that has no
 * entry of its own. The desktop fetches it and unpacks it whole.
 */
@RunWith(RobolectricTestRunner.class)
public class EggPackageUnpackTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    @Test
    public void aPackageWithItsPictureInAFolderIsUnpackedWhole() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.xml"));
            zip.write(("<egg><anim_type>0</anim_type><anim_res>anim/egg.png</anim_res><width>40</width><height>40</height>"
                    + "<x_offset>50</x_offset><y_offset>0</y_offset>"
                    + "<path loop=\"0\"><point x=\"50\" y=\"20\" duration=\"300\" interpolator=\"0\"/></path>"
                    + "<anchor id=\"7\" viewClass=\"\" viewId=\"\" viewParam=\"qlauncher://launcher_app_theme\"/></egg>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("anim/egg.png"));
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        final byte[] pkg = bytes.toByteArray();
        server.route("/eggs/folder.zip", (method, query, body) -> pkg);
        long now = System.currentTimeMillis();
        HashMap trigger = new HashMap();
        trigger.put(5, new ArrayList(Arrays.asList("0")));
        trigger.put(8, new ArrayList(Arrays.asList(String.valueOf(now - 3600000L))));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg)));
        EggCondition cond = new EggCondition(0, 0, trigger, now + 24 * 3600000L, 1, md5, 0, 0);
        final OptMsgCommInfo egg = new OptMsgCommInfo("egg7003", server.url() + "eggs/folder.zip", "", 0, null,
                WupUtils.encode(cond), 7003, 0, 0, 0);
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList infos = in.iServiceId == 205 ? new ArrayList(Arrays.asList(egg)) : new ArrayList();
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(infos.size(), infos), "md5", null));
        });

        StartRunner.installApps();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        File dir = new File(EasterEggManager2.getInstance().getIconDir(), StringUtils.md5Hex(egg.sIconUrl));
        for (int i = 0; i < 200 && !new File(dir, "anim/egg.png").isFile(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("config and picture unpacked",
                new File(dir, "config.xml").isFile() && new File(dir, "anim/egg.png").isFile());
    }
}
