/*
 * Background task that loads the white list. doInBackground reads two package-name sets from
 * LauncherFunctionDataHelper and has the adapter build item rows from them. onPostExecute, on the
 * UI side, passes the resulting list to the adapter's setItems.
 */
package com.tencent.qlauncher.home;

import java.util.HashSet;
import java.util.List;

import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WhiteListLoadTask extends AsyncTaskCompat
{

    WhiteListLoadTask(MemoryWhiteListAdapter whiteListAdapter)
    {
        adapter = whiteListAdapter;
    }

    private List queryItems(Void params[])
    {
        // Two separate helper instances read the package names and the unkillable package names;
        // collectApps receives both sets together.
        HashSet packageNames = new LauncherFunctionDataHelper().getPackageNames();
        HashSet unkillablePackages = new LauncherFunctionDataHelper().getUnkillablePackageNames();
        return adapter.collectApps(packageNames, unkillablePackages);
    }

    private void applyItems(List list)
    {
        adapter.setItems(list);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return queryItems((Void[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        applyItems((List)result);
    }

    final MemoryWhiteListAdapter adapter;
}
