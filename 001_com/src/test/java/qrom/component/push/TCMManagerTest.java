/*
 * Runs TCMManager's whole push path on a Robolectric device against a local WupServer. setUp
 * points QRomWupEnvironment at the server, and the test scripts its answers for login, token
 * registration and raw poll frames before calling register(). It then drives TCMService by hand
 * from the intent register() sends. answerPoll decrypts each poll into polls and answers it with
 * one CmdMsg addressed to the app, while waitFor keeps idling the main looper until the listener
 * has the token or the message. The test advances the looper's clock six seconds so that the
 * heartbeat's delayed poll runs at all.
 */
package qrom.component.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.CmdMsg;
import TRom.PushMsgInfo;
import TRom.PushReq;
import TRom.PushRsp;
import TRom.RegisteTokenReq;
import TRom.RegisteTokenRsp;
import TRom.common.LoginRsp;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.push.core.TCMService;
import qrom.component.push.wup.PushCodec;
import qrom.component.push.wup.RomIdentity;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * The launcher registers for push with the stand-in server, the heartbeat keeps its alarm
 * and polls, and a message the server has for the launcher reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMManagerTest {

    /**
     * Created in setUp and closed in tearDown, so each test scripts and counts requests on its own
     * server.
     */
    private WupServer server;
    /**
     * Every PushReq answerPoll has decrypted, in arrival order; a thread-safe list because the raw
     * handler adds to it and the test thread reads it.
     */
    private final CopyOnWriteArrayList<PushReq> polls = new CopyOnWriteArrayList<PushReq>();

    /** The server's side of the poll frame: length, flag 3, the PushReq encrypted with the key. */
    private byte[] answerPoll(byte[] body, String appId, CmdMsg cmd) {
        try {
            // Header bytes before the ciphertext: 4 when the first byte is 0xFF, otherwise 2; e.g.
            // a 34-byte body starting with any other byte decrypts bytes 2 to 33.
            int off = (body[0] & 0xFF) == 0xFF ? 4 : 2;
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // This has to be the same algorithm, mode and key the client encrypts with, or doFinal
            // throws and the catch below returns null.
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("<packet-key-16b>".getBytes(), "AES"));
            // Decrypts the bytes after the header and decodes them as a PushReq.
            PushReq req = PushCodec.decode(c.doFinal(Arrays.copyOfRange(body, off, body.length)), new PushReq());
            polls.add(req);
            // One message for the app id passed in (the test passes the app's package), whose
            // payload is the encoded CmdMsg that the listener later decodes.
            PushMsgInfo msg = new PushMsgInfo(appId, 7, 3, PushCodec.encode(cmd), false);
            ArrayList<PushMsgInfo> msgs = new ArrayList<PushMsgInfo>();
            msgs.add(msg);
            UniPacket ans = new UniPacket();
            ans.put("", 0);
            // The response echoes the decrypted poll's cReqId, pairing it with the poll it
            // answers; the reply goes back as a plain WUP packet, not in the encrypted frame the
            // poll came in.
            ans.put("stRsp", new PushRsp(req.cReqId, msgs));
            return ans.encode();
        } catch (Exception e) {
            // A body that is too short, bad padding or an undecodable PushReq all end here with
            // null instead of an answer.
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // Every WUP call the code under test makes goes to this server through the system
        // property, which tearDown clears so no later test reaches a closed server.
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds; each round idles the main looper so that
        // callbacks posted to it run. A timeout doesn't fail here: the assertions after the call
        // report the miss.
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs whatever was posted after the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersKeepsItsHeartbeatAndHandsOnAPushedCommand() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String pkg = app.getPackageName();
        final byte[] guid = new byte[16];
        // A non-zero byte makes this a GUID the client takes; RomIdentityTest shows that an
        // all-zero one is not taken.
        guid[15] = 9;
        server.answer("tromlogin", "login", "stLoginRsp", new LoginRsp(guid));
        // Puts the request's sAppId into the token, so the token check below also proves that
        // register() sent the app's package as its app id.
        server.handle("pushregister", "getToken", (req, ans) -> {
            RegisteTokenReq r = req.get("stReq");
            ans.put("", 0);
            ans.put("stRsp", new RegisteTokenRsp("token-" + r.sAppId));
        });
        CmdMsg cmd = new CmdMsg();
        cmd.sCmd = "qubeUpgrade";
        // Every raw frame, which is how the poll arrives, is answered with a message addressed to
        // this package.
        server.handleRaw(body -> answerPoll(body, pkg, cmd));

        // A one-element array, so the anonymous listener can hand the token back to the test.
        final String[] token = new String[1];
        final ArrayList<byte[]> messages = new ArrayList<byte[]>();
        shadowOf(app).clearStartedServices(); // the app's own start runs the plugin service
        TCMManager.initInstance(app, "qua").register(new TCMManager.Listener() {
            @Override
            public void onRegisterResult(String t, int errCode) {
                token[0] = t;
            }

            @Override
            public void onMessage(int msgId, int msgType, byte[] data, boolean resent) {
                messages.add(data);
            }
        });

        // the register request starts the push service with the app's bundle
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("qrom.compoent.tcm.action.start", start.getAction());
        // Robolectric only records startService calls, so the test takes the recorded intent and
        // runs TCMService's create and onStartCommand itself.
        Robolectric.buildService(TCMService.class, start).create().startCommand(0, 1);

        waitFor(() -> token[0] != null);
        assertEquals("token-" + pkg, token[0]);
        // The token came from a single getToken call.
        assertEquals(1, server.requests("pushregister", "getToken").size());

        // no long connection here: after the switch delay the heartbeat polls over HTTP
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // idleFor has moved the main looper's clock past the delay; waitFor then gives the poll's
        // round trip time to reach the listener.
        waitFor(() -> !messages.isEmpty());
        assertFalse(polls.isEmpty());
        // the poll carries the GUID the device holds (this login's, or one kept from before)
        assertTrue(QRomWupDataBuilder.isGuidValidate(polls.get(0).vGuid));
        assertArrayEquals(RomIdentity.getGuidBytes(), polls.get(0).vGuid);
        // The listener got the message payload bytes unchanged, so they decode back into the
        // CmdMsg that answerPoll sent.
        CmdMsg got = PushCodec.decode(messages.get(0), new CmdMsg());
        assertEquals("qubeUpgrade", got.sCmd);

        // the heartbeat keeps an alarm for its next round
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Any scheduled alarm passes this check; its time and intent aren't checked.
        assertTrue(shadowOf(am).getScheduledAlarms().size() > 0);
    }
}
