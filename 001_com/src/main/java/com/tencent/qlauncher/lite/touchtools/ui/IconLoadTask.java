/*
 * Loads an app icon for a package off the UI thread and sets it as an ImageView's background. A
 * fallback drawable is used when loading yields nothing.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class IconLoadTask extends AsyncTask<Void, Object, String> {
    final ChoosePanel panel;
    private String iconPath = null;
    private ImageView iconView = null;
    private Drawable defaultIcon = null;
    private Drawable loadedIcon = null;

    public IconLoadTask(ChoosePanel panel, String path, ImageView view, Drawable defIcon) {
        this.panel = panel;
        iconPath = path;
        iconView = view;
        defaultIcon = defIcon;
    }

    @Override
    protected final String doInBackground(Void... params) {
        try {
            // Runs on a worker thread. An exception leaves loadedIcon null, so onPostExecute falls
            // back to defaultIcon.
            loadedIcon = TouchToolsHelper.getAppIcon(panel.context, iconPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String result) {
        // Runs on the UI thread. If both icons are null, the view is left unchanged.
        if (loadedIcon != null) {
            TouchToolsHelper.setViewBackground(iconView, loadedIcon);
        } else if (defaultIcon != null) {
            TouchToolsHelper.setViewBackground(iconView, defaultIcon);
        }
    }
}
