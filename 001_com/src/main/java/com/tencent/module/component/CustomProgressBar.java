/*
 * Draws a progress bar with a megabyte label such as "30M/100M", which setProgress builds. With
 * textMode 0, onDraw right-aligns the whole label. Otherwise it splits the label at "/", ends the
 * done part just before the fill edge and draws the total in another colour, trimming it when the
 * unfilled part is too narrow.
 */
package com.tencent.module.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

public class CustomProgressBar extends ProgressBar {

	/**
	 * Copied from getMax() on the first draw that finds it 0 and kept after that. Only the mode-1
	 * trimming uses it, while the other positions call getMax().
	 */
	int maxProgress = 0;
	
	int progress;
	
	// 0: whole text at the right end, 1: text split at "/" into two colours
	int textMode = 0;
	
	public CustomProgressBar(Context context, AttributeSet playerattributeset) {
		super(context, playerattributeset);
		this.initPaint();
	}

	public CustomProgressBar(Context c, AttributeSet as, int i) {
		super(c, as, i);
		System.out.println("2");
		this.initPaint();
	}
	
	Paint textPaint;
	String progressText;
	
	@Override
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		// With progress 30 and max 100 the label becomes "30M/100M".
		this.progressText = progress + "M/" + getMax() + "M";
		super.setProgress(progress);
	}
	
	boolean initialized = false;
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(maxProgress == 0) {
			maxProgress = getMax();
		}

		Rect bound = new Rect();
		
		if(textMode == 0) {
			// 画Progress Text
			textPaint.getTextBounds(progressText, 0, progressText.length(), bound);
			
			int progressTextWidth = (int)textPaint.measureText(progressText);
			int rightBorderGap = 10;
			
			// Right-aligns the label: a width of 400 and a label width of 80 give left 310,
			// leaving 10 px to the right edge.
			int left = (int)(getWidth() - progressTextWidth - rightBorderGap);
			int top = getHeight() / 2 - bound.centerY();
			
			canvas.drawText(progressText, left, top, textPaint);
		} else {
			textPaint.getTextBounds(progressText, 0, progressText.length(), bound);
			
			String progressTextColorOne = progressText.substring(0, progressText.indexOf("/"));
			String progressTextColorTwo = progressText.substring(progressText.indexOf("/") + 1, progressText.length());
			
			textPaint.setAntiAlias(true);
			textPaint.setARGB(255, 230, 242, 217);
			textPaint.setTextSize(16 * DisplayConfig.density);
			
			int progressTextColorOneWidth = (int)textPaint.measureText(progressTextColorOne);
			int rightBorderGap = 10;
			
			// Ends the done part 10 px before the fill edge. Progress 30 of 100 on width 400 puts
			// the edge at 120, so a 40 px label starts at 70.
			int left = (int)(progress * getWidth() / getMax() - progressTextColorOneWidth - rightBorderGap);
			int top = getHeight() / 2 - bound.centerY() + 2;
			
			canvas.drawText(progressTextColorOne, left, top, textPaint);
			
			textPaint.setAntiAlias(true);
			textPaint.setARGB(255, 177, 184, 190);
			textPaint.setTextSize(11 * DisplayConfig.density);
			
			int progressTextColorTwoWidth = (int)textPaint.measureText(progressTextColorTwo);
			
			int leftTwo = (int)(getWidth() - progressTextColorTwoWidth - rightBorderGap);
			
			// In that example the unfilled width is 280. When that width minus the total's width
			// and the gap is 0 or less, the total would overlap the fill, so it is trimmed
			// instead.
			if(((maxProgress - progress) * getWidth() / getMax()) - (int)progressTextColorTwoWidth - rightBorderGap <= 0) {
				int offset = 5;
				int allowSpace = (maxProgress-  progress) * getWidth() / getMax();
				
				// drop leading characters until the text fits the remaining space
				String realTxt = progressTextColorTwo;
				// Tries suffixes from the first character on and keeps the first one narrower than
				// allowSpace. If none fits, the last character alone is drawn.
				for(int i = 0; i < progressTextColorTwo.length(); i++) {
					realTxt = progressTextColorTwo.substring(i);
					float txtWidth = textPaint.measureText(realTxt);
					if(txtWidth < allowSpace)
						break;
				}
				
				canvas.drawText(realTxt, progress * getWidth() / getMax() + offset, top, textPaint);
			}
			else {
				canvas.drawText(progressTextColorTwo, leftTwo, top, textPaint);
			}
		}
	}
    
    /**
     * Mode 0 gets a fixed 18 px size here. Mode 1 sets only a colour, because onDraw resets its
     * colour, size and anti-aliasing on every draw.
     */
    private void initPaint() {
    	textPaint = new Paint();
    	
    	if(textMode == 0) {
    		textPaint.setColor(getResources().getColor(R.color.custom_progress_text_color));
    		textPaint.setAntiAlias(true);
            textPaint.setTextSize(18);
    	}
    	else if(textMode == 1) {
    		textPaint.setColor(getResources().getColor(R.color.progress_text_color));
    	}
    	
    }
}
