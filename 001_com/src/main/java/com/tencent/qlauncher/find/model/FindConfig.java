/*
 * Plain mutable record. Each field is written by a setter and, where a getter exists, read back
 * exactly as stored, with no validation or derived values. Every field starts as an empty string,
 * zero, false or an empty list, so a fresh instance has no nulls until a setter stores one.
 */
package com.tencent.qlauncher.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据实体
 */
public final class FindConfig {
	private long size = 0;
	private String path = "";
	private String name = "";

	/**
	 * Raw, untyped list. getItems returns this same reference rather than a copy, so a caller that
	 * adds to it changes this object. setItems stores whatever list it is given, including null.
	 */
	private List items = new ArrayList();

	private long duration = 0;
	private long offset = 0;
	private long length = 0;

	private String url = "";
	private String title = "";
	private String summary = "";
	private String author = "";

	private String icon = "";
	private int count = 0;
	private boolean enabled = false;
	private String packageName = "";
	private int priority = 0;
	private int level = 0;

	private int flags = 0;

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List getItems() {
		return items;
	}

	/**
	 * Replaces the list as a whole rather than merging, so entries added through a reference from
	 * an earlier getItems no longer show here.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setOffset(long offset) {
		this.offset = offset;
	}

	public final long getLength() {
		return length;
	}

	public final void setLength(long length) {
		this.length = length;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
