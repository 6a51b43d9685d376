/*
 * Draws a weather card for a YiyaWeatherRsp: the chosen day's temperature with a ℃ mark, weather
 * and wind, a gray date and place line, a large weather glyph on the right and, when enough days
 * are present, a row of per-day columns. bindWeather must run first; it stores the data and
 * typeface, measures text, caches the heights onDraw lays out with, and returns the height the
 * caller should give the view. measureText and drawText share one TextPaint and one textBounds
 * rect, so a bounds value is only valid right after the measureText that filled it.
 */
package com.tencent.yiya.view;

import TIRI.CityInfo;
import TIRI.WeatherSimple;
import TIRI.YiyaWeatherRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;

public class WeatherView extends View
{
   private int padding;
   private int infoTextSize;
   private int tempTextSize;
   /**
    * Text size of the ℃ mark beside the main temperature.
    */
   private int tempSize;
   /**
    * Text size of the glyphs in the day columns.
    */
   private int tempSymbolSize;

   /**
    * Height of the ℃ mark, used to line its top up with the temperature.
    */
   private int tempTop;
   private int tempWidth;
   private int tempHeight;
   private int symbolHeight;
   /**
    * Height of a sample line at the info size, used as the step for every info-size line.
    */
   private int lineHeight;

   private int grayColor;
   private int contentColor;
   private int alarmTimeColor;

   private Rect drawBounds;
   private Rect textBounds;

   private Typeface iconTypeface;
   private StringBuilder textBuilder;
   /**
    * Glyph name of the chosen day in iconTypeface; empty when the weather code is unknown.
    */
   private String currentIcon;
   private String temperatureText;
   private TextPaint textPaint;
   private YiyaWeatherRsp weatherRsp;

   public WeatherView(Context context)
   {
      super(context);
      initResources(context);
   }

