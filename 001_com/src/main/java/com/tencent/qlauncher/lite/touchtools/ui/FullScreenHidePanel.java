/*
 * Builds a full-screen overlay message dialog with a check box, a title, a body text and a single
 * visible confirm button. createPanel() fills the view fields inherited from BaseCheckDialog,
 * wires the confirm button to okListener and the overlay's events to a PanelDismissListener2, and
 * returns the overlay for the caller to show. The title text depends on whether the caller reports
 * a double click or a long press.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.tms.engine.statistics.StatLog;

import qrom.component.log.QRomLog;

public class FullScreenHidePanel extends BaseCheckDialog{
    private static final String logTag = FullScreenHidePanel.class.getName();

    /**
     * Created once per instance, so every overlay built by createPanel() on this object shares one
     * confirm handler.
     */
    View.OnClickListener okListener = new HideOkClickListener(this); 

    /** run when the user confirms with ok */
    public TouchActionCallback callback;

    /**
     * Returns null only when ctx is null; otherwise returns whatever panel holds after the build,
     * even when a step threw and was printed.
     */
    public final OverlayContainerView createPanel(Context ctx, Boolean doubleClick){
        OverlayContainerView ret = null;

        if (ctx != null){
            try{	
                QRomLog.i(logTag, "showFullScreenHidePanel");
                context = ctx;

                int width = TouchToolsHelper.getScreenWidth();
                int height = TouchToolsHelper.getScreenHeight();

                StatLog.getInstance().logAction(this.getClass().getSimpleName());
                panel = new OverlayContainerView(context, R.layout.touch_fullscreen_hide_panel, width, height, 0, 0, logTag);
                cancelButton = (Button)panel.findViewById(R.id.hide_cancel);
                okButton = (Button)panel.findViewById(R.id.hide_ok);

                checkBox = (CheckBox)panel.findViewById(R.id.doAlert);
                checkBox.setBackgroundDrawable(createCheckDrawable());

                titleView = (TextView)panel.findViewById(R.id.dialog_title);
                // The title is one of two fixed prefixes, picked by doubleClick, followed by the
                // resource title; a null doubleClick throws on unboxing and lands in the catch
                // below.
                titleView.setText((doubleClick.booleanValue()?"双击":"长按") + context.getResources().getString(R.string.touch_longclick_hide_title));
                messageView = (TextView)panel.findViewById(R.id.content_text);
                messageView.setText(R.string.touch_longclick_hide_text);

                okButton.setOnClickListener(okListener);
                okButton.setText(R.string.touch_i_know);
                // Only the confirm button remains, so the dialog can be closed through okListener
                // or the overlay's own listener.
                cancelButton.setVisibility(View.GONE);
                PanelDismissListener2 listener = new PanelDismissListener2(this);
                panel.setListener(listener);
            }
            catch(Exception e){
                e.printStackTrace();
            }

            ret = panel;
        }

        return ret;
    }

}
