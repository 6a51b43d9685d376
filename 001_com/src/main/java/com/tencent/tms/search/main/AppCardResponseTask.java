/*
 * Background step for the recommended-app reply. It decodes the raw bytes with WupUtils into a
 * GetEveryDayRecommendAppRsp and passes the result to AppCardManager.handleNetResponse. It logs
 * instead when the request failed or decoding yields nothing. After either branch it clears
 * running flag 8, which queryAppCardData raised before sending.
 */
package com.tencent.tms.search.main;

import TIRI.GetEveryDayRecommendAppRsp;

import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class AppCardResponseTask extends AsyncTaskCompat
{
  final AppCardManager mManager;
  final byte[] mBytes;
  final boolean mSuccess;

  AppCardResponseTask(AppCardManager manager, boolean success, byte[] bytes)
  {
    super();
    this.mManager = manager;
    this.mSuccess = success;
    this.mBytes = bytes;
  }

  /**
   * A decode exception is printed and leaves rsp null, so it falls into the same log branch as a
   * null result.
   */
  private Void processResponse(Void[] params)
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
        SearchLog.info(AppCardManager.TAG, "handleAppCardByte null == rsp");
      }
    }
    else
    {
      SearchLog.info(AppCardManager.TAG, "handleAppCardByte success == false");
    }

    SearchProgressManager.getInstance().removeRunningFlag(8);
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return processResponse((Void[]) params);
  }
}
