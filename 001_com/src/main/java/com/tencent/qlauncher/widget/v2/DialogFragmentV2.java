/*
 * Dialog fragment that routes showing and hiding through a callback: on start, the target view
 * (the custom view if set, else the fragment's root view) goes to callback.onShow, and dismiss or
 * the Back key pass it to callback.onHide instead of closing. If there is no target view or no
 * callback, hiding falls straight back to the framework dismiss. dismissSafely is the guarded path
 * to the framework dismiss.
 */
package com.tencent.qlauncher.widget.v2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.ui.anim.FragmentAnimator;
import com.tencent.qlauncher.ui.anim.FragmentListener;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;

@SuppressLint("ValidFragment")
public class DialogFragmentV2 extends DialogFragment implements DialogInterface.OnKeyListener {

    protected boolean dismissed = false;

    protected byte state;
    protected FragmentListener listener = new DialogListener(this);
    protected int requestCode = 0;
    protected DialogCallback callback = new DialogCallbackImpl(this);
    
    protected View customView;
    protected FragmentAnimator animator = new FragmentAnimator();
    
    public DialogFragmentV2(int style) {

    }

    protected boolean onDialogTouch(Dialog v, MotionEvent event) {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new DialogImpl(this, getActivity(), getTheme());
        dialog.setOnKeyListener(this);
        return dialog;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        notifyShown(getTargetView());
    }
    
    @Override
    public void dismiss() {
        // state records how hiding began: 0 for an explicit dismiss, 1 for the Back key (see
        // dismissByKey).
        this.state = 0;
        hideView(getTargetView());
    }
    
    protected final void dismissByKey() {
        this.state = 1;
        hideView(getTargetView());
    }
    
    public final void dismissSafely() {
        customView = null;
        
        dismissed = true;
        // The host activity must be a StateCachedFragmentActivity or the cast throws; while it is
        // being destroyed, or when the fragment is detached, the framework dismiss is skipped but
        // the fields above are still cleared.
        if (getActivity() != null && !((StateCachedFragmentActivity)getActivity()).isDestroying()) {
            super.dismiss();
        }
    }

    public final void cancelDialog() {
        customView = null;
        dismissed = true;

        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the key-up of Back is consumed and routed to dismissByKey; key-down and all other
        // keys return false and go on to the dialog.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissByKey();
        } else {
            handled = false;
        }

        return handled;
    }
    
    private View getTargetView() {
        return customView == null ? getView() : customView;
    }
    
    private void notifyShown(View targetView) {
        if (targetView != null && callback != null) {
            callback.onShow(targetView);
        }
    }
    
    private void hideView(View targetView) {
        if (targetView != null && callback != null) {
            callback.onHide(targetView);
        } else {
            super.dismiss();
        }
    }
    
}
