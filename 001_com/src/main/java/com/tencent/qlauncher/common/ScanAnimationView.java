/*
 * RelativeLayout that draws a strip bitmap over its children, cropped from the top by how far the
 * scan_anim_bitmap child has been translated. The bitmap is decoded once in each constructor and
 * the children are looked up after inflation, so the layout must contain scan_anim_center_box,
 * scan_anim_elec and scan_anim_bitmap before the first draw.
 */
package com.tencent.qlauncher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;

public class ScanAnimationView extends RelativeLayout {
    private static String TAG = "ScanAnimationView";
    private Context context = null;
    private Paint paint = null;
    private Bitmap bitmap = null;
    private RelativeLayout centerBox = null;
    private ImageView electImage = null;
    private ImageView bitmapImage = null;

    private int srcX = 0;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    public ScanAnimationView(Context context) {
        super(context);
        this.context = context;
        initBitmap();
    }

    public ScanAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initBitmap();
    }

    public ScanAnimationView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initBitmap();
    }

    private void initBitmap() {
        paint = new Paint();
        bitmap = BitmapLoader.getInstance().decodeResource(context.getResources(),
                R.drawable.scan_anim_elec);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    protected void onFinishInflate() {
        centerBox = (RelativeLayout) findViewById(R.id.scan_anim_center_box);
        electImage = (ImageView) findViewById(R.id.scan_anim_elec);
        bitmapImage = (ImageView) findViewById(R.id.scan_anim_bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing goes into an offscreen layer that restoreToCount composites back.
        int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                null, Canvas.ALL_SAVE_FLAG);

        // The source top and the destination top both move down by the bitmap child's
        // translationY, so only the rows below that point are drawn, unscaled and in their usual
        // place; e.g. with a 200 px tall bitmap and a translation of 50, rows 50 to 200 are drawn
        // starting 50 px below the strip's top.
        int bitmapTranslation = (int) bitmapImage.getTranslationY();
        int dstx = electImage.getLeft();
        int dsty = centerBox.getTop() + electImage.getTop() + bitmapTranslation;
        // Despite the names these are the right and bottom edges. The destination is exactly
        // bitmapWidth wide and starts at the left of scan_anim_elec, with no offset for the center
        // box's left.
        int dstWidth = electImage.getLeft() + bitmapWidth;
        int dstHeight = centerBox.getTop() + electImage.getTop() + bitmapHeight;

        Rect src = new Rect(srcX, bitmapTranslation, bitmapWidth, bitmapHeight);
        Rect dst = new Rect(dstx, dsty, dstWidth, dstHeight);

        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restoreToCount(layer);
    }
}
