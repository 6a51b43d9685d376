/*
 * A setting row with a second line of text: besides the inherited title, setSummaryText writes
 * into the child with id yiya_setting_item_summary, which the settings fragment uses for the music
 * scan time.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class YiyaSettingTwoTextView extends YiyaSettingView
{
    public YiyaSettingTwoTextView(final Context context) {
        super(context);
    }

    public YiyaSettingTwoTextView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public YiyaSettingTwoTextView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * The fragment passes an empty string to blank the summary while a scan runs.
     */
    public final void setSummaryText(final CharSequence text) {
        ((TextView)this.findViewById(R.id.yiya_setting_item_summary)).setText(text);
    }
}
