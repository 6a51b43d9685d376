/*
 * Contract for classes that add text to crash extra messages.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

public abstract interface ExtraMessageSource
{
  public abstract String getExtraMessage(Context context);
}
