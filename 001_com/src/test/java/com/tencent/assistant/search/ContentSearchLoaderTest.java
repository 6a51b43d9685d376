package com.tencent.assistant.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.module.nac.NacManager;
import com.tencent.assistant.network.NetworkType;
import com.tencent.assistant.protocol.jce.AuthResponse;
import com.tencent.assistant.protocol.jce.GetSearchSdkRequest;
import com.tencent.assistant.protocol.jce.GetSearchSdkResponse;
import com.tencent.assistant.protocol.jce.MultiCmdResponse;
import com.tencent.assistant.protocol.jce.PkgRsp;
import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;
import com.tencent.assistant.protocol.jce.SearchSdkCard;
import com.tencent.assistant.protocol.jce.SearchSdkItem;
import com.tencent.assistant.protocol.jce.SingleCmdRequest;
import com.tencent.assistant.protocol.jce.SingleCmdResponse;
import com.tencent.assistant.protocol.jce.SourceAppInfo;
import com.tencent.assistant.protocol.jce.Ticket;
import com.tencent.assistant.protocol.security.AuthSession;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.assistant.search.sdk.model.ContentSearchModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.wup.WupServer;

/**
 * The search SDK asks the stand-in server for a ticket, then for the content cards of a keyword,
 * and the cards come back as the app's search models (the search screen's suggestions).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchLoaderTest {

    private WupServer server;
    private final List<String> keywords = new CopyOnWriteArrayList<String>();
    private final List<Integer> commands = new CopyOnWriteArrayList<Integer>();
    /** The network type each search request's head carries. */
    private final List<Integer> searchNetTypes = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        // The address table is a process-wide singleton; an earlier test may have filled it
        // before the setting pointed at this server.
        java.lang.reflect.Field nac = NacManager.class.getDeclaredField("instance");
        nac.setAccessible(true);
        nac.set(null, null);
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    private static <T extends JceStruct> T decode(byte[] data, T s) {
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding("utf-8");
        s.readFrom(in);
        return s;
    }

    private static byte[] encode(JceStruct s) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("utf-8");
        s.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] item(String title, int extraFlag) {
        SearchSdkItem item = new SearchSdkItem();
        item.title = title;
        item.appUrl = "video://play/" + title;
        item.extraFlag = extraFlag;
        item.srcAppInfo = new SourceAppInfo(7L, "视频", "http://icon", "com.example.video", 1, "", "");
        return encode(item);
    }

    /** The server's side: decode the request package, answer each command from the cards it holds. */
    private byte[] answer(byte[] body) {
        Request req = decode(body, new Request());
        JceInputStream in = new JceInputStream(req.body);
        in.setServerEncoding("utf-8");
        List<SingleCmdRequest> cmds = in.read(Collections.singletonList(new SingleCmdRequest()), 0, true);
        ArrayList<SingleCmdResponse> results = new ArrayList<SingleCmdResponse>();
        for (SingleCmdRequest cmd : cmds) {
            commands.add(cmd.cmdId);
            if (cmd.cmdId == AuthSession.CMD_AUTH) {
                AuthResponse auth = new AuthResponse();
                auth.ticket = new Ticket((byte) 1, "t".getBytes());
                auth.ttl = 3600;
                results.add(new SingleCmdResponse(cmd.cmdId, 0, encode(auth)));
            } else if (cmd.cmdId == AuthSession.CMD_GET_SEARCH_SDK) {
                keywords.add(decode(cmd.body, new GetSearchSdkRequest()).keyword);
                searchNetTypes.add(req.head.net.netType);
                SearchSdkCard card = new SearchSdkCard();
                card.type = 2;
                card.name = "影视";
                card.cardDataList = new ArrayList<byte[]>();
                card.cardDataList.add(item("甲", 1));
                card.cardDataList.add(item("乙", 0));
                card.cardDataList.add(item("丙", 1));
                GetSearchSdkResponse rsp = new GetSearchSdkResponse();
                rsp.searchSdkList = new ArrayList<SearchSdkCard>();
                rsp.searchSdkList.add(card);
                results.add(new SingleCmdResponse(cmd.cmdId, 0, encode(rsp)));
            }
        }
        MultiCmdResponse multi = new MultiCmdResponse();
        multi.multiCmds = results;
        Response rsp = new Response();
        rsp.head = new RspHead();
        rsp.body = encode(multi);
        PkgRsp pkg = new PkgRsp();
        pkg.body = encode(rsp);
        return encode(pkg);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 1500 && !done.getAsBoolean(); k++) { // up to 30 s, for a busy machine
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void searchGetsATicketAndBringsBackTheCards() throws Exception {
        server.handleRaw(this::answer);
        Application app = RuntimeEnvironment.getApplication();
        SearchSdk.getInstance().init(app);

        final List<ContentSearchModel> cards = new CopyOnWriteArrayList<ContentSearchModel>();
        final int[] result = {-1, -1};
        ContentSearchLoader loader = new ContentSearchLoader();
        SearchListener listener = (requestId, errorCode, keyword, list) -> {
            result[0] = requestId;
            result[1] = errorCode;
            if (list != null) {
                cards.addAll(list);
            }
        };
        loader.setListener(listener);
        int requestId = loader.search("电影", true);
        waitFor(() -> result[1] != -1);

        assertEquals(0, result[1]);
        assertEquals(requestId, result[0]);
        assertEquals(Collections.singletonList("电影"), keywords);
        assertEquals("the ticket is asked for first", Integer.valueOf(AuthSession.CMD_AUTH), commands.get(0));
        assertEquals(1, cards.size());
        ContentSearchModel card = cards.get(0);
        assertEquals(2, card.cardType);
        assertEquals("影视", card.typeName);
        // On the first page only the items marked to show without their app stay.
        assertEquals(2, card.contentItemList.size());
        ContentSearchItem first = card.contentItemList.get(0);
        assertEquals("甲", first.title);
        assertNotNull(first.appInfo);
        assertEquals("视频", first.appInfo.appName);
        // The loader holds its listeners weakly; this one lives to the end of the test.
        assertNotNull(listener);
    }

    @Test
    public void aSearchAfterLeavingWifiCarriesTheMobileNetwork() throws Exception {
        server.handleRaw(this::answer);
        Application app = RuntimeEnvironment.getApplication();
        SearchSdk.getInstance().init(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("46000");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ContentSearchLoader loader = new ContentSearchLoader();
        final List<Integer> done = new CopyOnWriteArrayList<Integer>();
        SearchListener listener = (requestId, errorCode, keyword, list) -> done.add(errorCode);
        loader.setListener(listener);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loader.search("电影", true);
        waitFor(() -> done.size() == 1);
        // The phone leaves the wifi for the operator's 4G network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        loader.search("音乐", true);
        waitFor(() -> done.size() == 2);

        assertEquals(Arrays.asList(0, 0), done);
        assertEquals(Arrays.asList(NetworkType.WIFI.getIntValue(), NetworkType.NET4G.getIntValue()),
                searchNetTypes);
        // The loader holds its listeners weakly; this one lives to the end of the test.
        assertNotNull(listener);
    }
}
