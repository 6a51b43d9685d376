/*
 * A mutable pair whose accessors are final, so subclasses can add to it but cannot change how key
 * and value are stored. Both fields start as null.
 */
package com.tencent.tms.search.model;

/**
 * A key and value pair kept by SearchProgressManager, such as a hidden app's package and class.
 */
public class SearchEntry
{
    private String key;
    private String value;

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    public final String getKey()
    {
        return key;
    }

    public final String getValue()
    {
        return value;
    }
}
