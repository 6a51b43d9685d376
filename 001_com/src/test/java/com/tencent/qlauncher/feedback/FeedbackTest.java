/*
 * Drives the feedback screen end to end against a local WUP server. An all-blank message must be
 * refused with a toast and no request; a real one must reach qubefeedback.submitFeedBack and close
 * the screen. setUp resets the RemoteWupHandler singleton, points the WUP environment at the
 * server and seeds a device GUID. It then registers QubeRemoteService's binder and has the
 * launcher connect before any screen opens. write opens a fresh screen, fills both fields and taps
 * send; each test then reads the server's recorded requests.
 */
package com.tencent.qlauncher.feedback;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.robolectric.Shadows.shadowOf;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.qlauncher.LauncherApp;
import android.content.ComponentName;
import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tencent.qqlauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import OPT.FeedBackReq;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * Writing to the launcher's team from the feedback screen: a message goes to the feedback server,
 * an empty one is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        // The device got its GUID from the login server before; the system binds the launcher's
        // remote WUP service, and the desktop connects to it at start.
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the GUID is stored before the launcher connects below.
        app.getSharedPreferences("qrom_wup_manager", 0).edit()
                .putString("guid", "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a").commit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        // Connects only after the binder is registered; the idle lets the connection's main-thread
        // callbacks run before a test starts.
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    /**
     * Opens a new FeedbackActivity on each call. The message and the user-info text go into their
     * fields, and the main fragment is found by its tag. The send button is enabled, then clicked,
     * and one idle runs what the click posts.
     */
    private static FeedbackActivity write(String message, String qq) {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.feedback_message)).setText(message);
        ((EditText) screen.findViewById(R.id.feedback_userinfo)).setText(qq);
        FeedbackMainFragment main = (FeedbackMainFragment) screen.getFragmentManager()
                .findFragmentByTag("TAG_FEEDBACK_MAIN");
        main.sendButton.setEnabled(true);
        main.sendButton.performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void anEmptyMessageIsRefusedAndNothingIsSent() throws Exception {
        // Three spaces: a message made only of whitespace must count as empty.
        FeedbackActivity screen = write("   ", "10001");
        // Gives any background send time to reach the server before the check that none did.
        Thread.sleep(300);

        assertFalse(screen.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_feedback_null_tips),
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("qubefeedback", "submitFeedBack").isEmpty());
    }

    @Test
    public void aMessageGoesToTheFeedbackServer() throws Exception {
        FeedbackActivity screen = write("桌面图标排不齐", "10001");
        // Polls up to 250 times at 20 ms, about five seconds, stopping as soon as the server has
        // recorded the call.
        for (int k = 0; k < 250 && server.requests("qubefeedback", "submitFeedBack").isEmpty(); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(screen.isFinishing());
        assertEquals(1, server.requests("qubefeedback", "submitFeedBack").size());
        // The request's FeedBackReq is stored under the empty parameter name.
        FeedBackReq sent = server.requests("qubefeedback", "submitFeedBack").get(0).get("");
        assertEquals("桌面图标排不齐", sent.sFBContent);
        // The user-info field's text arrives as the request's uin.
        assertEquals("10001", sent.uin);
    }
}
