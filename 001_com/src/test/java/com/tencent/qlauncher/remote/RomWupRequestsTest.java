package com.tencent.qlauncher.remote;

import static org.junit.Assert.assertEquals;

import TRom.DownloadUrlReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download-URL request carries what its caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class RomWupRequestsTest {
    @Test
    public void downloadUrlRequestCarriesTheChannel() {
        DownloadUrlReq req = RomWupRequests.getDownloadUrl(null, "com.example.app", "12").get("req");
        assertEquals("12", req.sChannel);
    }
}
