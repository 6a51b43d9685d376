package com.tencent.qlauncher.edit.gridview;

/**
 * 控件回调函数接口
 */
public interface GridEditCallback {
	
}
