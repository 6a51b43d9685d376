/*
 * Drives the launcher's sign-in flow under Robolectric. Before each test a WupServer is started
 * and its URL is set as the WUP server property, a GUID is stored, and the remote WUP service is
 * bound so the desktop's connection succeeds. signIn opens the login activity through
 * QAccountManager and submits its dialog, while Screen, registered as the manager's listener,
 * records every callback. waitFor pumps the main looper until a condition holds or about five
 * seconds pass. The server's recorded qracc/account requests show whether the account server was
 * reached, and tearDown must remove the listener and clear the property so that nothing carries
 * into the next test.
 */
package com.tencent.qlauncher.account;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.qlauncher.LauncherApp;
import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.qqlauncher.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import TRom.RomAccountRsp;
import oicq.wlogin_sdk.request.WtloginHelper;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * Signing in with a QQ number from the launcher's login screen: the sign-in service checks the
 * number and password, then the launcher's account server gives the account its ROM id.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private WupServer server;
    private final Screen screen = new Screen();

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        // Port 0 lets the system choose a free port; the URL the server then reports is what the
        // WUP layer uses until tearDown clears the property.
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        // The device got its GUID from the login server before; the system binds the launcher's
        // remote WUP service, and the desktop connects to it at start.
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the GUID is in place before the remote connection
        // below is made.
        app.getSharedPreferences("qrom_wup_manager", 0).edit()
                .putString("guid", "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a").commit();
        // Robolectric binds nothing on its own: this maps the QubeRemoteService component to the
        // binder of a really created instance, so the bind made by the connect call below receives
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        // Service connection callbacks are posted to the main looper, and idling delivers them
        // before any test signs in.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // signIn adds the listener to a process-wide singleton, so removing it keeps this Screen
        // from recording events of a later test.
        QAccountManager.getInstance().removeListener(screen);
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, with the main looper pumped each round so
        // posted callbacks run; on timeout it returns without error and the assertions decide.
        for (int k = 0; k < 250 && !done.getAsBoolean(); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** What the account screen, the manager's listener while it shows, is told. */
    static final class Screen implements LoginCallback {
        /**
         * Copy-on-write because callbacks may be added from another thread while the test thread
         * polls and reads the list.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();

        @Override
        public void loginSuccess(String userId) {
            events.add("success " + userId);
        }

        @Override
        public void logoutSuccess() {
            events.add("logout");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    }

    /**
     * With the account screen listening, opens the QQ login screen as that screen does and submits
     * number and password.
     */
    private static void signIn(Screen screen, String uin, String password) {
        Application app = RuntimeEnvironment.getApplication();
        QAccountManager.getInstance().addListener(screen);
        // The started intent is not launched by the system; it is taken from the shadow's queue of
        // started activities and built by hand below.
        QAccountManager.startLoginActivity(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the QQ login screen", started);
        // setup() runs create, start and resume, which shows the login dialog that getLatestDialog
        // then returns.
        Robolectric.buildActivity(WtQuickLogin.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qqlogin_account_edit)).setText(uin);
        ((EditText) dialog.findViewById(R.id.qqlogin_key_edit)).setText(password);
        // The click starts the sign-in; idling runs what it posts at once, but the server round
        // trip ends later, which is why callers wait afterwards.
        dialog.findViewById(R.id.qqlogin_login_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Signs in 10002, known to the sign-in service and given ROM id 4242 by the account server. */
    private void signInRegisteredNumber() throws InterruptedException {
        WtloginHelper.registerAccount("10002", "secret", "小明", "");
        RomAccountRsp rsp = new RomAccountRsp();
        rsp.setIRomId(4242L);
        rsp.setSUserId("10002");
        // The handler answers with return code 0 under the empty key plus the ROM account
        // response, and the server records each request so tests can count them.
        server.handle("qracc", "account", (req, ans) -> {
            ans.put("", 0);
            ans.put("stRomAccountRsp", rsp);
        });
        signIn(screen, "10002", "secret");
        // Stops at the first callback of any kind, success or error, so the caller's assertions
        // tell which one came.
        waitFor(() -> !screen.events.isEmpty());
    }

    @Test
    public void aNumberTheSignInServiceDoesNotKnowGivesNoAccount() throws Exception {
        signIn(screen, "10001", "secret");
        // An unknown number gives no event to wait for, so this always runs the full five seconds,
        // leaving time for any request to reach the server before the checks.
        waitFor(() -> false);
        assertFalse(QAccountManager.getInstance().hasAccount());
        // No request at all means the account server is asked only after the sign-in service
        // accepts the number.
        assertTrue(server.requests("qracc", "account").isEmpty());
    }

    @Test
    public void aRegisteredNumberSignsInAndTheServerGivesItsRomId() throws Exception {
        signInRegisteredNumber();

        assertEquals(1, server.requests("qracc", "account").size());
        assertTrue(QAccountManager.getInstance().hasAccount());
        assertEquals("10002", QAccountManager.getInstance().getAccount());
        assertEquals("[success 10002]", screen.events.toString());
    }

    /**
     * The launcher's preferences still name an earlier account that the sign-in service no longer
     * has: a new sign-in keeps the new account's number and nickname there.
     */
    @Test
    public void aSignInReplacesAnAccountTheSignInServiceNoLongerHas() throws Exception {
        // Resets the AccountPrefs singleton as a new process would, so it is built again after the
        // earlier account's entries below are written.
        FreshProcess.singleton(AccountPrefs.class, "instance");
        RuntimeEnvironment.getApplication().getSharedPreferences("tsf_account_info", 0).edit()
                .putString("uin", "10003").putString("nick", "小红").commit();
        signInRegisteredNumber();

        assertEquals("[success 10002]", screen.events.toString());
        assertEquals("10002", AccountPrefs.getInstance().getUin());
        assertEquals("小明", AccountPrefs.getInstance().getNick());
        // signed out again, so that no later test starts signed in
        QAccountManager.getInstance().logout();
    }
}
