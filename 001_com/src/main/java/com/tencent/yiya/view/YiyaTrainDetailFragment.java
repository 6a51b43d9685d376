/*
 * A fragment that shows one train's details. setTrainInfo must be called before onCreateView,
 * which reads the train name and stations from it and passes it to the info view. onCreateView
 * inflates the layout, adds the status-bar height as top padding, wires the back button and hands
 * the layout to attachContentView. setDetailItems forwards a list to the detail view only once the
 * view exists; calls made before onCreateView are dropped.
 */
package com.tencent.yiya.view;

import TIRI.TrainBetweenTwoStationInfoNode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

import java.util.ArrayList;

public class YiyaTrainDetailFragment extends YiyaBaseFragment implements View.OnClickListener {
	
	private YiyaTrainDetailView detailView;
	private TrainBetweenTwoStationInfoNode trainInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yiya_train_info_detail, container, false);
		// The top padding is replaced by the status-bar height, so content starts below the status
		// bar.
		v.setPadding(v.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), v.getPaddingRight(), v.getPaddingBottom());
		v.findViewById(R.id.yiya_train_detail_back).setOnClickListener(this);
		final TextView tv = (TextView) v.findViewById(R.id.yiya_train_detail_frequency);
		tv.setText(trainInfo.sTrainName);
		((YiyaTrainDetailInfoView) v.findViewById(R.id.yiya_train_detail_info_view)).setTrainInfo(trainInfo);
		detailView = (YiyaTrainDetailView) v.findViewById(R.id.yiya_train_detail_info);
		detailView.setSelectedStation(trainInfo.sFromStation, trainInfo.sToStation);
		attachContentView(v);
		// The inflated layout goes through attachContentView, and the inherited rootView is what
		// gets returned.
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yiya_train_detail_back:
			Launcher launcher = (Launcher) getActivity();
			// With no activity attached, the back click does nothing.
			if (launcher != null) {
				launcher.popFragment();
			}
			break;
		default:
			break;
		}
	}
	
	public final void setDetailItems(ArrayList data) {
		if (detailView != null) {
			detailView.setTrainList(data);
		}
	}
	
	public final void setTrainInfo(
			TrainBetweenTwoStationInfoNode trainInfo) {
		this.trainInfo = trainInfo;
	}


}
