/*
 * Draws a horizontal title strip for a ViewFlow of pages: up to five neighbouring titles that
 * slide and resize as the pages scroll, a row of indicator dots whose selected bar stretches and
 * shrinks between slots, and markers for the current location and a default city. setViewFlow,
 * a(int) and onSwitched take in the flow, its scroll offset and the settled page. setTitleListener
 * and setCities supply the title source and the city list. onDraw turns scroll and position into a
 * signed page fraction and derives every position, text size and bar width from it. Titles come
 * from the listener, the dot count from the cities list, and the default city from shared
 * preferences.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;
import com.tencent.qqlauncher.weather.City;

import java.util.List;

/**
 * Extends TextView but paints its whole content itself in onDraw after the superclass has drawn.
 */
public class TitleFlowIndicatorEx extends TextView implements FlowIndicator {

    private ViewFlow viewFlow;

    // 指示线以及文字颜色，以及文字大小
    private int textColor;
    private float textSize;
    private int selectedTextColor;
    private float selectedTextSize;
    private boolean selectedTextBold;
    private int indicatorColor;
    private float indicatorStroke; 
    private int selectedIndicatorColor;
    private float selectedIndicatorStroke;

    private Paint textPaint;
    private Paint indicatorPaint;
    private Paint selectedTextPaint;
    private Paint selectedIndicatorPaint;

    /**
     * Horizontal scroll offset of the flow in pixels, set only by a(int). onDraw compares it with
     * position times the flow width.
     */
    private int scroll = 0;
    /**
     * Index of the settled page, changed only by onSwitched. It picks the titles and where the
     * left and right dot rows split.
     */
    private int position = 0;

    private String currentLocationText;
    
    /**
     * Loaded on the first draw and then kept, so its bounds use the view width at that moment.
     */
    private Drawable divider;
    
    private Bitmap weatherTagBitmap;
    
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    
	private c listener = null;
	
	/**
	 * Its size sets how many dots are drawn and whether a right-hand title is fetched. A null list
	 * counts as zero pages.
	 */
	private List cities;
	
    private Context context;
    
