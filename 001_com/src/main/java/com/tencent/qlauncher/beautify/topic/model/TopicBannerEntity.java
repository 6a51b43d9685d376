/*
 * Builds the display model of one home banner from a GetHomeBannerRsp reply. The constructor hands
 * the reply's theme, wallpaper or topic records to the matching data manager and keeps only the id
 * list that manager returns. It also records which kind of list was filled in topicListType.
 * Screens then read the ids back through the getters and resolve them against those managers, so
 * the entity holds ids, not the records themselves.
 */
package com.tencent.qlauncher.beautify.topic.model;

import TRom.GetHomeBannerRsp;

import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;

import java.util.List;

public final class TopicBannerEntity extends BeautifyItem {
    
    private int ret;
    
    private int bannerId;
    
    /** 类型 */
    private int bannerType;
    
    /** 子类型 */
    private int subType;
    
    /** 轮播主题数据ID集 */
    private List themeIds;
    
    /** 轮播二级壁纸数据ID集 */
    private List wallpaperIds;
    
    /** 轮播二级话题数据ID集 */
    private List topicIds;
    
    private int totalCount;

    private String bannerName;
    
    /**
     * 数据类型
     */
    private int topicListType;
    
    /**
     * The no-argument form leaves every list null and topicListType 0, the same state as a reply
     * that carries no records.
     */
    public TopicBannerEntity() {
    }
    /**
     * 构造TopicBannerEntity对象
     */
    public TopicBannerEntity(GetHomeBannerRsp mobileThemeRsq) {
        
        // Only the banner type, sub type and name are copied from the reply; bannerId is set
        // separately through its setter.
        bannerType = mobileThemeRsq.eBannerType;
        
        subType = mobileThemeRsq.iSubType;
        
        bannerName = mobileThemeRsq.sBannerName;
        
        // 主题数据
        if (mobileThemeRsq.vThemeInfo != null && !mobileThemeRsq.vThemeInfo.isEmpty()) {
            // The branches are exclusive and checked in this order, so a reply carrying both
            // themes and wallpapers yields only themeIds, and the other two lists stay null.
            themeIds = ThemeDataManager.getInstance().addOnlineThemes(mobileThemeRsq.vThemeInfo);
            setTopicListType(67);
        } else if (mobileThemeRsq.vWallPaperInfo != null && !mobileThemeRsq.vWallPaperInfo.isEmpty()) {
            wallpaperIds = WallpaperDataManager.getInstance().convertWallPaperInfos(mobileThemeRsq.vWallPaperInfo);
            setTopicListType(68);
        } else if (mobileThemeRsq.vHomeTopic != null && !mobileThemeRsq.vHomeTopic.isEmpty()) {
            // The type depends on how many ids storeTopics returns, not on how many records were
            // sent. For example, two returned ids select 66, while one id, or a null result
            // counted as size 0, selects 65.
            topicIds = ThemeTopicManager.getInstance().storeTopics(mobileThemeRsq.vHomeTopic);
            int size = topicIds == null ? 0 : topicIds.size();
            if (size > 1) {
                setTopicListType(66);
            } else {
                setTopicListType(65);
            }
        }
    }

    /**
     * @return the themeIds
     */
    public final List getThemeIds() {
        return themeIds;
    }

    /**
     * @param themeIds the themeIds to set
     */
    public final void setThemeIds(List themeIds) {
        this.themeIds = themeIds;
    }

    /**
     * @return the wallpaperIds
     */
    public final List getWallpaperIds() {
        return wallpaperIds;
    }

    /**
     * @param wallpaperIds the wallpaperIds to set
     */
    public final void setWallpaperIds(List wallpaperIds) {
        this.wallpaperIds = wallpaperIds;
    }

    /**
     * @return the topicIds
     */
    public final List getTopicIds() {
        return topicIds;
    }
    
    /**
     * @param topicIds the topicIds to set
     */
    public final void setTopicIds(List topicIds) {
        this.topicIds = topicIds;
    }

    
    /**
     * @return the bannerId
     */
    public final int getBannerId() {
        return bannerId;
    }

    /**
     * @param bannerId the bannerId to set
     */
    public final void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }
    
    
    public final int getTopicListType() {
        return topicListType;
    }

    /**
     * @param topicListType the topicListType to set
     */
    private final void setTopicListType(int topicListType) {
        this.topicListType = topicListType;
    }

    public final String getBannerName() {
        return bannerName;
    }
    
    @Override
    public final String toString() {
        // Lists are printed as their sizes, with a null list shown as 0, so the log line stays
        // short whatever the banner holds.
        return "TopicListEntity [mRet=" + ret + 
                ", mBannerId=" + bannerId + 
                ", mBannerType=" + bannerType + 
                ", mSubType=" + subType + 
                ", mThemeIdList=" + (themeIds == null ? 0 : themeIds.size()) + 
                ", mWallPaperIdList=" + (wallpaperIds == null ? 0 : wallpaperIds.size())+
                ", mTopicIdList=" + (topicIds == null ? 0 : topicIds.size())+
                ", mTotalCount=" + totalCount + 
                ", mTopicListType=" + topicListType + 
                "]";
    }

}
