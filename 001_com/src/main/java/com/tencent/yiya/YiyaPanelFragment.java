/*
 * Hosts the assistant's main view in a fragment and ties a YiyaManager to the fragment's life
 * cycle: created and bound with the view, told of show and hide on start and stop, and reset when
 * the view goes.
 */
package com.tencent.yiya;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

/**
 * The assistant's panel over the desktop (the "com.tencent.wehome.yiya" entry the desktop starts
 * through PluginManager): YiyaMainView driven by a YiyaManager, shown while the page is started
 * and torn down with its view. Its own pages open over it (YiyaManager.openFragment).
 */
public class YiyaPanelFragment extends Fragment {
    private YiyaManager manager;

    /**
     * Null until onCreateView has run.
     */
    public final YiyaManager getManager() {
        return manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yiya_main_view, container, false);
        // Each new view gets a new manager, so a view created again after onDestroyView never
        // shares a manager with the old one.
        manager = new YiyaManager(getActivity());
        manager.bindMainView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        manager.onYiyaShow(getActivity());
    }

    @Override
    public void onStop() {
        // The manager is told of the hide before the fragment finishes stopping.
        manager.onYiyaHide(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Reset before the view is released, while the bound view still exists.
        manager.reset();
        super.onDestroyView();
    }
}
