/*
 * Server-suggested search item with itemType 4 and the server's url type.
 */
package com.tencent.tms.search.model;

public class SmartItem extends SearchItem
{

    public int urlType;

    public SmartItem()
    {
        itemType = 4;
    }
}
