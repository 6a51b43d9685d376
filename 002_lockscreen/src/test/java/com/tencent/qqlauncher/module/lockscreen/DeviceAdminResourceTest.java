package com.tencent.qqlauncher.module.lockscreen;

import static org.junit.Assert.assertEquals;

import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** The hand-written R's device_admin id names the module's device-admin policy file. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminResourceTest {
    @Test
    public void handWrittenIdResolvesToThePolicyXml() throws Exception {
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.device_admin);
        while (parser.getEventType() != XmlPullParser.START_TAG) {
            parser.next();
        }
        assertEquals("device-admin", parser.getName());
        assertEquals("com.tencent.qlauncher.lite.onekeylock:xml/device_admin",
                RuntimeEnvironment.getApplication().getResources().getResourceName(0x7f020000));
    }
}
