/*
 * Keeps one process-wide record of the current search session: context, keyword, title, URL, state
 * and a list of key/value entries. It also decides when the search process may end. Callers mark
 * work in progress with bit flags. Removing a flag restarts a 10-second timer on a main-looper
 * Handler. When the timer fires, ProgressCallback calls exitIfIdle, which ends the process only if
 * no flag is left and the search activity is not in the foreground.
 */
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
  /**
   * True below API 11 (Honeycomb).
   */
  public static boolean isLegacyAndroid = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
  private static SearchProgressManager instance = null;
  private Context context;
  private Handler.Callback callback = new ProgressCallback(this);
  private List entries = new ArrayList<>();
  private Handler handler = null;
  private String keyword = null;
  private String title = null;
  private boolean running = false;
  /**
   * Bit set of work in progress. Each caller should own a distinct bit, because OR-ing is
   * idempotent and a single remove clears a bit no matter how often it was added.
   */
  private int runningFlags = 0;
  private int searchState = 0;
  private String url = null;

  private SearchProgressManager()
  {
    // Bound to the main looper, so the delayed exit check always runs on the main thread,
    // whichever thread resets the timer.
    this.handler = new Handler(Looper.getMainLooper(), this.callback);
  }

  public static SearchProgressManager getInstance()
  {
    // Created lazily on the first call.
    if (instance == null)
      instance = new SearchProgressManager();
    return instance;
  }

  public final void addEntry(String key, String value)
  {
    SearchEntry entry = new SearchEntry();
    entry.setKey(key);
    entry.setValue(value);
    if (this.entries != null)
      this.entries.add(entry);
  }

  public final synchronized void addRunningFlag(int flag)
  {
    // Example: flags 1 then 2 give 1 | 2 = 3.
    this.runningFlags |= flag;
    QRomLog.d("search_progress", "addRunningFlag : " + flag + ", cur flag : " + this.runningFlags);
  }

  public final void clearEntries()
  {
    if (this.entries != null)
      this.entries.clear();
  }

  // Exits the process when no flag is set and the search activity is not in the foreground
  final synchronized void exitIfIdle()
  {
    // Needs setContext to have been called first, because the foreground check uses the stored
    // context.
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
    // Returns the live list rather than a copy, so changes made by callers alter this session's
    // entries.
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

  public final synchronized void removeRunningFlag(int flag)
  {
    // Example: flags 3, remove 1 gives 3 & ~1 = 2. The timer is restarted even while other bits
    // remain; in that case exitIfIdle only logs.
    this.runningFlags &= ~flag;
    QRomLog.d("search_progress", "removeRunningFlag : " + flag + ", cur flag : " + this.runningFlags);
    resetExitTimer();
  }

  public final synchronized void resetExitTimer()
  {
    // Removing the pending message first keeps at most one exit check queued. Each call pushes
    // that check to 10 s after the latest call.
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, 10000L);
  }

  public final void setContext(Context context)
  {
    this.context = context;
  }

  public final void setKeyword(String keyword)
  {
    this.keyword = keyword;
  }

  public final void setRunning(boolean running)
  {
    this.running = running;
  }

  public final void setSearchState(int searchState)
  {
    this.searchState = searchState;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }
}
