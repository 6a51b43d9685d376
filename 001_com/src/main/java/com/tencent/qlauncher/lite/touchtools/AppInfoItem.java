/*
 * Holds one app entry's id, grid position, usage count, rank, label, package and icon, and orders
 * entries by a single initial character alone: '?' first, other characters by code, '#' last.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.graphics.drawable.Drawable;

public final class AppInfoItem implements Comparable<Object> {

	private long appId;
	private int positionX;
	private int positionY;
	private int usageCount;
	private int rank;
	private String label;
	private String packageName;
	private Drawable icon;
	/**
	 * The only sort key; it has no getter and stays the zero char when never set, so such an entry
	 * sorts after '?' entries but before letters.
	 */
	private char initial;

	@Override
	public final int compareTo(Object object) {
		return compareKeys((AppInfoItem) object);
	}

	public final long getAppId() {
		return appId;
	}

	public final void setAppId(long appId) {
		this.appId = appId;
	}

	public final int getPositionY() {
		return positionY;
	}

	public final void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public final int getPositionX() {
		return positionX;
	}

	public final void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public final int getUsageCount() {
		return usageCount;
	}

	public final void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final void setInitial(char initial) {
		this.initial = initial;
	}

	private int compareKeys(AppInfoItem other) {
		int result = 0;
		try {
			if (null != other) {
				// Equal initials, including two '#' or two '?', compare as equal (0).
				if (initial == other.initial) {
					result = 0;
				} else if ('#' == initial || '?' == other.initial) {
					result = 1;
				} else if ('?' == initial || '#' == other.initial) {
					result = -1;
				} else {
					// Reduces the char difference to its sign, e.g. 'B' minus 'A' is 1, so the
					// result is 1.
					result = initial - other.initial > 0 ? 1 : (initial - other.initial < 0 ? -1 : 0);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}
