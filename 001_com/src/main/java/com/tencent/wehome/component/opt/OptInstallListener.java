/*
 * Passes PackageWatchManager results back to the message's listener. It reads the message that
 * notifyInstallResult stored under "extra_opt_msg" and calls onInstallSuccess with the package
 * name. A null holder, a missing message or a missing listener does nothing.
 */
package com.tencent.wehome.component.opt;

import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.utils.OptResultCallback;

import java.util.Map;

final class OptInstallListener
  implements OptResultCallback
{
  final OptDownloadManager manager;

  OptInstallListener(OptDownloadManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onResult(String packageName, Map holder)
  {
    OptMsgBase msg = null;
    if (holder != null)
      msg = (OptMsgBase)holder.get("extra_opt_msg");
    if (msg != null)
    {
      OptMsgListener listener = this.manager.getCallback(msg);
      if (listener != null)
        listener.onInstallSuccess(packageName, msg);
    }
  }
}
