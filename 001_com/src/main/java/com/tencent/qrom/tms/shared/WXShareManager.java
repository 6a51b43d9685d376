/*
 * Turns WXShareContent into WeChat SDK requests and sends them through one IWXAPI created by a
 * lazily built singleton. shareToSession and shareToTimeline differ only in the scene number, 0 or
 * 1, and both pass through dispatchShare, which picks text, image or webpage by shareType. Text
 * and image requests go out at once. A webpage share with no bitmap but a thumbnail URL starts an
 * image load, parks the content and scene in static fields, and finishes in onExecuteTaskEnd once
 * the loader calls back. Every thumbnail is sized to 150 by 150 pixels, and webpage thumbnails are
 * first drawn onto an opaque white bitmap.
 */
package com.tencent.qrom.tms.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.qrom.tms.shared.model.WXShareContent;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.ByteArrayOutputStream;

public final class WXShareManager implements ImageLoadCallback {
    /**
     * Scene of the parked webpage share; -1 means nothing is waiting.
     */
    private static int pendingScene = -1;
    /**
     * Only one webpage share can be parked, so a second one started before the first load ends
     * replaces it, and the first is never sent.
     */
    private static WXShareContent pendingContent;
    private static WXShareManager instance;
    private IWXAPI wxApi;

    private WXShareManager(Context context) {
        String appId = getAppId();
        // The app id comes from build info and is used both to create the API and to register the
        // app with WeChat.
        this.wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        this.wxApi.registerApp(appId);
    }

    private static String getAppId() {
        return BuildInfo.getWxAppId();
    }
    
