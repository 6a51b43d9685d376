/*
 * Two public strings set by the caller; nothing defaults or checks them.
 */
package com.tencent.qlauncher.appstore;

/**
 * What opens a category's page: its id and its name.
 */
public class GroupInfo2 {
    public String id;
    public String name;
}
