/*
 * Fills the suggestion grid in the background: doInBackground reads the fragment's recommend
 * source into fragment.mIntelligentApps, and onPostExecute, on the UI thread, passes that field to
 * the fragment's FindMainView through setAppList. The two steps share state only through the
 * fragment's fields, and both results are Void. If the source is null, the list keeps its earlier
 * value, and the view still gets it.
 */
package com.tencent.qlauncher.find;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class AppLoadTask extends AsyncTaskCompat
{

	final FindMainFragment fragment;

	AppLoadTask(FindMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadApps((Void[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		onAppsLoaded((Void) result);
	}

    private Void loadApps(Void... params)
    {
	    // Without a source, mIntelligentApps is left as it was, so onAppsLoaded shows the previous
	    // list, or null, which populateSuggestGrid treats as empty.
	    if (fragment.mRecommendAppSource != null)
        {
            fragment.mIntelligentApps = fragment.mRecommendAppSource.getTopItems();
        }
        return null;
    }

    private void onAppsLoaded(Void appList)
    {
        if (fragment.mFindMainView != null)
        {
            fragment.mFindMainView.setAppList(fragment.mIntelligentApps);
        }
    }

}
