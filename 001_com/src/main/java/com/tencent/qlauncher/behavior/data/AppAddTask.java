/*
 * Looks up the usage item for one package, stores it as the source's last launched app under the
 * shared lock, and posts message 4 so the handler reports loading finished; any failure is only
 * logged.
 */
package com.tencent.qlauncher.behavior.data;

import qrom.component.log.QRomLog;

final class AppAddTask implements Runnable
{
	private final String packageName;
	final RecommendAppSource source;

	public AppAddTask( RecommendAppSource source, String pkg )
	{
		this.source = source;
		packageName = pkg;
	}

	@Override
	@SuppressWarnings( "synthetic-access" )
	public final void run()
	{
		try
		{
			final AppUsageItem item = source.getAppUsageItem( packageName );
			if( item != null )
			{
				synchronized( RecommendAppSource.lock )
				{
					source.lastLaunchedApp = item;
				}
				QRomLog.i( "RecommendAppSource", "insert, " + packageName );
				source.mainHandler.sendEmptyMessage( 4 );
			}
		}
		catch( Throwable e )
		{
			QRomLog.e( "RecommendAppSource", "AppAddTask, " + e );
		}
	}
}
