package com.tencent.qlauncher.behavior.data;

import com.tencent.qlauncher.behavior.callback.BaseDialog;

final class DataChangeListener implements BaseDialog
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
