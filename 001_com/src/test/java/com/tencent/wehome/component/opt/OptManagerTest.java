package com.tencent.wehome.component.opt;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qlauncher.FreshProcess;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading a promo icon through OptManager. */
@RunWith(RobolectricTestRunner.class)
public class OptManagerTest {
    @Test
    public void iconWithoutViewIsFetchedWhenNotifyIsFalse() throws Exception {
        FreshProcess.singleton(OptManager.class, "instance");
        CountDownLatch fetched = new CountDownLatch(1);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            fetched.countDown();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        http.start();
        try {
            OptManager.getInstance().init(RuntimeEnvironment.getApplication());
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/icon.png";
            OptManager.getInstance().loadIcon(208, new OptMsgBase(), url, null, false);
            assertTrue(fetched.await(5, TimeUnit.SECONDS));
        } finally {
            http.stop(0);
        }
    }
}
