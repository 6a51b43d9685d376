/*
 * Lets the user pick a start point and then an end point from two candidate lists, and reports the
 * chosen uids to a SearchResultListener. setPoiData hides the loading view and loads the start
 * list if it is non-empty, otherwise the end list. onItemClick then either records the start uid
 * and swaps in the end list, or closes the fragment and reports. showingStartList is the state
 * that tells onItemClick which phase a tap belongs to. setPoiData does nothing until the
 * fragment's view exists, because it returns early when getView() is null.
 */
package com.tencent.yiya.view;

import TIRI.NaviPoiList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class YiyaMapPathSelectFragment extends YiyaBaseFragment implements AdapterView.OnItemClickListener{
    private ListView listView;
    private PoiListAdapter adapter;
    private YiyaDetailTitleView titleView;
    private SearchResultListener resultListener;
    private String selectedUid;

    private ArrayList startPoiList;
    private ArrayList endPoiList;

    private boolean showingStartList = false;
    private int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View backView = inflater.inflate(R.layout.yiya_map_path_select_view, container, false);

        // Top padding becomes the status bar height, so the content starts below the bar; the
        // other three paddings keep their layout values.
        backView.setPadding(backView.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), backView.getPaddingRight(), backView.getPaddingBottom());

        listView = (ListView) backView.findViewById(R.id.map_path_select_listview);
        titleView = (YiyaDetailTitleView) backView.findViewById(R.id.yiya_map_detail_title);
        // setPoiData sets the real title once the lists arrive; only the background colour matters
        // here.
        titleView.setTitleAndColor(0, R.color.yiya_green_detail_title_bg_color);

        adapter = new PoiListAdapter(this);

        listView.setAdapter(adapter);

        attachContentView(backView);

        return rootView;
    }

    public final void setResultListener(SearchResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * After inflate a ViewStub removes itself from the hierarchy, so a second call finds null and
     * does not inflate the empty view again.
     */
    public final void showEmptyView() {
        View v = getView();
        v.findViewById(R.id.loading).setVisibility(View.GONE);

        ViewStub view = (ViewStub) v.findViewById(R.id.emptyViewStub);

        if (view != null) {
            view.inflate();
        }
    }

    /**
     * index is not used for display; it is handed back unchanged as the last argument of
     * onGetResult.
     */
    public final void setPoiData(ArrayList startPoiList, ArrayList endPoiList, int index) {
        View v = getView();
        if (v == null) {
            return;
        }

        v.findViewById(R.id.loading).setVisibility(View.GONE);

        // The click listener is attached only here, so taps made while the list is still loading
        // are ignored.
        listView.setOnItemClickListener(this);

        this.startPoiList = startPoiList;
        this.endPoiList = endPoiList;
        this.selectedIndex = index;

        // The start list wins when both lists have items; the end list is shown first only when
        // the start list is null or empty.
        if (startPoiList != null && startPoiList.size() > 0) {
            showingStartList = true;
            updateAdapter(startPoiList);
            titleView.setTitleAndColor(R.string.yiya_map_select_begin, R.color.yiya_green_detail_title_bg_color);
        } else if (endPoiList != null && endPoiList.size() > 0) {
            updateAdapter(endPoiList);
            titleView.setTitleAndColor(R.string.yiya_map_select_end, R.color.yiya_green_detail_title_bg_color);
        }

        adapter.notifyDataSetChanged();
    }

    private void updateAdapter(ArrayList poiList) {
        adapter.setData(poiList);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        QRomLog.d(getClass().getSimpleName(), System.currentTimeMillis() + " onItemClick start");

        if (this.showingStartList) {
            // An out-of-range position leaves selectedUid unchanged, which is null if nothing was
            // picked before.
            if (startPoiList.size() > position) {
                selectedUid = ((NaviPoiList)(startPoiList.get(position))).uid;
            }

            // With no end list the start pick is final: the fragment is popped and the listener
            // gets a null end uid.
            if (endPoiList == null || endPoiList.size() == 0) {
                Launcher launcher = (Launcher) getActivity();
                launcher.popFragment();
                resultListener.onGetResult(selectedUid, null, selectedIndex);
            } else {
                // Otherwise the same adapter is refilled with the end list, and showingStartList
                // turns false so the next tap is handled as the end pick.
                updateAdapter(endPoiList);
                titleView.setTitleAndColor(R.string.yiya_map_select_end, R.color.yiya_green_detail_title_bg_color);
                adapter.notifyDataSetChanged();
                showingStartList = false;
            }
        } else if(resultListener != null) {
            String endUid = null;

            if (endPoiList == null) {
                return;
            }

            if (endPoiList.size() > position) {
                endUid = ((NaviPoiList)(endPoiList.get(position))).uid;
            }

            Launcher launcher = (Launcher) getActivity();
            launcher.popFragment();
            // selectedUid comes from the start phase and is null when the start list was empty and
            // skipped.
            resultListener.onGetResult(selectedUid, endUid, selectedIndex);
        }

        QRomLog.d(getClass().getSimpleName(), System.currentTimeMillis() + " onItemClick end");

    }
}
