/*
 * Shows one cinema's screening list: the caller stores a CinemaInfo with setCinemaInfo, then
 * onCreateView fills the title from its name and backs the list with its movie intros. Tapping the
 * title icon pops this fragment off the Launcher.
 */
package com.tencent.yiya.view;

import TIRI.CinemaInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

/**
 * 查看电影院放映列表的View
 */
public class YiyaCinemaTheatreFragment extends YiyaBaseFragment implements
		View.OnClickListener {
	private View titleIcon;

	private TextView titleView;
	private CinemaInfo cinemaInfo;
	private ListView listView;
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.yiya_cinema_theatre_view, container, false);

		// The top padding becomes the status bar height so the content starts below it, while the
		// other paddings are kept as inflated.
		baseView.setPadding(baseView.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), baseView.getPaddingRight(),baseView.getPaddingBottom());

		titleIcon = baseView.findViewById(R.id.yiya_cinematheatre_title_icon);
		titleIcon.setOnClickListener(this);

		titleView = (TextView) baseView.findViewById(R.id.yiya_cinematheatre_title);
		// cinemaInfo must already be set through setCinemaInfo before the view is created, because
		// both this line and the adapter below read it.
		titleView.setText(cinemaInfo.sName);

		adapter = new MovieIntroAdapter(this, cinemaInfo.getVcMovieIntro());
		listView = (ListView) baseView.findViewById(R.id.yiya_cinematheatre_listview);
		// The ListView shows the empty icon in place of the rows whenever the adapter has no
		// items.
		listView.setEmptyView(baseView.findViewById(R.id.yiya_cinematheatre_empty_icon));
		listView.setAdapter(adapter);
		
		attachContentView(baseView);

		// The returned view is the inherited rootView, not baseView, which was handed to
		// attachContentView just above.
		return rootView;
	}

	public final void setCinemaInfo(CinemaInfo cinemaInfo) {
		this.cinemaInfo = cinemaInfo;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yiya_cinematheatre_title_icon: {
            // The cast requires the hosting activity to be a Launcher. getActivity is null once
            // the fragment is detached, and then the tap is ignored.
            Launcher activity = (Launcher) this.getActivity();
            if (activity != null) {
                activity.popFragment();
            }
            break;
        }
        default:
            break;
        }
    }

}
