/*
 * Downloads one image URL on a background thread and then shows it as the icon of an app download
 * view, downscaled toward the scene's image size. The handler's volatile destroyed flag is checked
 * before decoding and again before showing, so a result that arrives after the scene ends is
 * dropped. The view is held weakly, so a view that has been released is skipped and the task does
 * not keep it alive.
 */
package com.tencent.yiya.scene.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.view.YiyaAppDownloadView;

import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import qrom.component.log.QRomLog;

final class YiyaAppSceneHandler$ImageLoader extends AsyncTaskCompat {
    final YiyaAppSceneHandler handler;
    private final WeakReference viewRef;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only params[0] is fetched; any further URLs are ignored.
        return downloadBitmap((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object param) {
        showBitmap((Bitmap) param);
    }

    public YiyaAppSceneHandler$ImageLoader(YiyaAppSceneHandler yasHandler, YiyaAppDownloadView yadv) {
        this.handler = yasHandler;
        this.viewRef = new WeakReference(yadv);
    }

    private void showBitmap(Bitmap bitmap) {
        if (!handler.destroyed && bitmap != null) {
            YiyaAppDownloadView yadv = (YiyaAppDownloadView) this.viewRef.get();
            if (yadv != null) {
                yadv.setIcon(bitmap, 1);
            }
        }
    }

    /**
     * Returns null with no network access when LauncherConfig disallows image loading. It also
     * returns null on any status other than 200, on a missing body, on any exception (which is
     * logged) and when the scene was destroyed during the download.
     */
    private Bitmap downloadBitmap(String... urls) {
        Bitmap bitmap = null;
        LauncherConfig.init();
        if (LauncherConfig.isImageLoadAllowed()) {
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                // Allows 15 seconds for connecting and 15 seconds for each wait on socket data.
                HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                HttpConnectionParams.setSoTimeout(httpParams, 15000);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpGet httpGet = new HttpGet(urls[0]);
                httpGet.setHeader("Accept", "*/*");
                httpGet.setHeader("Connection", "keep-alive");
                httpGet.setHeader("User-Agent", "ImageLoader");
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        byte[] data = EntityUtils.toByteArray(entity);
                        if (data != null && !this.handler.destroyed) {
                            bitmap = decodeBitmap(data);
                        }
                    }
                }
            } catch (Exception e) {
                QRomLog.e(YiyaAppSceneHandler.class.getSimpleName(), e);
            }
            onProgressUpdate(new Void[0]);
        }
        return bitmap;
    }

    /**
     * The first decode, with inJustDecodeBounds set, reads only the image size. The second decodes
     * pixels at the chosen sample size in RGB_565, which uses two bytes per pixel.
     */
    private Bitmap decodeBitmap(byte[] data) {
        int i = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Resources resources = this.handler.mYiyaManager.context.getResources();
        int maxWidth = resources.getDimensionPixelSize(R.dimen.yiya_baike_image_width);
        int maxHeight = resources.getDimensionPixelSize(R.dimen.yiya_baike_image_height);
        // largest power-of-two reduction that keeps both sides above the target size
        while ((options.outWidth >> i) > maxWidth && (options.outHeight >> i) > maxHeight) {
            i++;
        }
        // Example: an 800x600 source with a 100x100 target passes at i=1 (400x300) and i=2
        // (200x150) but fails at i=3 (100 is not above 100). This step turns 3 into 2, so
        // inSampleSize is 4 and the decode is 200x150. When halving once already fails the test, i
        // drops back to 0 and the sample size is 1.
        i--;
        options.inSampleSize = (int) Math.pow(2.0d, (double) i);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
