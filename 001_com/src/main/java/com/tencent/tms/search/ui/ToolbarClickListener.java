/*
 * Handles the clear-history dialog buttons: confirm dismisses the dialog, deletes stored history
 * through a new SearchHistoryModel and then notifies the toolbar listener; cancel only dismisses;
 * other ids do nothing.
 */
package com.tencent.tms.search.ui;

import android.view.View;

import com.tencent.qrom.tms.R;
import com.tencent.tms.search.model.SearchHistoryModel;

final class ToolbarClickListener
  implements View.OnClickListener
{
	final SearchToolbarView toolbar;
	
  ToolbarClickListener(SearchToolbarView searchToolbarView)
  {
	  toolbar = searchToolbarView;
  }

  @Override
  public final void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.clear_history_confirm)
    {
    	toolbar.dialog.dismiss();
      SearchHistoryModel historyModel = new SearchHistoryModel(toolbar.context);
      historyModel.clearHistory(toolbar.context);
      // The listener is called only after clearHistory has returned.
      toolbar.toolbarListener.onHistoryCleared();
      return;
    }
    if (id == R.id.clear_history_cancel)
    {
      toolbar.dialog.dismiss();
      return;
    }
  }
}
