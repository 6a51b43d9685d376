package com.tencent.qlauncher.edit.gridview;

import android.view.View;

/**
 * 点击事件监听接口
 */
public interface OnItemClickListener {

	/**
	 * 条目被点击时回调
	 * @param parent		外容器
	 * @param view			单个条目的视图
	 * @param position		点击的条目下标
	 * @param id			点击的条目Id
	 */
	void onItemClick(TwoWayAdapterView parent, View view, int position, long id);
}
