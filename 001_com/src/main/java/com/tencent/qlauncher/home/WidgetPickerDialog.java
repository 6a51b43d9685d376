/*
 * Dialog that hosts the widget picker list, themed with QubeAlertDlgV2Style whatever the style
 * argument. The constructor inflates syswidget_picker_dialog at once, and onCreate installs that
 * view as the content. Because the view exists from construction, bindList can attach the adapter
 * and the item click listener to syswidget_listview before the dialog is shown.
 */
package com.tencent.qlauncher.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qqlauncher.R;

final class WidgetPickerDialog extends Dialog {
    private LayoutInflater inflater;
    private Context context;
    private View contentView;
    final WidgetPickerActivity activity;

    public WidgetPickerDialog(WidgetPickerActivity widgetPickerActivity, Context context, int style) {
        super(context, R.style.QubeAlertDlgV2Style);
        this.activity = widgetPickerActivity;

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The view is inflated without a parent, so the root's layout_ attributes are dropped and
        // setContentView supplies default parameters.
        this.contentView = this.inflater.inflate(R.layout.syswidget_picker_dialog, null);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.contentView);
    }

    public final void bindList(WidgetListAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = (ListView) this.contentView.findViewById(R.id.syswidget_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }
}
