/*
 * Informational dialog with a title, a message and one button. setupContent inflates the tip
 * layout and finds the message view, and applyThemeExtras colours it from the theme. The
 * constructor then sets the title and message text. The negative listener setter is a no-op, since
 * there is no second button.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public final class TipDialog extends BaseDialog {
    public TipDialog(Context context, String title, String message, boolean userHadTitle) {
        super(context, userHadTitle);

        showTitle();
        showOneButton();

        setTitleText(title);
        contentText.setText(message);
    }

    private TextView contentText;

    @Override
    public final void setOneButtonText(int text) {
        // The id overload resolves the string and reuses the String form.
        setOneButtonText(getContext().getResources().getString(text));
    }

    @Override
    @Deprecated
    public final void setNegativeListener(DialogCallback callback) {
    }

    @Override
    protected final void setupContent() {
        setContentLayout(R.layout.launcher_style_dialog_content_layout_tip);
        contentText = (TextView) findViewById(R.id.dialog_content_text);
    }

    @Override
    protected final void applyThemeExtras() {
        contentText.setTextColor(getThemeColor("launcher_theme_dialog_color_message_text",
                R.color.launcher_theme_dialog_color_message_text));
    }

    @Override
    public final void setOneButtonText(String text) {
        oneButton.setText(text);
    }

    @Override
    public final void setPositiveListener(DialogListener listener) {
        super.setPositiveListener(listener);
    }
}
