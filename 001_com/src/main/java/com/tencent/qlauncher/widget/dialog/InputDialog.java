/*
 * Dialog with an editable text field and a label, built through BaseDialog's content hooks.
 * setupContent inflates the input layout and looks up both views; applyThemeExtras then styles
 * them, so it depends on setupContent having run. The button text setters write straight to the
 * base class's left and right buttons, and the positive and negative listener setters are
 * overridden to do nothing.
 */
package com.tencent.qlauncher.widget.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public final class InputDialog extends BaseDialog {

    public EditText editText;
    public TextView inputText;

    protected InputDialog() {
        super(null, false);
    }

    @Override
    public final void setLeftButtonText(int text) {
        // The int overloads resolve the string resource and delegate to the String form, so both
        // paths set the text the same way.
        setLeftButtonText(getContext().getResources().getString(text));
    }

    @Override
    public final void setRightButtonText(int text) {
        setRightButtonText(getContext().getResources().getString(text));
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
    public final void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    @Override
    public final void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    @Override
    protected final void setupContent() {
        setContentLayout(R.layout.launcher_style_dialog_content_layout_input);

        editText = (EditText) findViewById(R.id.dialog_content_input_edittext);
        inputText = (TextView) findViewById(R.id.dialog_content_input_text);
    }

    @Override
    protected final void applyThemeExtras() {
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own.
        editText.setBackgroundDrawable(createEditBackground());

        editText.setPadding(
            getAppDimensionPixelSize(R.dimen.launcher_style_dialog_dialog_input_view_edit_text_panding_left),
            0,
            getAppDimensionPixelSize(R.dimen.launcher_style_dialog_dialog_input_view_edit_text_panding_right), 0);

        inputText.setTextColor(getThemeColor("launcher_theme_dialog_color_message_text",
                R.color.launcher_theme_dialog_color_message_text));
    }
}
