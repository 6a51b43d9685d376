/*
 * Merges a freshly loaded result into the source's state: it trims the list, copies the version
 * and count, and refreshes the eight cached slots, replacing a slot only when the source reports
 * its cache stale for that timestamp, id and index. If any slot was replaced, the last launched
 * app is cleared when it was valid before the merge, and message 4 tells the handler that loading
 * finished.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final class ApplyCallable implements Callable
{
	private LoadResult result;
	final RecommendAppSource source;

	@Override
	public final Object call()
	{
		return applyResult();
	}

	public ApplyCallable( RecommendAppSource source, LoadResult result )
	{
		this.source = source;
		this.result = result;
	}

	@SuppressWarnings( "synthetic-access" )
	private Void applyResult()
	{
		boolean changed = false;

		LoadResult result = ApplyCallable.this.result;

		// Validity is read before the merge, so it reflects the state that existed before the new
		// items arrived.
		final boolean valid = source.isLastAppValid();
		if( result != null )
		{
			synchronized( RecommendAppSource.class )
			{
				source.trimToMax( result.items );
				source.lastSyncTime = result.version;
				source.recentCount = result.count;
	
				// update cached array
				final ArrayList newItems = result.items;
				if( newItems != null )
				{
					final int newCount = newItems.size();
					// All eight slots are always walked, and slots past the list end are emptied
					// with timestamp -1; for example, three items leave slots 3 to 7 empty.
					for( int n = 0; n < 8; n++ )
					{
						final boolean notMatch;
						if( n < newCount )
						{
							final AppItem item = (AppItem)newItems.get( n );
							if( item != null )
							{
								final long timestamp = item.baseValue;
								notMatch = !source.isCacheValid( timestamp, item.id, n );
								if( notMatch )
								{
									source.lastTimestamps[n] = timestamp;
									source.cachedItems[n] = item;
								}
							}
							else
							{
								// cleared slots are not reported as changes
								notMatch = false;
								source.cachedItems[n] = null;
								source.lastTimestamps[n] = -1;
							}
						}
						else
						{
							notMatch = false;
							source.cachedItems[n] = null;
							source.lastTimestamps[n] = -1;
						}
	
						if( notMatch )
							changed = true;
					}
				}
			}
		}

		if( changed )
		{
			synchronized( RecommendAppSource.lock )
			{
				if( valid )
				{
					source.lastLaunchedApp = null;
				}
			}
			source.mainHandler.sendEmptyMessage( 4 );
		}

		return null;
	}
}
