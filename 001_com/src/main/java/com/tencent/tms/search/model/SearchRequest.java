/*
 * Immutable once built: all three fields are final and set only in the constructor, and keyword
 * may be null because nothing checks it.
 */
package com.tencent.tms.search.model;

/**
 * A suggestion query: the typed keyword, the caller's action code and the smart box search type.
 */
public class SearchRequest
{
    public final String keyword;
    public final int action;
    public final int type;

    public SearchRequest(String keyword, int action, int type)
    {
        this.keyword = keyword;
        this.action = action;
        this.type = type;
    }
}
