/*
 * Plain public fields with no checks: the numbers start at 0 and the strings at null until the row
 * is filled.
 */
package com.tencent.tms.search.model;

/**
 * One search history row: the text shown (searchStr), what opening it does (actionType) and the
 * data that action needs (intentStr, a URL or "package#version#channel").
 */
public class SearchHistoryItem
{
    public int id;
    public int actionType;
    public String searchStr;
    public String intentStr;
}