    /**
     * Reads colours, sizes and strokes from the styled attributes by index, each with a fallback.
     * The selected size falls back to the plain text size attribute, then to 15. onDraw copies
     * these paints and sets anti-aliasing on every copy.
     */
    public TitleFlowIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.TitleFlowIndicatorAttrs);
        
        selectedTextColor = ta.getColor(2, 0xFFFFC445);
        selectedTextSize = ta.getDimension(4, ta.getDimension(1, 15));
        selectedTextBold = ta.getBoolean(3, false);
        selectedIndicatorStroke = ta.getDimension(8, 3);
        selectedIndicatorColor = ta.getColor(9, 0xFFFFFFFF);
        
        textColor = ta.getColor(0, 0xFFAAAAAA);
        textSize = ta.getDimension(1, 15);
        indicatorStroke = ta.getDimension(5, 3);
        indicatorColor = ta.getColor(6, 0xFFFFFFFF);
        

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize); 
        textPaint.setAntiAlias(true);
        
        selectedTextPaint = new Paint();
        selectedTextPaint.setColor(selectedTextColor);
        selectedTextPaint.setTextSize(selectedTextSize);
        selectedTextPaint.setFakeBoldText(selectedTextBold);
        
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        indicatorPaint.setStrokeWidth(indicatorStroke);
        indicatorPaint.setColor(indicatorColor);
        
        selectedIndicatorPaint = new Paint();
        selectedIndicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedIndicatorPaint.setStrokeWidth(selectedIndicatorStroke);
        selectedIndicatorPaint.setColor(selectedIndicatorColor);
        
        currentLocationText = getContext().getString(R.string.weather_current_loc);
        
        weatherTagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_nav_tag_small);
        unselectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_unselect);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_select);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Width must be exact, otherwise measuring throws IllegalStateException.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact height, the height is the taller of the two title line heights, plus
        // the indicator stroke, plus 15, plus one more plain line height for the location row;
        // bounds.top stays 0. Example: line heights 20 and 24 with stroke 3 give 24 + 3 + 15 + 20
        // = 62.
        if (heightMode != MeasureSpec.EXACTLY) {
            Rect bounds = new Rect();
            bounds.bottom = Math.max(
            		(int)(textPaint.descent() - textPaint.ascent()), 
            		(int)(selectedTextPaint.descent() - selectedTextPaint.ascent()));
            heightSpecSize = bounds.bottom - bounds.top + (int) indicatorStroke + 15 
            		+ (int)(textPaint.descent() - textPaint.ascent());
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * A repeated call with the same page does nothing. A new page is stored, passed to the
     * listener if one is set, and triggers a redraw.
     */
    @Override
    public final void onSwitched(View parent, int position) {
    	String str1 = "position=" + position;
    
        if(position != this.position) {
        	this.position = position;
        	
			if(listener != null)
	        	listener.onSwitched(parent, position);
			
        	invalidate();
        }
    }

    @Override
    public final void setViewFlow(ViewFlow view) {
        this.viewFlow = view;
    }

    /**
     * Stores the scroll offset that onDraw turns into the slide fraction, then redraws.
     */
    @Override
    public final void a(int h) {
        this.scroll = h;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    
    	super.onDraw(canvas);
    	
    	String zeroStr, firstStr, secondStr, thirdStr, fourStr;
    	final int maxLen = 5;
    	
    	String str_currentPosition = "currentPosition=" + position;    
    	// Titles are fetched for two before, one before, at, one after and two after the page;
    	// without a listener all are empty. The two left ones are fetched only past page 0, the
    	// one after only before the last city, and the one two after whenever a listener is set.
    	if(listener != null && position > 0) {
    		zeroStr = listener.getTitle(position - 2);
    		String str_getZeroStr = "getZeroStr str=" + zeroStr;
        	
    		// A title longer than five characters keeps its first four and gets "...", so a
    		// nine-character name becomes four characters plus the ellipsis.
    		if(zeroStr.length() > maxLen) {
    			zeroStr = zeroStr.substring(0, maxLen - 1) + "...";
    		}
    	} else {
    		zeroStr = "";
    	}

    	str_currentPosition = "currentPosition=" + position;    
    	if(listener != null && position > 0) {
    		firstStr = listener.getTitle(position - 1);
    		String str_getFirstStr = "getFirstStr str=" + firstStr;
    		
    		if(firstStr.length() > maxLen) {
    			firstStr = firstStr.substring(0, maxLen - 1) + "...";
    		}
    	} else {
    		firstStr = "";
    	}
		
    	str_currentPosition = "currentPosition=" + position;    
    	if(listener != null) {
    		secondStr = listener.getTitle(position);
    		String str_getSecondStr = "getSecondStr str=" + secondStr;
    		
    		if(secondStr.length() > maxLen) {
    			secondStr = secondStr.substring(0, maxLen - 1) + "...";
    		}
    	} else {
    		secondStr = "";
    	}
    	
    	str_currentPosition = "currentPosition=" + position;    
    	if(listener != null && cities != null && position < cities.size() - 1) {
    		thirdStr = listener.getTitle(position + 1);
    		String str_getThirdStr = "getThirdStr str=" + thirdStr;
    		
    		if(thirdStr.length() > maxLen) {
    			thirdStr = thirdStr.substring(0, maxLen - 1) + "...";
    		}
    	} else {
    		thirdStr = "";
    	}
    	
    	str_currentPosition = "currentPosition=" + position;    
    	if(listener != null) {
    		fourStr = listener.getTitle(position + 2);
    		String str_getFourStr = "getFourStr str=" + fourStr;
    		
    		if(fourStr.length() > maxLen) {
    			fourStr = fourStr.substring(0, maxLen - 1) + "...";
    		}
    	} else {
    		fourStr = "";
    	}
    	
    	String str_zeroStr = "success zeroStr=" + zeroStr;
    	String str_firstStr = "success firstStr=" + firstStr;
    	String str_secondStr = "success secondStr=" + secondStr;
    	String str_thirdStr = "success thirdStr=" + thirdStr;
    	String str_fourStr = "success fourStr=" + fourStr;
    	
    	// 定义画笔的初始大小
        Paint firstTextPaint = new Paint(textPaint);
        // Every slot paint is a copy, so the per-frame sizes set below never change the shared
        // paints. Only the centre slot starts from the selected style.
        Paint secondTextPaint = new Paint(selectedTextPaint);
        Paint thirdTextPaint = new Paint(textPaint);
        Paint zeroTextPaint = new Paint(textPaint);
        Paint fourTextPaint = new Paint(textPaint);
      
        // viewFlow is dereferenced here, so setViewFlow must run before the first draw.
        ViewFlow parent = viewFlow;
        int titleW = this.getWidth();
        // per below is the signed fraction of a page the flow sits away from its settled page. It
        // is 0 at rest, negative when scrolled toward the next page and positive toward the
        // previous one. Example: position 2, width 480 and scroll 1200 give (960 - 1200) / 480 =
        // -0.5.
        int contentW = parent.getWidth();
        String str_titleW = "titleW=" + titleW;
        str_currentPosition = "currentPosition=" + position;
        String str_currentScroll = "currentScroll=" + scroll;
        String str_contentW = "contentW=" + contentW;
        
        // 偏移百分比
        float per = ((float) position * contentW - scroll) / (float)contentW;
        String str_per = "per=" + per;

        // 计算偏移文字大小变化多少
        float titleTextDelta = (selectedTextSize - textSize) * per;
        String str_titleTextDelta = "titleTextDelta=" + titleTextDelta;

        // At rest the left title starts at x 0, the centre one is centred and the right one ends
        // at titleW. As per moves toward plus or minus 1, each slides into its neighbour's slot,
        // and the outer titles enter from beyond the edges. titleW / 2 is integer division.
        float zeroLoc = titleW / 2 * (per - 1.0f);
        float firstLoc = (titleW / 2 - selectedTextPaint.measureText(firstStr) / 2.0f) * per;
        float secondLoc = titleW / 2 + (titleW / 2 - textPaint.measureText(secondStr) / 2.0f) * per;
        float thirdLoc = titleW + (titleW / 2 - selectedTextPaint.measureText(thirdStr) / 2.0f) * per;
        float fourLoc = titleW + titleW / 2 * (1 + per) - textPaint.measureText(fourStr);
        
        String str = "zeroLoc=" + zeroLoc + " firstLoc=" + firstLoc + " secondLoc=" + secondLoc
        	+ " thirdLoc=" + thirdLoc + "" + " fourLoc=" + fourLoc;
    
        // Sizes trade between slots. With text 15, selected 18 and per -0.5, the delta is -1.5, so
        // the left title drops to 13.5, the centre to 16.5 and the right grows to 16.5. The outer
        // right title grows from 0 to 7.5, and the outer left is positive only when per is.
        float zeroSize = textSize * per;
        float firstSize = textSize + titleTextDelta;
        float secondSize = selectedTextSize - Math.abs(titleTextDelta);
        float thirdSize = textSize - titleTextDelta;
        float fourSize = -textSize * per;
        
        str = "zeroSize=" + zeroSize + " firstSize=" + firstSize + " secondSize=" + secondSize
        	+ " thirdSize=" + thirdSize + "" + " fourSize=" + fourSize;
    
        zeroTextPaint.setTextSize(zeroSize);
        zeroTextPaint.setAntiAlias(true);
        
        firstTextPaint.setTextSize(firstSize);
        firstTextPaint.setAntiAlias(true);
        
        secondTextPaint.setTextSize(secondSize);
        secondTextPaint.setAntiAlias(true);

        thirdTextPaint.setTextSize(thirdSize);
        thirdTextPaint.setAntiAlias(true);
        
        fourTextPaint.setTextSize(fourSize);
        fourTextPaint.setAntiAlias(true);
        
        float adapterVersionTextHeight = 6;
        // Each baseline is its own paint's line height plus 6, so a larger title sits lower.
        float multipleChildViewsLineHeight = firstTextPaint.descent() - firstTextPaint.ascent() + adapterVersionTextHeight;
        canvas.drawText(firstStr, firstLoc, multipleChildViewsLineHeight, firstTextPaint);

        multipleChildViewsLineHeight = secondTextPaint.descent() - secondTextPaint.ascent() + adapterVersionTextHeight;
        // secondLoc marks a centre and thirdLoc a right edge, so their text widths are subtracted;
        // firstLoc is already a left edge.
        canvas.drawText(secondStr, secondLoc - secondTextPaint.measureText(secondStr) / 2, multipleChildViewsLineHeight, secondTextPaint);


        multipleChildViewsLineHeight = thirdTextPaint.descent() - thirdTextPaint.ascent() + adapterVersionTextHeight;
        canvas.drawText(thirdStr, thirdLoc - thirdTextPaint.measureText(thirdStr), multipleChildViewsLineHeight, thirdTextPaint);
        
        // Only the outer title on the side being scrolled toward is drawn; at rest neither is.
        if(per < 0) {
            multipleChildViewsLineHeight = fourTextPaint.descent() - fourTextPaint.ascent() + adapterVersionTextHeight;
            canvas.drawText(fourStr, fourLoc, multipleChildViewsLineHeight, fourTextPaint);
        } else if(per > 0) {
            multipleChildViewsLineHeight = zeroTextPaint.descent() - zeroTextPaint.ascent() + adapterVersionTextHeight;
            canvas.drawText(zeroStr, zeroLoc, multipleChildViewsLineHeight, zeroTextPaint);
        }
        
        if(divider == null) {
		    divider = getResources().getDrawable(R.drawable.horizontal_divider);
		    divider.setBounds(0, 0, getWidth(), 2);
        }        
        divider.draw(canvas);

       	// The selected bar is 76 wide at rest and shrinks to a 4-wide dot at per of plus or minus
       	// 1. The dot it trades places with grows from 4 to 76; at per -0.5 both are 40.
       	float indicatorStroke1 = 76 - Math.abs(72 * per);
       	float indicatorStroke2 = 4 + 72 * per;
       	float indicatorStroke3 = 4 - 72 * per;
       	
       	// 指示点宽4，间距7，边距5
       	float currentLeftLoc = titleW / 2 * per + (5 + 7 * (position - 1) + 2) * (1 - per);
       	// Left dot i spans 5 + 7i to 9 + 7i, centred at 7 + 7i, and right dots mirror this from
       	// titleW. For per < 0 the selected bar's centre moves from titleW / 2 to left slot
       	// position; for per > 0 it moves to right slot size - position - 1, just inside the
       	// remaining right dots.
       	float currentRightLoc;
       	if(per > 0)
       		currentRightLoc = titleW / 2 + (titleW / 2 - 5 - 7 * ((cities == null ? 0 : cities.size()) - position - 1) - 2) * Math.abs(per);
       	else if(per < 0)
       		currentRightLoc = titleW / 2 - (titleW / 2 - 5 - 7 * position  - 2) * Math.abs(per);
       	else
       		currentRightLoc = titleW / 2;
       		
       	// currentLeftLoc moves the last left dot, index position - 1, to the centre as per reaches
       	// 1. This value moves the innermost right dot, index size - position - 2, to the centre as
       	// per reaches -1.
       	float beforeLeftRightLoc = titleW / 2 + (titleW / 2 - 5 - 7 * ((cities == null ? 0 : cities.size()) - position - 2)  - 2) * (1 + per);

       	if(per > 0) {
       		// Each bar is a zero-height path stroked with FILL_AND_STROKE. The stroke width sets
       		// its thickness and the path length its width, centred on the top edge.
       		Path triangle0 = new Path();
        	triangle0.moveTo(currentLeftLoc - indicatorStroke2 / 2, 0);
        	triangle0.lineTo(currentLeftLoc + indicatorStroke2 / 2, 0);
        	triangle0.close();
        	canvas.drawPath(triangle0, indicatorPaint);
       	}
        
        // 在当前选中索引处绘制指示线
        Path triangle1 = new Path();
        triangle1.moveTo(currentRightLoc - indicatorStroke1 / 2, 0);
        triangle1.lineTo(currentRightLoc + indicatorStroke1 / 2, 0);
        triangle1.close();
        canvas.drawPath(triangle1, selectedIndicatorPaint);

		if(per < 0) {
			Path triangle2 = new Path();
       		triangle2.moveTo(beforeLeftRightLoc - indicatorStroke3 / 2, 0);
        	triangle2.lineTo(beforeLeftRightLoc + indicatorStroke3 / 2, 0);
        	triangle2.close();
        	canvas.drawPath(triangle2, indicatorPaint);
		}
       	
        // 绘制左侧和右侧的指示线
        int leftOfPosition;
        int rightOfPosition;
        
        // A dot that is animating toward the centre is left out of the static row on its side. The
        // left row drops one dot when per > 0, and the right row drops one when per < 0.
        if(per <= 0) 
        	leftOfPosition = position;
        else 
        	leftOfPosition = position - 1;

        for(int i = 0; i < leftOfPosition; ++i) {
        	Path triangle = new Path();
        	triangle.moveTo(5 + 7 * i, 0);
        	triangle.lineTo(5 + 7 * i + 4, 0);
        	triangle.close();
        	canvas.drawPath(triangle, indicatorPaint);
        }
        
        if(per < 0) 
        	rightOfPosition = (cities == null ? 0 : cities.size()) - position - 2;
       	else
       		rightOfPosition = (cities == null ? 0 : cities.size()) - position - 1;

        for(int i = 0; i < rightOfPosition; ++i) {
        	Path triangle = new Path();
        	triangle.moveTo(titleW - 5 - 7 * i - 4, 0);
        	triangle.lineTo(titleW - 5 - 7 * i, 0);
        	triangle.close();
        	canvas.drawPath(triangle, indicatorPaint);
        }
        
        // 绘制目前位置
        if(viewFlow != null && viewFlow.getAdapter() != null && viewFlow.getAdapter().getCount() != 0) {
        	if(secondLoc == getWidth() / 2 && viewFlow.b()) {
	        	
	        	canvas.drawText(currentLocationText, getWidth() / 2 - textPaint.measureText(currentLocationText) / 2, 
	        		getHeight() - 5, textPaint);
	        		
	    		canvas.drawBitmap(weatherTagBitmap, getWidth() / 2 - (float)textPaint.measureText(currentLocationText)/2 
	    			- weatherTagBitmap.getWidth() - 8, 
	    			getHeight() - weatherTagBitmap.getHeight(), 
	    			new Paint()); 
	    		}
        	}
    
    	str_secondStr = "<<<<<< secondStr = " + secondStr; 
        // The default-city marker is drawn only at rest: scroll a whole multiple of this view's
        // width and per exactly 0.
        if(scroll % getWidth() == 0 && per == 0.0f) {	
           	if(viewFlow != null && viewFlow.getAdapter() != null && viewFlow.getAdapter().getCount() != 0) {
            	Rect bounds = new Rect();
            	
            	String str_ = "<<<<<< secondStr = " + secondStr; 
            	selectedTextPaint.getTextBounds(secondStr, 0, secondStr.length(), bounds);
            
            	// y holds the horizontal position, 8 pixels left of the centred title as measured
            	// with the selected paint, whose size equals the centre slot's at rest. x, the
            	// vertical one, is half the title's bound height.
            	float x = Math.abs(bounds.bottom - bounds.top) / 2;
            	float y = getWidth() / 2 - selectedTextPaint.measureText(secondStr) / 2 - selectedBitmap.getWidth() - 8;
            	
            	String str_y_x = "<<<<<< y = " + y + " x = " + x;
                
                City defaultCity = null;
		    	// Preferences are read on each such draw. The stored value must split on ';' into
		    	// exactly four fields to build a City; otherwise no city counts as the default.
		    	SharedPreferences preferences = this.context.getSharedPreferences("weather_pre"
		    		, Context.MODE_PRIVATE);
		    	String cityCode = preferences.getString("default_city_with_rescode", null);
		    	if (cityCode != null) {
					String[] s = cityCode.split(";");
					if (s.length == 4)
						defaultCity = new City(s[0], s[1], s[2], s[3]);
		    	}
		    	
		    	// The selected bitmap is used only when the saved city equals the city at the
		    	// current position and that index exists in the list.
		    	boolean isDefaultCity = defaultCity != null && cities != null && cities.size() > position && 
		    		defaultCity.equals(cities.get(position));
		    	if(isDefaultCity){
		    		canvas.drawBitmap(selectedBitmap, y, x, new Paint());
		    	}else{
		    		canvas.drawBitmap(unselectedBitmap, y, x, new Paint());
		    	}
            }
       	}   
    }
    
	/**
	 * The new listener is used from the next draw or switch; null leaves every title empty.
	 */
	public final void setTitleListener(c listener) {
		this.listener = listener;
	}
	
	/**
	 * The list is held by reference, and its size is read again on every draw.
	 */
	public final void setCities(List cities) {
		this.cities = cities;
	}	
}
