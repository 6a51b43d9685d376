/*
 * ImageView for the account avatar. It keeps the drawable from its layout as the fallback picture.
 * Static helpers scale bitmaps and crop them to circles, setAvatar switches between a given bitmap
 * and the fallback, and the size getters report the fallback's intrinsic size, which is 0 when the
 * layout gave none.
 */
package com.tencent.qlauncher.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * The round avatar of the signed-in account; without an avatar it shows its default picture.
 */
public class AccountImage extends ImageView {
    private Drawable defaultDrawable;

    public AccountImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, at construction, so the layout's picture stays the fallback even after later
        // setImage calls.
        this.defaultDrawable = getDrawable();
    }

    /** Folder the account avatars are cached in. */
    public static String getAccountIconPath(Context context) {
        return new File(context.getFilesDir(), "account_icon").getAbsolutePath();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Scales first and crops second. For example, a 200x100 bitmap asked for at 80x80 is
        // stretched to 80x80 and comes back as an 80-pixel circle. A null bitmap or a non-positive
        // size returns the input as it is, neither scaled nor rounded.
        return toCircleBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The circle's diameter is the shorter side. For 120x80 that is 80, and the CLAMP shader
        // draws the bitmap from its top-left corner, so the rightmost 40 columns fall outside the
        // circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /** Shows the avatar, or the default picture for null. */
    public final void setAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            setImageDrawable(defaultDrawable);
        } else {
            setImageBitmap(bitmap);
        }
    }

    public final int getDrawableWidth() {
        return defaultDrawable == null ? 0 : defaultDrawable.getIntrinsicWidth();
    }

    public final int getDrawableHeight() {
        return defaultDrawable == null ? 0 : defaultDrawable.getIntrinsicHeight();
    }
}
