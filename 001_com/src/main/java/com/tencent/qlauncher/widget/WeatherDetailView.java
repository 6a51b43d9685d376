/*
 * Draws a five-day weather strip: a row of day labels, a row of icons with weather text, and two
 * polylines of high and low temperatures with their values. initResources reads sizes and colours,
 * loads the weather list, and finds today's index. It then works out the column spacing and the
 * pixels-per-degree scale, builds the DateInfo, WeatherInformation and two Curve parts, and posts
 * StartAnimationRunnable 200 ms later to fill and animate them. Each part reads layout and list
 * state straight from the outer view's fields, so those fields must be set before the parts are
 * built or filled.
 */
package com.tencent.qlauncher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.util.StringUtils;

import java.util.ArrayList;

public class WeatherDetailView extends View {
	/**
	 * Rounds the measured width to the nearest pixel by adding 0.5 before truncating, so 37.6 px
	 * becomes 38.
	 */
	static int measureTextWidth(Paint paint, String text) {
		return (int) (paint.measureText(text, 0, text.length()) + .5f);
	}

	//Layout 布局对应的变量
	//绘制Date的X坐标的起始点。
	float startX;

	//每个item的间距
	float itemSpacing;

	//绘制日期的变量
	int dateTextSize;
	int dateTextColor;

	//绘制天气和对应图标的情况
	int weatherTextColor;
	int weatherTextSize;
	int iconSize;
	int iconMarginTop;
	int iconMarginBottom;

	//绘制曲线, 高低温
	int curveTempTextSize;
	float highLineY;
	float lowLineY;
	int pointerSize;
	int temperatureTextSpan;
	int highPointerColor;
	int highLineColor;

	int lowPointerColor;
	int lowLineColor;
	int highTempTextColor;
	int lowTempTextColor;

	//当前天气列表
	ArrayList weatherList;

	//今天的日期对应的index
	int todayIndex;
	
	//跟当前天气列表对应的温度范围
	int[] temperatureRange;
	
	//单个可视温度对应的像素值。
	float pixelsPerDegree;

	//绘制文字
	 DateInfo dateInfo;

	//绘制天气（文字, 图标）
	 WeatherInformation weatherInformation;

	//绘制高温曲线
	 Curve highCurve;

	//绘制低温曲线
	 Curve lowCurve;

	//刷新是否已结束（可以再次刷新）
	boolean animationFinished = true;

	public WeatherDetailView(Context context) {
		this(context, null);
	}

