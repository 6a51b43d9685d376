/*
 * Loads the view's prefItem.imageUrl, wrapped by FeatureDescView.createEntry, into its imageView
 * through settingsHelper.
 */
package com.tencent.settings.fragment;

final class FeatureDescUpdater
	implements Runnable
{
	final FeatureDescView view;

	FeatureDescUpdater(FeatureDescView featureDescView)
	{
		view = featureDescView;
	}

	@Override
	public final void run()
	{
		view.settingsHelper.display(FeatureDescView.createEntry(view.prefItem.imageUrl), view.imageView);
	}
}
