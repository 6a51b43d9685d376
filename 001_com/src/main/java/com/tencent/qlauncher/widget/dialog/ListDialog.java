/*
 * Shows a titled single-choice list with one confirm button. setupContent creates the ListView,
 * and setupList places it in the content area, attaches a ListDialogAdapter and hooks the confirm
 * button. The adapter and both click listeners read and write selectedItems and report through
 * listener, which is why those two fields are package-private.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;

import java.util.List;

public final class ListDialog extends BaseDialog {
    public ListDialog(Context context, String title, List items, int selectItem, boolean showButtonBar) {
        super(context, false);

        setupList(context, title, items, selectItem, 0);
    }


    public ListDialog(Context context, String title, List items, int selectItem, boolean showButtonBar, int height) {
        super(context, false);

        setupList(context, title, items, selectItem, 300);
    }

    /**
     * Maps a list position to its checked state; the adapter fills it while binding rows, and the
     * item click listener clears entries before marking the tapped row.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();

    private ListView listView;

    private void setupList(Context context, String title, List items, int selectItem, int height) {
        // title bar
        showTitle();

        // button bar
        showOneButton();

        // setup title
        setTitleText(title);
        titleDivider.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = null;
        // Any non-zero height gives the list a fixed 330 dp height; zero lets it wrap its content.
        if (height != 0) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 330));
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(0, 0, 0, 0);
        addContent(listView, params);

        listView.setAdapter(new ListDialogAdapter(this, getContext(), items, selectItem));
        oneButton.setOnClickListener(new ListDialogClickListener(this));
    }

    private static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 330 dp at density 1.33 is
        // 438.9, plus 0.5 gives 439.4, so 439 px.
        float scale = context.getResources().getDisplayMetrics().density;
        dpValue *= scale;
        dpValue += 0.5F;
        return (int) dpValue;
    }

    /**
     * onConfirm comes from the confirm button and onSelect from a row tap; when null, a tap only
     * updates the checks and the dialog stays open.
     */
    SelectionListener listener;

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @Deprecated
    public final void setPositiveListener(DialogListener listener) {
    }

    @Override
    @Deprecated
    public final void setNegativeListener(DialogCallback callback) {
    }

    @Override
    protected final void setupContent() {
        // The list is created here because setupList adds it to the content area and sets its
        // adapter.
        listView = new ListView(getContext());

        listView.setDivider(getContext().getResources().getDrawable(R.drawable.launcher_divider));
        listView.setDividerHeight(1);
    }

    @Override
    protected final void applyThemeExtras() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 30, 30);
        listView.setLayoutParams(params);
    }
}
