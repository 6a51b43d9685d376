/*
 * Shows only a progress message, with the title bar and buttons hidden. setupContent inflates the
 * progress layout and finds the text view, which the constructor then fills with the message. The
 * positive and negative listener setters are overridden as no-ops.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public final class ProgressDialog extends BaseDialog {
    public ProgressDialog(Context context, String message, boolean userHasTitle) {
        super(context, false);

        hideTitleBar();
        hideButtons();

        progressText.setText(message);
    }

    private TextView progressText;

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
        setContentLayout(R.layout.launcher_style_dialog_content_layout_progress);
        progressText = (TextView) findViewById(R.id.dialog_content_progress_text);
    }

    @Override
    protected final void applyThemeExtras() {
        // nothing
    }
}
