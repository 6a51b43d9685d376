/*
 * Draws one train between two stations as a hand-painted row and handles taps on its ticket view.
 * bind stores the train, the search response and the manager, and from them derives the
 * background, the two station icons and the arrival-day suffix. drawContent paints three lines
 * from those fields: the train name, then the price with the departure-arrival range, then the
 * from and to stations with icons. A tap on the charge view opens a rush-ticket or booking page,
 * or sends a train query through the manager when there is no page address.
 */
package com.tencent.yiya.view;

import TIRI.TrainBetweenTwoStationInfoNode;
import TIRI.YiyaTrainSearchRsp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;
import android.text.TextUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 每个列车项的显示
 */
public class YiyaTrainListItem extends YiyaCustomView implements android.view.View.OnClickListener
{
    private int itemHeight;
    private int dividerHeight;
    private int verticalMargin;
    private int horizontalPadding;
    private int titleTextSize;
    private int subtitleTextSize;
    private int stationTextSize;
    private Rect iconRect;
    private ColorStateList titleColors;
    private ColorStateList priceColors;
    private ColorStateList subtitleColors;
    /**
     * Null until bind. While it is null, drawContent paints nothing and onMeasure sets no fixed
     * height.
     */
    public TrainBetweenTwoStationInfoNode trainInfo;
    private int startIconRes;
    private int endIconRes;
    private String dayOffsetText;
    private YiyaManager actionCallback;
    private YiyaTrainSearchRsp searchResult;
    /**
     * Set in onClick just before openTicketUrl, which reads it to choose how the page is opened.
     */
    private boolean qiangPiaoMode;

