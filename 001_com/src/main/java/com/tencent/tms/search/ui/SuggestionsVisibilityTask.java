/*
 * Shows or hides suggestions for a keyword. An empty keyword hides the suggestions frame, and the
 * nested check after that returns either way, so nothing else happens. A non-empty keyword acts
 * only when no search is running: it clears the web view frame if visible, hides the wait screen,
 * shows suggestions and focuses the header's search field.
 */
package com.tencent.tms.search.ui;

import android.text.TextUtils;
import android.view.View;

import com.tencent.tms.search.SearchProgressManager;

final class SuggestionsVisibilityTask
implements Runnable
{
SuggestionsVisibilityTask(SearchSuggestionsFrame frame, String keyword)
{
	this.frame = frame;
	this.keyword = keyword;
}

  final SearchSuggestionsFrame frame;
	final String keyword;
  
  @Override
  public final void run()
  {
    if (TextUtils.isEmpty(this.keyword))
    {
      this.frame.setVisibility(View.GONE);
      if (frame.webviewFrame != null)
      {
        if (frame.webviewFrame.getVisibility() == View.VISIBLE) {
          return;
        }
      }
    	  
    }
    else
    {
      if (!SearchProgressManager.getInstance().isRunning())
      {
        if (frame.webviewFrame.getVisibility() == View.VISIBLE) {
          frame.webviewFrame.clearWebViews();
        }
        frame.waitScreen.setScreenShown(false);
        frame.setVisibility(View.VISIBLE);
        if (frame.webviewFrame.getHeaderFrame() != null) {
          frame.webviewFrame.getHeaderFrame().requestSearchFocus();
        }
      }
    }
  }
}
