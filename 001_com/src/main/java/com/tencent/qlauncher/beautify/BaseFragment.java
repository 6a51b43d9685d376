/*
 * The content view is held only between onCreateView and onDestroyView, and findViewById searches
 * just that view, so lookups outside that window return null.
 */
package com.tencent.qlauncher.beautify;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 美化界面分页的基类：子类在 onCreateContentView 中用 setContentView 设置内容视图，
 * onCreateView 返回该视图。enableFinishWhenEmpty(true) 时，没有内容视图就关闭所在界面
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected LayoutInflater inflater;
    private View contentView;
    private boolean finishWhenEmpty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // onAttach normally fills context; this falls back to the host activity when it did not.
        if (context == null) {
            context = getActivity();
        }
        // The inflater is saved first so subclasses can use it while building their content.
        onCreateContentView(savedInstanceState);
        // A null content view with the flag set closes the host, but only while the fragment is
        // still attached.
        if (contentView == null && finishWhenEmpty && getActivity() != null) {
            getActivity().finish();
        }
        return contentView;
    }

    /** 创建内容视图 */
    protected void onCreateContentView(Bundle savedInstanceState) {
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void enableFinishWhenEmpty(boolean enable) {
        finishWhenEmpty = enable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so no view outlives teardown; setContentView must run again on the next
        // onCreateView.
        contentView = null;
    }
}
