/*
 * Three public strings set by the caller; none is checked or defaulted.
 */
package com.tencent.qlauncher.appstore;

/**
 * What opens a topic's page: its id, its title and the text that introduces it.
 */
public class TopicInfo2 {
    public String id;
    public String name;
    public String introduce;
}
