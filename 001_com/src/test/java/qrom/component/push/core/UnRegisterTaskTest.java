package qrom.component.push.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.push.base.utils.AppContext;

/** An unregister whose server reply is empty still answers the requesting app, with an error. */
@RunWith(RobolectricTestRunner.class)
public class UnRegisterTaskTest {

    @Test
    public void anEmptyReplyIsAnsweredWithAnError() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);

        new UnRegisterTask(new RegisterManager(null), 3, null, "com.example.pushapp", "", null)
                .onResponse(new byte[0], 0);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("one answer to the app", 1, sent.size());
        Bundle answer = sent.get(0).getBundleExtra("Key_Bundle");
        assertEquals("unRegister", answer.getString("reqMethod"));
        assertEquals(3, answer.getInt("ReqId"));
        assertEquals(105, answer.getInt("errCode"));
    }
}
