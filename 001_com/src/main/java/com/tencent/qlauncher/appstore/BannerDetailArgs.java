/*
 * A plain holder of three public strings, filled in by the caller; nothing here checks them.
 */
package com.tencent.qlauncher.appstore;

/**
 * What opens a banner's page of apps: the banner's id, its title and the text that introduces it.
 */
public class BannerDetailArgs {
    public String id;
    public String name;
    public String introduce;
}
