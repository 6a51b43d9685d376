/*
 * Holds one hot-word row and converts it to and from database columns through a Cursor and
 * ContentValues. It also derives a display label from the type and the flag bits. Width, height
 * and color live only in memory, because neither conversion reads or writes them.
 */
package com.tencent.tms.search.main;

import android.content.ContentValues;
import android.database.Cursor;

public final class HotWordRecord {
	/**
	 * Stays -1 until readFromCursor fills it from "_id". toContentValues leaves it out, so it is
	 * never part of the values written.
	 */
	private long recordId = -1;
	/**
	 * Defaults to 1 and has no setter, so only readFromCursor can change it.
	 */
	private int sourceType = 1;
	private int type = -1;
	private String reportKey = null;
	private String word = null;
	private int reflectDomainType = -1;
	private int width;
	@SuppressWarnings("unused")
	private int height;
	private int color;
	private String jumpUrl = null;
	private int flag = 0;
	private int widgetFlag = 0;
	/**
	 * Set only from the "time" column and written back by toContentValues. It has no getter or
	 * setter.
	 */
	private long time;

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReportKey() {
		return reportKey;
	}

	public void setReportKey(String reportKey) {
		this.reportKey = reportKey;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getReflectDomainType() {
		return reflectDomainType;
	}

	public void setReflectDomainType(int reflectDomainType) {
		this.reflectDomainType = reflectDomainType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setJumpUrl(String absolute) {
		jumpUrl = absolute;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public int getWidgetFlag() {
		return widgetFlag;
	}

	public void setWidgetFlag(int widgetFlag) {
		this.widgetFlag = widgetFlag;
	}

	/**
	 * Type 4 wins over any flag bits, and bit 0x2 is checked before bit 0x1. For example, type 4
	 * with flag 0 gives 3, type 1 with flag 3 gives 2, type 1 with flag 1 gives 1, and type 1 with
	 * flag 0 gives 0.
	 */
	public int getDisplayType() {
		// 0.无标签，1.新，2.热，3.火

		if (type == 4) {
			// 火荐
			return 3;
		} else if ((flag & 0x00000002) > 0) {
			// 热
			return 2;
		} else if ((flag & 0x00000001) > 0) {
			// 新
			return 1;
		} else {
			return 0;
		}
		
	}

	/**
	 * The cursor must already be positioned on a row that has every listed column. Width, height
	 * and color keep their current values because they are not stored in the row.
	 */
	final public void readFromCursor(final Cursor cursor) {
		recordId = cursor.getLong(cursor
				.getColumnIndex("_id"));
		sourceType = cursor.getInt(cursor
				.getColumnIndex("source_type"));
		word = cursor.getString(cursor
				.getColumnIndex("word"));
		type = cursor.getInt(cursor
				.getColumnIndex("type"));
		reportKey = cursor.getString(cursor
				.getColumnIndex("report_key"));
		reflectDomainType = cursor
				.getInt(cursor
						.getColumnIndex("reflect_domain_type"));
		jumpUrl = cursor.getString(cursor
				.getColumnIndex("jump_url"));
		flag = cursor.getInt(cursor
				.getColumnIndex("flag"));
		widgetFlag = cursor.getInt(cursor
				.getColumnIndex("widget_flag"));
		time = cursor.getLong(cursor
				.getColumnIndex("time"));

	}

	/**
	 * Omits "_id", width, height and color. Writing and then reading a record keeps only the
	 * columns listed here, plus the id taken from the cursor.
	 */
	final public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("source_type", sourceType);
		values.put("word", word);
		values.put("type", type);
		values.put("report_key", reportKey);
		values.put("reflect_domain_type",
				reflectDomainType);
		values.put("jump_url", jumpUrl);
		values.put("flag", flag);
		values.put("widget_flag", widgetFlag);
		values.put("time", time);

		return values;
	}

	/**
	 * Only the word, type, report key, reflect type, width and color appear in the text; the
	 * remaining fields are left out.
	 */
	@Override
	final public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("mHotWordStr = ").append(word);
		sb.append(",mHotWordType = ").append(type);
		sb.append(",mReportKey = ").append(reportKey);
		sb.append(",mReflectType = ").append(reflectDomainType);
		sb.append(",mWidth = ").append(width);
		sb.append(",mColor = ").append(color);

		return sb.toString();
	}
}
