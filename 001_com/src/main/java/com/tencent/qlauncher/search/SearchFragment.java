/*
 * Hosts the search UI as a Fragment and ties the SearchView to the fragment lifecycle.
 * onCreateView inflates the view and refreshes device info. onResume collapses history, onPause
 * hides the soft keyboard, and onDestroyView resets the view, drops it and dismisses all
 * QubeAlertDialogV2 dialogs of the host activity. The public methods delegate back, touch and
 * suggestion handling to the view, and most do nothing once the view is released.
 */
package com.tencent.qlauncher.search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.search.ui.SearchView;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;

public class SearchFragment extends Fragment {
    private SearchView searchView;

    public static boolean searchVisible = false;
    public static boolean searchActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchView = (SearchView) inflater.inflate(R.layout.search_main_view, container, false);

        // Passing null listeners still makes the view clickable and long-clickable. Taps on empty
        // areas are therefore consumed instead of falling through to views behind.
        searchView.setOnClickListener(null);
        searchView.setOnLongClickListener(null);

        DeviceUtils.refreshDeviceInfo();

        return searchView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.collapseHistory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethod();
    }

    private void hideInputMethod() {
        if (searchView != null && SearchUtils.isInputMethodShown(getActivity())) {
            SearchUtils.hideSoftInput(getActivity(), searchView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        releaseSearchView();
        super.onDestroyView();
    }

    private void releaseSearchView() {
        if (searchView != null) {
            searchView.resetSearch();
            searchView = null;
        }

        // The cast requires the host activity to be a StateCachedFragmentActivity, otherwise a
        // ClassCastException is thrown here.
        QubeAlertDialogV2.dismissAll((StateCachedFragmentActivity) getActivity());
    }

    public final boolean hasSearchFocus() {
        return searchView != null ? searchView.hasSuggestions() : false;
    }

    public final void resetSearch() {
        if (searchView != null) {
            searchView.dismissSuggestions();
        }
    }

    /**
     * @return 是否处理了后退键
     */
    public final boolean handleBack() {
        if (searchView != null) {
            // Action types 3 and 4 consume back by dismissing suggestions and setting the type to
            // 1. Any other type leaves back handling to SearchView.
            if (3 == LauncherApp.getInstance().getActionType() || 4 == LauncherApp.getInstance().getActionType()) {
                resetSearch();
                LauncherApp.getInstance().setActionType(1);
                return true;
            } else {
                return searchView.handleBack();
            }
        }

        return false;
    }

    public final boolean onSearchTouch(MotionEvent event) {
        // searchView is not null-checked here, so this may only be called between onCreateView and
        // onDestroyView.
        return searchView.isOutsideHeader(event);
    }

    public final void refreshSearch() {
        if (searchView != null) {
            searchView.clearSuggestions();
        }
    }
}
