/*
 * Turns a reminder answer into a stored alarm and a card on the chat page. handleScene may run off
 * the UI thread, so it only decodes and stores. It posts two messages, the prompt text first and
 * then the alarm. handleMessage then runs on the handler's thread and builds the views in that
 * order. The handler also listens for edits made on the alarm edit page, and after each edit it
 * rebinds every card it has shown.
 */
package com.tencent.yiya.scene.impl;

import TIRI.ReminderInfo;
import TIRI.YiyaRsp;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.AlarmEditFragment;
import com.tencent.yiya.view.OnAlarmChangedListener;
import com.tencent.yiya.view.YiyaAlarmListView;
import com.tencent.yiya.view.YiyaSubListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm scene (a spoken "remind me ..."): the answer's vcRes is a ReminderInfo (time in seconds,
 * repeat days, what to remind of). The alarm is stored through the alarm provider, which hands it to
 * the AlarmManager (YiyaAlarmReceiver rings it), and is shown in a card (YiyaAlarmListView); a tap
 * on it opens its edit page, whose changes the card then shows. Scene 30 is the number this
 * project gives the alarm answer (no other scene takes it).
 */
@SceneId(value = 30)
public class YiyaAlarmSceneHandler extends SceneHandler implements OnAlarmChangedListener {
    /** The cards shown, each with the alarms it lists. */
    private final List<YiyaAlarmListView> cards = new ArrayList<YiyaAlarmListView>();

    public YiyaAlarmSceneHandler(YiyaManager manager) {
        super(manager);
    }

    @Override
    public void handleScene(int code, int type, YiyaRsp rsp) {
        // Posted before decoding, so the spoken text is queued ahead of the card. It is sent even
        // when vcRes fails to decode.
        mHandler.obtainMessage(0, new String[] {rsp.sPrintStr, rsp.sReadStr}).sendToTarget();
        ReminderInfo info = new ReminderInfo();
        if (PosterPreloader.decode(info, rsp.vcRes)) {
            YiyaAlarm alarm = new YiyaAlarm(info);
            // An alarm with no spoken label gets the default list title, so the card never shows
            // an empty name.
            if (TextUtils.isEmpty(alarm.label)) {
                alarm.label = mYiyaManager.context.getString(R.string.yiya_alarm_list_title_text);
            }
            // The alarm is stored before its card is posted, so the card shows an alarm that
            // already exists in the database.
            AlarmDatabase.insertAlarm(mYiyaManager.context, alarm);
            mHandler.obtainMessage(1, alarm).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            String[] prompt = (String[]) msg.obj;
            // Only the print string is checked; the read string is passed along as it is, even if
            // empty.
            if (!TextUtils.isEmpty(prompt[0])) {
                addYiyaMessage(prompt[0], prompt[1]);
            }
            break;
        case 1:
            showAlarm((YiyaAlarm) msg.obj);
            break;
        default:
            break;
        }
        // Always true, so unknown message codes count as handled too.
        return true;
    }

    private void showAlarm(YiyaAlarm alarm) {
        YiyaAlarmListView card = (YiyaAlarmListView) View.inflate(mYiyaManager.context, R.layout.yiya_alarm_scene, null);
        List<YiyaAlarm> alarms = new ArrayList<YiyaAlarm>();
        alarms.add(alarm);
        // The tag keeps the card's own alarm list, so onAlarmChanged can rebind the card later
        // without another lookup.
        card.setTag(alarms);
        card.setData(alarms, this);
        ((YiyaSubListView) card.findViewById(R.id.yiya_alarm_list_view)).setScrollListener(mYiyaManager.getContentScrollView());
        cards.add(card);
        mYiyaManager.getSpeakContainer().addView(card, childIndex, mItemParams);
        playAnimation(card, 0);
    }

    /** Opens the alarm's edit page; what it stores comes back through onAlarmChanged. */
    public void editAlarm(YiyaAlarm alarm) {
        // A quick second tap is dropped, so only one edit page opens.
        if (isRepeatedClick()) {
            return;
        }
        AlarmEditFragment fragment = new AlarmEditFragment(alarm,
                mYiyaManager.getChatManager().getTypeface(mYiyaManager.context));
        fragment.setOnAlarmChangedListener(this);
        mYiyaManager.openFragment(fragment, true);
    }

    @Override
    public void onAlarmChanged(YiyaAlarm alarm) {
        // Every card is rebound, not only the one holding the changed alarm; each card uses the
        // list kept in its tag.
        for (YiyaAlarmListView card : cards) {
            card.setData((List) card.getTag(), this);
        }
    }

    @Override
    public void onDestory() {
        // Only the references are dropped here, so later edits refresh no card.
        cards.clear();
    }
}
