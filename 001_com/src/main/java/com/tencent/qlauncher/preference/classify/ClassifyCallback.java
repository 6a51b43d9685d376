/*
 * Notifications the classify controller and its main-thread runnables send when icon
 * classification starts, changes mode or completes.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.home.HomeViewCallback;

public interface ClassifyCallback extends HomeViewCallback{

	/**
     * 整理图标开始
     * @param mode 本次整理图标的方式
     */
	void onClassifyStart(int mode);
	
	/**
	 * 整理方式改变
	 */
	void onClassifyTypeChanged(int mode);   
	
	/**
	 * 整理图标结束
	 */
	void onClassifyComplete();
}
