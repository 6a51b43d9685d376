package com.tencent.tms.search.main;

import TIRI.GetEveryDayRecommendAppRsp;

import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Decodes a network reply off the UI thread and passes it to the manager.
 */
final class AppCardResponseTask extends AsyncTaskCompat
{
  final AppCardManager mManager;
  final byte[] mBytes;
  final boolean mSuccess;

  AppCardResponseTask(AppCardManager paramAppCardManager, boolean paramBoolean, byte[] paramArrayOfByte)
  {
    super();
    this.mManager = paramAppCardManager;
    this.mSuccess = paramBoolean;
    this.mBytes = paramArrayOfByte;
  }

  /**
   * Running flag 8 is cleared on every path, whether the send failed, decoding failed or the data
   * was handled, so the progress indicator cannot stay set. A decode error is printed and treated
   * like a null reply.
   */
  private Void processResponse(Void[] arrayOfVoid)
  {
    if (true == this.mSuccess)
    {
      GetEveryDayRecommendAppRsp rsp = null;
      try
      {
        rsp = (GetEveryDayRecommendAppRsp)WupUtils.decode(this.mBytes);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (rsp != null)
      {
        mManager.handleNetResponse(rsp);
      }
      else
      {
        String nullInfo = "handleAppCardByte null == rsp";
        SearchLog.info(AppCardManager.TAG, nullInfo);
      }
    }
    else
    {
      String failInfo = "handleAppCardByte success == false";
      SearchLog.info(AppCardManager.TAG, failInfo);
    }

    SearchProgressManager.getInstance().removeRunningFlag(8);
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfVoid)
  {
    return processResponse((Void[]) paramArrayOfVoid);
  }
}
