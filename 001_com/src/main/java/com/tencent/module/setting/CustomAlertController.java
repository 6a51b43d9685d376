/*
 * Collects a dialog's title, message, custom views, list and up to three buttons through setters.
 * setupDialog then builds the window from the custom_alert_dialog layout using whatever was set.
 * The setters must run before setupDialog because it reads the fields once, although setTitle and
 * setMessage also update views that an earlier setup found. Each setButton call stores the button
 * text and a Message, made from buttonHandler when a listener is given, and all three buttons
 * share buttonClickListener. Key events go to the message scroll view once setup has found it.
 */
package com.tencent.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.launcher.edit.Highlightable;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;

public final class CustomAlertController {
	// Bit flags for the buttons that have text
	private static final int BIT_BUTTON_POSITIVE = 1;
	private static final int BIT_BUTTON_NEGATIVE = 2;
	private static final int BIT_BUTTON_NEUTRAL = 4;

	final Context context;
	final DialogInterface dialog;
	private final Window window;
	private CharSequence title;
	private CharSequence message;
	private View customTitleView;
	/**
	 * Read only by setupDialog, which attaches it only when listView is also set.
	 */
	ListAdapter listAdapter;
	private View customView;
	private int viewPaddingLeft;
	private int viewPaddingTop;
	private int viewPaddingRight;
	private int viewPaddingBottom;
	/**
	 * Becomes the custom panel's flag in setupDialog; only enableCustomPanel sets it and nothing
	 * clears it.
	 */
	private boolean customPanelEnabled;
	Button positiveButton;
	private CharSequence positiveText;
	/**
	 * Either the Message passed to setButton or one obtained from buttonHandler; getPositiveButton
	 * returns the button only while this is non-null.
	 */
	Message positiveMessage;
	Button negativeButton;
	private CharSequence negativeText;
	Message negativeMessage;
	Button neutralButton;
	private CharSequence neutralText;
	Message neutralMessage;
	private ScrollView scrollView;
	private TextView titleView;
	private TextView messageView;
	/**
	 * setView clears this and setViewWithPadding sets it, so only the most recent call decides
	 * whether the four padding fields are applied.
	 */
	private boolean useCustomPadding = false;
	private ImageView buttonDivider;
	private int selectedIndex = -1;
	/**
	 * -1 means nothing checked; setupDialog applies the position only when it is 0 or more.
	 */
	int checkedItemPosition = -1;
	/**
	 * Typed as View because it may hold a GridView or a ListView; setupDialog picks the cast with
	 * instanceof.
	 */
	View listView;
	Handler buttonHandler;
	/**
	 * One instance is attached to all three buttons in setupDialog.
	 */
	View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	/**
	 * Static, so one value is shared by every controller until setSharedListener replaces it.
	 */
	static Highlightable sharedListener = null;

	public CustomAlertController(Context context, DialogInterface dialog,
			Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;

		// Built around the dialog; setButton uses it to wrap listeners into Messages.
		this.buttonHandler = new ButtonHandler(dialog);
	}