   public WeatherView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initResources(context);
   }

   public WeatherView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      initResources(context);
   }

   public final int bindWeather(YiyaWeatherRsp data, Typeface typeface)
   {
      int returnHeight = 0;
      // Returns 0 and keeps the old data when data or its day list is null.
      if (data != null && data.vcWeatherInfo != null)
      {
         iconTypeface = typeface;
         weatherRsp = data;
         int testDay = data.vcWeatherInfo.size();
         if (testDay > 0)
         {
            // iDayIndex must be below the list size.
            WeatherSimple weatherDay = data.vcWeatherInfo.get(data.iDayIndex);
            // Day 0 shows the current reading; any other day shows its range as min~max, e.g.
            // "3~12".
            if (data.iDayIndex == 0)
            {
               temperatureText = weatherDay.sCurrentT;
            }
            else
            {
               temperatureText = weatherDay.sMinT + "~" + weatherDay.sMaxT;
            }
            int height = getPaddingTop() + getPaddingBottom();
            // The ℃ mark is measured at its own size for aligning it in onDraw.
            measureText("℃", null, tempSize);
            tempTop = textBounds.height();
            measureText(temperatureText, null, tempTextSize);
            tempWidth = textBounds.width();
            tempHeight = textBounds.height();
            // E.g. with no view padding, padding 10 and a 50 px temperature: 50 + 20 = 70.
            height = tempHeight + (padding << 1) + height;
            String location = data.stWeatherCity.sDistrict;
            // The district, or the province when that is empty, only supplies a sample line
            // height.
            if (TextUtils.isEmpty(location))
            {
               location = data.stWeatherCity.sProvince;
            }
            measureText(location, null, infoTextSize);
            lineHeight = textBounds.height();
            // Adds one padding plus three lines with a padding each: with line height 20, 70 + 10
            // + 90 = 170.
            height += padding + (padding + lineHeight) * 3;
            currentIcon = toIconName(weatherDay.sDWeaIndex);
            returnHeight = height;
            // More than one day adds room for the columns: a weekday line, a temperature line, the
            // glyph row and paddings, e.g. 170 + 10 + 40 + 10 + 30 + 10 = 270 with tempSymbolSize
            // 30.
            if (testDay > 1)
            {
               height += padding + lineHeight * 2 + padding;
               measureText(currentIcon, iconTypeface, tempSymbolSize);
               // The glyph row height is the font size itself, not a measured value.
               symbolHeight = tempSymbolSize;
               height += symbolHeight + padding;
               returnHeight = height;
            }
         }
      }
      return returnHeight;
   }

   private void initResources(Context context)
   {
      drawBounds = new Rect();
      textBounds = new Rect();

      textPaint = new TextPaint();
      textPaint.setAntiAlias(true);

      textBuilder = new StringBuilder();
      Resources res = context.getResources();
      padding = res.getDimensionPixelSize(R.dimen.yiya_weather_view_padding);
      infoTextSize = res.getDimensionPixelSize(R.dimen.yiya_weather_view_info_text_size);
      tempTextSize = res.getDimensionPixelSize(R.dimen.yiya_weather_view_temp_text_size);
      tempSize = res.getDimensionPixelSize(R.dimen.yiya_weather_view_temp_size);
      tempSymbolSize = res.getDimensionPixelSize(R.dimen.yiya_weather_view_temp_symbol_size);
      grayColor = res.getColor(R.color.yiya_gray_color);
      contentColor = res.getColor(R.color.yiya_content_text_color);
      alarmTimeColor = res.getColor(R.color.yiya_current_alarm_time_color);
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      // Nothing is drawn until bindWeather has stored a non-empty day list.
      if (weatherRsp != null && weatherRsp.vcWeatherInfo != null && !weatherRsp.vcWeatherInfo.isEmpty())
      {
         Resources res = getResources();
         int viewWidth = getWidth();
         int viewHeight = getHeight();
         drawBounds.set(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
         WeatherSimple weatherDay = weatherRsp.vcWeatherInfo.get(weatherRsp.iDayIndex);
         int current = drawBounds.left;
         int canvasTop = drawBounds.top;
         // From here current holds the baseline of the line just drawn.
         current = canvasTop + padding + tempHeight;
         drawText(canvas, temperatureText, drawBounds.left, current, contentColor, tempTextSize, null);
         int startX = res.getDimensionPixelSize(R.dimen.yiya_weather_view_symbol_left_padding);
         int startY = res.getDimensionPixelSize(R.dimen.yiya_weather_view_symbol_top_padding);
         // The ℃ mark sits after the temperature plus the symbol left padding; a baseline of
         // temperature baseline minus tempHeight plus its own height puts its top level with the
         // temperature's top, and the symbol top padding lifts it further.
         drawText(canvas, "℃", startX + tempWidth + drawBounds.left, current - tempHeight + tempTop - startY, contentColor, tempSize, null);
         textBuilder.setLength(0);
         textBuilder.append(weatherDay.sDweather).append("  ").append(weatherDay.sWind);
         current += (padding << 1) + lineHeight;
         drawText(canvas, textBuilder.toString(), drawBounds.left, current, contentColor, infoTextSize, null);
         current += padding;
         String[] weekDays = res.getStringArray(R.array.days);
         CityInfo location = weatherRsp.stWeatherCity;
         textBuilder.setLength(0);
         textBuilder.append(weekDays[weatherRsp.iDayIndex]).append("  ").append(weatherDay.sWeek).append("  ").append(location.sDistrict).append(location.sCounty);
         current += lineHeight;
         // Cut with an ellipsis to the content width minus one padding; the paint still carries
         // the info size from the previous drawText, so the text is measured at the size it is
         // drawn.
         CharSequence grayText = TextUtils.ellipsize(textBuilder, textPaint, (float)drawBounds.right - (float)drawBounds.left - (float)padding, TextUtils.TruncateAt.END);
         drawText(canvas, grayText.toString(), drawBounds.left, current, grayColor, infoTextSize, null);
         // Three paddings separate the header from the columns.
         current += padding * 3;
         int iconSize = res.getDimensionPixelSize(R.dimen.yiya_weather_view_symbol_size);
         measureText(currentIcon, iconTypeface, iconSize);
         // The glyph is centred vertically between drawBounds.top and current: with top 0, current
         // 200 and a glyph 60 high, the baseline is 70 + 60 = 130.
         drawText(canvas, currentIcon, drawBounds.right - textBounds.width() - getPaddingRight(), drawBounds.top + ((current - drawBounds.top - textBounds.height()) / 2) + textBounds.height(), alarmTimeColor, iconSize, iconTypeface);
         int testDay = weatherRsp.vcWeatherInfo.size();
         // Columns are drawn only for more than two days.
         if (testDay > 2)
         {
            int left = getPaddingLeft();
            // One column per weekday name across the full view width, paddings included: 720 px
            // and 7 names give 102 px each after integer division.
            left = (left + drawBounds.width() + getPaddingRight()) / weekDays.length;
            int currentTop = current + padding;
            // This is 0, so columns start at the view's left edge, not the content edge.
            current = drawBounds.left - getPaddingLeft();
            String today = toIconName(weatherRsp.vcWeatherInfo.get(0).sDWeaIndex);
            drawDayColumn(canvas, weatherRsp.vcWeatherInfo.get(0), weekDays[0], weatherRsp.iDayIndex, 0, today, current, currentTop, left, iconTypeface);
            // Stops at whichever runs out first, the day names or the days sent.
            for (int i = 1; i < weekDays.length && i < testDay; ++i)
            {
               current += left;
               WeatherSimple weather = weatherRsp.vcWeatherInfo.get(i);
               String icon = toIconName(weather.sDWeaIndex);
               drawDayColumn(canvas, weather, weekDays[i], weatherRsp.iDayIndex, i, icon, current, currentTop, left, iconTypeface);
            }
         }
      }
   }

   private int drawDayColumn(Canvas canvas,
                             WeatherSimple data,
                             String weekDay,
                             int current,
                             int day,
                             String icon,
                             int startX,
                             int startY,
                             int width,
                             Typeface typeface)
   {
      // The column of the chosen day is drawn in the content color, all others in gray.
      boolean isToday;
      if (current == day)
      {
         isToday = true;
      }
      else
      {
         isToday = false;
      }

      int color;
      if (isToday)
      {
         color = contentColor;
      }
      else
      {
         color = grayColor;
      }

      measureText(weekDay, null, infoTextSize);
      startY += lineHeight;
      // Each line is centred in its column at startX + (width - text width) / 2.
      drawText(canvas, weekDay, startX + (width - textBounds.width()) / 2, startY, color, infoTextSize, null);
      // The glyph's baseline lies one padding plus symbolHeight below the weekday baseline.
      startY += padding + symbolHeight;
      measureText(icon, typeface, tempSymbolSize);
      drawText(canvas, icon, startX + (width - textBounds.width()) / 2, startY, color, tempSymbolSize, typeface);
      startY += padding;
      textBuilder.setLength(0);
      textBuilder.append(data.sMinT).append('~').append(data.sMaxT).append("℃");
      String temperature = textBuilder.toString();
      measureText(temperature, null, infoTextSize);
      startY += lineHeight;
      drawText(canvas, temperature, startX + (width - textBounds.width()) / 2, startY, color, infoTextSize, null);
      // Returns the baseline of the temperature line.
      return startY;
   }

   private void measureText(String text, Typeface typeface, float textSize)
   {
      textPaint.setTextSize(textSize);
      textPaint.setTypeface(typeface);
      // The bounds are relative to the baseline; a null typeface selects the default one.
      textPaint.getTextBounds(text, 0, text.length(), textBounds);
   }

   private void drawText(Canvas canvas, String text, int canvasLeft, int canvasTop, int color, float textSize, Typeface typeface)
   {
      textPaint.setColor(color);
      textPaint.setTextSize(textSize);
      textPaint.setTypeface(typeface);
      canvas.drawText(text, canvasLeft, canvasTop, textPaint);
   }

   private static String toIconName(String weatherNumber)
   {
      // Null or unparsable text leaves -1, which falls to the empty name.
      int iWeather = -1;
      try
      {
         iWeather = Integer.parseInt(weatherNumber);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Codes 0 to 16 map to single characters drawn with the icon typeface; any other value gives
      // an empty string, so no glyph appears.
      switch (iWeather)
      {
         case 0:
            return "a";
         case 1:
            return "c";
         case 2:
            return "b";
         case 3:
            return "d";
         case 4:
            return "e";
         case 5:
            return "f";
         case 6:
            return "g";
         case 7:
            return "i";
         case 8:
            return "h";
         case 9:
            return "k";
         case 10:
            return "l";
         case 11:
            return "m";
         case 12:
            return "n";
         case 13:
            return "p";
         case 14:
            return "r";
         case 15:
            return "o";
         case 16:
            return "q";
         default:
            return "";
      }
   }
}
