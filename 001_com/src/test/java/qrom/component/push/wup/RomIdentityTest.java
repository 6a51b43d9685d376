/*
 * Checks the login and getIpList calls of RomIdentity and TcmGateway against a local WupServer.
 * setUp points QRomWupEnvironment at the server, and each test scripts the answers, triggers the
 * call and then polls the manager until the answer shows up. The second test checks the opposite
 * case: answers that must change nothing can't be waited for, so it waits on the server's request
 * count and then pauses before comparing.
 */
package qrom.component.push.wup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import OPT.JoinIPInfo;
import TRom.common.IPListRsp;
import TRom.common.LoginReq;
import TRom.common.LoginRsp;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * The push identity's WUP manager logs in and asks for server addresses at the stand-in;
 * the answers land in the manager (GUID, proxy list).
 */
@RunWith(RobolectricTestRunner.class)
public class RomIdentityTest {

    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // As in TCMManagerTest, the system property sends every WUP call to this server, and
        // tearDown clears it.
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Only sleeps, up to 200 rounds of 20 ms, about 4 seconds, and never idles the main
        // looper. A timeout doesn't fail here; the assertion after each wait reports it.
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void loginGivesTheGuidAndTheIpListGivesTheProxies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] guid = new byte[16];
        // Every byte is 0x5a, so the GUID is non-zero and differs from an all-zero one.
        Arrays.fill(guid, (byte) 0x5a);
        server.answer("tromlogin", "login", "stLoginRsp", new LoginRsp(guid));
        ArrayList<String> ips = new ArrayList<String>();
        // The server's hostPort() is the only address in the list, so the proxy list read back can
        // be compared with the whole list.
        ips.add(server.hostPort());
        JoinIPInfo wup = new JoinIPInfo();
        wup.eIPType = 1;
        wup.vIPList = ips;
        ArrayList<JoinIPInfo> infos = new ArrayList<JoinIPInfo>();
        infos.add(wup);
        server.answer("tromlogin", "getIpList", "stIPListRsp", new IPListRsp(infos));

        RomIdentity.startup(app);
        RomIdentity.login();
        // The login answer lands asynchronously, so the test polls until the held GUID bytes equal
        // the scripted ones.
        waitFor(() -> Arrays.equals(guid, RomIdentity.getGuidBytes()));
        assertArrayEquals(guid, RomIdentity.getGuidBytes());
        // The first recorded login request shows what the client sent: its base info carries a
        // non-empty QUA.
        LoginReq sent = server.requests("tromlogin", "login").get(0).get("stLoginReq");
        assertFalse(sent.stBaseInfo.sQUA.isEmpty());

        TcmGateway.getInstance().requestIpList();
        // The IP list also arrives asynchronously; the wait ends as soon as the current APN's
        // proxy list has any entry.
        waitFor(() -> !TcmGateway.getInstance().getCurApnProxyList().isEmpty());
        assertEquals(ips, TcmGateway.getInstance().getCurApnProxyList());
    }

    @Test
    public void anAllZeroGuidOrAnAnswerWithoutOneIsNotTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RomIdentity.startup(app);
        // Whatever GUID the manager holds now, kept for comparison after each answer that must not
        // change it.
        byte[] before = RomIdentity.getGuidBytes();
        server.answer("tromlogin", "login", "stLoginRsp", new LoginRsp(new byte[16]));
        RomIdentity.login();
        waitFor(() -> server.requests("tromlogin", "login").size() == 1);
        // A value that must not change gives nothing to wait for, so once the request is seen the
        // test allows 200 ms for the answer to be handled.
        Thread.sleep(200);
        assertArrayEquals(before, RomIdentity.getGuidBytes());

        // nothing held for the call: the server answers -404 and no struct
        server.handle("tromlogin", "login", (req, ans) -> ans.put("", WupServer.NOT_FOUND));
        RomIdentity.login();
        waitFor(() -> server.requests("tromlogin", "login").size() == 2);
        Thread.sleep(200);
        assertArrayEquals(before, RomIdentity.getGuidBytes());
        // Both logins at least reached the server; other calls it received are allowed.
        assertTrue(server.requests().size() >= 2);
    }
}
