/*
 * Binds a list of ContentSearchItem results to video rows inside a search card. The owner calls
 * setItems and setSearchInfo; getView then inflates or recycles a row through VideoViewHolder and
 * reports exposure. It loads the poster and app icon through the shared SearchIconCache and fills
 * the text views from the title and the JSON extraData. reportedItems is the only state kept
 * between getView calls, and it is emptied whenever the list changes.
 */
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

class YYBVideoItem$YYBMovieAdapter extends BaseAdapter {
    private Context context;
    /**
     * Items are cast to ContentSearchItem. A null list counts as empty in getCount and getItem.
     */
    private List items;
    private String keyword;
    /**
     * A resource string appended after the newest-episode value in the tag text.
     */
    private String moreLabel;
    /**
     * Items whose one-time exposure report has already gone out for the current list. contains
     * compares with equals and is linear in the list's size.
     */
    private List reportedItems = new ArrayList();
    private int searchType;

    public YYBVideoItem$YYBMovieAdapter(Context context) {
        this.context = context;
        this.moreLabel = context.getString(R.string.search_episode_suffix);
    }

    public void setItems(List list) {
        this.items = list;
        // Clearing here lets each item of a new list be reported once more, even one equal to an
        // item of the previous list.
        this.reportedItems.clear();
    }

    /**
     * Both values go unchanged into each exposure report; until this is called, reports carry a
     * null keyword and type 0.
     */
    public void setSearchInfo(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (this.items == null) {
            return 0;
        }
        return (long) ((ContentSearchItem) this.items.get(position)).hashCode();
    }

    /**
     * Decode options for one image. RGB_565 takes two bytes per pixel and drops alpha. Poster and
     * app icon are both sized to the video image dimensions, with the URL as the name.
     */
    private BitmapInfo buildImageOptions(String url) {
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.config = Bitmap.Config.RGB_565;
        bitmapInfo.width = this.context.getResources().getDimensionPixelSize(R.dimen.search_video_image_width);
        bitmapInfo.height = this.context.getResources().getDimensionPixelSize(R.dimen.search_video_image_height);
        bitmapInfo.rotation = 0;
        bitmapInfo.name = url;
        return bitmapInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoViewHolder;
        View itemView;
        // With no row to recycle, the layout is inflated, each child is looked up once, and the
        // holder is stored as the row's tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.search_video_item, (ViewGroup) null);
            videoViewHolder = new VideoViewHolder(this);
            videoViewHolder.posterView = (ImageView) itemView.findViewById(R.id.video_poster);
            videoViewHolder.titleView = (TextView) itemView.findViewById(R.id.video_title);
            videoViewHolder.tagLayout = (LinearLayout) itemView.findViewById(R.id.video_tag_layout);
            videoViewHolder.episodeTagView = (TextView) itemView.findViewById(R.id.video_episode_tag);
            videoViewHolder.tagText = (TextView) itemView.findViewById(R.id.video_tag_text);
            videoViewHolder.starsView = (TextView) itemView.findViewById(R.id.video_stars);
            videoViewHolder.yearView = (TextView) itemView.findViewById(R.id.video_year);
            videoViewHolder.countryView = (TextView) itemView.findViewById(R.id.video_country);
            videoViewHolder.appNameView = (TextView) itemView.findViewById(R.id.video_app_name);
            videoViewHolder.appIconView = (ImageView) itemView.findViewById(R.id.video_app_icon);
            itemView.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) convertView.getTag();
            itemView = convertView;
        }
        ContentSearchItem contentSearchItem = (ContentSearchItem) this.items.get(position);
        // The exposure report and event 1247 fire once per item per list, while event 1245
        // below fires on every bind, including scrolling back.
        if (!this.reportedItems.contains(contentSearchItem)) {
            SearchReporter.reportItemExposure(contentSearchItem, this.keyword, this.searchType, position);
            StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1247");
            this.reportedItems.add(contentSearchItem);
        }
        StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1245");
        SearchIconCache.getInstance(this.context).display(buildImageOptions(contentSearchItem.imgUrl), videoViewHolder.posterView);
        videoViewHolder.titleView.setText(contentSearchItem.title);
        // With no extra data, or when parsing fails, the tag, people, year and country views stay
        // hidden.
        videoViewHolder.tagLayout.setVisibility(View.GONE);
        // These resets matter for recycled rows: without them, a row would keep the previous
        // item's tag, people, year or country when the new item lacks that field.
        videoViewHolder.starsView.setVisibility(View.GONE);
        videoViewHolder.yearView.setVisibility(View.GONE);
        videoViewHolder.countryView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contentSearchItem.extraData)) {
            try {
                // All seven fields are read before any view is touched. A missing key gives null,
                // which each TextUtils.isEmpty check below treats as empty.
                JSONObject json = new JSONObject(contentSearchItem.extraData);
                String year = getJsonString(json, "year");
                String director = getJsonString(json, "director");
                String stars = getJsonString(json, "stars");
                String newestEpisode = getJsonString(json, "newestEpisode");
                String country = getJsonString(json, "country");
                String videoTypeName = getJsonString(json, "videoTypeName");
                String host = getJsonString(json, "host");
                // The tag prefers the newest episode, shown with the episode marker: newestEpisode
                // 12 gives 12 followed by moreLabel. Otherwise videoTypeName is shown alone, with
                // the marker hidden.
                if (!TextUtils.isEmpty(newestEpisode)) {
                    videoViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.episodeTagView.setVisibility(View.VISIBLE);
                    videoViewHolder.tagText.setText(newestEpisode + this.moreLabel);
                } else if (!TextUtils.isEmpty(videoTypeName)) {
                    videoViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.episodeTagView.setVisibility(View.GONE);
                    videoViewHolder.tagText.setText(videoTypeName);
                } else {
                    videoViewHolder.tagLayout.setVisibility(View.GONE);
                }
                // The people line shows the first non-empty of stars, host and director. With no
                // stars but a host, the host wins and director is ignored.
                if (!TextUtils.isEmpty(stars)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(stars);
                } else if (!TextUtils.isEmpty(host)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(host);
                } else if (!TextUtils.isEmpty(director)) {
                    videoViewHolder.starsView.setVisibility(View.VISIBLE);
                    videoViewHolder.starsView.setText(director);
                } else {
                    videoViewHolder.starsView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(year)) {
                    videoViewHolder.yearView.setVisibility(View.VISIBLE);
                    videoViewHolder.yearView.setText(year);
                } else {
                    videoViewHolder.yearView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(country)) {
                    videoViewHolder.countryView.setVisibility(View.VISIBLE);
                    videoViewHolder.countryView.setText(country);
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
            // Clearing the drawable stops a recycled row from showing another item's app icon.
            videoViewHolder.appIconView.setImageDrawable(null);
        }
        return itemView;
    }

    /**
     * Returns null for an absent key; otherwise returns the value as read by getString.
     */
    private static String getJsonString(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getString(key) : null;
    }
}
