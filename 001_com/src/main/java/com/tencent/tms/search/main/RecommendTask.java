/*
 * Runs on a background thread to turn a raw remote reply into hot-word data for
 * RecommendWordManager. The constructor captures the manager, whether the request succeeded, the
 * reply bytes and a scene code. The task then decodes the bytes and passes a non-null reply with
 * its scene to the manager, or hides the manager's wait screen when the request failed.
 */
package com.tencent.tms.search.main;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;

import TIRI.GetHotWordsMixRsp;

/**
 * 解析wup相应，并做相应的处理
 *
 */
final class RecommendTask
	extends AsyncTaskCompat
{
	final RecommendWordManager this$0;
	final boolean success;
	final int scene;
	final byte[] responseBytes;
	
	RecommendTask( RecommendWordManager mgr, boolean succ, byte[] bytes, int sce )
	{
		this$0 = mgr;
		success = succ;
		responseBytes = bytes;
		scene = sce;
	}
	
	@Override
	protected final Object doInBackground( Object[] objs )
	{
		return handleRecommend( ( Void[] )objs );
	}
	
	private Void handleRecommend( Void... params )
	{
		if( true == success )
		{
			GetHotWordsMixRsp rsp = null;
			try
			{
				rsp = ( GetHotWordsMixRsp )com.tencent.tms.remote.wup.util.WupUtils.decodeBytes( responseBytes );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			if( null != rsp )
			{
				this$0.handleRecommendResponse( rsp, scene );
			}
			else
			{
				SearchLog.info( RecommendWordManager.TAG, "handleRecommendByte null == rsp" );
			}
		}
		else
		{
			SearchLog.info( RecommendWordManager.TAG, "handleRecommendByte success == false" );
			this$0.hideWaitScreen();
		}
		// Every run ends by clearing a running flag: scene 2 clears flag 2, and any other scene
		// clears flag 4.
		int track = 4;
		if( scene == 2 )
			track = 2;
		SearchProgressManager.getInstance().removeRunningFlag( track );
		return null;
	}
}
