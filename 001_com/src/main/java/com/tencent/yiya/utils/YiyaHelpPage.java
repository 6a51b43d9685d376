/*
 * An activity that shows the help-list fragment in a container built in code. The fragment is
 * created from its class name and gets the launching intent's extras unchanged as its arguments.
 */
package com.tencent.yiya.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The voice assistant's help opened from its settings page: a screen that shows the assistant's
 * help list (com.tencent.yiya.view.YiyaHelpListFragment). The caller's wup_* extras (QUA, GUID,
 * IMEI, QIMEI) are handed on to the list as its arguments.
 */
public class YiyaHelpPage extends Activity {
    /**
     * This name goes to Fragment.instantiate, so the class must keep this name and a public
     * no-argument constructor.
     */
    static final String HELP_LIST = "com.tencent.yiya.view.YiyaHelpListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container is not inflated from a layout, so it gets a generated id for the fragment
        // transaction to target.
        container.setId(View.generateViewId());
        setContentView(container);
        // After a recreation the fragment manager restores the list by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment list = Fragment.instantiate(this, HELP_LIST, getIntent().getExtras());
            getFragmentManager().beginTransaction().add(container.getId(), list).commit();
        }
    }
}
