/*
 * Declares one no-argument notification, onFinished, for implementers to receive.
 */
package com.tencent.qlauncher.find;

public interface FeedsCallback
{
	public void onFinished();
}
