package com.tencent.qlauncher.edit.gridview;

import android.view.View;

/**
 * 长按事件监听接口
 */
public interface OnItemLongClickListener {

	/**
	 * 条目被长按时回调
	 * @param parent		外容器, 如listView
	 * @param view			单个条目的视图
	 * @param position		点击的条目下标
	 * @param id			点击的条目Id
	 */
	boolean onItemLongClick(TwoWayAdapterView parent, View view, int position, long id);
	
}
