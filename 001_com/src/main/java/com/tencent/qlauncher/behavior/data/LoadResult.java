/*
 * Holder for one load: the data version, the item count and the item list.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.ArrayList;

final class LoadResult
{
	public long version;
	public int count;
	public ArrayList items;
}
