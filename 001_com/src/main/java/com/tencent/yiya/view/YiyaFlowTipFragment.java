/*
 * Shows the data-usage notice screen. onCreateView inflates a settings-style layout, pads it below
 * the status bar, fills the title and a two-part notice text, and hands the view to
 * attachContentView. The back button triggers the activity's back handling.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

/**
 * 查看流量提醒的view
 */
public class YiyaFlowTipFragment extends YiyaBaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.yiya_flow_tip_view, container, false);

        baseView.setPadding(baseView.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), baseView.getPaddingRight(),
                baseView.getPaddingBottom());

        // Read while the fragment is attached during view creation, so the activity is available
        // for the string and style lookups below.
        final Activity activity = getActivity();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activity
                .getString(R.string.yiya_flow_info));
        // pos marks where the tip text starts, so only the appended part gets the
        // yiya_flow_tips_style span. For example, an info string of 10 chars and a tip of 5 give a
        // span from 10 to 15.
        int pos = stringBuilder.length();
        stringBuilder.append(activity.getString(R.string.yiya_flow_tip));
        TextAppearanceSpan span = new TextAppearanceSpan(activity, R.style.yiya_flow_tips_style);
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the style, but not
        // text added at its end.
        stringBuilder.setSpan(span, pos, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView flowTipTV = (TextView) baseView.findViewById(R.id.yiya_setting_flow_tips);
        flowTipTV.setText(stringBuilder);

        ((TextView) baseView.findViewById(R.id.yiya_setting_title)).setText(R.string.yiya_flow_title);
        baseView.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
        
        attachContentView(baseView);
        // Returns the inherited rootView rather than baseView.
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.yiya_setting_back:
            // getActivity is null after detach, and then the click is ignored.
            final Activity activity = this.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
