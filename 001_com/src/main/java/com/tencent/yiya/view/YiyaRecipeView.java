/*
 * Shows one recipe result: an optional framed picture on the left, the recipe name beside it, then
 * tag and content pairs below. setRecipe decodes the picture, turns landscape pictures upright,
 * picks a centred crop, stores the name and tags, then asks for a new layout. onMeasure relies on
 * measureContentHeight, which repeats the vertical steps of drawContent without drawing, so the
 * two must change together. Sizes and colours come from resources loaded in onFinishInflate, and
 * setRecipe's crop math uses them.
 */
package com.tencent.yiya.view;

import TIRI.RecipeRsp;
import TIRI.RecipeTagCon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;

import java.util.ArrayList;

/**
 * 菜谱结果展示
 */
public class YiyaRecipeView extends YiyaCustomView
{
	private int tagRectHeight;			//分类类别的高度
	private int nameRectHeight; 		//菜谱名称区域高度
	private int imageWidth;				//图像宽度
	private int imageHeight;			//图像高度
	private int padding;				//Padding
	private int itemSpacing;			//两行item之间的间距
	private int titleTextSize;			//菜谱名称字体大小
	private int subTextSize;			//分类类别和内容字体大小
	private int lineHeight;				//获取字体高度
	private int contentTextColor;		//内容字体颜色
	/**
	 * Colour of every tag's content text; tag labels and the name use contentTextColor.
	 */
	private int grayColor;
	private int imagePadding;			//图片内边距
	/**
	 * Gap added after the first tag pair, and between each later tag label and its content.
	 */
	private int tagBottomMargin;
	private int subContentSpace; 		//行间距
	private int tagOffset; 				//左移Tag标签
	
	private String recipeName = null;
	private Drawable imageBackground;
	/**
	 * RecipeTagCon entries from the response. Entries 0 and 1 get their own layouts and the rest
	 * are stacked at full width; null counts as no tags.
	 */
	private ArrayList tagContents = null;
	
	/**
	 * Decoded, possibly rotated picture. When null, no image column is drawn and text starts at
	 * the left padding.
	 */
	private Bitmap recipeBitmap = null;
	/**
	 * Part of the bitmap to draw, chosen in setRecipe to have the same aspect ratio as the inner
	 * image box.
	 */
	private Rect imageSrcRect = new Rect();
	/**
	 * Scratch rect reused in drawContent for the picture and then for each text box, so drawing
	 * allocates no rects.
	 */
	private Rect imageDestRect = new Rect();
	
	public YiyaRecipeView(Context context) {
		super(context);
	}