	public WeatherDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != weatherInformation) {
			weatherInformation.onDetachedFromWindow();
		}

	}

	/**
	 * get resources from res
	 * @param context the context of view
	 */
	public final void initResources(Context context) {
		// Runs from the constructor, and the order matters: the line positions and spacing feed
		// computeScale and the part constructors, and the parts must exist before the delayed
		// runnable fills them.
		Resources res = context.getResources();
		dateTextSize = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_date_txt_size);
		dateTextColor = res.getColor(R.color.launcher_weather_detail_date_txt_color);
		
		iconSize = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_weather_icon_size);
		iconMarginTop = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_weather_icon_marginTop);
		iconMarginBottom = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_weather_icon_marginBottom);
		weatherTextSize = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_weather_txt_size);
		weatherTextColor = res.getColor(R.color.launcher_weather_detail_weather_txt_color);
		
		// The high-temperature baseline sits below the stacked date text, icon margins, icon and
		// weather text; lowLineY adds one more margin, and the band between the two lines is the
		// vertical room that temperature differences are spread over.
		highLineY = dateTextSize 
			+ iconMarginTop
			+ iconSize
			+ iconMarginBottom
			+ weatherTextSize
			+ res.getDimensionPixelSize(R.dimen.launcher_weather_detail_high_t_marginTop);
		lowLineY = highLineY + res.getDimensionPixelSize(R.dimen.launcher_weather_detail_low_t_marginTop);
		
		pointerSize = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_pointer_size);
		curveTempTextSize = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_curve_temperature_txt_size);
		temperatureTextSpan = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_temperature_txt_span);
		highPointerColor = res.getColor(R.color.launcher_weather_detail_high_pointer_color);
		highLineColor = res.getColor(R.color.launcher_weather_detail_high_line_color);

		lowPointerColor = res.getColor(R.color.launcher_weather_detail_low_pointer_color);
		lowLineColor = res.getColor(R.color.launcher_weather_detail_low_line_color);
		highTempTextColor = res.getColor(R.color.launcher_weather_detail_hight_tem_txt_color);
		lowTempTextColor = res.getColor(R.color.launcher_weather_detail_low_tem_txt_color);
		weatherList = WeatherWidgetManager.getInstance().getMatchingWeather();
		todayIndex = WeatherClockUtil.findTodayIndex(weatherList);

		// With no entry for today, itemSpacing and startX stay at 0, and the parts later skip
		// filling because they check for -1.
		if (todayIndex != -1) {
			int maxCurvePointNum = 5;
			// At most five columns are laid out, matching the five-slot arrays in each part; for
			// example, eight entries with today at index 2 give 6, which is capped to 5.
			int itemSize = weatherList.size() - todayIndex;
			if (itemSize > maxCurvePointNum) {
				itemSize = maxCurvePointNum;
			}

			int animationViewLeftMargin = res.getDimensionPixelSize(R.dimen.launcher_weather_detail_animation_view_left_margin);
			int width = ScreenMetrics.getInstance(context).getWidth();
			if (itemSize > 1) {
				// Spreads the columns over the screen width minus both margins and one icon width;
				// temp is an int, so the division drops remainders: width 1080, margin 40 and icon
				// 100 give 900 / 4 = 225 px.
				int temp = width - animationViewLeftMargin * 2 - iconSize;
				itemSpacing = temp / (itemSize - 1);
			} else {
				itemSpacing = 0;
				// A single column is centred instead, and this is the only place startX is set;
				// with several columns it stays 0.
				startX = (width - animationViewLeftMargin * 2 - iconSize) / 2;
			}
		}

		//init fields
		temperatureRange = computeTemperatureRange(weatherList);
		// When every day has the same temperature, computeScale returns -1, which has no effect
		// because every offset from the range is then 0; with no range at all, the scale stays 0.
		if (null != temperatureRange) {
			float bottom = (lowLineY - highLineY);
			pixelsPerDegree = computeScale(temperatureRange, bottom);
		}
		dateInfo = new DateInfo(this);
		weatherInformation = new WeatherInformation(this, dateInfo);
		highCurve = new Curve(this, true);
		lowCurve = new Curve(this, false);
		// Passing null places every curve point flat on its baseline, so the first frame shows
		// straight lines until the runnable fills in real data.
		highCurve.fillData(null, todayIndex);
		lowCurve.fillData(null, todayIndex);
		invalidate();
		postDelayed(new StartAnimationRunnable(this), 200);
	}

	/**
	 * compute a range include max and min temperature
	 * @param weatherList the weather list to scan
	 * @return ret[0] = max; ret[1] = min
	 */
	private int[] computeTemperatureRange(ArrayList weatherList) {
		int[] ret = null;
		if (null != weatherList && !weatherList.isEmpty()) {
			// These extreme values mark "not yet set" and are replaced by the first entry; after
			// that, both mMaxT and mMinT of each entry widen the range, so entries (30, 20) and
			// (25, 15) give [30, 15]. A non-numeric temperature makes Integer.parseInt throw
			// NumberFormatException.
			int minTemperature = Integer.MIN_VALUE;
			int maxTemperature = Integer.MAX_VALUE;
			for (WeatherInfo info : (ArrayList<WeatherInfo>)weatherList) {
				int max = Integer.parseInt(info.mMaxT);
				int min = Integer.parseInt(info.mMinT);
				if (maxTemperature == Integer.MAX_VALUE) {
					maxTemperature = max;
				}
				maxTemperature = (maxTemperature > max ? maxTemperature : max);
				maxTemperature = (maxTemperature > min ? maxTemperature : min);

				if (minTemperature == Integer.MIN_VALUE) {
					minTemperature = min;
				}
				minTemperature = (minTemperature < max ? minTemperature : max);
				minTemperature = (minTemperature < min ? minTemperature : min);
			}

			if (maxTemperature != Integer.MAX_VALUE
					&& minTemperature != Integer.MIN_VALUE) {
				ret = new int[2];
				ret[0] = maxTemperature;
				ret[1] = minTemperature;
			}
		}

		return ret;
	}

	/**
	 * compute a scale of pixels between the two points.
	 * @param temperature value of max and min temperature. temperature[0] = max; [1] = min
	 * @param distance distance which to be divide. the value of that is top and bottom
	 * @return the scale as a divide parameter.
	 */
	private static float computeScale(int[] temperature, float distance) {
		float ret = -1;
		if (null != temperature && temperature.length == 2) {
			// Pixels per degree between the two lines: a range of 30 to 15 over 60 px gives 4,
			// while a zero or negative range returns -1.
			int tempRange = temperature[0] - temperature[1];
			if (tempRange > 0) {
				ret = distance / tempRange;
			}
		}

		return ret;
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		//把各部分元素加到当前主画平台上。
		highCurve.onDraw(canvas);
		lowCurve.onDraw(canvas);

		// Icons, weather text and then day labels are drawn after the curves, so they paint over
		// them.
		weatherInformation.onDraw(canvas);
		dateInfo.onDraw(canvas);
	}

	/**
	 * Holds up to five temperature points for one line (high or low), the eight ends of the four
	 * segments joining them, and the value label beside each point.
	 */
	public static class Curve {
		final WeatherDetailView view;
		
		//绘制的画笔中心点 x, y表示每次画过之后的位置坐标
		float pointer_x, pointer_y;

		//高低温画笔 的半径
		float pointer_r;

		//高低温画笔 的中心点的坐标, x为0表示没有该点
		float[][] pointer;

		//连接pointer之间的线
		float[][] linePointer;

		/**
		 * Animated from 0.1 to 1 through setStepY; onDraw scales each point's distance from its
		 * baseline by this factor.
		 */
		float stepY = 1;
		
		//画笔 的描边的宽度
		float mStokeWidth = 5.5f;

		/**
		 * Gap in pixels between a circle's edge and the end of a connecting segment.
		 */
		int point2LineDivide = 3;

		//文字坐标
		float position_txt_x, position_txt_y;

		//文字描述
		String[] weatherText;

		//文字的坐标
		float[][] txtPosition;

		//是否位高温的曲线
		private boolean mIsHigh;

		Paint paint;
		
		public float getStepY() {
			return stepY;
		}

		public void setStepY(float stepY) {
			this.stepY = stepY;
		}

		public Curve(WeatherDetailView view, boolean isHigh) {
			this.view = view;
			pointer_x = -1;
			pointer_y = -1;

			// pointerSize is an int, so the integer division drops the half pixel of an odd size.
			pointer_r = this.view.pointerSize / 2;
			pointer = new float[5][2];
			// Four segments with two ends each join the five points; getLinePointIndex maps each
			// point to the slots it owns.
			linePointer = new float[8][2];

			position_txt_x = -1;
			position_txt_y = -1;
			weatherText = new String[5];
			txtPosition = new float[5][2];

			mIsHigh = isHigh;
			paint = new Paint();
		}

		void onDraw(Canvas canvas) {
			paint.setAntiAlias(true);
			paint.setStrokeWidth(mStokeWidth);

			//画线
			for (int i = 0; i < pointer.length - 1; i++) {
				// A zero x marks an unfilled slot, so drawing stops at the first gap in the
				// sequence.
				if (pointer[i][0] == 0
						|| pointer[i + 1][0] == 0) {
					break;
				}

				paint.setColor(mIsHigh ? view.highLineColor : view.lowLineColor);
				paint.setStyle(Style.FILL);
				
				float[] start = linePointer[2 * i];
				float[] stop = linePointer[2 * i + 1];

				float start_x = start[0];
				float stop_x = stop[0];
				float start_y;
				float stop_y;

				if (mIsHigh) {
					// At stepY 0.5, a point 20 px below highLineY is drawn 10 px below it, so the
					// curve grows from flat to its full shape.
					start_y = view.highLineY + (start[1] - view.highLineY) * stepY;
					stop_y = view.highLineY + (stop[1] - view.highLineY) * stepY;
				} else {
					start_y = view.lowLineY + (start[1] - view.lowLineY) * stepY;
					stop_y = view.lowLineY + (stop[1] - view.lowLineY) * stepY;
				}
				
				canvas.drawLine(start_x, start_y, stop_x, stop_y, paint);
			}

			//画圆和字
			for (int i = 0; i < pointer.length; i++) {
				if (pointer[i][0] == 0) {
					break;
				}

				paint.setColor(mIsHigh ? view.highPointerColor : view.lowPointerColor);
				// Today's point is drawn as a ring two pixels smaller; the later days are filled
				// discs.
				paint.setStyle(i == 0 ? Style.STROKE : Style.FILL);
				
				float mx = pointer[i][0];
				float my;

				if (mIsHigh) {
					my = view.highLineY + (pointer[i][1] - view.highLineY) * stepY;
				} else {
					my = view.lowLineY + (pointer[i][1] - view.lowLineY) * stepY;
				}

				if(i == 0) {
					canvas.drawCircle(mx, my, pointer_r - 2.0f, paint);
				} else {
					canvas.drawCircle(mx, my, pointer_r, paint);
				}

				//画字
				if (!StringUtils.isEmpty(weatherText[i])) {
					paint.setTextSize(view.curveTempTextSize);
					paint.setStyle(Style.FILL);
					FontMetrics fontMetrics = paint.getFontMetrics();
					float width;
					// High labels sit above their point, so subtracting the descent puts the
					// bottom of the text at the stored y; low labels sit below, so subtracting the
					// negative ascent puts the top of the text at the stored y.
					if (mIsHigh) {
						paint.setColor(view.highTempTextColor);
						width = txtPosition[i][1] - fontMetrics.descent;
					} else {
						paint.setColor(view.lowTempTextColor);
						width = txtPosition[i][1] - fontMetrics.ascent;
					}
					canvas.drawText(weatherText[i], txtPosition[i][0] ,width,paint);
				}
			}
		}

		/**
		 * 重新填充一次曲线上所有点的新的数据
		 * @param weatherList 天气列表，为空时按默认位置摆放各点
		 * @param startIndex 今天对应的index
		 */
		void fillData(ArrayList weatherList, int startIndex) {

			// With no list given, the points are laid on the baseline, and the view's own list is
			// used only to count the columns; each segment end is set level with its point.
			if (null == weatherList || weatherList.isEmpty()) {
				if (null != view.weatherList && !view.weatherList.isEmpty()) {
					if (startIndex != -1) {
						int itemSize = view.weatherList.size() - startIndex;
						itemSize = itemSize > 5 ? 5 : itemSize; 
						for (int i = 0; i < itemSize; i++) {
							pointer_y = mIsHigh ? view.highLineY : view.lowLineY;
							if (i == 0) {
								pointer_x = view.startX + (view.iconSize - view.pointerSize) / 2 + mStokeWidth;
							} else {
								pointer_x += view.itemSpacing;
							}

							pointer[i][0] = pointer_x;
							pointer[i][1] = pointer_y;

							int[] linePoint = getLinePointIndex(i, itemSize);

							if (linePoint[0] >= 0) {
								linePointer[linePoint[0]][0] = pointer_x - pointer_r - point2LineDivide;
								linePointer[linePoint[0]][1] = pointer_y;
							} 
							if (linePoint[1] >= 0) {
								linePointer[linePoint[1]][0] = pointer_x 
								+ pointer_r
								+ point2LineDivide;
								linePointer[linePoint[1]][1] = pointer_y;
							}
						}
					}
				}
				
				return;
			}

			//重置0数据
			for (int i = 0 ; i < pointer.length; i++) {
				// Zeroing every slot makes onDraw stop after the last filled column when fewer
				// than five days remain.
				pointer[i][0] = pointer[i][1] = 0;
			}

			for (int i = 0; i < linePointer.length; i++) {
				linePointer[i][0] = linePointer[i][1] = 0;
			}

			if (startIndex != -1) {
				paint.setTextSize(view.curveTempTextSize);
				//重新计算位置以及描绘的内容
				for (int i = 0; startIndex < weatherList.size() && i < 5; startIndex++,i++) {
					WeatherInfo info = (WeatherInfo) weatherList.get(startIndex);
					if (i == 0) {
						pointer_x = view.startX + (view.iconSize - view.pointerSize) / 2 + mStokeWidth;
					} else {
						pointer_x += view.itemSpacing;
					}

					if (mIsHigh) {
						// Higher temperatures sit closer to highLineY: with a range maximum of 30,
						// a scale of 4 and a day's max of 25, the point lands 20 px below the
						// line; low points are measured upward from lowLineY, starting from the
						// range minimum.
						pointer_y = view.highLineY + (view.temperatureRange[0] - Integer.parseInt(info.mMaxT)) * view.pixelsPerDegree; 
					} else {
						pointer_y = view.lowLineY - (Integer.parseInt(info.mMinT) - view.temperatureRange[1]) * view.pixelsPerDegree;
					}

					//初始化画点的坐标数据
					pointer[i][0] = pointer_x;
					pointer[i][1] = pointer_y;

					//记录文字以及文字的size
					weatherText[i] = (mIsHigh ? info.mMaxT : info.mMinT) + "°";
					int timpWidth = measureTextWidth(paint, weatherText[i]);
					// The label x is centred over the icon column for the first day and then
					// stepped by itemSpacing; the label y is offset past the circle by
					// temperatureTextSpan.
					if (i == 0) {
						position_txt_x = view.startX + (view.iconSize - timpWidth) / 2;
					} else {
						position_txt_x += view.itemSpacing;
					}

					if (mIsHigh) {
						position_txt_y = pointer_y 
							- pointer_r
							- view.temperatureTextSpan;
					} else {
						position_txt_y = pointer_y
							+ pointer_r 
							+ view.temperatureTextSpan;
					}
					txtPosition[i][0] = position_txt_x;
					txtPosition[i][1] = position_txt_y;
				}

				// Each segment end is moved off the point centre by the radius plus the gap, and
				// kept on the straight line through the two neighbouring centres, so segments stop
				// just short of each circle.
				for (int i = 0; i < pointer.length; i++) {
					int[] linePoint = getLinePointIndex(i, pointer.length);
					if (linePoint[0] >= 0) {
						float line_x = pointer[i][0] - pointer_r - point2LineDivide;
						linePointer[linePoint[0]][0] = line_x;
						linePointer[linePoint[0]][1] = getYBySlope(line_x, pointer[i][0], pointer[i][1],
								pointer[i - 1][0], pointer[i - 1][1]);
					}

					if (linePoint[1] >= 0) {
						float line_x = pointer[i][0] + pointer_r + point2LineDivide;
						linePointer[linePoint[1]][0] = line_x;
						linePointer[linePoint[1]][1] = getYBySlope(line_x, pointer[i][0], pointer[i][1],
								pointer[i + 1][0], pointer[i + 1][1]);
					}
				}
			}
		}

		/**
		 * 获取两点连线之间的交点数组在线段中的位置，其中0表示左交点，1表示右交点。
		 * @param position 交点在线段数组中的位置。
		 * @param totalSize 线段数组中所有的点的个数。
		 * @return 值为-1表示该点数组在线段集合中不存在
		 */
		int[] getLinePointIndex(int position, int totalSize) {
			// Segment k runs from slot 2k (right of point k) to slot 2k+1 (left of point k+1):
			// point 0 owns only slot 0, a middle point i owns 2i-1 and 2i, and the last point owns
			// only its left slot, so point 4 of 5 gives slot 7.
			int[] linePosition = new int[2];

			if (position == 0) {
				linePosition[0] = -1;
				linePosition[1] = 0;
			} else if (position == totalSize - 1){
				linePosition[0] = (position - 1) * 2 + 1;
				linePosition[1] = -1;
			} else {
				linePosition[0] = (position - 1) * 2 + 1;
				linePosition[1] = (position - 1) * 2 + 2;
			}

			return linePosition;
		}

		/**
		 * 根据已知的连线, 及 该条线上的某一点的x值, 获取满足条件Y的值.
		 * @param onePointX 在该条线上的X值. 
		 * @param refX 该线上的第一点x
		 * @param refY 该线上的第一点y
		 * @param preventX 挨着该条线的上(下)一点x
		 * @param preventY 挨着该条线的上(下)一点y
		 * @return 该点对应的Y值
		 */
		float getYBySlope(float onePointX, float refX, float refY, float preventX, float preventY) {
			//计算斜率
			float slope = (preventY - refY) / (preventX - refX);
			// Straight-line interpolation through the two centres; the two x values must differ,
			// or the slope is infinite or NaN.
			return slope * (onePointX - refX) + refY;
		}
	}

	/**
	 * Lays out the day labels across the top row and supplies the row height that
	 * WeatherInformation uses to place the icons.
	 */
	public static class DateInfo {

		final WeatherDetailView view;
		
		//文字坐标
		float dateInfo_position_x;
		float dateInfo_position_y;
		
		float alpha;
		
		//文字描述
		String[] weekText;
		
		//文字的坐标
		float[][] weekPosition;
		
		//文字高度
		float fontHight;
		float fontAscent;
		Paint paint;

		DateInfo(WeatherDetailView view) {
			this.view = view;
			dateInfo_position_x = -1;
			dateInfo_position_y = -1;
			weekText = new String[5];
			weekPosition = new float[5][2];

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(this.view.dateTextSize);
			paint.setColor(this.view.dateTextColor);
			FontMetrics fontMetrics = paint.getFontMetrics();
			fontAscent = fontMetrics.ascent; 
			// Rounded up so that the icon row starts below the full text height.
			fontHight = (float) Math.ceil(fontMetrics.descent - fontAscent);
		}

		void onDraw(Canvas canvas) {
			for (int i = 0; i < weekText.length; i++) {
				if(!StringUtils.isEmpty(weekText[i])) {
					// Subtracting the negative ascent moves the baseline down so the top of the
					// text sits at the stored y, which fillData sets to 0 for every label.
					canvas.drawText(weekText[i], weekPosition[i][0], weekPosition[i][1] - fontAscent, paint);
				}
			}
			
		}
		void fillData(ArrayList weatherList, int startIndex) {
			if(null == weatherList || weatherList.isEmpty() || startIndex == -1) {
				return;
			}
			
			for (int i = 0; startIndex < weatherList.size() && i  < 5; startIndex++, i++) {
				WeatherInfo info = (WeatherInfo) weatherList.get(startIndex);
				// The first column shows the localized string resource for today instead of its
				// weekday.
				if(i == 0) 
					weekText[i] = LauncherApp.getInstance().getString(R.string.detail_weather_today);
				else
					weekText[i] = info.mWeek;
				
				int timpWidth = measureTextWidth(paint, weekText[i]);
				if (i == 0) {
					// Centres the first label over its icon: a 60 px label over a 100 px icon
					// starts 20 px right of startX; later labels keep that same offset and step by
					// itemSpacing.
					dateInfo_position_x = view.startX + (view.iconSize - timpWidth) / 2;
				} else {
					dateInfo_position_x += view.itemSpacing;
				}
				
				dateInfo_position_y = 0;
				weekPosition[i][0] = dateInfo_position_x;
				weekPosition[i][1] = dateInfo_position_y;
			}
		}
	}

	/**
	 * Lays out each day's weather icon and weather text below the date row, and reveals them
	 * column by column as stepX is animated.
	 */
	public static class WeatherInformation {
		final WeatherDetailView view;

		//绘制的图片的坐标 x, y表示每次画过之后的位置坐标
		float position_bitmap_x, position_bitmap_y;

		//文字坐标
		float position_txt_x, position_txt_y;

		//绘制的图片
		Bitmap[] weatherBitmaps;

		//文字描述
		String[] weatherText;

		//图片的坐标
		float[][] bitmapPosition;

		//文字的坐标
		float[][] txtPosition;

		//日期信息，用于获取日期文字的高度
		private DateInfo mDateInfo;
		private int position;
		private int stepX;
		Paint paint;
		float fontAscent;
		
		WeatherInformation(WeatherDetailView view, DateInfo info) {
			this.view = view;
			
			position_bitmap_x = -1;
			position_bitmap_y = -1;
			position_txt_x = -1;
			position_txt_y = -1;
			weatherBitmaps = new Bitmap[5];
			weatherText = new String[5];
			bitmapPosition = new float[5][2];
			txtPosition = new float[5][2];
			
			mDateInfo = info;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(this.view.weatherTextSize);
			paint.setColor(this.view.weatherTextColor);
			fontAscent = paint.getFontMetrics().ascent; 
		}
		
		public int getStepX() {
			return stepX;
		}
		
		@SuppressLint("MissingSuperCall")
		public void onDetachedFromWindow() {
			// Called from the outer view's onDetachedFromWindow to recycle the scaled icons.
			for (int i = 0; i < weatherBitmaps.length; i++) {
				Bitmap tmp = weatherBitmaps[i];
				if(null != tmp && !tmp.isRecycled()) {
					tmp.recycle();
				}
			}
		}
		
		public void setStepX(int stepX) {
			this.stepX = stepX;
		}

		void onDraw(Canvas canvas) {
			// Only the first stepX columns are drawn; stepX counts up from 1 during the entrance
			// animation, so the columns appear one after another.
			for (int i = 0; i < stepX && i < weatherBitmaps.length && i < weatherText.length; i++) {
				if (null != weatherBitmaps[i]) {
					//放置图片
					canvas.drawBitmap(weatherBitmaps[i], bitmapPosition[i][0], bitmapPosition[i][1], paint);
				}
				
				//放置文字
				if (!StringUtils.isEmpty(weatherText[i])) {
					canvas.drawText(weatherText[i], txtPosition[i][0], txtPosition[i][1] - fontAscent, paint);
				}
			}
		}
		
		void fillData(ArrayList weatherList, int startIndex) {
			if(null == weatherList || weatherList.isEmpty() || mDateInfo == null || startIndex == -1) {
				return;
			}
			
			float fontHight = mDateInfo.fontHight;
			for (int i = 0; startIndex < weatherList.size() && i < 5 ; startIndex++, i++) { 
				WeatherInfo info = (WeatherInfo) weatherList.get(startIndex);
				String weatherTextString = info.mWeather;
				int tempTextWidth = measureTextWidth(paint, weatherTextString);
				// Negative when the text is wider than the icon, in which case the text starts to
				// the left of the icon.
				int headDiffWidth = (view.iconSize - tempTextWidth) / 2;
				
				int weatherIndex = StringUtils.parseIntOrDefault(info.mWeatherIndex);
				// Only indexes 0 to 16 get an icon, and other values leave the slot unchanged; the
				// unscaled bitmap is recycled once the scaled copy has been made.
				if (weatherIndex >= 0 && weatherIndex <= 16) {
					Bitmap unscaled = WeatherClockUtil.getWeatherIconForIndex(weatherIndex, true);
					weatherBitmaps[i] = BitmapLoader.getInstance().scaleBitmap(unscaled, view.iconSize, view.iconSize);
					if(!unscaled.isRecycled())
						unscaled.recycle();
				}
				
				if (i == 0) {
					// When startX is 0 and the first text is wider than the icon, the icon is
					// pushed right so the text starts at x 0: an icon of 100 and text of 140 give
					// headDiffWidth -20, so the icon sits at 20 and the text at 0.
					if (view.startX > 0) {
						position_bitmap_x = view.startX;	
					} else {
						position_bitmap_x = headDiffWidth > 0 ? 0 : 0 - headDiffWidth;
					}
				} else {
					position_bitmap_x += view.itemSpacing;
					
				}
				// Icons start under the date row, whose height comes from DateInfo; the text goes
				// below the icon and its bottom margin.
				position_bitmap_y = view.iconMarginTop + fontHight;
				bitmapPosition[i][0] = position_bitmap_x;
				bitmapPosition[i][1] = position_bitmap_y;
				
				weatherText[i] = weatherTextString;
				position_txt_x = position_bitmap_x + headDiffWidth;
				position_txt_y = position_bitmap_y + view.iconSize + view.iconMarginBottom;
				txtPosition[i][0] = position_txt_x;
				txtPosition[i][1] = position_txt_y;
			}
		}

		public int getPosition() {
			return position;
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
