/*
 * Base entry of a search result list: a name, url, intent and icons with display flags, where
 * itemType and sectionType tell the list how to show it.
 */
package com.tencent.tms.search.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class SearchItem
{

    public Drawable icon;
    public Drawable defaultIcon;
    public String name;
    public String url;
    public Intent intent;
    public boolean checked;
    public int itemType;
    public boolean selected;
    public long timestamp;
    public int moreUriTemplateId;
    public int sectionType;
    public boolean highlighted;

    public SearchItem()
    {
        icon = null;
        defaultIcon = null;
        name = "";
        url = "";
        checked = false;
    }

    /**
     * Two items are equal when both are SearchItems with the same hashCode value.
     */
    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof SearchItem) && hashCode() == obj.hashCode();
    }
}
