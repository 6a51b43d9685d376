package com.tencent.remote.msgHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import OPT.PushData;
import OPT.TipsMsg;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.tencent.tms.remote.wup.util.WupUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tips push handed to a processor whose worker thread is not started yet is still delivered:
 * a type 102 tip with an action URL becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyMsgProcessorTest {

    @Test
    public void theFirstPushIsDeliveredWhenItStartsTheWorker() throws Exception {
        TipsMsg tips = new TipsMsg();
        tips.bTipsType = 102;
        tips.iMsgId = 1;
        tips.iAppId = 5;
        tips.sTitle = "新版本";
        tips.sContent = "点击查看";
        tips.sOpenUrl = "http://example.com/tips";
        PushData push = new PushData();
        push.cMsgType = 2;
        push.vbData = WupUtils.toBytes(tips);

        new NotifyMsgProcessor().handlePush(push);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int k = 0; k < 200 && shadowOf(nm).size() == 0; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("the first push became a notification", 1, shadowOf(nm).size());
    }
}
