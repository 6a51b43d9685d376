/*
 * Holds one header or footer row: its view, the data getItem returns for it, and the flag that
 * isEnabled reports.
 */
package com.tencent.qlauncher.beautify.view;

import android.view.ViewGroup;

final class HeaderFooterItem
{
  public ViewGroup container;
  public Object data;
  public boolean enabled;
  
  private HeaderFooterItem() {}
}
