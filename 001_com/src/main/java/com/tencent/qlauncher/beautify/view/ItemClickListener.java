/*
 * Callbacks for a click and a long click on a view that shows a BeautifyItem.
 */
package com.tencent.qlauncher.beautify.view;

import android.view.View;

import com.tencent.qlauncher.beautify.model.BeautifyItem;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(View view, BeautifyItem item);
  
  public abstract void onItemLongClick(View view, BeautifyItem item);
}
