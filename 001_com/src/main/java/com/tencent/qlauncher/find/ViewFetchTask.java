/*
 * A Runnable bound to a FindMainFragment; when run, it only reads the fragment's mFindMainView
 * into a local.
 */
package com.tencent.qlauncher.find;

final class ViewFetchTask implements Runnable
{
	final FindMainFragment fragment;

	ViewFetchTask(FindMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
    public final void run()
    {
	    final FindMainView view = fragment.mFindMainView;
	}
}
