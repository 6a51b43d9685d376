/*
 * Holds the child views of a single-image feed row. bindViews runs once on a newly inflated row:
 * it finds each view by id and sets the holder as the row's tag, which getView reads back for view
 * type 1 when the row is reused.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

final class FeedsViewHolder {
	final FindFeedsAdapter adapter;
	//文本
	public TextView titleView;
	//图片
	public ImageView image;
	//标签
	public TextView labelView;
	//来自
	public TextView fromView;
	//评论数量
	public TextView commentNumView;
	//分割线
	public View divider;
	
	FeedsViewHolder(FindFeedsAdapter a) {
		adapter = a;
	}
	
	public final void bindViews(View convertView, int position) {
		//标题
		this.titleView = (TextView)convertView.findViewById(R.id.feeds_item_title);
		//缩略图
		this.image = (ImageView)convertView.findViewById(R.id.feeds_item_image);
		//标签
		this.labelView = (TextView)convertView.findViewById(R.id.feeds_item_label);
		//来自哪里
		this.fromView = (TextView)convertView.findViewById(R.id.feeds_item_from);
		//评论数量
		this.commentNumView = (TextView)convertView.findViewById(R.id.feeds_item_commentnum);
		//分割线
		this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
		
		// Reuse depends on this tag, because getView takes its holder from it instead of looking
		// the views up again.
		convertView.setTag(this);
	}
}
