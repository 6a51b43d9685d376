package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.ReminderInfo;
import TIRI.YiyaRsp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaDatePickerDialog;
import com.tencent.yiya.YiyaPanelFragment;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.view.AlarmEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the running assistant: a spoken reminder answered with the alarm scene is stored
 * through the alarm provider, shown in the scene's alarm card and handed to the AlarmManager, whose
 * broadcast YiyaAlarmReceiver turns into the alarm screen; the card's alarm opens its edit page,
 * and what the page stores the card shows. (The assistant's start and the server come from the
 * scene tests' common part, YiyaMapScenes.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaAlarmSceneTest extends YiyaMapScenes {
    @Test
    public void aSpokenAlarmIsStoredListedEditedAndFires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long due = (System.currentTimeMillis() / 60000L + 120L) * 60000L;
        Launcher launcher = askForAlarm(due);

        // stored through the provider
        List<YiyaAlarm> stored = AlarmDatabase.queryAlarms(app, null, null, null);
        assertEquals(1, stored.size());
        assertEquals("起床", stored.get(0).label);
        assertEquals(due, stored.get(0).alarmTime);

        // shown in the scene's card
        ListView list = (ListView) top(launcher).getView().findViewById(R.id.yiya_alarm_list_view);
        assertNotNull("the alarm card is shown", list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("起床", ((YiyaAlarm) adapter.getItem(0)).label);

        // the card's alarm opens its edit page; what is set there is stored and listed
        adapter.getView(0, null, list).performClick();
        settle(10);
        Fragment edit = top(launcher);
        assertTrue(edit instanceof AlarmEditFragment);
        ((EditText) edit.getView().findViewById(R.id.yiya_alarm_label)).setText("早起跑步");
        // the date picker moves it to the next day, at the same time
        edit.getView().findViewById(R.id.yiya_alarm_info_date).performClick();
        settle(5);
        YiyaDatePickerDialog picker = (YiyaDatePickerDialog) launcher.getFragmentManager()
                .findFragmentByTag("qube_alert_dialog_v2");
        assertNotNull("the date picker is shown", picker);
        View pickerView = picker.getDialog().getWindow().getDecorView();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(due + 86400000L);
        find(pickerView, DatePicker.class).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH),
                next.get(Calendar.DAY_OF_MONTH));
        pickerView.findViewById(3).performClick();
        settle(5);
        due = next.getTimeInMillis();
        edit.getView().findViewById(R.id.yiya_setting_back).performClick();
        settle(10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(top(launcher) instanceof YiyaPanelFragment);
        YiyaAlarm edited = AlarmDatabase.queryAlarms(app, null, null, null).get(0);
        assertEquals("早起跑步", edited.label);
        assertEquals(due, edited.alarmTime);
        assertEquals("早起跑步", ((YiyaAlarm) adapter.getItem(0)).label);

        // the alarm manager has it; its broadcast brings up the alarm screen with the label
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(am).getScheduledAlarms()) {
            Intent saved = shadowOf(set.operation).getSavedIntent();
            if (set.triggerAtTime == due && saved.getLongExtra("alarm", -1L) == edited.id) {
                fired = saved;
            }
        }
        assertNotNull("the alarm is scheduled", fired);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the alarm fires", started);
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals("早起跑步", started.getStringExtra("label"));
    }

    @Test
    public void anEditPageOpenAtARotationKeepsItsAlarm() throws Exception {
        Launcher launcher = askForAlarm((System.currentTimeMillis() / 60000L + 120L) * 60000L);
        ListView list = (ListView) top(launcher).getView().findViewById(R.id.yiya_alarm_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        settle(10);
        ((EditText) top(launcher).getView().findViewById(R.id.yiya_alarm_label)).setText("早起跑步");
        // the system makes the page again for the new desktop; the desktop's reload then closes it
        controller.recreate();
        settle(10);
        List<YiyaAlarm> stored = AlarmDatabase.queryAlarms(RuntimeEnvironment.getApplication(), null, null, null);
        assertEquals("早起跑步", stored.get(0).label);
    }

    /** Starts the assistant and says "wake me in two hours"; the server answers with that alarm. */
    private Launcher askForAlarm(long due) throws Exception {
        YiyaRsp answer = new YiyaRsp();
        answer.resultType = 30;
        answer.iOpCMD = 1;
        answer.sPrintStr = "好的，两小时后叫你起床";
        answer.sReadStr = answer.sPrintStr;
        answer.vcRes = PosterPreloader.toBytes(new ReminderInfo(due / 1000L, (byte) 0, "起床"));
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            if ("两小时后叫我起床".equals(req.get("sText"))) {
                ans.put("stRsp", answer);
            }
        });
        Launcher launcher = startAndAsk("两小时后叫我起床");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return launcher;
    }
}
