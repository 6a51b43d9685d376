/*
 * Builds a two-button dialog whose content area holds a scrollable message above a check box, and
 * offers setters for their text and state plus a read of the check. The constructor lets the
 * SimpleDialog setup run first, caches Resources, then adds the message view before the check box.
 * The order of adding sets their top-to-bottom order in the content layout. Both views take their
 * colours, and the check box its button image, either from app resources or from the theme, chosen
 * by the inherited themed flag. Every public setter checks its view for null before touching it.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public final class CheckBoxDialog extends SimpleDialog {
    private TextView mTextView;
    private CheckBox mCheckBox;
    /**
     * Cached from the constructor's context so both view builders and setCheckBoxStyle can read
     * dimensions.
     */
    private Resources mResources;

    public CheckBoxDialog(Context context, boolean showTitleBar) {
        super(context, showTitleBar);

        mResources = context.getResources();

        // The message must be added before the check box so it sits above it in the content
        // layout.
        createMessageView();
        bindViews();
    }

    private void createMessageView() {
        mTextView = new TextView(context);
        LinearLayout.LayoutParams tparam =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension values are truncated to whole pixels; left and right use the same dialog
        // padding as the check box, so the two views line up.
        tparam.topMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_msg_top_margin);
        tparam.leftMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_padding);
        tparam.rightMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_padding);

        if (themed) {
            mTextView.setTextColor(getAppColor(R.color.launcher_default_dialog_color_title_text));
        } else {
            mTextView.setTextColor(getThemeColor("launcher_theme_dialog_color_message_text",
                    R.color.launcher_theme_dialog_color_title_text));
        }
        // COMPLEX_UNIT_PX is used because getDimension already returns density-scaled pixels;
        // passing the value as SP would scale it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mResources.getDimension(R.dimen.launcher_theme_dialog_size_title_text));

        // Lets a long message scroll inside the TextView, with a faded edge hinting that more text
        // follows.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTextView.setVerticalFadingEdgeEnabled(true);

        contentLayout.addView(mTextView, tparam);
    }

    private void bindViews() {
        LinearLayout.LayoutParams cparam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cparam.topMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_checkbox_top_margin);
        cparam.bottomMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_checkbox_bottom_margin);
        cparam.leftMargin = (int) mResources.getDimension(R.dimen.alertdialog_v2_padding);
        // The right margin mirrors the left, so the check box keeps the same inset on both sides.
        cparam.rightMargin = cparam.leftMargin;

        mCheckBox = new CheckBox(context);
        // Only left padding is set, spacing the label away from the button image.
        mCheckBox.setPadding((int)mResources.getDimension(R.dimen.alertdialog_v2_checkbox_text_padding_left), 0, 0, 0);

        if (themed) {
            mCheckBox.setButtonDrawable(createButtonBackground());
            mCheckBox.setTextColor(getAppColor(R.color.launcher_default_dialog_color_message_text));
        } else {
            mCheckBox.setButtonDrawable(createCheckboxBackground());
            mCheckBox.setTextColor(getThemeColor("launcher_theme_dialog_color_message_text",
                    R.color.launcher_theme_dialog_color_message_text));
        }
        mCheckBox.setGravity(Gravity.CENTER_VERTICAL);
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mResources.getDimension(R.dimen.alertdialog_v2_checkbox_text_size));
        // Fully transparent background, so only the button image and label are drawn.
        mCheckBox.setBackgroundColor(0x00000000);

        contentLayout.addView(mCheckBox, cparam);
    }

    /**
     * create button icon
     */
    private static StateListDrawable createButtonBackground() {
        // A StateListDrawable uses the first entry whose state set matches. The checked image
        // therefore goes in before the empty catch-all set; reversed, the empty set would match
        // every state and the checked image would never show.
        StateListDrawable disbleBackground = new StateListDrawable();
        Drawable normal = getAppDrawable(R.drawable.launcher_dialog_v2_checkbox_btn_is_not_checked);
        Drawable checked = getAppDrawable(R.drawable.launcher_dialog_v2_checkbox_btn_checked);
        disbleBackground.addState(new int[]{android.R.attr.state_checked}, checked);// checked状态
        disbleBackground.addState(new int[]{}, normal);
        return disbleBackground;

    }

    public final void setNoConfirmCheckBoxText(int mresid) {
        if (mCheckBox != null) {
            mCheckBox.setText(R.string.setting_dialog_no_confirm);
        }
    }

    /**
     * Takes a string resource id; setMessageText is the String form.
     */
    public final void setMessage(int text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public final void setCheckBoxText(String text) {
        if (mCheckBox != null) {
            mCheckBox.setText(text);
        }
    }

    public final void setMessageText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public final void setCheckBoxChecked(boolean checked) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }

    /**
     * set texts font.
     */
    public final void setCheckBoxStyle(StateListDrawable bg, int paddingLeft, int textSize, int textColor) {
        // Puts bg in as the button image and restyles padding, text size and colour from the
        // backup-restore resource values, replacing what bindViews set.
        if (mCheckBox != null) {
            mCheckBox.setButtonDrawable(bg);
            mCheckBox.setPadding((int)mResources.getDimension(R.dimen.backup_restore_dialog_checkbox_padding),
                    0, 0, 0);
            mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mResources.getDimension(R.dimen.backup_restore_dialog_checkbox_textSize));
            mCheckBox.setTextColor(getAppColor(R.color.backup_restore_checkbox_text));
        }
    }

    /**
     * judging right checkbox checked
     *
     * @return checkbox default is unchecked
     */
    public final boolean isHostFinishing() {
        // With no check box this reports unchecked.
        if (mCheckBox != null) {
            return mCheckBox.isChecked();
        }
        return false;
    }

    /**
     * Same result as isHostFinishing: the check box's checked state.
     */
    public final boolean isChecked() {
        return isHostFinishing();
    }

    public final void setTitle2(String title) {
        setTitleText(title);
    }

}
