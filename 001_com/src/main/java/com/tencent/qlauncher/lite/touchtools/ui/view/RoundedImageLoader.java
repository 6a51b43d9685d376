/*
 * Loads a message icon through a RoundedImageTarget and gives it rounded corners. load sets the
 * radius field and a square target size from dimens, according to whether the message has a
 * non-blank title. It then passes a BitmapInfo request for the icon URL to the target's display.
 * The target calls back into roundBitmap with the loaded bitmap, and roundBitmap reads radius, so
 * radius must be set before display runs.
 */
package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoader;

public final class RoundedImageLoader {
    public int radius;

    /**
     * Draws an anti-aliased rounded rectangle as a mask into a blank ARGB_8888 bitmap of the same
     * size. It then draws the source with SRC_IN, so only pixels inside the mask are kept and the
     * corners outside it stay transparent. The source is not changed or recycled here.
     */
    final Bitmap roundBitmap(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap result = Bitmap
                .createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(
                new RectF(0, 0, source.getWidth(), source.getHeight()), (float) radius,
                (float) radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Asks for the image named by url at the given size, unrotated and in ARGB_8888.
     */
    private static BitmapInfo createRequest(String url, int width, int heigh) {
        BitmapInfo request = new BitmapInfo();
        request.rotation = 0;
        request.name = url;
        request.config = Bitmap.Config.ARGB_8888;

        request.width = width;
        request.height = heigh;
        return request;
    }

    public final void load(Context context, TouchOptMsg message, ImageView imageView) {
        final RoundedImageTarget target = new RoundedImageTarget(this, context,
                ImageLoader.getCacheFile(context, "floatImageView", true));
        // The size factor is the share of memory the loader's bitmap cache takes.
        float sizeFactor = 0.5F;
        target.setMemoryCacheRatio(sizeFactor);
        int width = 0;
        int height = 0;
        // Both branches use the same radius; they differ only in the square size and the
        // placeholder.
        if (message.getTitle() != null
                && !message.getTitle().trim().equals("")) {
            // Message with a title: large icon
            this.radius = context.getResources()
                    .getDimensionPixelSize(R.dimen.touch_message_image_radius_size);
            width = context.getResources().getDimensionPixelSize(
                    R.dimen.touch_message_image_wight);
            height = context.getResources().getDimensionPixelSize(
                    R.dimen.touch_message_image_wight);
            // The placeholder is set only when there is a view to show it in.
            if (imageView != null) {
                target.setPlaceholderResId(R.drawable.touch_msg_default_big);
            }
        } else {
            // Message without a title: small icon
            this.radius = context.getResources()
                    .getDimensionPixelSize(R.dimen.touch_message_image_radius_size);
            width = context.getResources().getDimensionPixelSize(
                    R.dimen.touch_message_image_wight_one);
            height = context.getResources().getDimensionPixelSize(
                    R.dimen.touch_message_image_wight_one);
            if (imageView != null) {
                target.setPlaceholderResId(R.drawable.touch_msg_default_small);
            }
        }
        BitmapInfo request = createRequest(message.getIconUrl(), width, height);
        target.display(request, imageView);
    }
}
