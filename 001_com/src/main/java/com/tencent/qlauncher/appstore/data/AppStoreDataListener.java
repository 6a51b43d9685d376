/*
 * Every callback has an empty body, so a subclass overrides only the ones it needs and the center
 * can call any of them on every listener. On failure the list or object argument is null and
 * totalPages is 0, while id, type and keyword are still those of the request.
 */
package com.tencent.qlauncher.appstore.data;

import OPT.AppDetail;
import OPT.AppHotWord;
import OPT.AppSimpleInfo;
import OPT.ColumnInfo;
import OPT.SmallColumn;
import OPT.TopicInfo;

import java.util.List;

/**
 * Hears the answers of AppStoreDataCenter, on the main thread; errorCode 0 is an answer, anything
 * else a failure (no answer, or the server's return code). Each screen overrides what it asked for.
 */
public abstract class AppStoreDataListener {

    /** The store's columns (the tabs of the main page). */
    public void onGetColumnInfo(int errorCode, List<ColumnInfo> columns) {
    }

    /**
     * id is the small column id that was requested.
     */
    public void onGetSmallColumnInfo(int errorCode, String id, SmallColumn smallColumn) {
    }

    /** One page of the apps of a category (type 0), a banner (1) or a topic (2). */
    public void onGetAppList(int errorCode, String id, int type, int totalPages, List<AppSimpleInfo> list) {
    }

    /** One page of the topics of a category. */
    public void onGetGroupTopicList(int errorCode, String groupId, int type, int totalPages, List<TopicInfo> topicList) {
    }

    /**
     * packageName is the one that was asked for, returned from the request.
     */
    public void onGetAppDetail(int errorCode, String packageName, AppDetail detail) {
    }

    public void onGetHotWords(int errorCode, List<AppHotWord> hotWords) {
    }

    /** Keywords and apps that start with what is typed. */
    public void onGetSuggestions(int errorCode, String keyword, List<String> words, List<AppSimpleInfo> apps) {
    }

    /** One page of the apps found for a keyword. */
    public void onSearchResult(int errorCode, String keyword, int totalPages, List<AppSimpleInfo> apps) {
    }
}
