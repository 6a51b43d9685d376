/*
 * Composite view that shows a GradientProgressBar and a text of the bytes still to download.
 * setTotalSize and setDownloadedSize each store their value and call refresh, which recomputes
 * both the bar and the text. The two children are looked up in onFinishInflate, so neither setter
 * may run before that.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class LauncherLiteUpgradeProgressBar extends RelativeLayout {
    private GradientProgressBar progressBar;
    private TextView sizeView;

    private long totalSize;
    private long downloadedSize;

    public LauncherLiteUpgradeProgressBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public LauncherLiteUpgradeProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public LauncherLiteUpgradeProgressBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Adds the bar and size text from the layout as children of this view.
        inflate(context, R.layout.launcher_lite_upgrade_progress_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (GradientProgressBar) findViewById(R.id.gpb);
        this.sizeView = (TextView) findViewById(R.id.tv_size);
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        this.refresh();
    }

    public final void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
        this.refresh();
    }

    private void refresh() {
        if (this.totalSize > 0) {
            // Multiplying before dividing keeps whole percents in long arithmetic; for example 30
            // MB of 120 MB gives 25. A total of 0 or less shows 0 and avoids dividing by zero.
            this.progressBar.setProgress((int) (this.downloadedSize * 100 / this.totalSize));
        } else {
            this.progressBar.setProgress(0);
        }
        // Shown with a leading minus, for example 120 MB total and 30 MB done show " -90 MB";
        // Formatter picks the unit.
        long remaining = this.totalSize - this.downloadedSize;
        String formattedRemaining = Formatter.formatFileSize(this.getContext(), remaining);
        this.sizeView.setText(" -" + formattedRemaining);
    }
}
