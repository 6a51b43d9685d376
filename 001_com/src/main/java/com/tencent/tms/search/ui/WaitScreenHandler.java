/*
 * Dispatches wait-screen messages to the frame on the handler's thread. The frame is held weakly,
 * so queued messages do not keep it alive, and a message is dropped once the frame is collected or
 * marked detached. Codes 100001, 100002, 100004 and 100005 each call one UI update; 100003 logs
 * the time since the last refresh and asks the word manager for new words.
 */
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
  
  WaitScreenHandler(SearchWaitScreenFrame frame)
  {
    this.frameRef = new WeakReference(frame);
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    SearchWaitScreenFrame frame = (SearchWaitScreenFrame)this.frameRef.get();
    if ((frame == null) || (frame.detached)) {
      return;
    }
    switch (msg.what)
    {
    case 100002: 
      frame.updateCardsUI();
      break;
    case 100001: 
      frame.reloadWordsUI();
      break;
    case 100005: 
      frame.showHotNetViews();
      break;
    case 100004: 
      frame.showAppCardView();
      break;
    case 100003: 
      SearchLog.debug("SearchWaitScreenFrame", "SearchWaitScreenFrame.startQueryTime  need time " + (System.currentTimeMillis() - SearchWaitScreenFrame.lastRefreshTime));
      RecommendWordManager.getInstance().onQueryNewWordClicked(1);
    }
    super.handleMessage(msg);
  }
}
