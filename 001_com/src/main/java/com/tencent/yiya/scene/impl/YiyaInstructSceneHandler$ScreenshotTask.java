/*
 * Saves a captured screenshot off the UI thread and schedules its thumbnail for display. The
 * owning handler calls execute with a Bitmap and a String[] of tips. The background step posts
 * message 6, carrying a quarter-size thumbnail, the file path and the tips, to the handler's
 * mHandler with a two-second delay. It then writes the full bitmap and triggers a media scan, and
 * clears the handler's screenshotTask field. After completion, onPostExecute destroys the main
 * view's drawing cache.
 */
package com.tencent.yiya.scene.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.qlauncher.compatibility.CompatTask;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.yiya.util.FileHelper;

import java.io.File;

final class ScreenshotTask extends CompatTask {
    /**
     * Owner whose mHandler receives the thumb message and whose screenshotTask field this task
     * clears.
     */
    final YiyaInstructSceneHandler handler;

    ScreenshotTask(YiyaInstructSceneHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        final Void unused = saveScreenshot(params);
        return unused;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.clearDrawingCache((Void)result);
    }

    private void clearDrawingCache(final Void unused) {
        handler.mYiyaManager.getMainView().destroyDrawingCache();
    }

    /**
     * Expects params[0] to be the Bitmap and params[1] the tips array; with fewer than two params
     * it returns at once and screenshotTask stays set.
     */
    private Void saveScreenshot(final Object... params) {
        if (params == null || params.length < 2) {
            return null;
        }
        final Bitmap currentScreenshot = (Bitmap)params[0];
        final String[] tips = (String[]) params[1];
        final File file = FileHelper.getScreenshotFile();
        if (file != null) {
            final String fileName = file.getAbsolutePath();
            // Each side is divided by 4 with integer division: a 1080x1920 capture gives a 270x480
            // thumb, and a 1081-wide one also gives 270.
            final Bitmap thumbSize = BitmapCache.getInstance().zoomBitmap(
                    currentScreenshot, currentScreenshot.getWidth()/4, currentScreenshot.getHeight()/4);
            // Show thumb.
            final android.os.Message message = handler.mHandler.obtainMessage(6, thumbSize);
            final Bundle data = message.getData();
            data.putString("bitmap_path", fileName);
            data.putSerializable("tips", tips);
            handler.mHandler.sendMessageDelayed(message, 2*1000);
            // Save bitmap.
            FileHelper.saveBitmap(currentScreenshot, file);
            StorageUtils.notifyMediaScanner(fileName);
        }
        System.gc();
        handler.screenshotTask = null;
        return null;
    }

}
