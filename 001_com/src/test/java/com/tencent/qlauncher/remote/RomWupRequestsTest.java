package com.tencent.qlauncher.remote;

import static org.junit.Assert.assertEquals;

import TRom.CommitSAGDataReq;
import TRom.DownloadUrlReq;
import TRom.GetAppBatchReq;
import TRom.RomBaseInfo;
import TRom.WHLayoutUpdateReq;
import TRom.WeHomeLayoutReq;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each request carries what its caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class RomWupRequestsTest {
    @Test
    public void downloadUrlRequestCarriesTheChannel() {
        DownloadUrlReq req = RomWupRequests.getDownloadUrl(null, "com.example.app", "12").get("req");
        assertEquals("12", req.sChannel);
    }

    @Test
    public void commitSyncDataCarriesTheAction() {
        CommitSAGDataReq req = RomWupRequests.commitSyncData(null, null, 101, 2, 0L, null, "", "").get("req");
        assertEquals(2, req.eActionType);
    }

    @Test
    public void layoutUpdateCarriesTheFlatLayoutFlag() {
        WHLayoutUpdateReq req = RomWupRequests.getWHLayoutUpdate(null, 1, null, null, null, null, 1).get("req");
        assertEquals(1, req.iFlatLayout);
    }

    @Test
    public void homeLayoutCarriesTheFlatLayoutFlag() {
        WeHomeLayoutReq req = RomWupRequests.getWeHomeLayout(null, 1, null, null, 1).get("req");
        assertEquals(1, req.iFlatLayout);
    }

    @Test
    public void appBatchCarriesTheRomInfo() {
        RomBaseInfo info = new RomBaseInfo();
        info.vGUID = new byte[16];
        info.sQUA = "QUA";
        GetAppBatchReq req = RomWupRequests.getAppBatch(info, new ArrayList()).get("req");
        assertEquals("QUA", req.stTRomInfo.sQUA);
    }
}
