/*
 * ImageView that keeps the BaikeRsp it was last given along with its picture. It adjusts its
 * bounds to the image and keeps at least the encyclopedia image height.
 */
package com.tencent.yiya.view;

import TIRI.BaikeRsp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

/** The encyclopedia card's picture; a tap opens its page (the scene reads getData). */
public class YiyaBaikeView extends ImageView {
    private BaikeRsp data;

    public YiyaBaikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.yiya_baike_image_height));
    }

    public final void setData(BaikeRsp rsp, Bitmap bitmap) {
        data = rsp;
        setImageBitmap(bitmap);
    }

    /** The fetched picture takes the placeholder's place (fade 1: it fades in). */
    public final void setBitmap(Bitmap bitmap, int fade) {
        // Any fade value other than 1 sets the bitmap at once and leaves the alpha as it is.
        setImageBitmap(bitmap);
        if (fade == 1) {
            // Alpha starts at 0, so the 300 ms animation runs from fully clear to opaque.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300L).start();
        }
    }

    public final BaikeRsp getData() {
        return data;
    }
}
