/*
 * Builds a two-button alert dialog from the double_alert layout. Callers first set the resource-id
 * fields, directly or through useRetryCancel, useTimeoutTitle and useTimeoutContent, and then call
 * setupViews, which reads them to fill in the icon, title, message or custom body and to wire the
 * OK and cancel listeners. The fields are read only inside setupViews, so changes made after it
 * have no effect on the shown views. The title is always read from titleResId, so that field must
 * hold a string id before setupViews runs.
 */
package com.tencent.module.appcenter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogAdapter extends Dialog {
	private Context context = null;
	Button cancelButton;
	private View contentView = null;
	private int pendingState = 0;
	private int pendingFlag = 0;
	Button okButton;
	public List items = new ArrayList();
	String message = "";
	public int messageResId = -1;
	public int positiveResId = -1;
	public int negativeResId = -1;
	private final int fixedWidth = -2;
	private final int fixedHeight = -1;
	private int layoutResId = -1;
	private int iconResId = -1;

	/**
	 * Applies the R.style.dialog theme. The context is kept for inflating the layout and looking
	 * up strings in setupViews.
	 */
	public AlertDialogAdapter(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	
	/**
	 * Each call inflates a fresh layout and replaces the content view, so okButton and
	 * cancelButton then refer to the new buttons.
	 */
	public final void setupViews(View.OnClickListener onOkListener, View.OnClickListener onCancelListener) {
        LayoutInflater inflater = (LayoutInflater)context
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.double_alert,
                (ViewGroup) findViewById(R.id.LinearLayout01));
        setContentView(contentView);
        ImageView iconView = (ImageView) contentView.findViewById(R.id.dialog_icon);
        // Only a positive id is applied. The default -1 keeps whatever image the layout defines,
        // and a failing resource lookup is printed rather than thrown.
        if (iconResId >  0) {
            try {
                iconView.setImageResource(iconResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView alertText = (TextView)contentView.findViewById(R.id.alertTitleTextView1);
        // A custom body replaces the message: the text view is hidden and the ViewStub inflates
        // layoutResId. setInflatedId(-1), which is View.NO_ID, lets the inflated root keep its own
        // id.
        if (layoutResId != -1) {
            alertText.setVisibility(View.GONE);
            ViewStub v = (ViewStub)contentView.findViewById(R.id.viewstub);
            v.setLayoutResource(layoutResId);
            v.setInflatedId(-1);
            v.setVisibility(View.VISIBLE);
        } else {
            // Both sources may apply, and a non-empty message string wins because it is set
            // second. With messageResId set and message "Retry?", the view ends up showing
            // "Retry?".
            if (messageResId >  0) {
                alertText.setText(context.getResources().getString(messageResId));
            }
            if (message != null && message.length() > 0) {
                alertText.setText(message);
            }
        }
        ((TextView)contentView.findViewById(R.id.alertTitleTextView)).setText(context.getResources().getString(titleResId));
        okButton = (Button)contentView.findViewById(R.id.AlertOKSubmit);
        // Button labels follow the same rule as the icon: only positive ids replace the layout's
        // own text.
        if (positiveResId >  0) {
            try {
                okButton.setText(positiveResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        okButton.setOnClickListener(onOkListener);
        cancelButton = (Button)contentView.findViewById(R.id.AlertCancelSubmit);
        if (negativeResId > 0) {
            try {
                cancelButton.setText(negativeResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelButton.setOnClickListener(onCancelListener);
    }

	/**
	 * Switches both button labels to the timeout retry and cancel strings. Call this before
	 * setupViews.
	 */
	public final void useRetryCancel() {
		this.positiveResId = R.string.msg_timeout_retry;
		this.negativeResId = R.string.msg_timeout_cancel;
	}
	public final void useTimeoutTitle() {
		this.titleResId = R.string.msg_timeout;
	}
	public final void useTimeoutContent() {
		this.messageResId = R.string.msg_timeout_content;
	}
	/**
	 * setupViews reads this unconditionally for the title text.
	 */
	public int titleResId;
}
