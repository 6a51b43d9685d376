/*
 * ImageView that tells CacheableBitmapDrawable instances when this view starts or stops showing
 * them. Each setter swaps the drawable through the superclass, then attaches the new one and
 * detaches the old one. Layered drawables are walked recursively, so nested bitmap drawables are
 * reached too. Leaving the window clears the image, which detaches whatever was shown.
 */
package com.tencent.qube.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView which can manage CacheableBitmapDrawable as source drawable.
 */
public class CacheableImageView extends ImageView
{
    public CacheableImageView(Context context)
    {
        super(context);
    }

    public CacheableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CacheableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Set a drawable as the image.
     * 
     * @param drawable to set
     */
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // Setting the same drawable again skips the attach and detach pair, so its state is left
        // as it was.
        if (drawable != oldDrawable)
        {
            attachDrawable(drawable);
            detachDrawable(oldDrawable);
        }
    }

    /**
     * Set a bitmap as the image.
     * 
     * @param bm to set
     */
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // A new drawable is built on each call, so this identity check never skips, and the
        // previous drawable is always detached.
        CacheableBitmapDrawable d = new CacheableBitmapDrawable(getResources(), bm);
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(d);
        if (d != oldDrawable)
        {
            attachDrawable(d);
            detachDrawable(oldDrawable);
        }
    }

    /**
     * Set a drawable resource as the image.
     * 
     * @param resId for drawable
     */
    @Override
    public void setImageResource(int resId)
    {
        // The resource is loaded through the shared bitmap cache as RGB_565; if that yields null,
        // the current image stays in place.
        Bitmap bm = BitmapCache.getInstance().getBitmap(getResources(), resId, Bitmap.Config.RGB_565, false);
        if (null != bm)
        {
            CacheableBitmapDrawable d = new CacheableBitmapDrawable(getResources(), bm);
            Drawable oldDrawable = getDrawable();
            super.setImageDrawable(d);
            if (d != oldDrawable)
            {
                attachDrawable(d);
                detachDrawable(oldDrawable);
            }
        }
    }

    /**
     * Set a URI as the image.
     * 
     * @param uri to set
     */
    @Override
    public void setImageURI(Uri uri)
    {
        Drawable oldDrawable = getDrawable();
        super.setImageURI(uri);
        // Only the previous drawable is detached; no attach call is made for whatever the URI
        // produces.
        detachDrawable(oldDrawable);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Routing through the overridden setter makes detachDrawable run on the current drawable.
        setImageDrawable(null);
    }

    private void attachDrawable(Drawable drawable)
    {
        // Null and other drawable types match neither branch and are ignored.
        if (CacheableBitmapDrawable.class.isInstance(drawable))
        {
            ((CacheableBitmapDrawable) drawable).attachView(this);
        }
        else if (LayerDrawable.class.isInstance(drawable))
        {
            LayerDrawable d = (LayerDrawable) drawable;
            int nlayer = d.getNumberOfLayers();
            // Recursion reaches nested LayerDrawables at any depth.
            for (int i = 0; i < nlayer; ++i)
            {
                attachDrawable(d.getDrawable(i));
            }
        }
    }

    /**
     * Mirror of attachDrawable: it matches the same types and walks layers the same way.
     */
    private void detachDrawable(Drawable drawable)
    {
        if (CacheableBitmapDrawable.class.isInstance(drawable))
        {
            ((CacheableBitmapDrawable) drawable).detachView(this);
        }
        else if (LayerDrawable.class.isInstance(drawable))
        {
            LayerDrawable d = (LayerDrawable) drawable;
            int nlayer = d.getNumberOfLayers();
            for (int i = 0; i < nlayer; ++i)
            {
                detachDrawable(d.getDrawable(i));
            }
        }
    }

}
