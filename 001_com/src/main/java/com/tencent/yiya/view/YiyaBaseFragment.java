/*
 * Base fragment that reports its own creation and destruction to an optional YiyaLocationListener
 * and offers small state checks. setLocationListener must be called before onCreate for the
 * creation to be reported. In both callbacks the listener is called after the super call.
 */
package com.tencent.yiya.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the assistant's pages that open over the desktop as fragments (YiyaManager.openFragment).
 * A page builds its view and hands it to attachContentView; the view it returns from onCreateView
 * is then rootView (contentView names the same view).
 */
public abstract class YiyaBaseFragment extends Fragment {
    protected View rootView;
    protected View contentView;
    private YiyaLocationListener fragmentListener;
    /** The root of a page laid out as a settings page (below the status bar). */
    protected SettingViewHolder settingViewHolder;

    /** The scene told when this page is made and when it is gone. */
    public final void setLocationListener(YiyaLocationListener listener) {
        fragmentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener nothing is reported.
        if (fragmentListener != null) {
            fragmentListener.onCreateFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentListener != null) {
            fragmentListener.onDestroyFragment(this);
        }
    }

    /**
     * Both fields point at the same view; a subclass must call this before it reads rootView or
     * contentView, which are null until then.
     */
    protected final void attachContentView(View view) {
        rootView = view;
        contentView = view;
    }

    /** True while the page is still sliding in or out, so a tap then opens nothing. */
    protected final boolean isTransitionRunning() {
        View view = getView();
        // Busy only while the fragment's view has an animation that has not ended; with no view,
        // or with no animation, the result is false.
        return view != null && view.getAnimation() != null && !view.getAnimation().hasEnded();
    }

    /** True while the page slides in or out (isTransitionRunning): a tap then opens no dialog. */
    protected final boolean isBusy() {
        return isTransitionRunning();
    }

    /** True once the page is being taken away. */
    protected final boolean isClosing() {
        return isRemoving();
    }
}