    public static WXShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareManager(context);
        }
        return instance;
    }

    public final void shareToSession(WXShareContent wXShareContent) {
        if (wXShareContent != null) {
            dispatchShare(wXShareContent, 0);
        }
    }

    public final void shareToTimeline(WXShareContent wXShareContent) {
        if (wXShareContent != null) {
            dispatchShare(wXShareContent, 1);
        }
    }

    /**
     * The scene is copied unchanged into req.scene. A shareType that matches none of the three
     * constants sends nothing.
     */
    private void dispatchShare(WXShareContent wXShareContent, int i) {
        if (wXShareContent != null) {
            if (wXShareContent.shareType == ShareConstants.ACTION_SHARE_TEXT) {
                sendTextMessage(wXShareContent, i);
            } else if (wXShareContent.shareType == ShareConstants.ACTION_SHARE_PIC) {
                sendImageMessage(wXShareContent, i);
            } else if (wXShareContent.shareType == ShareConstants.ACTION_SHARE_WEBPAGE) {
                prepareWebpageShare(wXShareContent, i);
            }
        }
    }

    private void sendTextMessage(WXShareContent wXShareContent, int i) {
        if (wXShareContent != null) {
            // The title serves as both the text body and the description; sharedSummary is not
            // used for text shares.
            String str = wXShareContent.sharedTitle;
            WXTextObject wXTextObject = new WXTextObject();
            wXTextObject.text = str;
            WXMediaMessage wXMediaMessage = new WXMediaMessage();
            wXMediaMessage.mediaObject = wXTextObject;
            wXMediaMessage.description = str;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("textshare");
            req.message = wXMediaMessage;
            req.scene = i;
            this.wxApi.sendReq(req);
        }
    }

    /**
     * The bitmap takes priority: when present it is sent as PNG bytes, and thumbnialUrl is used
     * only when there is no bitmap.
     */
    private void sendImageMessage(WXShareContent wXShareContent, int i) {
        if (wXShareContent != null) {
            WXImageObject wXImageObject = new WXImageObject();
            if (wXShareContent.bitmap != null) {
                wXImageObject.imageData = compressToPng(wXShareContent.bitmap, true);
            } else {
                wXImageObject.imageUrl = wXShareContent.thumbnialUrl;
            }
            WXMediaMessage wXMediaMessage = new WXMediaMessage();
            wXMediaMessage.mediaObject = wXImageObject;
            Bitmap bitmap = wXShareContent.bitmap;
            if (bitmap != null) {
                // The thumbnail is a 150 by 150 scaled copy, and it is compressed before the
                // source is recycled below, because a recycled bitmap can no longer be scaled.
                wXMediaMessage.thumbData = compressToPng(Bitmap.createScaledBitmap(bitmap, 150, 150, true), true);
                if (!bitmap.isRecycled()) {
                    // The caller's bitmap is recycled here, so the content object cannot be reused
                    // for another image share.
                    bitmap.recycle();
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = wXMediaMessage;
            req.scene = i;
            this.wxApi.sendReq(req);
        }
    }

    /**
     * Always writes PNG at quality 100 into memory and returns the bytes.
     */
    private static byte[] compressToPng(Bitmap bitmap, boolean flag) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Three cases: a bitmap is already set, so the share is sent now; no bitmap but a URL, so the
     * share waits for the load; neither, so the built-in default thumbnail is used and the share
     * is sent now.
     */
    private void prepareWebpageShare(WXShareContent wXShareContent, int i) {
        if (wXShareContent != null) {
            if (wXShareContent.bitmap == null) {
                if (!TextUtils.isEmpty(wXShareContent.thumbnialUrl)) {
                    // The thumbnail is loaded asynchronously; sending continues in onExecuteTaskEnd
                    ImageLoader imageLoader = new ImageLoader(LauncherApp.getInstance(), Environment.getExternalStorageDirectory());
                    imageLoader.setMemoryCacheRatio(0.2f);
                    BitmapInfo buildLoadRequest = buildLoadRequest(wXShareContent.thumbnialUrl);
                    imageLoader.display(buildLoadRequest, null, this);
                    // The pending fields are set after display is called, so this relies on the
                    // callback arriving later rather than from inside display.
                    pendingScene = i;
                    pendingContent = wXShareContent;
                    // The original URL is overwritten by the encoded request key, so the content
                    // object no longer holds the URL it came with.
                    wXShareContent.thumbnialUrl = buildLoadRequest.name;
                    return;
                }
                // Reached only when thumbnialUrl is null or empty.
                wXShareContent.bitmap = getDefaultThumbnail();
            }
            sendWebpageMessage(wXShareContent, i);
        }
    }

    private void sendWebpageMessage(WXShareContent wXShareContent, int i) {
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = wXShareContent.targetUrl;
        WXMediaMessage wXMediaMessage = new WXMediaMessage(wXWebpageObject);
        wXMediaMessage.title = wXShareContent.sharedTitle;
        wXMediaMessage.description = wXShareContent.sharedSummary;
        Bitmap bitmap = wXShareContent.bitmap;
        if (bitmap != null) {
            // The thumbnail passes through drawOnWhiteCanvas, so pixels that were transparent
            // arrive white.
            wXMediaMessage.setThumbImage(drawOnWhiteCanvas(bitmap));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wXMediaMessage;
        req.scene = i;
        this.wxApi.sendReq(req);
    }

    private static String buildTransaction(String s) {
        // The tag is followed by the current millisecond clock value, so two requests with the
        // same tag differ as long as they are sent in different milliseconds.
        return s + System.currentTimeMillis();
    }

    /**
     * Returns null for an empty URL; prepareWebpageShare calls it only with a non-empty URL.
     */
    private static BitmapInfo buildLoadRequest(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            BitmapInfo bitmapInfo = new BitmapInfo();
            String trim = imgUrl.trim();
            // The load asks for a 150 by 150 ARGB_8888 image, which matches the size of the
            // default thumbnail.
            bitmapInfo.width = 150;
            bitmapInfo.height = 150;
            bitmapInfo.rotation = 0;
            // The trimmed URL is encoded into the request name, and that name becomes the key that
            // onExecuteTaskEnd matches on.
            bitmapInfo.name = ImageLoader.encodeUrl(trim);
            bitmapInfo.config = Bitmap.Config.ARGB_8888;
            bitmapInfo.recyclable = false;
            return bitmapInfo;
        }
        return null;
    }

    private static Bitmap getDefaultThumbnail() {
        Bitmap decodeResource = BitmapFactory.decodeResource(LauncherApp.getInstance().getResources(), R.drawable.launcher_ic_home);
        // The launcher home icon is decoded from resources and scaled to 150 by 150.
        return BitmapLoader.getInstance().scaleBitmap(decodeResource, 150, 150);
    }

    @Override
    public final void onExecuteTaskEnd(BitmapInfo bitmapInfo, ImageView imageView, BitmapDrawable bitmapDrawable) {
        // The request key was stored in thumbnialUrl, so the same reference identifies the pending share
        if (bitmapInfo != null && pendingContent != null && bitmapInfo.name == pendingContent.thumbnialUrl) {
            // A loaded drawable whose bitmap is null falls back to the default thumbnail, so the
            // share is still sent.
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap == null) {
                bitmap = getDefaultThumbnail();
            }
            pendingContent.bitmap = bitmap;
            sendWebpageMessage(pendingContent, pendingScene);
            // The pending state is cleared after sending, so a repeated callback for the same
            // request no longer matches and sends nothing.
            pendingContent = null;
            pendingScene = -1;
        }
    }

    private static Bitmap drawOnWhiteCanvas(Bitmap src) {
        if (src != null) {
            // RGB_565 has no alpha channel, so the white fill below shows through wherever the
            // source was transparent.
            Bitmap createBlankBitmap = BitmapLoader.getInstance().createBlankBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(createBlankBitmap);
            canvas.drawColor(Color.WHITE);
            // The source and destination rectangles are the same size, so pixels are copied one to
            // one with no scaling.
            canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, src.getWidth(), src.getHeight()), new Paint());
            return createBlankBitmap;
        }
        return src;
    }
}
