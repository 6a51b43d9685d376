/*
 * Builds the assistant's dialog in code from a bit mask of parts. The constructor creates every
 * part and hides the ones the mask leaves out, so the setters never meet a null view; text set on
 * a hidden part is just not seen. The buttons start out closing the dialog. setButtons and
 * setButtonListeners fill them in order, and whatever has no button is ignored.
 */
package com.tencent.yiya;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * The assistant's dialog. The flags given to create say which parts it has, from top to bottom:
 * TITLE, MESSAGE, LIST, BODY (views added with addBodyView) and ONE_BUTTON or TWO_BUTTONS.
 */
public final class YiyaDialog extends Dialog {
    public static final int TITLE = 1;
    public static final int MESSAGE = 4;
    public static final int LIST = 16;
    public static final int BODY = 32;
    public static final int ONE_BUTTON = 64;
    public static final int TWO_BUTTONS = 128;

    private final TextView titleView;
    private final TextView messageView;
    private final ListView listView;
    private final LinearLayout bodyView;
    private final TextView[] buttons;

    /**
     * Flags combine by OR: TITLE | MESSAGE | TWO_BUTTONS is 1 + 4 + 128 = 133, which shows title,
     * message and two buttons and hides the list and body.
     */
    private YiyaDialog(Context context, int flags) {
        super(context, R.style.MttAlertDlgStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = addText(root, (flags & TITLE) != 0, 18);
        messageView = addText(root, (flags & MESSAGE) != 0, 15);
        listView = new ListView(context);
        listView.setVisibility((flags & LIST) != 0 ? View.VISIBLE : View.GONE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyView = new LinearLayout(context);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setVisibility((flags & BODY) != 0 ? View.VISIBLE : View.GONE);
        root.addView(bodyView);
        // TWO_BUTTONS wins when both button flags are set; with neither, the bar is added empty.
        int count = (flags & TWO_BUTTONS) != 0 ? 2 : (flags & ONE_BUTTON) != 0 ? 1 : 0;
        LinearLayout bar = new LinearLayout(context);
        buttons = new TextView[count];
        for (int i = 0; i < count; i++) {
            buttons[i] = addText(bar, true, 16);
            // Zero width with weight 1 splits the bar equally among the buttons.
            buttons[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons[i].setGravity(android.view.Gravity.CENTER);
            buttons[i].setBackgroundResource(R.drawable.yiya_item_bg_selector);
            // Default action of every button; setButtonListeners replaces it only where a non-null
            // listener is given.
            buttons[i].setOnClickListener(new DismissListener(this));
        }
        root.addView(bar);
        setContentView(root);
    }

    public static YiyaDialog create(Context context, int flags) {
        return new YiyaDialog(context, flags);
    }

    private static TextView addText(LinearLayout parent, boolean shown, int sizeSp) {
        TextView text = new TextView(parent.getContext());
        text.setTextSize(sizeSp);
        text.setTextColor(0xFF333333);
        // 12 dp in pixels: at density 2.0 the padding is 24 px on each side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(text);
        return text;
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleText(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public ListView setList(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return listView;
    }

    public void addBodyView(View view) {
        bodyView.addView(view);
    }

    /** The first button's text, then the others' in order; a missing button is skipped. */
    public YiyaDialog setButtons(int primaryText, int[] otherTexts) {
        if (buttons.length > 0) {
            buttons[0].setText(primaryText);
        }
        // otherTexts must not be null; with two buttons and three texts only otherTexts[0] is
        // used, for the second button, and with no buttons primaryText is ignored.
        for (int i = 0; i < otherTexts.length && i + 1 < buttons.length; i++) {
            buttons[i + 1].setText(otherTexts[i]);
        }
        return this;
    }

    /** A button without its own listener closes the dialog. */
    public YiyaDialog setButtonListeners(View.OnClickListener primary, View.OnClickListener[] others) {
        // A null listener keeps the dismiss action; a listener set here replaces it, so it must
        // dismiss the dialog itself if the dialog should close.
        if (buttons.length > 0 && primary != null) {
            buttons[0].setOnClickListener(primary);
        }
        // others must not be null; its entries are matched to buttons 1, 2 and so on, and extra
        // entries are ignored.
        for (int i = 0; i < others.length && i + 1 < buttons.length; i++) {
            if (others[i] != null) {
                buttons[i + 1].setOnClickListener(others[i]);
            }
        }
        return this;
    }

    private static final class DismissListener implements View.OnClickListener {
        private final Dialog dialog;

        DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
