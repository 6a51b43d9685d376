package com.tencent.wehome.component.opt;

import static org.junit.Assert.assertTrue;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.wup.WupServer;

/** Loading a promo icon through OptManager. */
@RunWith(RobolectricTestRunner.class)
public class OptManagerTest {
    @Test
    public void iconWithoutViewIsFetchedWhenNotifyIsFalse() throws Exception {
        FreshProcess.singleton(OptManager.class, "instance");
        CountDownLatch fetched = new CountDownLatch(1);
        WupServer server = WupServer.start(0).route("/icon.png", (method, query, body) -> {
            fetched.countDown();
            return new byte[0];
        });
        try {
            OptManager.getInstance().init(RuntimeEnvironment.getApplication());
            String url = server.url() + "icon.png";
            OptManager.getInstance().loadIcon(208, new OptMsgBase(), url, null, false);
            assertTrue(fetched.await(5, TimeUnit.SECONDS));
        } finally {
            server.close();
        }
    }
}
