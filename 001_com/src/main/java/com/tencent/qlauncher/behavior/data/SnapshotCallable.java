/*
 * Compares the source's last synced version with the provider's current one. If they differ, it
 * returns a LoadResult seeded with the old version and count so that a reload proceeds; if they
 * are equal, it returns null, meaning there is nothing to load.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.concurrent.Callable;

final class SnapshotCallable implements Callable
{
	final RecommendAppSource source;
	private final long version;

	@Override
	public final Object call()
	{
		return buildSnapshot();
	}

	public SnapshotCallable( RecommendAppSource source, long version )
	{
		this.source = source;
		this.version = version;
	}
	
	@SuppressWarnings( "synthetic-access" )
	private LoadResult buildSnapshot()
	{
		LoadResult result = new LoadResult();
		result.version = source.lastSyncTime;
		result.count = source.recentCount;
		boolean valid = (source.lastSyncTime == version);
		if( !valid )
			return result;
		return null;
	}
}
