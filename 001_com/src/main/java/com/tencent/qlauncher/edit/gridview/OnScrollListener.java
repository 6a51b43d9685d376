package com.tencent.qlauncher.edit.gridview;

/**
 * 滚动监听接口
 */
public interface OnScrollListener {

	/**
	 * 列表滚动或重新布局后回调
	 * @param view				滚动的列表
	 * @param firstVisibleItem	第一个可见条目的下标
	 * @param visibleItemCount	可见条目数
	 * @param totalItemCount	条目总数
	 */
	void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
