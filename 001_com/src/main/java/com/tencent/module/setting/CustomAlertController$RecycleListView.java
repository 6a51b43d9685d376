/*
 * A ListView subclass that carries a package-visible recyclable flag, which both constructors set
 * to true, so every instance built from layout starts with it enabled.
 */
package com.tencent.module.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomAlertController$RecycleListView extends ListView {
    boolean recyclable;
    
    public CustomAlertController$RecycleListView(Context paramContext, AttributeSet paramAttributeSet)
    {
      super(paramContext, paramAttributeSet);
      this.recyclable = true;
    }

    public CustomAlertController$RecycleListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
      super(paramContext, paramAttributeSet, paramInt);
      this.recyclable = true;
    }
 }
