/*
 * Groups an icon view with the message, URL, type and background flag it belongs to. equals treats
 * two holders as equal when their type and the message's service id match, ignoring view, URL and
 * flag. Both holders must have a non-null message.
 */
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

  public OptViewHolder(int type, OptMsgBase msg, String url, ImageView iconView, boolean isBackground)
  {
    this.type = type;
    this.msg = msg;
    this.url = url;
    this.iconView = iconView;
    this.isBackground = isBackground;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if (obj instanceof OptViewHolder)
      return ((this.type == ((OptViewHolder)obj).type) && (this.msg.getServiceMsgId() == ((OptViewHolder)obj).msg.getServiceMsgId()));
    return false;
  }
}
