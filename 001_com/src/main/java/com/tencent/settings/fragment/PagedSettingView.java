/*
 * A setting view with no content of its own, since createContentView and getItemKey both return
 * null; it only keeps a paged view and turns off that view's scrolling as soon as it is set.
 */
package com.tencent.settings.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.tencent.settings.SettingPagedView;

public final class PagedSettingView extends BaseSettingView {
    private SettingPagedView pagedView;
    protected PagedSettingView() {
        super(null);
    }

    public final void setPagedView(SettingPagedView pagedView) {
        this.pagedView = pagedView;
        // Scrolling stays off from here on, because nothing in this class turns it back on.
        this.pagedView.setScrollEnabled(false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected final void onContentViewAttached(View contentView) {

    }

    @Override
    protected final String getItemKey() {
        return null;
    }
}