	// Returns whether the view or any of its children accepts text input.
	private static boolean hasTextEditor(View view) {
		boolean result;
		// Checks the view itself first, then recurses depth-first into a ViewGroup's children; a
		// plain view that is not an editor gives false.
		if (view.onCheckIsTextEditor())
			result = true;
		else
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int i = vg.getChildCount();
				// Visits children from the last index down to 0 and stops at the first hit: with
				// three children it tries 2, 1 and then 0, and a group with no children returns
				// false at once.
				do {
					if (i <= 0)
						return false;
					i--;
				} while (!hasTextEditor(vg.getChildAt(i)));
				return true;

			} else {
				result = false;
			}
		return result;
	}

	public final void setupDialog() {

		// Requested before setContentView, because requestFeature throws once content has been
		// set.
		window.requestFeature(1);
		if ((customView == null) || !hasTextEditor(customView)) {
			// The flag bits are set only when there is no custom view or none of its descendants
			// accepts text input; a text field anywhere inside the custom view leaves the flags
			// untouched.
			window.setFlags(131072, 131072);
		}

		// Every findViewById call below depends on this layout, so setupDialog cannot run before
		// the window exists.
		window.setContentView(R.layout.custom_alert_dialog);

		LinearLayout contentPanel = (LinearLayout) window
				.findViewById(R.id.contentPanel);
		scrollView = (ScrollView) window.findViewById(R.id.scrollView);
		scrollView.setFocusable(false);
		messageView = (TextView) window.findViewById(R.id.message);
		// With no message, the message view is hidden and removed. A list then replaces the scroll
		// view and fills contentPanel; without a list, the whole content panel is hidden.
		if (messageView != null) {
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
				scrollView.removeView(messageView);

				// The scroll view is looked up again here by id, and this is why handleKeyDown may
				// still see it after it leaves the layout.
				if (listView != null) {
					contentPanel.removeView(window
							.findViewById(R.id.scrollView));
					contentPanel.addView(listView, new LinearLayout.LayoutParams(
							-1, -1));
				} else {
					contentPanel.setVisibility(View.GONE);
				}
			}
		}

		Button defButton = null;
		// A bit mask of the buttons that have text: positive 1, negative 2, neutral 4.
		int whichButtons = 0;
		positiveButton = (Button) window.findViewById(R.id.button1);
		positiveButton.setOnClickListener(buttonClickListener);
		// Null or empty text hides the button, but its click listener is still attached.
		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons |= BIT_BUTTON_POSITIVE;
			defButton = positiveButton;
		}

		negativeButton = (Button) window.findViewById(R.id.button2);
		negativeButton.setOnClickListener(buttonClickListener);
		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);

			whichButtons |= BIT_BUTTON_NEGATIVE;
			if (defButton == null) {
				defButton = negativeButton;
			}
		}

		neutralButton = (Button) window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonClickListener);
		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons |= BIT_BUTTON_NEUTRAL;
			if (defButton == null) {
				defButton = neutralButton;
			}
		}

		// Centering happens only when exactly one bit is set: negative alone gives 2 and is
		// centered, while positive plus negative gives 3 and leaves both as laid out.
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(positiveButton);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(negativeButton);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(neutralButton);
		}

		boolean hasButtons = whichButtons != 0;

		LinearLayout topPanel = (LinearLayout) window
				.findViewById(R.id.topPanel);
		TypedArray a = context.obtainStyledAttributes(null, StyleableAttrs.alertDialogStyleable,
				R.attr.customAlertDialogStyle, 0);
		boolean hasTitle;

		// A custom title view takes priority over title text and is added at full width and
		// wrapped height; a title that is null or empty counts as no title.
		if (customTitleView != null) {
			LinearLayout.LayoutParams topPanelParams = new LinearLayout.LayoutParams(
					-1, -2);
			topPanel.addView(customTitleView, topPanelParams);
			hasTitle = true;
		}
		else if (!TextUtils.isEmpty(title)) {
			// titleView is assigned only in this branch, so a later setTitle reaches the screen
			// only when setup used the text title.
			titleView = (TextView) window.findViewById(R.id.alertTitle);
			titleView.setText(title);
			hasTitle = true;
		} else {
			hasTitle = false;
		}

		View buttonPanel = window.findViewById(R.id.buttonPanel);
		// With no buttons, the button panel is hidden and the window moves to bottom centre with
		// the custommenudialog animation.
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
			window.getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			window.getAttributes().windowAnimations = R.style.custommenudialog;
		} else {
			// Found only when buttons exist, so showButtonDivider does nothing otherwise.
			buttonDivider = (ImageView) window.findViewById(R.id.button_divider);
		}

		FrameLayout customPanel = null;
		// The custom view fills the custom frame; when there is no custom view, the custom panel
		// is hidden.
		if (customView != null) {
			customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
			custom.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// Padding comes only from setViewWithPadding, because setView clears the flag.
			if (useCustomPadding)
			{
				custom.setPadding(viewPaddingLeft, viewPaddingTop,
						viewPaddingRight, viewPaddingBottom);
			}
			// When a list is also shown, the custom panel's weight drops to 0 so the list gets the
			// spare space; the cast assumes the panel's parent is a LinearLayout.
			if (listView != null)
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0F;
		} else {
			View customPanelView = window.findViewById(R.id.customPanel);
			customPanelView.setVisibility(View.GONE);
		}

		if ((hasTitle) && (message == null)) {
			View panel = customView;
		}

		View[] views = new View[4];
		boolean[] options = new boolean[4];
		int j = 0;

		if (hasTitle) {
			views[j] = topPanel;
			options[j] = false;
			j++;
		}
		content: {
			if (contentPanel.getVisibility() == View.GONE) {
				break content;
			}
			views[j] = contentPanel;
		}
		options[j] = (listView != null);
		j++;
		if (customPanel != null) {
			views[j] = customPanel;
			options[j] = customPanelEnabled;
			j++;
		}
		if (hasButtons) {
			views[j] = buttonPanel;
			options[j] = true;
		}

		if (hasButtons) {
			View list = listView;
		}

		// The adapter is attached only when both a list view and an adapter were set; either one
		// alone leaves the list empty.
		if ((listView != null) && (listAdapter != null))
		{
			if ((listView instanceof GridView)) {
				((GridView)listView).setAdapter(listAdapter);
				if (checkedItemPosition >= 0) {
					((GridView)listView).setSelection(checkedItemPosition);
				}
				// title may be null here, for a custom title view or no title. The item click
				// listener is added only for the wallpaper title.
				if (TextUtils.equals(title, context.getString(R.string.title_select_wallpaper))) {
					((GridView)listView).setOnItemClickListener(new GridItemClickListener(this));
				}
			} else {
				((ListView)listView).setAdapter(listAdapter);
				// A ListView gets the position both checked and selected, whereas a GridView above
				// is only scrolled to it.
				if (checkedItemPosition >= 0) {
					((ListView)listView).setItemChecked(checkedItemPosition, true);
					((ListView)listView).setSelection(checkedItemPosition);
				}
				if (TextUtils.equals(title, context.getString(R.string.title_select_wallpaper)))
					((ListView)listView).setOnItemClickListener(new ListItemClickListener(this));
			}
		}

		a.recycle();
	}

	/**
	 * Stored for setupDialog; once setup has found the title view, the text also goes straight to
	 * it.
	 */
	public final void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null)
			titleView.setText(title);
	}

	public final void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}

	/**
	 * Stored for setupDialog; once setup has found the message view, the text also goes to it.
	 */
	public final void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null)
			messageView.setText(message);
	}

	/**
	 * Has an effect only after setupDialog has run with at least one button.
	 */
	public final void showButtonDivider()
	{
		if (buttonDivider != null)
			buttonDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the padding flag so that values from an earlier setViewWithPadding are not applied.
	 */
	public final void setView(View view) {
		customView = view;
		useCustomPadding = false;
	}

	public final void setViewWithPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
	{
		customView = view;
		useCustomPadding = true;
		viewPaddingLeft = paddingLeft;
		viewPaddingTop = paddingTop;
		viewPaddingRight = paddingRight;
		viewPaddingBottom = paddingBottom;
	}

	/**
	 * whichButton must be BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, and calling again
	 * replaces that button's text and message.
	 */
	public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,Message msg) {
		Message message = msg;
		// A listener overrides msg: for BUTTON_NEGATIVE with listener l, the Message has what set
		// to BUTTON_NEGATIVE and obj set to l.
		if (listener != null) {
			message = this.buttonHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			this.positiveText = text;
			this.positiveMessage = message;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.negativeText = text;
			this.negativeMessage = message;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			this.neutralText = text;
			this.neutralMessage = message;
			break;
		// Any other value throws, and it does so after the Message may already have been obtained.
		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public static void clearState() {
	}

	public static void clearCache() {
	}

	public final void enableCustomPanel() {
		customPanelEnabled = true;
	}

	public final View getListView() {
		return listView;
	}

	/**
	 * Gives null when no positive message or listener was set, and also before setupDialog has
	 * found the button.
	 */
	public final Button getPositiveButton() {
		return positiveMessage != null ? positiveButton : null;
	}

	/**
	 * Returns false before setupDialog so that the dialog falls back to its default key handling.
	 */
	public final boolean handleKeyDown(KeyEvent keyevent) {
		if (scrollView == null)
			return false;
		else
			return scrollView.executeKeyEvent(keyevent);

	}

	public final boolean handleKeyUp(KeyEvent keyevent) {
		if (scrollView == null)
			return false;
		else
			return scrollView.executeKeyEvent(keyevent);
	}

	/**
	 * Gives the single button half weight and shows both spacers so that they flank it.
	 */
	private void centerButton(Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
		window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
		window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
	}

	public static void setSharedListener(Highlightable highlightable) {
		sharedListener = highlightable;
	}
}
