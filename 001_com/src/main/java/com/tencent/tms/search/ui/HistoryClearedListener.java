/*
 * Callback with one notification: the stored search history has been cleared.
 */
package com.tencent.tms.search.ui;

 interface HistoryClearedListener
{
  public abstract void onHistoryCleared();
}
