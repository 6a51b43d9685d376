/*
 * Card item model for the beautify screens. It holds a title and subtitle, a status, download and
 * total counts, width and height ratios, an icon resource, a sort index, and position and rank
 * values. Fields are read through getters and changed through setters. It extends
 * BeautifyCardBase, so it can be passed wherever a BeautifyItem is expected. The no-argument and
 * title-only constructors leave every numeric field at zero.
 */
package com.tencent.qlauncher.beautify.model;

import com.tencent.qqlauncher.R;

/**
 * 卡片条目
 */
public final class BeautifyCard extends BeautifyCardBase {
    private String title;
    private String subtitle;
    private int status;
    /**
     * The ratios start at 0f and are filled in only through setWidthRatio and setHeightRatio.
     */
    private float widthRatio;
    private float heightRatio;
    private int iconRes;
    /**
     * sortIndex and totalCount have getters but no setters here, so they keep the value 0 set when
     * the card is built.
     */
    private int sortIndex;//排序索引
    private int downloadCount;//下载量
    private int totalCount;//总数
    /**
     * position and rank start at 0 and change only through their setters.
     */
    private int position;
    private int rank;

    public BeautifyCard(String title, int iconRes) {
        this.title = title;
        this.iconRes = R.drawable.beautify_online_hot_icon;
    }

    public BeautifyCard(String title) {
        this.title = title;
    }

    public BeautifyCard() {}

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final int getDownloadCount() {
        return downloadCount;
    }

    public final void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setPosition(int pos) {
        this.position = pos;
    }

    public final void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public final float getHeightRatio() {
        return heightRatio;
    }

    public final int getPosition() {
        return position;
    }

    public final int getRank() {
        return rank;
    }

    public final float getWidthRatio() {
        return widthRatio;
    }

    public final void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }
}
