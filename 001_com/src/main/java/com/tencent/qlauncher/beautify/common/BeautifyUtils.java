/*
 * Static helpers for the theme and wallpaper screens: styled clickable text, item widths from
 * ThemeLayoutData, placeholder bitmaps that center a loading icon on a plain background, intents
 * that open the theme detail and theme list screens, image requests for the loader, and list
 * merging without duplicates. The helpers keep no fields of their own, so they can be called in
 * any order.
 */
package com.tencent.qlauncher.beautify.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.theme.model.base.ThemeLayoutParams.ThemeLayoutData;
import com.tencent.qlauncher.beautify.theme.ui.ThemeDetailActivity;
import com.tencent.qlauncher.beautify.theme.ui.ThemeListActivity;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutData;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

import qrom.component.log.QRomLog;

public final class BeautifyUtils {

    public static SpannableString createClickableText(
            String content, int color, int fromPos, int toPos, ClickableSpan clickableSpan) {
        SpannableString spannable;
        // Null or empty content yields an empty SpannableString with no spans.
        if (content != null && !content.equals("")) {
            // The range is accepted when fromPos >= 0 and toPos <= length; in HomeOptFragment a
            // 10-character text gives the range 8 to 10, the last two characters.
            if (fromPos >= 0 && content.length() >= toPos) {
                spannable = new SpannableString(content);
                spannable.setSpan(new UnderlineSpan(), fromPos, toPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(color), fromPos, toPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The underline, color and click spans share one range, so the linked part both
                // looks and acts as a link.
                spannable.setSpan(clickableSpan, fromPos, toPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                QRomLog.e("BeautifyUtils", "SpannableString \u53c2\u6570\u8d8a\u754c!!!");
                // An out-of-range request still returns the text, just without spans.
                spannable = new SpannableString(content);
            }
        } else {
            spannable = new SpannableString("");
        }
        return spannable;
    }

    public static int getThemeItemWidth() {
        int result;
        float scale = ThemeLayoutData.getScale();
        int offset = ThemeLayoutData.getBaseOffset();
        // The offset is never enlarged: scale 1.5 with offset 100 gives 100, while scale 0.75
        // gives (int) 75.0 = 75.
        if (scale > 1.0f) {
            result = offset;
        } else {
            result = (int) (offset * scale);
        }
        return result;
    }


    public static Bitmap createThemeBitmap(Context context) {
        return createLoadingBitmap(context, ThemeLayoutData.getItemWidth(),
                ThemeLayoutData.getItemHeight());
    }

    public static Bitmap createWallpaperBitmap(Context context) {
        return createLoadingBitmap(context, WallpaperLayoutData.getThumbnailWidth(),
                WallpaperLayoutData.getThumbnailHeight());
    }


    public static Bitmap createLoadingBitmap(Context context, int width, int height) {
        //加载中图标默认显示控件
        Resources resources = context.getResources();
        Bitmap bitmap = null;
        Bitmap loadingRes = BitmapLoader.getInstance().decodeResource(resources,
                R.drawable.beautify_theme_detail_loading_icon);
        //当前需要的UI比较图片资源资源小不可用
        if (!(loadingRes == null || width <= loadingRes.getWidth() || height <= loadingRes.getHeight())) {
            //创建空的Bitmap 最终显示到界面
            bitmap = BitmapLoader.getInstance().createBlankBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(resources.getColor(R.color.v2_setting_area_item_color_normal));//默认背景色
            // The icon is centered by integer halves: width 200 with a 64-pixel icon puts its left
            // edge at (200 - 64) / 2 = 68.
            if(loadingRes!=null){
                //画图片
                canvas.drawBitmap(loadingRes, (width - loadingRes.getWidth()) / 2,
                        (height - loadingRes.getHeight()) / 2, null);
                // The decoded icon is released once drawn, since it is only needed to paint this
                // canvas.
                loadingRes.recycle();
            }
        }
        return bitmap;
    }

    public static void openThemeDetail(Activity activity, ThemeInfo info, int from,int fromId) {
        Intent intent = new Intent(activity, ThemeDetailActivity.class);
        intent.putExtra("theme_data_id", info.themeId);
        intent.putExtra("theme_data_type", 1);
        intent.putExtra("from", from);
        intent.putExtra("from_Id", fromId);
        // Any exception from the launch is caught and printed, and then the enter animation is
        // skipped as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openThemeList(Activity activity, int id,OnlineThemeInfo themeInfo, int from) {
        Intent intent = new Intent(activity, ThemeListActivity.class);
        // Numeric ids travel as strings, and the order field is sent under the class-total key.
        intent.putExtra("extra_column_id", String.valueOf(id));
        intent.putExtra("extra_class_id", String.valueOf(themeInfo.themeId));
        intent.putExtra("extra_class_name", themeInfo.className);
        intent.putExtra("extra_class_total", String.valueOf(themeInfo.order));
        intent.putExtra("theme_data_type", 1);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BitmapInfo buildImageRequest(int width, int height, String url) {
        BitmapInfo request = null;
        // A null or empty URL returns null instead of a request.
        if (!TextUtils.isEmpty(url)) {
            request = new BitmapInfo();
            String trimmedUrl = url.trim();
            request.width = width;
            request.height = height;
            request.rotation = 0;
            // The URL is trimmed before encoding, so surrounding spaces do not produce a different
            // name.
            request.name = ImageLoader.encodeUrl(trimmedUrl);
            request.config = Bitmap.Config.ARGB_8888;//绘制的质量参数
        }
        return request;
    }

    public static List mergeLists(List base, List additions) {
        if ((base == null || base.isEmpty())) {//当列表为空
            // When base is null or empty, additions itself is returned, possibly null, and base is
            // not touched.
            base = additions;
        } else if (!(additions == null || additions.isEmpty())) {
            for (Object item : additions) {
                // contains uses equals, so base [a, b] with additions [b, c, c] becomes [a, b, c];
                // base is changed in place and returned.
                if (!base.contains(item)) {
                    base.add(item);
                }
            }
        }
        return base;
    }

}
