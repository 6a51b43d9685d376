/*
 * On a data change, wakes the source's worker thread so that it reloads; does nothing while no
 * worker thread exists.
 */
package com.tencent.qlauncher.behavior.data;

import com.tencent.qlauncher.behavior.listener.DataObserver;

final class DataChangeListener implements DataObserver
{
	final RecommendAppSource source;

	DataChangeListener( RecommendAppSource source )
	{
		this.source = source;
	}

	@Override
	@SuppressWarnings( "synthetic-access" )
	public final void onDataChanged()
	{
		if( source.workerThread != null )
			source.workerThread.wakeUp();
	}
}
