/*
 * Plain data for one search engine: id, URL prefix, resource ids and statistics key.
 */
package com.tencent.tms.search.util;

public final class SearchEngine {
    public int iconRes;
    public int id;
    public int logoRes;
    public int nameRes;
    public String statKey;
    public String url;
}
