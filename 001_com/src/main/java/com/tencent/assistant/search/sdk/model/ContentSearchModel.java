/*
 * A plain holder with public fields and no logic; contentItemList stays null until it is assigned.
 */
package com.tencent.assistant.search.sdk.model;

import java.util.ArrayList;

/**
 * One card of content search results: its type (2 apps, 5 videos, ...), its name and its items.
 */
public class ContentSearchModel {
    public int cardType;
    public String typeName;
    public ArrayList<ContentSearchItem> contentItemList;
}
