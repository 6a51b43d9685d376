package com.tencent.tms.search.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.tms.search.main.RecommendWordManager;
import com.tencent.tms.search.util.SearchLog;

import java.lang.ref.WeakReference;

final class WaitScreenHandler
extends Handler
{
private WeakReference frameRef;
  
  WaitScreenHandler(SearchWaitScreenFrame paramSearchWaitScreenFrame)
  {
    this.frameRef = new WeakReference(paramSearchWaitScreenFrame);
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    SearchWaitScreenFrame localSearchWaitScreenFrame = (SearchWaitScreenFrame)this.frameRef.get();
    if ((localSearchWaitScreenFrame == null) || (localSearchWaitScreenFrame.detached)) {
      return;
    }
    switch (paramMessage.what)
    {
    case 100002: 
      localSearchWaitScreenFrame.updateCardsUI2();
      break;
    case 100001: 
      localSearchWaitScreenFrame.reloadWordsUI2();
      break;
    case 100005: 
      localSearchWaitScreenFrame.showHotNetViews();
      break;
    case 100004: 
      localSearchWaitScreenFrame.showAppCardView();
      break;
    case 100003: 
      SearchLog.debug("SearchWaitScreenFrame", "SearchWaitScreenFrame.startQueryTime  need time " + (System.currentTimeMillis() - SearchWaitScreenFrame.lastRefreshTime));
      RecommendWordManager.getInstance().onQueryNewWordClicked(1);
    }
    super.handleMessage(paramMessage);
  }
}
