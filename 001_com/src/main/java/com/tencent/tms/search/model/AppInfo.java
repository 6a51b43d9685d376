/*
 * A plain holder with public fields; all three are null until they are set.
 */
package com.tencent.tms.search.model;

/**
 * A launcher activity as stored in the search app table.
 */
public class AppInfo
{
    public String title;
    public String packageName;
    public String className;
}
