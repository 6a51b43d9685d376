/*
 * Loads one bitmap for a baike card in the background and hands it to that card's view when the
 * load finishes. doInBackground passes the URL array to loadBitmap. loadBitmap builds a
 * BitmapRequest from the first URL only and decodes it through SecretWordEditor with the app cache
 * directory. onPostExecute passes the result to applyBitmap, which checks the owning handler's
 * destroyed flag and the weakly held view before setting the image, then clears the handler's
 * imageLoader field.
 */
package com.tencent.yiya.scene.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapRequest;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.util.SecretWordEditor;
import com.tencent.yiya.view.YiyaBaikeView;

import java.lang.ref.WeakReference;

final class YiyaTrainInfoSceneHandler$ImageLoader extends AsyncTaskCompat
{

    final YiyaTrainInfoSceneHandler handler;
    /**
     * Held weakly so a pending load does not keep a removed card's view alive; if get() returns
     * null the update is simply skipped.
     */
    private final WeakReference viewRef;

    public YiyaTrainInfoSceneHandler$ImageLoader(YiyaTrainInfoSceneHandler mSceneHandler, YiyaBaikeView baikeview)
    {
        super();
        handler = mSceneHandler;
        viewRef = new WeakReference(baikeview);
    }

    private void applyBitmap(Bitmap bitmap)
    {
        if (!handler.destroyed && bitmap != null)
        {
            YiyaBaikeView baikeview = (YiyaBaikeView)viewRef.get();
            if (baikeview != null)
                baikeview.setBitmap(bitmap, 1);
        }
        // Cleared even when the bitmap is null, the view is gone or the handler is destroyed, so a
        // finished load is not left referenced from the handler.
        handler.imageLoader = null;
    }
    
    private Bitmap loadBitmap(String urls[])
    {
        BitmapRequest request = new BitmapRequest();
        Resources resources = handler.mYiyaManager.context.getResources();
        request.url = urls[0];
        request.config = android.graphics.Bitmap.Config.RGB_565;
        // The request is sized to the baike image dimensions from resources rather than the view's
        // measured size.
        request.width = resources.getDimensionPixelSize(R.dimen.yiya_baike_image_width);
        request.height = resources.getDimensionPixelSize(R.dimen.yiya_baike_image_height);
        Bitmap bitmap = SecretWordEditor.decodeBitmap(FileHelper.getCacheDir(handler.mYiyaManager.context), request);
        onProgressUpdate(new Void[0]);
        return bitmap;
    }
    
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadBitmap((String[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        applyBitmap((Bitmap)obj);
    }
}
