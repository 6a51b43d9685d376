package com.tencent.qlauncher.home;

import java.util.HashSet;
import java.util.List;

import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WhiteListLoadTask extends AsyncTaskCompat
{

    WhiteListLoadTask(MemoryWhiteListAdapter memorywhitelistadapter)
    {
        adapter = memorywhitelistadapter;
    }

    /**
     * Runs on the background thread: it reads both package sets and builds the item list.
     */
    private List queryItems(Void avoid[])
    {
        HashSet hashset = new LauncherFunctionDataHelper().getPackageNames();
        HashSet hashset1 = new LauncherFunctionDataHelper().getUnkillablePackageNames();
        return adapter.collectApps(hashset, hashset1);
    }

    /**
     * Runs on the UI thread after the query finishes.
     */
    private void applyItems(List list)
    {
        adapter.setItems(list);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return queryItems((Void[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        applyItems((List)obj);
    }

    final MemoryWhiteListAdapter adapter;
}
