/*
 * Reads and writes a tagged binary struct. Tag 0 is the page count and tags 1 to 7 are the other
 * fields, each written only when set. readFrom passes static template objects so the reader knows
 * each field's type; the templates are built once, on the first read. Every field is read as not
 * required (false), so an answer may carry any subset of them.
 */
package com.tencent.qlauncher.appstore.data;

import OPT.AppDetail;
import OPT.AppHotWord;
import OPT.AppSimpleInfo;
import OPT.ColumnInfo;
import OPT.SmallColumn;
import OPT.TopicInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The app store server's answer (under "stRsp"): each call fills the fields it answers with.
 */
public final class AppStoreRsp extends JceStruct {
    static ArrayList<ColumnInfo> cache_columns;
    static SmallColumn cache_smallColumn;
    static ArrayList<AppSimpleInfo> cache_apps;
    static ArrayList<TopicInfo> cache_topics;
    static AppDetail cache_detail;
    static ArrayList<AppHotWord> cache_hotWords;
    static ArrayList<String> cache_words;

    /**
     * The page count for paged calls; deliver passes 0 when there is no response.
     */
    public int totalPages = 0;
    public ArrayList<ColumnInfo> columns = null;
    public SmallColumn smallColumn = null;
    public ArrayList<AppSimpleInfo> apps = null;
    public ArrayList<TopicInfo> topics = null;
    public AppDetail detail = null;
    public ArrayList<AppHotWord> hotWords = null;
    /** Suggested keywords. */
    public ArrayList<String> words = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.totalPages, 0);
        if (this.columns != null) {
            // The tag numbers are shared with the server's answers; readFrom must use the same
            // ones, so changing one here breaks reading.
            _os.write(this.columns, 1);
        }
        if (this.smallColumn != null) {
            _os.write(this.smallColumn, 2);
        }
        if (this.apps != null) {
            _os.write(this.apps, 3);
        }
        if (this.topics != null) {
            _os.write(this.topics, 4);
        }
        if (this.detail != null) {
            _os.write(this.detail, 5);
        }
        if (this.hotWords != null) {
            _os.write(this.hotWords, 6);
        }
        if (this.words != null) {
            _os.write(this.words, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.totalPages = _is.read(this.totalPages, 0, false);
        // All templates are built together, keyed on cache_columns alone. Each list holds one
        // element, which tells the reader the element type.
        if (cache_columns == null) {
            cache_columns = new ArrayList<ColumnInfo>();
            cache_columns.add(new ColumnInfo());
            cache_smallColumn = new SmallColumn();
            cache_apps = new ArrayList<AppSimpleInfo>();
            cache_apps.add(new AppSimpleInfo());
            cache_topics = new ArrayList<TopicInfo>();
            cache_topics.add(new TopicInfo());
            cache_detail = new AppDetail();
            cache_hotWords = new ArrayList<AppHotWord>();
            cache_hotWords.add(new AppHotWord());
            cache_words = new ArrayList<String>();
            cache_words.add("");
        }
        // Tags match writeTo: 1 for columns through 7 for words.
        this.columns = (ArrayList<ColumnInfo>) _is.read(cache_columns, 1, false);
        this.smallColumn = (SmallColumn) _is.read(cache_smallColumn, 2, false);
        this.apps = (ArrayList<AppSimpleInfo>) _is.read(cache_apps, 3, false);
        this.topics = (ArrayList<TopicInfo>) _is.read(cache_topics, 4, false);
        this.detail = (AppDetail) _is.read(cache_detail, 5, false);
        this.hotWords = (ArrayList<AppHotWord>) _is.read(cache_hotWords, 6, false);
        this.words = (ArrayList<String>) _is.read(cache_words, 7, false);
    }
}
