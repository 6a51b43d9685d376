/*
 * Decodes a fallback image file in the background for BitmapLoader and hands the result back. The
 * background step decodes path with the shared memory BitmapLoader. The post step stores the
 * bitmap in the loader's UI control cache under that path, then calls the loader's listener with
 * the task's view and the loader's message.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class BitmapDecodeTask extends AsyncTaskCompat {
    final String path;
    final View view;
    final BitmapLoader loader;

    BitmapDecodeTask(BitmapLoader loader, String path, View view) {
        this.loader = loader;
        this.path = path;
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return decodeInBackground((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        deliver((Bitmap) result);
    }

    private Bitmap decodeInBackground(Void... params) {
        return com.tencent.tms.qube.memory.BitmapLoader.getInstance().decodeFile(this.path);
    }

    private void deliver(Bitmap bmp) {
        // A failed decode (null) or a recycled bitmap is neither cached nor delivered.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        this.loader.uiControl.cacheBitmap(this.path, bmp);
        if (this.loader.listener != null) {
            this.loader.listener.onBitmapLoaded(this.path, bmp, this.view, this.loader.msg);
        }
    }
}
