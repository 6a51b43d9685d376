/*
 * Background loop that reloads recommendation data whenever it is woken. Each pass reads the
 * provider version under DataManager.lock, asks the source through post for a snapshot and, if one
 * comes back, queries up to maxCount items and posts an ApplyCallable to merge them. When a pass
 * finds nothing new and no wakeUp has arrived, the loop reports loading stopped and waits; quit
 * ends the loop.
 */
package com.tencent.qlauncher.behavior.data;

import android.os.Process;

import com.tencent.qlauncher.behavior.DataManager;
import com.tencent.qlauncher.behavior.util.TimeUtils;

final class SyncThread extends Thread
{
	final RecommendAppSource source;

	SyncThread( RecommendAppSource source )
	{
		this.source = source;
	}

	private volatile boolean running = true;
	/**
	 * Starts true so that the first pass always loads.
	 */
	private volatile boolean dirty = true;
	private boolean loading = false;

	/**
	 * Posts message 1 or 2 only when the state changes, so repeated calls with the same value send
	 * nothing.
	 */
	private void setLoading( boolean loading )
	{
		if( this.loading != loading )
		{
			this.loading = loading;
			source.mainHandler.sendEmptyMessage( loading ? 1 : 2 );
		}
	}

	@Override
	@SuppressWarnings( "synthetic-access" )
	public final void run()
	{
		Process.setThreadPriority( Process.THREAD_PRIORITY_URGENT_DISPLAY );

		boolean idle = false;
		while( running )
		{
			synchronized( this )
			{
				if( running && !dirty && idle )
				{
					setLoading( false );
					TimeUtils.waitOn( this );
					continue;
				}
			}
			dirty = false;

			setLoading( true );

			long version = 0;
			synchronized( DataManager.lock )
			{
				version = source.dataProvider.currentVersion();
			}
			LoadResult result = (LoadResult)source.post( new SnapshotCallable( source, version ) );
			idle = (result == null);
			if( !idle )
			{
				synchronized( DataManager.lock )
				{
					if( result.version != version )
						result.version = version;
					try
					{
						result.items = source.dataProvider.query( source.maxCount );
						result.count = result.items.size();
					}
					catch( Exception e )
					{
					}
				}

				source.post( new ApplyCallable( source, result ) );
			}
		}

		setLoading( false );
	}

	public final synchronized void wakeUp()
	{
		dirty = true;
		notifyAll();
	}

	public final synchronized void quit()
	{
		running = false;
		notifyAll();
	}
}
