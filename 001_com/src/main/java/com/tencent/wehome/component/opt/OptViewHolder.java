package com.tencent.wehome.component.opt;

import android.widget.ImageView;

import com.tencent.wehome.component.opt.entity.OptMsgBase;

final class OptViewHolder
{
  public ImageView iconView;
  public boolean isBackground;
  public OptMsgBase msg;
  public int type;
  public String url;

  public OptViewHolder(int paramInt, OptMsgBase paramOptMsgBase, String paramString, ImageView paramImageView, boolean paramBoolean)
  {
    this.type = paramInt;
    this.msg = paramOptMsgBase;
    this.url = paramString;
    this.iconView = paramImageView;
    this.isBackground = paramBoolean;
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    if (paramObject instanceof OptViewHolder)
      return ((this.type == ((OptViewHolder)paramObject).type) && (this.msg.getServiceMsgId() == ((OptViewHolder)paramObject).msg.getServiceMsgId()));
    return false;
  }
}
