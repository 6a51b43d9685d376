package com.tencent.tms.search.ui;

import android.text.TextUtils;

import com.tencent.tms.search.SearchProgressManager;

final class SuggestionsVisibilityTask
implements Runnable
{
SuggestionsVisibilityTask(SearchSuggestionsFrame paramSearchSuggestionsFrame, String paramString)
{
	frame = paramSearchSuggestionsFrame;
	keyword = paramString;
}

  final SearchSuggestionsFrame frame;
	final String keyword;
  
  @Override
  public final void run()
  {
    if (TextUtils.isEmpty(this.keyword))
    {
      this.frame.setVisibility(8);
      if (frame.webviewFrame != null)
      {
        if (frame.webviewFrame.getVisibility() == 0) {
          return;
        }
      }
    	  
    }
    else
    {
      if (!SearchProgressManager.getInstance().isRunning())
      {
        if (frame.webviewFrame.getVisibility() == 0) {
          frame.webviewFrame.clearWebViews();
        }
        frame.waitScreen.setScreenShown(false);
        frame.setVisibility(0);
        if (frame.webviewFrame.getHeaderFrame() != null) {
          frame.webviewFrame.getHeaderFrame().requestSearchFocus();
        }
      }
    }
  }
}
