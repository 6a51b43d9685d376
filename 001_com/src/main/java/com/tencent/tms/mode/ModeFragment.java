/*
 * Maps the host's Message codes onto fragment-style lifecycle callbacks, so a page subclass only
 * overrides the hooks it needs and supplies its view in onCreateView. The host drives the order:
 * code 0 must come first, because it runs attach, create, view creation and activity-created in
 * sequence.
 */
package com.tencent.tms.mode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * A page that the launcher hosts in a screen of its own through PluginProxy, which creates it by
 * class name and sends every event as a Message. The codes follow what the host sends: 0 asks for
 * the page's view (the arguments come in a JSON object under "parm_1" to "parm_5", the view goes
 * back in msg.obj); the spread layer's open, close and scroll are 2, 7 and 12; the host activity's
 * lifecycle, as PluginControllerImpl forwards it, is 10 resume, 1 pause, 4 start, 16 stop and 17
 * destroy. Other codes are left unanswered.
 */
public abstract class ModeFragment implements Handler.Callback {

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** The page has come into sight. */
    public void onVisibleViewShow() {
    }

    /** The page has gone out of sight. */
    public void onVisibleViewHide() {
    }

    /** The host scrolled the page by this many pixels. */
    public void onScrolling(int distance) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code, including unknown ones, returns true, so the host always treats the message
        // as handled.
        switch (msg.what) {
        case 0:
            // The reply travels in the same Message: the JSON arguments in msg.obj are replaced by
            // the created view, so msg.obj must hold a JSONObject.
            msg.obj = createView((JSONObject) msg.obj);
            break;
        case 2:
            onVisibleViewShow();
            break;
        case 7:
            onVisibleViewHide();
            break;
        case 12:
            // msg.obj must hold an Integer here; the pixel distance is unboxed and passed on.
            onScrolling((Integer) msg.obj);
            break;
        case 10:
            onResume();
            break;
        case 1:
            onPause();
            break;
        case 4:
            onStart();
            break;
        case 16:
            onStop();
            break;
        case 17:
            // Teardown runs the three end callbacks in fragment order: view first, then the page,
            // then the detach.
            onDestroyView();
            onDestroy();
            onDetach();
            break;
        default:
            break;
        }
        return true;
    }

    private View createView(JSONObject args) {
        // opt returns null for a missing key, so an absent "parm_1" hands every callback a null
        // Bundle.
        Bundle bundle = (Bundle) args.opt("parm_1");
        Activity activity = (Activity) args.opt("parm_2");
        Context context = (Context) args.opt("parm_3");
        onAttach(activity);
        onCreate(bundle);
        // The inflater comes from the "parm_3" context, not from the Activity, and no parent
        // container is given.
        View view = onCreateView(LayoutInflater.from(context), null, bundle);
        onActivityCreated(bundle);
        return view;
    }
}
