package com.tencent.yiya.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.CityInfo;
import TIRI.CityInfoVec;
import TIRI.DownLoadAppRsp;
import TIRI.TrainBetweenTwoStationInfoNode;
import TIRI.YiyaTrainSearchRsp;
import TIRI.HainaAppInfo;
import TIRI.OpenDomainRsp;
import TIRI.WeatherSimple;
import TIRI.YiyaCallRsp;
import TIRI.YiyaMsgRsp;
import TIRI.YiyaRsp;
import TIRI.YiyaWeatherRsp;

import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.speech.ISpeechService;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaPanelFragment;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.view.WeatherView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * Spoken requests go through the panel to the server, and the answer's scene acts: the app
 * scene opens an installed app, the call scene calls the contact's number from the contacts
 * provider, the text scene sends the message it composed, the train scene lists trains by kind,
 * the weather scene shows its card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaScenesTest {
    /** The phone's contacts: display name to number, as the contacts provider answers them. */
    public static final class Contacts extends ContentProvider {
        static final Map<String, String> NUMBERS = new HashMap<String, String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String number = args == null ? null : NUMBERS.get(args[0]);
            if (number != null) {
                cursor.addRow(new Object[] {number});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private WupServer server;
    private ActivityController<Launcher> controller;
    private final Map<String, YiyaRsp> answers = new HashMap<String, YiyaRsp>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = WupServer.start(0).encoding("GBK");
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            YiyaRsp rsp = answers.get((String) req.get("sText"));
            if (rsp != null) {
                ans.put("stRsp", rsp);
            }
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static YiyaRsp answer(int scene, int cmd, String print, JceStruct body) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = scene;
        rsp.iOpCMD = cmd;
        rsp.sPrintStr = print;
        rsp.sReadStr = print;
        rsp.tips = print;
        rsp.alternateTips = print;
        rsp.vcRes = PosterPreloader.toBytes(body);
        return rsp;
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Says the words into the panel's microphone and lets the answer's scene run. */
    private void say(View panel, String words) throws InterruptedException {
        ISpeechService.Stub.setNextResult(words);
        panel.findViewById(R.id.yiya_microphone_in_main).performClick();
        settle(60);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static Intent nextStarted(Launcher launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scenesOpenAnAppCallAContactAndShowTheWeather() throws Exception {
        HainaAppInfo notes = new HainaAppInfo();
        notes.sAppName = "便签";
        notes.sPackageName = "com.example.notes";
        DownLoadAppRsp apps = new DownLoadAppRsp();
        apps.iTotal = 1;
        apps.vcAppInfo = new ArrayList<HainaAppInfo>();
        apps.vcAppInfo.add(notes);
        answers.put("打开便签", answer(6, 10, "找到了便签", apps));
        DownLoadAppRsp none = new DownLoadAppRsp();
        none.sHainaUrl = "http://haina.example/search?key=abc";
        answers.put("打开abc", answer(6, 10, "没有找到abc", none));

        Contacts.NUMBERS.put("张三", "13800138000");
        YiyaCallRsp call = new YiyaCallRsp();
        call.iSubCmd = 1;
        call.sName = "1|张三";
        call.vcNameList = new ArrayList<String>();
        call.vcNameList.add("张三|13800138000");
        YiyaRsp callRsp = answer(1, 1, "", call);
        callRsp.sOStr = "打电话给张三";
        answers.put("打电话给张三", callRsp);

        YiyaWeatherRsp weather = new YiyaWeatherRsp();
        weather.stWeatherCity = new CityInfo("北京", "北京", "");
        weather.vcWeatherInfo = new ArrayList<WeatherSimple>();
        weather.vcWeatherInfo.add(new WeatherSimple("周一", "晴", "0", "8", "-2", "5", "北风"));
        answers.put("北京天气", answer(5, 7, "北京今天晴", weather));
        YiyaWeatherRsp cities = new YiyaWeatherRsp();
        cities.iSubCmd = 2;
        cities.stCityInfoVec = new CityInfoVec();
        cities.stCityInfoVec.vcCityInfo = new ArrayList<CityInfo>();
        cities.stCityInfoVec.vcCityInfo.add(new CityInfo("江苏", "苏州", ""));
        cities.stCityInfoVec.vcCityInfo.add(new CityInfo("安徽", "宿州", ""));
        answers.put("宿州天气", answer(5, 7, "您要查哪个城市", cities));
        CityInfo[] asked = new CityInfo[1];
        server.handle("yiya", "weather", (UniPacket req, UniPacket ans) -> asked[0] = req.get("stCityInfo"));

        YiyaMsgRsp sms = new YiyaMsgRsp();
        sms.iSubCmd = 18;
        sms.sName = "13900139000";
        sms.sContent = "晚上回家吃饭";
        answers.put("发短信给13900139000说晚上回家吃饭", answer(2, 2, "请确认短信内容", sms));

        YiyaTrainSearchRsp trains = new YiyaTrainSearchRsp();
        trains.iDefaultType = 3;
        trains.vecTrainInfo = new ArrayList<TrainBetweenTwoStationInfoNode>();
        TrainBetweenTwoStationInfoNode fast = new TrainBetweenTwoStationInfoNode();
        fast.sTrainName = "G1";
        fast.iTrainType = 3;
        fast.sDepartTime = "09:00";
        TrainBetweenTwoStationInfoNode slow = new TrainBetweenTwoStationInfoNode();
        slow.sTrainName = "K21";
        slow.iTrainType = 1;
        slow.sDepartTime = "20:00";
        trains.vecTrainInfo.add(fast);
        trains.vecTrainInfo.add(slow);
        answers.put("北京到上海的火车", answer(19, 46, "找到以下车次", trains));

        YiyaConfigManager.setAutoRecordSwitch(false);
        StartRunner.installApps();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(10);
        Fragment fragment = launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
        assertTrue(fragment instanceof YiyaPanelFragment);
        View panel = fragment.getView();
        while (nextStarted(launcher) != null) {
            // what the start opened
        }

        // The app scene lists the installed app with an open button; the button starts it.
        say(panel, "打开便签");
        assertNotNull("the scene's answer is shown", find(panel, TextView.class, "找到了便签"));
        TextView open = find(panel.findViewById(R.id.yiya_app_list), TextView.class, "打开");
        assertNotNull("the installed app can be opened", open);
        open.performClick();
        Intent started = nextStarted(launcher);
        assertNotNull(started);
        assertEquals("com.example.notes.NoteList", started.getComponent().getClassName());

        // With no app found, the search button opens the server's search page.
        say(panel, "打开abc");
        find(panel, TextView.class, "在海纳中搜索").performClick();
        Intent search = nextStarted(launcher);
        assertNotNull("the search page is opened", search);
        assertEquals("http://haina.example/search?key=abc", search.getDataString());

        // The call scene finds the contact's number and calls it when its countdown runs out.
        say(panel, "打电话给张三");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent dial = nextStarted(launcher);
        assertNotNull("the contact is called", dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());

        // The text scene opens its editor with the number and the words; sending sends them.
        say(panel, "发短信给13900139000说晚上回家吃饭");
        View send = panel.findViewById(R.id.sendSmsButton);
        assertNotNull("the message editor is shown", send);
        send.performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertNotNull("the message is sent", sent);
        assertEquals("13900139000", sent.getDestinationAddress());
        assertEquals("晚上回家吃饭。", sent.getText());

        // The train scene lists the trains of the default kind; a tab shows another kind.
        say(panel, "北京到上海的火车");
        ListView trainList = (ListView) panel.findViewById(R.id.yiya_train_list);
        assertNotNull("the trains are listed", trainList);
        assertEquals(1, trainList.getAdapter().getCount());
        assertEquals("G1", ((TrainBetweenTwoStationInfoNode) trainList.getAdapter().getItem(0)).sTrainName);
        panel.findViewById(R.id.yiya_normal_train_title).performClick();
        assertEquals("K21", ((TrainBetweenTwoStationInfoNode) trainList.getAdapter().getItem(0)).sTrainName);

        // The weather scene shows its card after the prompt.
        say(panel, "北京天气");
        assertNotNull(find(panel, TextView.class, "北京今天晴"));
        WeatherView card = find(panel, WeatherView.class, null);
        assertNotNull("the weather card is shown", card);
        assertTrue(card.getLayoutParams().height > 0);

        // A place name of several cities lists them; a pick asks for that city's weather.
        say(panel, "宿州天气");
        View pick = find(panel.findViewById(R.id.yiya_weather_list), TextView.class, "安徽宿州");
        assertNotNull("the cities are listed", pick);
        ((View) pick.getParent()).performClick();
        for (int i = 0; i < 100 && asked[0] == null; i++) {
            settle(1);
        }
        assertEquals("宿州", asked[0].sDistrict);
    }

    @Test
    public void aThreeDayForecastDrawsItsCard() throws Exception {
        YiyaWeatherRsp weather = new YiyaWeatherRsp();
        weather.stWeatherCity = new CityInfo("北京", "北京", "");
        weather.vcWeatherInfo = new ArrayList<WeatherSimple>();
        for (String week : new String[] {"周一", "周二", "周三"}) {
            weather.vcWeatherInfo.add(new WeatherSimple(week, "晴", "0", "8", "-2", "5", "北风"));
        }
        answers.put("北京天气", answer(5, 7, "北京今天晴", weather));
        View panel = openPanel();

        // The card draws a column for each of the three days the answer holds.
        say(panel, "北京天气");
        WeatherView card = find(panel, WeatherView.class, null);
        card.draw(new Canvas(Bitmap.createBitmap(720, card.getLayoutParams().height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void trainTicketButtonOpensTheTicketPageOfTheTrain() throws Exception {
        YiyaTrainSearchRsp trains = new YiyaTrainSearchRsp();
        trains.iDefaultType = 3;
        trains.sTimeStr = "2014-01-20";
        trains.sBuyTicketUrl = "http://ticket.example/buy?train=[%s1]&from=[%s2]&to=[%s3]&date=[%s4]";
        trains.vecTrainInfo = new ArrayList<TrainBetweenTwoStationInfoNode>();
        TrainBetweenTwoStationInfoNode fast = new TrainBetweenTwoStationInfoNode();
        fast.sTrainName = "G1";
        fast.iTrainType = 3;
        fast.sFromStation = "北京南";
        fast.sToStation = "上海";
        trains.vecTrainInfo.add(fast);
        answers.put("北京到上海的火车", answer(19, 46, "找到以下车次", trains));
        View panel = openPanel();
        Launcher launcher = controller.get();
        while (nextStarted(launcher) != null) {
            // what the start opened
        }

        // The ticket button fills the server's page template with the encoded train and stations.
        say(panel, "北京到上海的火车");
        find(panel.findViewById(R.id.yiya_train_list), TextView.class, "订票").performClick();
        Intent page = nextStarted(launcher);
        assertNotNull("the ticket page is opened", page);
        assertEquals("http://ticket.example/buy?train=G1&from=%E5%8C%97%E4%BA%AC%E5%8D%97&to=%E4%B8%8A%E6%B5%B7"
                + "&date=2014-01-20", page.getDataString());
    }

    @Test
    public void anOpenDomainAnswerEndsWithAnEllipsisBeforeItsSeeMoreLink() throws Exception {
        OpenDomainRsp open = new OpenDomainRsp();
        open.sAnswer = "长城全长两万多公里";
        open.sCatAnswer = "，始建于春秋战国时期";
        answers.put("长城有多长", answer(12, 75, "", open));
        View panel = openPanel();

        say(panel, "长城有多长");
        TextView shown = find(panel, TextView.class, open.sAnswer);
        assertNotNull("the answer is shown", shown);
        assertEquals("长城全长两万多公里… 查看更多 ", String.valueOf(shown.getText()));
    }

    /** Starts the launcher and opens the voice panel from its fast link. */
    private View openPanel() throws InterruptedException {
        YiyaConfigManager.setAutoRecordSwitch(false);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(controller.get(), "fastlink_yiya");
        settle(10);
        return controller.get().getFragmentManager().findFragmentById(R.id.launcher_fragment_container).getView();
    }
}
