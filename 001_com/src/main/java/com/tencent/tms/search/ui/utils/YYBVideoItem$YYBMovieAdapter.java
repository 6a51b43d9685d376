package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.assistant.search.SearchReporter;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.search.stat.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the video rows of a suggestion card; each row shows poster, title, tag, people,
 * year, country and source app.
 */
class YYBVideoItem$YYBMovieAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private String keyword;
    private String moreLabel;
    private List reportedItems = new ArrayList();
    private int searchType;

    public YYBVideoItem$YYBMovieAdapter(Context context2) {
        this.context = context2;
        this.moreLabel = context2.getString(R.string.search_episode_suffix);
    }

    /**
     * Clearing the reported set here lets a new result list report its exposures again.
     */
    public void setItems(List list) {
        this.items = list;
        this.reportedItems.clear();
    }

    public void setSearchInfo(String str, int i) {
        this.keyword = str;
        this.searchType = i;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (this.items == null) {
            return 0;
        }
        // The id is the item's hash code, so two equal items share an id.
        return (long) ((ContentSearchItem) this.items.get(i)).hashCode();
    }

    /**
     * Posters and app icons are decoded as RGB_565 at the fixed video image size, using half the
     * memory of ARGB_8888.
     */
    private BitmapInfo buildImageOptions(String str) {
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.config = Bitmap.Config.RGB_565;
        bitmapInfo.width = this.context.getResources().getDimensionPixelSize(R.dimen.search_video_image_width);
        bitmapInfo.height = this.context.getResources().getDimensionPixelSize(R.dimen.search_video_image_height);
        bitmapInfo.rotation = 0;
        bitmapInfo.name = str;
        return bitmapInfo;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoViewHolder videoViewHolder;
        View view2;
        // Rows are recycled; the holder set as the tag on first inflation is reused, so every
        // field must be reset on each call.
        if (view == null) {
            view2 = LayoutInflater.from(this.context).inflate(R.layout.search_video_item, (ViewGroup) null);
            videoViewHolder = new VideoViewHolder(this);
            videoViewHolder.posterView = (ImageView) view2.findViewById(R.id.video_poster);
            videoViewHolder.titleView = (TextView) view2.findViewById(R.id.video_title);
            videoViewHolder.tagLayout = (LinearLayout) view2.findViewById(R.id.video_tag_layout);
            videoViewHolder.episodeTagView = (TextView) view2.findViewById(R.id.video_episode_tag);
            videoViewHolder.tagText = (TextView) view2.findViewById(R.id.video_tag_text);
            videoViewHolder.starsView = (TextView) view2.findViewById(R.id.video_stars);
            videoViewHolder.yearView = (TextView) view2.findViewById(R.id.video_year);
            videoViewHolder.countryView = (TextView) view2.findViewById(R.id.video_country);
            videoViewHolder.appNameView = (TextView) view2.findViewById(R.id.video_app_name);
            videoViewHolder.appIconView = (ImageView) view2.findViewById(R.id.video_app_icon);
            view2.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) view.getTag();
            view2 = view;
        }
        ContentSearchItem contentSearchItem = (ContentSearchItem) this.items.get(i);
        // The exposure report and event 1247 fire once per item per list, while event 1245
        // below fires on every bind, including scrolling back.
        if (!this.reportedItems.contains(contentSearchItem)) {
            SearchReporter.reportItemExposure(contentSearchItem, this.keyword, this.searchType, i);
            StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1247");
            this.reportedItems.add(contentSearchItem);
        }
        StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1245");
        SearchIconCache.getInstance(this.context).display(buildImageOptions(contentSearchItem.imgUrl), videoViewHolder.posterView);
        videoViewHolder.titleView.setText(contentSearchItem.title);
        // With no extra data, or when parsing fails, the tag, people, year and country views stay
        // hidden.
        videoViewHolder.tagLayout.setVisibility(View.GONE);
        videoViewHolder.starsView.setVisibility(View.GONE);
        videoViewHolder.yearView.setVisibility(View.GONE);
        videoViewHolder.countryView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contentSearchItem.extraData)) {
            try {
                JSONObject jSONObject = new JSONObject(contentSearchItem.extraData);
                String jsonString = getJsonString(jSONObject, "year");
                String jsonString2 = getJsonString(jSONObject, "director");
                String jsonString3 = getJsonString(jSONObject, "stars");
                String jsonString4 = getJsonString(jSONObject, "newestEpisode");
                String jsonString5 = getJsonString(jSONObject, "country");
                String jsonString6 = getJsonString(jSONObject, "videoTypeName");
                String jsonString7 = getJsonString(jSONObject, "host");
                // The tag shows the newest episode with the suffix label, else the video type name
                // without the episode badge, else it is hidden.
                if (!TextUtils.isEmpty(jsonString4)) {
                    videoViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.episodeTagView.setVisibility(View.VISIBLE);
                    videoViewHolder.tagText.setText(jsonString4 + this.moreLabel);
                } else if (!TextUtils.isEmpty(jsonString6)) {
                    videoViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.episodeTagView.setVisibility(View.GONE);
                    videoViewHolder.tagText.setText(jsonString6);
                } else {
                    videoViewHolder.tagLayout.setVisibility(View.GONE);
                }
                // Stars take precedence over host, then director; only one of them is shown.
                if (!TextUtils.isEmpty(jsonString3)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(jsonString3);
                } else if (!TextUtils.isEmpty(jsonString7)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(jsonString7);
                } else if (!TextUtils.isEmpty(jsonString2)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(jsonString2);
                } else {
                    videoViewHolder.starsView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jsonString)) {
                    videoViewHolder.yearView.setVisibility(View.VISIBLE);
                    videoViewHolder.yearView.setText(jsonString);
                } else {
                    videoViewHolder.yearView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jsonString5)) {
                    videoViewHolder.countryView.setVisibility(View.VISIBLE);
                    videoViewHolder.countryView.setText(jsonString5);
                } else {
                    videoViewHolder.countryView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without app info the app name and icon are cleared.
        if (contentSearchItem.appInfo != null) {
            SearchIconCache.getInstance(this.context).display(buildImageOptions(contentSearchItem.appInfo.iconUrl), videoViewHolder.appIconView);
            videoViewHolder.appNameView.setText(contentSearchItem.appInfo.appName);
        } else {
            videoViewHolder.appNameView.setText("");
            videoViewHolder.appIconView.setImageDrawable(null);
        }
        return view2;
    }

    /**
     * Returns null for a missing key, which TextUtils.isEmpty treats like an empty value.
     */
    private static String getJsonString(JSONObject jSONObject, String str) throws JSONException {
        return jSONObject.has(str) ? jSONObject.getString(str) : null;
    }
}