    public YiyaTrainListItem(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        itemHeight = 0;
        dividerHeight = 0;
        verticalMargin = 0;
        horizontalPadding = 0;
        titleTextSize = 0;
        subtitleTextSize = 0;
        stationTextSize = 0;
        iconRect = null;
        titleColors = null;
        priceColors = null;
        subtitleColors = null;
        trainInfo = null;
        startIconRes = 0;
        endIconRes = 0;
        dayOffsetText = null;
        actionCallback = null;
        searchResult = null;
        qiangPiaoMode = false;
        Resources resources = getResources();
        // The three text sizes are one-line heights measured from the 16, 14 and 12 dimensions,
        // and they drive every vertical offset in drawContent.
        titleTextSize = textRenderer.measureTextHeight(resources.getDimensionPixelSize(R.dimen.yiya_txt_size_16), null);
        subtitleTextSize = textRenderer.measureTextHeight(resources.getDimensionPixelSize(R.dimen.yiya_txt_size_14), null);
        stationTextSize = textRenderer.measureTextHeight(resources.getDimensionPixelSize(R.dimen.yiya_txt_size_12), null);
        verticalMargin = resources.getDimensionPixelSize(R.dimen.yiya_train_item_top_bottom_margin);
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.yiya_train_item_padding_horizontal);
        // Defaults that bind replaces according to the origin and terminus flags.
        startIconRes = R.drawable.yiya_startpoint_train_icon;
        endIconRes = R.drawable.yiya_endpoint_icon;
        // Square icon box 1.2 times the station-text height; for example, 20 px text gives a 24 x
        // 24 box. drawContent moves this single Rect for both icons.
        iconRect = new Rect(0, 0, (int)((double)stationTextSize * 1.2D), (int)((double)stationTextSize * 1.2D));
        itemHeight = resources.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        dividerHeight = resources.getDimensionPixelSize(R.dimen.yiya_line_size);
        titleColors = resources.getColorStateList(R.color.yiya_list_item_title_selector);
        priceColors = resources.getColorStateList(R.color.yiya_list_item_title_selector);
        subtitleColors = resources.getColorStateList(R.color.yiya_list_item_subtitle_selector);
    }

    /**
     * 解析出当前的时间属于上午(0)，中午(1)还是晚上(2)
     * @param time 形如"时:分"的时间
     * @return 时间段，无法解析时返回-1
     */
    private static int parseTimePeriod(String time) 
    {
        // Only the text before the first colon is parsed. Hours 5 to 11 give 0 and 12 to 17 give
        // 1. Every other parsed hour, including 0 to 4 and values above 23, gives 2; for example,
        // "13:05" gives 1.
        try {
        	String strArray[] = time.split("\\:");
            if(strArray.length > 0) {
                int hour = Integer.valueOf(strArray[0]);
                if(hour >= 5 && hour < 12) {
                	return 0;
                }
                else if(hour >= 12 && hour < 18) {
                	return 1;
                }
                else {
                	return 2;
                }
            }
        }catch(NumberFormatException numberformatexception) {
        	
        }catch(Exception exception) {
        	
        }
        // Reached when parsing throws: an empty string fails Integer.valueOf and a null time fails
        // split, and both give -1.
        return -1;
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        if(trainInfo != null)
        {
        	// Colors are picked for the current drawable state, so pressed and selected looks also
        	// change the text colors.
        	int states[] = getDrawableState();
            Resources resources = getResources();
            int leftpadding = getPaddingLeft();
            int rightpadding = getPaddingRight(); 

            float textSize = resources.getDimension(R.dimen.yiya_txt_size_16);
            int textColor;
            int marginHeight = verticalMargin;
            // The first baseline sits one top margin plus one title height below the top.
            int startPosY = marginHeight + titleTextSize;
            
            textColor = titleColors.getColorForState(states, 0);
            textRenderer.drawText(canvas, trainInfo.sTrainName, leftpadding, startPosY, textColor, textSize, null, android.graphics.Paint.Align.LEFT);
                      
            textSize = resources.getDimension(R.dimen.yiya_txt_size_14);            
            textColor = priceColors.getColorForState(states, 0);
            // Second-line baseline is margin + title height + horizontal padding + subtitle
            // height, for example 10 + 20 + 8 + 16 = 54 px.
            startPosY = subtitleTextSize + (titleTextSize + marginHeight + horizontalPadding);
            // The price is right-aligned against the right padding edge.
            textRenderer.drawText(canvas, trainInfo.sPrice, getWidth() - rightpadding, startPosY, textColor, textSize, null, android.graphics.Paint.Align.RIGHT);

            StringBuilder stringbuilder = 
            new StringBuilder(trainInfo.sDepartTime).append('-').append(trainInfo.sArriveTime);
            textRenderer.drawText(canvas, stringbuilder.toString(), rightpadding, startPosY, textColor, textSize, null, android.graphics.Paint.Align.LEFT);
            
            // The third line starts one horizontal padding below the second baseline, and both
            // icons are placed with their top at this y.
            marginHeight = startPosY + horizontalPadding;
            iconRect.offsetTo(leftpadding, marginHeight);            
            CanvasDrawHelper.drawDrawable(canvas, resources.getDrawable(startIconRes), iconRect);
            textSize = resources.getDimension(R.dimen.yiya_txt_size_12);   
            
            textColor = subtitleColors.getColorForState(states, 0);
            int spacInterval = resources.getDimensionPixelSize(R.dimen.yiya_train_item_margin_for_text_pic);
            // Despite its name this holds an x position: the station text starts one gap to the
            // right of the start icon.
            startPosY = iconRect.right + spacInterval;
            // The baseline is the icon top plus one station-text height, so the text sits level
            // with the slightly taller icon.
            textRenderer.drawText(canvas, (new StringBuilder(trainInfo.sFromStation)).append("-").toString(), startPosY, marginHeight + stationTextSize, textColor, textSize, null, android.graphics.Paint.Align.LEFT);
       
            startPosY = spacInterval + startPosY;
            StringBuilder fromTextBuilder = new StringBuilder(trainInfo.sFromStation);
            fromTextBuilder.append("-");
            // The end icon follows the "from-" text after a second gap; for example, icon right
            // 24, gap 4 and text width 60 give x = 24 + 4 + 4 + 60 = 92.
            startPosY += textRenderer.measureText(fromTextBuilder.toString(), textSize, (Typeface) null);
            iconRect.offsetTo(startPosY, marginHeight);
            CanvasDrawHelper.drawDrawable(canvas, resources.getDrawable(endIconRes), iconRect);
       
            startPosY = iconRect.right + spacInterval;
            // dayOffsetText is "" for same-day arrivals, so only the station name shows.
            textRenderer.drawText(canvas, (new StringBuilder(trainInfo.sToStation)).append(dayOffsetText).toString(), startPosY, marginHeight + stationTextSize, textColor, textSize, null, android.graphics.Paint.Align.LEFT);
        }
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        int height = 0;
        if(trainInfo != null)
            height = MeasureSpec.makeMeasureSpec(itemHeight + dividerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, height);
    }

    public final void bind(TrainBetweenTwoStationInfoNode trainbetweentwostationinfonode, YiyaManager yiyamanager, YiyaTrainSearchRsp yiyatrainsearchrsp)
    {
        actionCallback = yiyamanager;
        trainInfo = trainbetweentwostationinfonode;
        searchResult = yiyatrainsearchrsp;
        // The background follows the departure period. For -1 (unparseable time) no branch runs
        // and the current background stays.
        int period = parseTimePeriod(trainbetweentwostationinfonode.sDepartTime);
        if(period == 0)
            setBackgroundResource(R.drawable.yiya_list_item_selector);
        else
        if(period == 1)
            setBackgroundResource(R.drawable.yiya_item_train_noon_selector);
        else
        if(period == 2)
            setBackgroundResource(R.drawable.yiya_item_train_night_selector);
        // A flag of 1 marks the train's origin (and below, its terminus); any other value uses the
        // pass-through icon.
        if(trainbetweentwostationinfonode.iIsFromStationQidian == 1)
            startIconRes = R.drawable.yiya_startpoint_train_icon;
        else
            startIconRes = R.drawable.yiya_passpoint_train_icon;
        if(trainbetweentwostationinfonode.iIsToStationZhongdian == 1)
            endIconRes = R.drawable.yiya_endpoint_icon;
        else
            endIconRes = R.drawable.yiya_passpoint_train_icon;
        Resources resources = getResources();
        // Values 1, 2 and 3 pick the second-, third- and fourth-day labels. Zero and any other
        // value leave no suffix.
        switch(trainbetweentwostationinfonode.iDayOfArriveTime)
        {
        case 1:
            dayOffsetText = resources.getString(R.string.yiya_train_second_day);
            break;

        case 2:
            dayOffsetText = resources.getString(R.string.yiya_train_third_day);
            break;

        case 3:
            dayOffsetText = resources.getString(R.string.yiya_train_forth_day);
            break;

        default:
            dayOffsetText = "";
            break;
        }
    }

    /**
     * 用于跳转到对应的网页进行抢票或者订票
     * @param strTicketUrl 带占位符的网页地址
     */
    private void openTicketUrl(String strTicketUrl)
    {
    	// With a non-empty address, the placeholders are filled and the page is opened. With an
    	// empty or null address, the manager sends a type-2 request built from the train, both
    	// stations, the search time and the session id.
    	if(!TextUtils.isEmpty(strTicketUrl)) {
            String trainName = null;
            String startCity = null;
            String stopCity = null;
            try
            {
                // Names are percent-encoded as UTF-8 before insertion into the address. UTF-8 is
                // always supported, so the catch is not expected to run.
                trainName = URLEncoder.encode(trainInfo.sTrainName, "UTF-8");
                startCity = URLEncoder.encode(trainInfo.sFromStation, "UTF-8");
                stopCity = URLEncoder.encode(trainInfo.sToStation, "UTF-8");
            }catch(UnsupportedEncodingException unsupportencodingexception)
            {
                unsupportencodingexception.printStackTrace();
            }
            // [%s1] to [%s4] become the train name, from station, to station and the search's time
            // string; the time string is inserted without encoding.
            String ticketUrl = strTicketUrl.replace("[%s1]", trainName).replace("[%s2]", startCity).replace("[%s3]", stopCity).replace("[%s4]", searchResult.sTimeStr);
            // Rush-ticket pages go through openUrlExternal and booking pages through openUrl.
            if(qiangPiaoMode)
                actionCallback.openUrlExternal(ticketUrl);
            else
                actionCallback.openUrl(ticketUrl);
    	}
    	else
    	{            
    		actionCallback.sendRequest(2,PosterPreloader.buildTrainQuery(trainInfo.sTrainName, trainInfo.sFromStation, trainInfo.sToStation, searchResult.sTimeStr, 0, actionCallback.getSessionId()));
    	}
    }

    @Override
    public void onClick(View view)
    {
        // checkRepeatTap comes from the base view; when it returns true the tap is dropped.
        if(checkRepeatTap())
            return;
        switch(view.getId())
        {
        default:
            break;

        case R.id.yiya_train_info_item_charge:
            // Rush-ticket mode needs both a supported version and a non-empty rush-ticket address.
            // Otherwise the booking address is used, and if that is empty too, openTicketUrl falls
            // back to the query.
            qiangPiaoMode = YiyaManager.isMttVersionSupported() && !TextUtils.isEmpty(searchResult.sQiangPiaoUrl);
            if(qiangPiaoMode)
            {
                openTicketUrl(searchResult.sQiangPiaoUrl);
                // Each path reports its own statistics code.
                actionCallback.getStatisticsManager().report(0x52);
            } else
            {
                openTicketUrl(searchResult.sBuyTicketUrl);
                actionCallback.getStatisticsManager().report(0x50);
            }
            break;
        }
    }
}
