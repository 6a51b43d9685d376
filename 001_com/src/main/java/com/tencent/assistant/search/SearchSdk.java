package com.tencent.assistant.search;

import android.content.Context;

public abstract class SearchSdk
{
	private static SearchSdk instance = null;
	
	/**
	 * get search SDK instance
	 * @return search SDK instance;
	 */
	public synchronized static SearchSdk getInstance()
	{
		if (instance == null)
			instance = new SearchSdkImpl();
		return instance;
	}

	/**
	 * get applicaiton context which was setted in init() method
	 * @return an global application context, null if getContext() was invoked before init() called.
	 */
	public abstract Context getContext();
	
	
	/**
	 * init search SDK
	 * @param context application context
	 */
	public abstract void init(Context context);

}
