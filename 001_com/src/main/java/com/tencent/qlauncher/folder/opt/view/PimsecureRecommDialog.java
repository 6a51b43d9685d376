/*
 * A themed dialog built from the pimsecure_recomm_dialog layout, with a width taken from a
 * dimension resource and wrap-content height. Callers attach a click handler to the layout's "btn"
 * button through setOnButtonClickListener.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.qqlauncher.R;

/**
 * Inflating with a null parent is intended here; the layout params are supplied to setContentView
 * instead.
 */
@SuppressLint("InflateParams")
public class PimsecureRecommDialog extends Dialog {
    private Button button;

    public PimsecureRecommDialog(Context context) {
        super(context, R.style.QubeAlertDlgV2Style);
        initView(context);
    }

    private void initView(Context context) {
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.pimsecure_recomm_dialog, null);

        int width =
                context.getResources().getDimensionPixelSize(R.dimen.pimsecure_dialog_width);
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, lp);

        // The layout must contain a Button with id btn, or setOnButtonClickListener throws
        // NullPointerException.
        button = (Button) contentView.findViewById(R.id.btn);
    }

    public final void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