	public YiyaRecipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YiyaRecipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		final Resources resources = getResources();
		titleTextSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_18);
		subTextSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_14);
		// Must follow the subTextSize line, since the height of the sub text is what steps the
		// wrapped lines down.
		lineHeight = textRenderer.measureTextHeight(subTextSize, null);
        
		padding = resources.getDimensionPixelSize(R.dimen.yiya_sublist_divider_height);
		imageWidth = resources.getDimensionPixelSize(R.dimen.yiya_recipe_image_width);
		imageHeight = resources.getDimensionPixelSize(R.dimen.yiya_recipe_image_height);
		imagePadding = resources.getDimensionPixelSize(R.dimen.yiya_movie_item_image_innerpadding);
		nameRectHeight = resources.getDimensionPixelSize(R.dimen.yiya_recipe_name_rect_height);
		tagRectHeight = resources.getDimensionPixelSize(R.dimen.yiya_recipe_cuisine_tag_rect_height);
		tagBottomMargin = resources.getDimensionPixelSize(R.dimen.yiya_recipe_tag_bottom_margin);
        subContentSpace = resources.getDimensionPixelSize(R.dimen.yiya_recipe_subcontent_txt_space);
        itemSpacing = resources.getDimensionPixelSize(R.dimen.yiya_recipe_item_between);
        contentTextColor = resources.getColor(R.color.yiya_content_text_color);
        grayColor = resources.getColor(R.color.yiya_gray_color);
        tagOffset = resources.getDimensionPixelSize(R.dimen.yiya_recipe_tag_off);
        imageBackground = resources.getDrawable(R.drawable.yiya_movie_item_img_bg);
	}
	
	/**
	 * Takes the full offered width whatever the mode, and ignores the height spec in favour of the
	 * height the content needs at that width.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = measureContentHeight(width);
		setMeasuredDimension(width, height);
	}
	
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// The bitmap is owned by this view only, so it is freed here. After this point, the picture
		// is not shown again until setRecipe gives a new one.
		if (recipeBitmap != null) {
			recipeBitmap.recycle();
			recipeBitmap = null;
		}
	}
	
	/**
	 * Any decode failure leaves recipeBitmap null, and the view then lays out as text only.
	 */
	public final void setRecipe(RecipeRsp rsp) {
		recipeName = rsp.getSRecipeName();
		
		recipeBitmap = null;
		byte[] picData = rsp.getVcPic();
		if (picData != null)
		{
			try
			{
			    recipeBitmap = BitmapCache.getInstance().decodeByteArray(picData);
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
		
		if (recipeBitmap != null)
		{
			// Inner box is the image area minus the frame padding on both sides.
			final int imageInnerWidth = imageWidth - imagePadding * 2;
			final int imageInnerHeight = imageHeight - imagePadding * 2;
			
			int bitmapWidth = recipeBitmap.getWidth();
			int bitmapHeight = recipeBitmap.getHeight();
			
			// Landscape pictures get a quarter turn so the long side runs along the image box; if
			// the result is null the method returns before tags are stored or layout is requested.
			if (bitmapWidth > bitmapHeight)
			{
				recipeBitmap = rotateBitmap(recipeBitmap, -90);
				if (recipeBitmap == null) {
				    return;
				}
				
				bitmapWidth = recipeBitmap.getWidth();
				bitmapHeight = recipeBitmap.getHeight();
			}
			
			float widthScale = ((float)bitmapWidth / imageInnerWidth);
			float heightScale = ((float)bitmapHeight / imageInnerHeight);
			// Width is the tighter fit: keep full width and cut equal strips top and bottom. E.g.
			// a 200x800 bitmap into a 100x200 box gives scales 2 and 4, srcHeight 400, top 200,
			// rect (0,200,200,600).
			if (widthScale < heightScale)
			{
				int srcWidth = bitmapWidth;
				int srcHeight = (int)(imageInnerHeight * widthScale);
				int top = (bitmapHeight - srcHeight) / 2;
				imageSrcRect.set(0, top, srcWidth, top + srcHeight);
			}
			else
			{
				// Height is the tighter or equal fit: keep full height and trim the sides. E.g.
				// 300x400 into 100x200 gives scales 3 and 2, srcWidth 200, left 50, rect
				// (50,0,250,400).
				int srcWidth = (int)(imageInnerWidth * heightScale);
				int srcHeight = bitmapHeight;
				int left = (bitmapWidth - srcWidth) / 2;
				imageSrcRect.set(left, 0, left + srcWidth, srcHeight);
			}
		}
		
		tagContents = rsp.getVcTagCon();
		// Height depends on the picture and tags, so a new measure pass is needed.
		requestLayout();
	}
	
	@Override protected final void drawContent(Canvas canvas) {
		final int[] stateSet = getDrawableState();
		final int width = getWidth();
		int left = padding;
		int top = padding;
		if (recipeBitmap != null)
		{
			// Passes the view's drawable state to the frame so it follows pressed or focused
			// looks.
			imageBackground.setState(stateSet);
			CanvasDrawHelper.drawDrawable(canvas, imageBackground, left, top, 
					left + imageWidth, top + imageHeight);
			left += imagePadding;
			top += imagePadding;

			final int imageInnerWidth = imageWidth - imagePadding * 2;
			final int imageInnerHeight = imageHeight - imagePadding * 2;
			imageDestRect.set(left, top, left + imageInnerWidth, top + imageInnerHeight);
			textRenderer.drawBitmap(canvas, recipeBitmap, imageSrcRect, imageDestRect);
			// Text column starts after the image box plus one more padding gap.
			left = padding + imageWidth + padding;
		}
		
		final int right = width - padding;
		// The name box starts at y=0 rather than at padding; measureContentHeight likewise starts
		// from nameRectHeight.
		top = 0;
		int bottom = top + nameRectHeight;
		imageDestRect.set(left, top, right, bottom);
		textRenderer.drawText(canvas, recipeName, imageDestRect, titleTextSize, 
				contentTextColor, Gravity.TOP, null);
		top = bottom;
		
		int tagCount = 0;
		if (tagContents != null)
		{
			tagCount = tagContents.size();
		}
		
		if (tagCount > 0)
		{
			RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(0);
			if (tagContent != null)
			{
				String tag = tagContent.getSTag();
				String content = tagContent.getSCon();
				
				// Tag label is shifted left by tagOffset, then the rect is put back so the content
				// lines up with the text column.
				imageDestRect.left -= tagOffset;
				imageDestRect.top = top;
				imageDestRect.bottom = top + tagRectHeight;
				textRenderer.drawText(canvas, tag, imageDestRect, subTextSize, contentTextColor, Gravity.TOP, null);
				top += tagRectHeight;
				imageDestRect.left += tagOffset;
				
				imageDestRect.top = top;
				imageDestRect.bottom = top + tagRectHeight;
				textRenderer.drawText(canvas, content, imageDestRect, subTextSize, grayColor, Gravity.TOP, null);
				top += tagRectHeight;
			}
		}

		// Margin is added even when there is no first tag, matching the measure pass.
		top += tagBottomMargin;
		
		if (tagCount > 1)
		{
			RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(1);
			if (tagContent != null)
			{
				String tag = tagContent.getSTag();
				String content = tagContent.getSCon();
				
				imageDestRect.left -= tagOffset;
				imageDestRect.top = top;
				imageDestRect.bottom = top + tagRectHeight;
				textRenderer.drawText(canvas, tag, imageDestRect, subTextSize, contentTextColor, Gravity.TOP, null);
				
				top = imageDestRect.bottom;
				imageDestRect.left += tagOffset;
				top += lineHeight;

				final int subContentLength = content.length();
				// First line of the second tag's content goes beside the picture, at most one
				// line; endIndex tells where it stopped.
				TextLayoutResult result = textRenderer.drawWrappedTextRange(canvas, content, 0, subContentLength, left, left,
                        top, subContentSpace, right - left, grayColor, subTextSize, 1, null);
	            // Leftover text wraps from the left padding across the full width, below the
	            // picture column.
	            if (result.endIndex < subContentLength)
	            {
	                left = padding;
	                top += lineHeight + subContentSpace;
	                
	                String remainText = content.substring(result.endIndex, subContentLength);
	                top = textRenderer.drawWrappedText(canvas, remainText, left, left, top, subContentSpace,
	                        right - left, grayColor, subTextSize, -1, null);
	            }
			}
		}
		
		// Third and later tags are drawn at full width beneath everything above.
		left = padding;
		for (int i = 2; i < tagCount; ++i)
		{
			top += itemSpacing + lineHeight;
			
			RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(i);
			String tag = tagContent.getSTag();
			String content = tagContent.getSCon();
			
			left -= tagOffset;
			textRenderer.drawText(canvas, tag, left, top, contentTextColor, grayColor, null, Paint.Align.LEFT);
			left += tagOffset;
			top += tagBottomMargin + lineHeight;
			
			top = textRenderer.drawWrappedText(canvas, content, left, left, top, subContentSpace, right - left,
			        grayColor, subTextSize, -1, null);
		}
	}
	
	/**
	 * Mirrors drawContent step by step, summing heights instead of drawing; the width given is the
	 * measured width, so line breaks match the drawing pass.
	 */
	private int measureContentHeight(int widthLimitation) {
	    int left = padding;
        if (recipeBitmap != null)
        {
            left = padding + imageWidth + padding;
        }
        
        final int right = widthLimitation - padding;
		
        int top = nameRectHeight;
        
        int tagCount = 0;
        if (tagContents != null)
        {
            tagCount = tagContents.size();
        }
        
        if (tagCount > 0)
        {
            RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(0);
            if (tagContent != null)
            {
            	// 类别和内容各占一行
            	top += tagRectHeight + tagRectHeight;
            }
        }

        top += tagBottomMargin;

        if (tagCount > 1)
        {
            RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(1);
            if (tagContent != null)
            {
                String content = tagContent.getSCon();
                // Matches the tag line plus the lineHeight step taken in drawContent before the
                // first content line.
                top += tagRectHeight + lineHeight;

                final int subContentLength = content.length();
                int []result = textRenderer.measureTextLines(content, 0, subContentLength, left, left,
                		top, subContentSpace, (right - left), subTextSize, 1, 0, null);
                // result[1] plays the role of endIndex in drawContent: the index where the
                // one-line pass stopped.
                if (result[1] < subContentLength)
                {
                    left = padding;
                    top += lineHeight + subContentSpace;
                    
                    String remainText = content.substring(result[1], subContentLength);
                    // Adds the wrapped height less one lineHeight; any spacing change here must
                    // follow the drawWrappedText call in drawContent.
                    top += textRenderer.measureWrappedText(remainText, left, left, top, subContentSpace, (right - left),
                    		subTextSize, -1, null) - lineHeight;
                }
            }
        }
        
        left = padding;
        for (int i = 2; i < tagCount; ++i)
        {
            top += itemSpacing + lineHeight;
            
            RecipeTagCon tagContent = (RecipeTagCon)tagContents.get(i);
            String content = tagContent.getSCon();
            
            top += tagBottomMargin + lineHeight;
            
            top += textRenderer.measureWrappedText(content, left, left, top, subContentSpace, (right - left),
            		subTextSize, -1, null) - lineHeight;
        }
        
        // Bottom padding closes the content; there is no top padding because the name starts at 0.
        return top + padding;
	}
	
	/**
	 * Returns a quarter-turned copy made through BitmapCache and recycles the source when a new
	 * bitmap came back; on OutOfMemoryError the source is returned as it was.
	 */
	private static Bitmap rotateBitmap(Bitmap srcBitmap, int angle)
    {
        Bitmap bitmap = srcBitmap;
        if (bitmap != null)
        {
            Matrix matrix = new Matrix();
            matrix.setRotate(-90, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try
            {
            	bitmap = BitmapCache.getInstance().createBitmap(bitmap, 0, 0, 
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                
                // Recycled only when a distinct bitmap came back, so the returned bitmap is never
                // the recycled one.
                if (srcBitmap != bitmap) {
                    srcBitmap.recycle();
                }
            }
            catch (OutOfMemoryError exp)
            {
                exp.printStackTrace();
            }
        }
        
        return bitmap;
    }
}
