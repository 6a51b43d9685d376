package com.tencent.tms.remote.wup.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import OPT.UserInfo;
import TRom.AdvSeatInfo;
import TRom.ProfileInfo;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: structs go through the JCE codec and the WUP packet the way the remote layer sends them. */
@RunWith(RobolectricTestRunner.class)
public class WupUtilsTest {

    private static AdvSeatInfo seat() {
        ArrayList<Integer> opts = new ArrayList<Integer>();
        opts.add(7);
        opts.add(70000);
        HashMap<Integer, ProfileInfo> profiles = new HashMap<Integer, ProfileInfo>();
        profiles.put(3, new ProfileInfo(4, -1));
        return new AdvSeatInfo(12, opts, 1L << 40, profiles, 0L, -5L, 1);
    }

    @Test
    public void requestPacketCarriesTheStructBackWithAllItsFields() {
        UniPacket sent = WupUtils.send("appgroup", "getAdvSeat", "stReq", seat());
        byte[] wire = sent.encode();

        UniPacket got = new UniPacket();
        got.decode(wire);
        assertEquals("appgroup", got.getServantName());
        assertEquals("getAdvSeat", got.getFuncName());
        AdvSeatInfo back = got.get("stReq");
        assertEquals(seat(), back);
        assertEquals(4, ((ProfileInfo) back.mProfileInfo.get(3)).iGroupId);
        // the same bytes read back by name through the remote layer's decoder
        assertEquals(seat(), WupUtils.decodeResponse(wire, "stReq"));
    }

    @Test
    public void structBytesRoundTripAndAMissingRequiredFieldGivesNull() {
        UserInfo user = new UserInfo();
        user.vGUID = new byte[] {1, 2, 3};
        user.sQUA = "PR=QLAUNCHER";
        user.iScreenWidth = 720;
        UserInfo back = WupUtils.parseUserInfo(WupUtils.encode(user), new UserInfo());
        assertNotNull(back);
        assertArrayEquals(user.vGUID, back.vGUID);
        assertEquals(720, back.iScreenWidth);

        // vGUID (tag 0) is required when read; without it the bytes don't decode
        user.vGUID = null;
        assertNull(WupUtils.parseUserInfo(WupUtils.encode(user), new UserInfo()));
    }

    @Test
    public void aFieldOfAnotherTypeAtATagGivesNull() {
        UserInfo user = new UserInfo();
        user.vGUID = new byte[16];
        user.sQUA = "q";
        // AdvSeatInfo reads an int at tag 0, where UserInfo wrote its GUID bytes
        assertNull(WupUtils.decode(WupUtils.encode(user), new AdvSeatInfo()));
        // a packet that isn't one gives null as well
        assertNull(WupUtils.decodeResponse(new byte[] {1, 2, 3}, "stRsp"));
    }
}
