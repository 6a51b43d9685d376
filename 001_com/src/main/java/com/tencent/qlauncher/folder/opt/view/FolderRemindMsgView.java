/*
 * Shows a remote icon picked by a key string. Setting a new key first shows the default app icon.
 * It then asks both the folder manager and the theme icon processor to load the image, and both
 * deliver results through one shared callback object. Calling setImageResource directly clears the
 * key, so a later setIconKey with that same key loads it again.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.util.OptThemeIconProcessor;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoadCallback;

public class FolderRemindMsgView extends ImageView {
    /**
     * Guards the key check and the two load requests in loadIcon, so each request pair sees one
     * consistent key.
     */
    private final Object lock = new Object();
    private String iconKey;

    private ImageLoadCallback imageCallback = new RemindIconLoadCallback(this);

    public FolderRemindMsgView(Context context) {
        super(context);
    }

    public FolderRemindMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderRemindMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Any explicit resource image replaces a loaded icon, so the key is dropped; the next
        // setIconKey then sees a change and reloads.
        this.iconKey = null;
    }

    public final void setIconKey(String iconKey) {
        if (!TextUtils.equals(iconKey, this.iconKey)) {
            // The placeholder must be set before the key is stored, because the overridden
            // setImageResource clears iconKey; reversing these two lines would leave the key null.
            setImageResource(R.drawable.launcher_theme_ic_app_default);
            this.iconKey = iconKey;

            // A null or empty key leaves only the default icon and starts no load.
            if (!TextUtils.isEmpty(iconKey)) {
                loadIcon();
            }
        }
    }

    private void loadIcon() {
        synchronized (lock) {
            if (!TextUtils.isEmpty(iconKey)) {
                FolderOptManager.getInstance(getContext()).loadIcon(iconKey, imageCallback);
                // Pixel sizes from dimension resources give the target size of the theme processor
                // request.
                int width =
                        getResources().getDimensionPixelSize(R.dimen.opt_remind_icon_width);
                int height =
                        getResources().getDimensionPixelSize(R.dimen.opt_remind_icon_height);
                OptThemeIconProcessor.getInstance(getContext()).display(
                        OptUtil.buildImageParams(getContext(), iconKey, width, height), null,
                        imageCallback);
            }
        }
    }
}
