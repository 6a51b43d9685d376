/*
 * search returns 0 without using its arguments.
 */
package com.tencent.tms.search.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the search models: holds the result list. A model that queries a source overrides
 * search and getListByType; the base has no source, so it sends nothing and lists its items.
 */
public class BaseDialog
{
    /**
     * Stays null until a subclass fills it, so getListByType can return null.
     */
    protected ArrayList items;

    public int search(Context context, SearchRequest request)
    {
        return 0;
    }

    public ArrayList getListByType(int type)
    {
        // type is ignored; the list itself is returned, not a copy.
        return items;
    }
}
