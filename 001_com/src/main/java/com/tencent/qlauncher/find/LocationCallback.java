/*
 * Gets the result of a FindLocationHelper lookup, success or failure, on the main thread.
 */
package com.tencent.qlauncher.find;

public interface LocationCallback
{
	void onLocationSuccess();
	
	void onLocationFailed();
}
