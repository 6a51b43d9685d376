/*
 * Two-button dialog showing a title and a plain message. setupContent inflates the normal content
 * layout and finds the message view, which the constructor fills after showing the title and the
 * button bar. applyThemeExtras sets the message colour, and both listener setters forward to the
 * base class.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public final class TitleMessageDialog extends BaseDialog {
    public TitleMessageDialog(Context context, String title, String message, boolean showTitleBar) {
        super(context, showTitleBar);

        showTitle();
        showTwoButtons();

        setTitleText(title);
        contentText.setText(message);
    }

    private TextView contentText;

    @Override
    @Deprecated
    public final void setPositiveListener(DialogListener listener) {
        super.setPositiveListener(listener);
    }

    @Override
    public final void setNegativeListener(DialogCallback callback) {
        super.setNegativeListener(callback);
    }

    @Override
    protected final void setupContent() {
        setContentLayout(R.layout.launcher_style_dialog_content_layout_normal);
        contentText = (TextView) findViewById(R.id.dialog_content_text);
    }

    @Override
    protected final void applyThemeExtras() {
        contentText.setTextColor(getThemeColor("launcher_theme_dialog_color_message_text",
                R.color.launcher_theme_dialog_color_title_text));
    }
}
