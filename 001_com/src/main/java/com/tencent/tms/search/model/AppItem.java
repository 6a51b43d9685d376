/*
 * Search item for an app offered by the server, holding its store details and install flags;
 * itemType is 4, and installState and installed start at 0 and false.
 */
package com.tencent.tms.search.model;

public final class AppItem extends SmartItem
{

    public int versionCode;
    public long fileSize;
    public double score;
    public long downloadCount;
    public String packageName;
    public String category;
    public String channel;
    public String sizeText;
    public String iconUrl;
    public String downloadUrl;
    public long updateTime;
    public int rating;
    public int installState;
    /**
     * Set by SmartboxModel when the installed version is older than versionCode.
     */
    public boolean upgradable;
    public boolean installed;

    public AppItem()
    {
        itemType = 4;
        installState = 0;
        installed = false;
    }
}
