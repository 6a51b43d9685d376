/*
 * Shows a full-screen list of candidate route descriptions under a title, and closes when its root
 * view is tapped. setData should run before the view is created, because onCreateView builds the
 * ArrayAdapter from paths and sets the title from the stored description. The root view gets
 * status-bar top padding. A tap on it pops the current fragment from the Launcher activity.
 */
package com.tencent.yiya.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/** 地图搜索多条符合要求的路径结果列表多选对话框 */
public class YiyaMapPathSelectDialog extends YiyaBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = YiyaMapPathSelectDialog.class.getSimpleName();
    private CharSequence title;
    /**
     * Raw list of route strings given straight to the adapter; it is not copied.
     */
    private ArrayList paths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QRomLog.d(TAG, "YiyaMapPathSelectDialog.onCreateView()");
        View fragment = inflater.inflate(R.layout.yiya_map_path_select_dialog, container, false);

        fragment.setPadding(fragment.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(),
                fragment.getPaddingRight(), fragment.getPaddingBottom());
        // The root view's click listener is this fragment, so tapping it closes the screen.
        fragment.setOnClickListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.yiya_map_path_dialog_item, paths);
        ListView listView = (ListView) fragment.findViewById(R.id.map_path_select_listview);
        listView.setAdapter(adapter);

        TextView titleView = (TextView) fragment.findViewById(R.id.map_path_select_title_txt);
        titleView.setText(title);
        return fragment;
    }

    public final void setData(ArrayList str, CharSequence description) {
        title = description;
        paths = str;
    }

    @Override
    public void onClick(View v) {
        QRomLog.d(TAG, "YiyaMapPathSelectDialog.onClick()");
        // getActivity returns null once the fragment is detached, and the pop is then skipped;
        // otherwise the activity is cast to Launcher.
        Launcher launcher = (Launcher) getActivity();
        if(launcher != null) {
            launcher.popFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
