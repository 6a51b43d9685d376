/*
 * Settings fragment that inflates the card settings layout, sets up six YiyaSettingCheckView
 * switches from YiyaConfigManager, and writes each change straight back. The close-all switch
 * drives refreshEnabled, which enables or disables the five single-card switches. The back button
 * hands off to the activity's back handling.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaConfigManager;

/**
 * The card settings page (YiyaSettingFragment's card row): one switch for each card the assistant
 * may show when it opens, stored by YiyaConfigManager. With all cards closed the others are off.
 */
public class YiyaCardSettingFragment extends YiyaBaseFragment implements View.OnClickListener, OnCheckChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yiya_card_settings, container, false);
        ((TextView) root.findViewById(R.id.yiya_setting_title)).setText(R.string.yiya_setting_card_setting);
        root.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
        // attachContentView must run before setUp, which looks up its views through rootView.
        attachContentView(root);
        setUp(R.id.yiya_card_close_all, R.string.yiya_card_close_all, YiyaConfigManager.isCardCloseAllSwitch());
        setUp(R.id.yiya_card_new_function, R.string.yiya_card_new_function, YiyaConfigManager.isCardNewFunctionSwitch());
        setUp(R.id.yiya_card_history_today, R.string.yiya_card_history_today, YiyaConfigManager.isCardHistoryTodaySwitch());
        setUp(R.id.yiya_card_history_top, R.string.yiya_card_history_top, YiyaConfigManager.isCardHistoryTopSwitch());
        setUp(R.id.yiya_card_note, R.string.yiya_card_note, YiyaConfigManager.isCardNoteSwitch());
        setUp(R.id.yiya_card_local_alarm, R.string.yiya_card_local_alarm, YiyaConfigManager.isCardLocalAlarmClockSwitch());
        refreshEnabled();
        return rootView;
    }

    private void setUp(int viewId, int textRes, boolean checked) {
        YiyaSettingCheckView view = (YiyaSettingCheckView) rootView.findViewById(viewId);
        // The switch takes its stored value before this fragment becomes its listener, so filling
        // it in here does not reach onCheckChanged.
        view.setCheckedQuietly(checked);
        view.setTextResource(textRes);
        view.setOnCheckListener(this);
    }

    private void refreshEnabled() {
        // With close-all on, the five other switches are disabled, but their stored values are
        // left as they are, so they show again once close-all is turned off.
        boolean open = !YiyaConfigManager.isCardCloseAllSwitch();
        int[] ids = { R.id.yiya_card_new_function, R.id.yiya_card_history_today, R.id.yiya_card_history_top,
                R.id.yiya_card_note, R.id.yiya_card_local_alarm };
        // The close-all switch is left out of the list and is never disabled here.
        for (int id : ids) {
            rootView.findViewById(id).setEnabled(open);
        }
    }

    @Override
    public void onCheckChanged(YiyaSettingView view, boolean checked) {
        // Each switch's view id picks the one setting to store; an id not listed is ignored.
        switch (view.getId()) {
            case R.id.yiya_card_close_all:
                YiyaConfigManager.setCardCloseAllSwitch(checked);
                // After close-all is stored, the other switches are re-enabled or disabled to
                // match.
                refreshEnabled();
                break;
            case R.id.yiya_card_new_function:
                YiyaConfigManager.setCardNewFunctionSwitch(checked);
                break;
            case R.id.yiya_card_history_today:
                YiyaConfigManager.setCardHistoryTodaySwitch(checked);
                break;
            case R.id.yiya_card_history_top:
                YiyaConfigManager.setCardHistoryTopSwitch(checked);
                break;
            case R.id.yiya_card_note:
                YiyaConfigManager.setCardNoteSwitch(checked);
                break;
            case R.id.yiya_card_local_alarm:
                YiyaConfigManager.setCardLocalAlarmClockSwitch(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Only the back button is handled, and only while the fragment is attached to an activity.
        if (v.getId() == R.id.yiya_setting_back && activity != null) {
            activity.onBackPressed();
        }
    }
}
