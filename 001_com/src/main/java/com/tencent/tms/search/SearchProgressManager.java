package com.tencent.tms.search;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tms.search.model.SearchEntry;
import com.tencent.tms.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public final class SearchProgressManager
{
  public static boolean isLegacyAndroid = Build.VERSION.SDK_INT < 11;
  private static SearchProgressManager instance = null;
  private Context context;
  private Handler.Callback callback = new ProgressCallback(this);
  private List entries = new ArrayList<>();
  private Handler handler = null;
  private String keyword = null;
  private String title = null;
  private boolean running = false;
  private int runningFlags = 0;
  private int searchState = 0;
  private String url = null;

  private SearchProgressManager()
  {
    this.handler = new Handler(Looper.getMainLooper(), this.callback);
  }

  public static SearchProgressManager getInstance()
  {
    if (instance == null)
      instance = new SearchProgressManager();
    return instance;
  }

  public final void addEntry(String paramString1, String paramString2)
  {
    SearchEntry localSearchEntry = new SearchEntry();
    localSearchEntry.setKey(paramString1);
    localSearchEntry.setValue(paramString2);
    if (this.entries != null)
      this.entries.add(localSearchEntry);
  }

  public final synchronized void addRunningFlag(int paramInt)
  {
    this.runningFlags |= paramInt;
    QRomLog.d("search_progress", "addRunningFlag : " + paramInt + ", cur flag : " + this.runningFlags);
  }

  public final void clearEntries()
  {
    if (this.entries != null)
      this.entries.clear();
  }

  // Exits the process when no flag is set and the search activity is not in the foreground
  final synchronized void exitIfIdle()
  {
    if (this.runningFlags == 0)
    {
      if (!SearchUtils.isSearchActivityForeground(this.context))
      {
        QRomLog.d("search_progress", "search progress exit ...");
        System.exit(0);
      }
      else
      {
        QRomLog.d("search_progress", "search activity is running foreground ... ");
      }
    }
    else
    {
      QRomLog.d("search_progress", "search progress is running , flag : " + this.runningFlags);
    }
  }

  public final List getEntries()
  {
    return this.entries;
  }

  public final Context getContext()
  {
    return this.context;
  }

  public final String getKeyword()
  {
    return this.keyword;
  }

  public final int getSearchState()
  {
    return this.searchState;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final boolean isRunning()
  {
    return this.running;
  }

  public final void postCompatCall()
  {
    new Handler(Looper.getMainLooper()).post(new CompatRunnable(this));
  }

  public final synchronized void removeRunningFlag(int paramInt)
  {
    this.runningFlags &= ~paramInt;
    QRomLog.d("search_progress", "removeRunningFlag : " + paramInt + ", cur flag : " + this.runningFlags);
    resetExitTimer();
  }

  public final synchronized void resetExitTimer()
  {
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, 10000L);
  }

  public final void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  public final void setKeyword(String paramString)
  {
    this.keyword = paramString;
  }

  public final void setRunning(boolean paramBoolean)
  {
    this.running = paramBoolean;
  }

  public final void setSearchState(int paramInt)
  {
    this.searchState = paramInt;
  }

  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public final void setUrl(String paramString)
  {
    this.url = paramString;
  }
}
