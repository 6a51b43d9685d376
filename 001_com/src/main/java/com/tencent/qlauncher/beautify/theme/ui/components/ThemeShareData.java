/*
 * Holds one theme's share fields, filled through setters, and turns them into a payload for each
 * channel: a WeChat webpage with a thumbnail, QQ picture-and-text with the image URL as its only
 * list entry, and a common payload with just the URL. Each getter builds a new content object from
 * the current fields, so the setters must run first; any field never set is passed as null.
 */
package com.tencent.qlauncher.beautify.theme.ui.components;

import android.graphics.Bitmap;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qrom.tms.shared.ShareConstants;
import com.tencent.qrom.tms.shared.model.CommonShareContent;
import com.tencent.qrom.tms.shared.model.QQShareContent;
import com.tencent.qrom.tms.shared.model.ShareContent;
import com.tencent.qrom.tms.shared.model.WXShareContent;
import com.tencent.qrom.tms.shared.ui.BaseShareData;

import java.util.ArrayList;

public final class ThemeShareData extends BaseShareData {
    private String title;
    private String summary;
    private String url;
    private String imageUrl;
    /**
     * Only the WeChat content uses this bitmap; QQ gets imageUrl instead.
     */
    private Bitmap thumbnail;
    
    @Override
    public final ShareContent getWXShareContent() {
        return buildWXShareContent();
    }
    
    @Override
    public final ShareContent getQQShareContent() {
        return buildQQShareContent();
    }

    private QQShareContent buildQQShareContent() {
        ArrayList<String> imagesList = new ArrayList<String>();
        // The list always holds exactly one entry, which is null if setImageUrl was never called.
        imagesList.add(imageUrl);
        return new QQShareContent(ShareConstants.ACTION_PIC_AND_CON,
                                  AppConstants.QQ_APP_ID,
                                  title, summary, url, imageUrl, "", imagesList);
    }

    private WXShareContent buildWXShareContent() {
        return new WXShareContent(ShareConstants.ACTION_SHARE_WEBPAGE,
                                  title, summary, url, imageUrl, thumbnail);
    }

    @Override
    public final ShareContent getCommonShareContent() {
        // Only the URL goes to the common channel; the title, summary and images are left out.
        return new CommonShareContent(url);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
