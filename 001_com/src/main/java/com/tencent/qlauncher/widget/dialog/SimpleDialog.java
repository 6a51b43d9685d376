/*
 * Base dialog with a title and two buttons whose content area is left empty for subclasses or
 * callers to fill; getInflater and getContentView both return that content layout. Button text
 * setters accept a resource id or a String, and the id forms resolve the string and delegate to
 * the String forms.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.view.View;

public class SimpleDialog extends BaseDialog {
    public SimpleDialog(Context context, boolean showTitleBar) {
        super(context, showTitleBar);
        showTitle();
        showTwoButtons();
    }

    @Override
    protected final void setupContent() {
        // nothing
    }

    public final View getInflater() {
        return contentLayout;
    }

    public final View getContentView() {
        return contentLayout;
    }

    @Override
    public final void setLeftButtonText(int text) {
        setLeftButtonText(getContext().getResources().getString(text));
    }

    @Override
    public final void setRightButtonText(int text) {
        setRightButtonText(getContext().getResources().getString(text));
    }

    /**
     * Writes the single button, not either of the two buttons shown by the constructor.
     */
    public final void setConfirmText(int text) {
        setConfirmButtonText(getContext().getResources().getString(text));
    }

    private void setConfirmButtonText(String text) {
        oneButton.setText(text);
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
    protected final void applyThemeExtras() {
        // EMPTY
    }

    /**
     * Both listener setters are overridden only to make them final; behaviour stays the base
     * class's.
     */
    @Override
    public final void setPositiveListener(DialogListener listener) {
        super.setPositiveListener(listener);
    }

    @Override
    public final void setNegativeListener(DialogCallback callback) {
        super.setNegativeListener(callback);
    }
}
