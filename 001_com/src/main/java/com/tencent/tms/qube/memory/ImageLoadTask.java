/*
 * Runs one image request off the main thread for ImageLoader2 and applies the result to its
 * ImageView. In the background it waits while the loader is blocked, then tries the disk cache,
 * then the loader's decodeImage, then the optional square crop and transformBitmap. Back on the
 * main thread it shows the drawable only if the view still points at this task. It also stores
 * recyclable results in the memory cache and calls the listener. The view and listener are held
 * weakly, so the task does not keep them alive.
 */
package com.tencent.tms.qube.memory;

import com.tencent.qube.memory.CacheableBitmapDrawable;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTaskCompat {

    private final WeakReference imageViewRef;
    private final WeakReference listenerRef;

    final ImageLoader2 loader;

    private BitmapInfo request;

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadInBackground(params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        showResult((BitmapDrawable) o);
    }

    @Override
    protected final void onCancelled(Object o) {
        notifyFinished((BitmapDrawable) o);
    }

    public ImageLoadTask(ImageLoader2 loader, ImageView imageView) {
        this.loader = loader;
        imageViewRef = new WeakReference(imageView);
        listenerRef = null;
    }

    public ImageLoadTask(ImageLoader2 loader, ImageView imageView, ImageLoadCallback listener) {
        this.loader = loader;
        imageViewRef = new WeakReference(imageView);
        listenerRef = new WeakReference(listener);
    }

    public final BitmapInfo getRequest() {
        return request;
    }

    private BitmapDrawable loadInBackground(Object... params) {

        // Stored so that cancelPotentialWork can compare a running task's request with a new one
        // for the same view.
        request = (BitmapInfo) params[0];
        BitmapDrawable ret = null;

        if(!isCancelled() && !loader.paused) {
            synchronized (loader.pauseLock) {
                // Woken by setLoadBlocked(false) or notifyFinished. An interrupt is swallowed and
                // the loop re-checks, so only unblocking or cancellation ends the wait.
                while (loader.loadBlocked && !isCancelled()) {
                    try {
                        loader.pauseLock.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }

            Bitmap temp = null;
            // get disk cache first
            if (loader.memoryCache != null && !isCancelled() && !loader.paused && loader.diskCacheDir != null) {
                temp = loader.memoryCache.loadBitmap(this.loader.diskCacheDir.getAbsolutePath(), request);
            }
    
            if (temp == null && !isCancelled() && !loader.paused) {
                temp = loader.decodeImage(request);
            }
    
            // cropCenter returns null for a null input, so this step is harmless when nothing
            // loaded.
            if(loader.cropToSquare) {
                temp = ImageLoader2.cropCenter(temp);
            }

            if (temp != null) {
                Bitmap output = loader.transformBitmap(temp);
                ret = new CacheableBitmapDrawable(loader.resources, output);
            }
        }

        return ret;
    }

    private void showResult(BitmapDrawable ret) {

        // A paused or cancelled result is dropped without touching the view, the cache or the
        // listener.
        if(isCancelled() || loader.paused) {
            ret = null;
        }

        final ImageView imageView = this.getTargetImageView();

        if (ret != null) {
            if (imageView != null && imageView.getParent() != null) {
                try {
                    loader.setImageWithFade(imageView, ret);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage() + ", url : " + request.name);
                }
            }

            // The key is hashed here because BitmapMemoryCache.get hashes bi.getKey() before its
            // lookup.
            if (loader.memoryCache != null && request.recyclable && CacheableBitmapDrawable.class.isInstance(ret)) {
                loader.memoryCache.put(BitmapMemoryCache.hashKey(request.getKey()), (CacheableBitmapDrawable) ret);
            }

            // The listener can receive a null view when the view was reused for another task or
            // was never given.
            if(listenerRef != null && listenerRef.get() != null) {
                ((ImageLoadCallback)listenerRef.get()).onExecuteTaskEnd(request, imageView, ret);
            }
        }
    }

    private void notifyFinished(BitmapDrawable bitmapdrawable) {
        super.onCancelled(bitmapdrawable);
        // Wakes every task waiting in loadInBackground so that each re-checks whether it is still
        // blocked or cancelled.
        synchronized (loader.pauseLock) {
            loader.pauseLock.notifyAll();
        }
    }

    private ImageView getTargetImageView() {

        ImageView imageview = (ImageView) imageViewRef.get();
        // A view reused for another request now holds that request's LoadingDrawable, so a stale
        // task gets null here and does not overwrite the newer image.
        if (this != ImageLoader2.getLoadTask(imageview))
            imageview = null;

        return imageview;
    }

}
