package com.tencent.wehome.component.opt;

import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.utils.OptResultCallback;

import java.util.Map;

final class OptInstallListener
  implements OptResultCallback
{
  final OptDownloadManager manager;

  OptInstallListener(OptDownloadManager paramOptDownloadManager)
  {
    this.manager = paramOptDownloadManager;
  }

  @Override
  public final void onResult(String paramString, Map paramMap)
  {
    OptMsgBase localOptMsgBase = null;
    if (paramMap != null)
      localOptMsgBase = (OptMsgBase)paramMap.get("extra_opt_msg");
    if (localOptMsgBase != null)
    {
      OptMsgListener localOptMsgListener = this.manager.getCallback(localOptMsgBase);
      if (localOptMsgListener != null)
        localOptMsgListener.onInstallSuccess(paramString, localOptMsgBase);
    }
  }
}
