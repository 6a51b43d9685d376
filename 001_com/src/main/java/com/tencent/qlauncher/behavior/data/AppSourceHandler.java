/*
 * Handler bound to the given looper that turns the source's message codes into listener callbacks
 * and runs posted Runnables on that looper's thread.
 */
package com.tencent.qlauncher.behavior.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AppSourceHandler extends Handler
{
	final RecommendAppSource source;

	AppSourceHandler( RecommendAppSource source, Looper looper )
	{
		super( looper );
		this.source = source;
	}

	@Override
	public final void handleMessage( Message msg )
	{
		// Codes other than 1, 3 and 4 fall through with no action.
		switch( msg.what )
		{
			case 1: // loading started
				if( source.listener != null )
					source.listener.onLoadingStarted();
				break;
			case 4: // loading finished
				if( source.listener != null )
					source.listener.onLoadingFinsh();
				break;
			// The Runnable in obj runs on this handler's thread, so long work here delays every
			// later message.
			case 3: // posted task
				final Runnable task = (Runnable)msg.obj;
				task.run();
				break;
		}
	}
}
