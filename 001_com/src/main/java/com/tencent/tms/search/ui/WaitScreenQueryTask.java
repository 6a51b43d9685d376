/*
 * Background task that loads recommended words, cached app cards and hot-net data, then starts a
 * network query for new words. After that, it has the frame send its app-card and hot-net queries.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.main.RecommendWordManager;
import com.tencent.tms.search.main.SearchHotNetManager;

final class WaitScreenQueryTask
extends AsyncTaskCompat
{
	final SearchWaitScreenFrame frame;
  
  WaitScreenQueryTask(SearchWaitScreenFrame frame) {super();
  this.frame = frame;
  }

private Void doQuery(Void... params)
{
	  RecommendWordManager.getInstance().initAndLoadWords(this.frame.context);
  	AppCardManager.getInstance().loadCachedData();
  	SearchHotNetManager.getInstance().load();
  	RecommendWordManager.getInstance().queryNetNewWord2(1);
  	
  	this.frame.sendAppCardQuery();
  	this.frame.sendHotNetQuery();
  	
  	return null;
}

/**
 * The cast needs the argument array's runtime type to be Void[], so the task must be executed with
 * a Void array.
 */
@Override
protected final Object doInBackground(Object[] params) {
	return this.doQuery((Void[])params);
} 
}
