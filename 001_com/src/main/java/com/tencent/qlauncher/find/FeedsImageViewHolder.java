/*
 * Caches the title, three thumbnail, label, source, comment-count and divider views of a
 * three-image feed row, so the adapter can fill a recycled row without searching its view tree
 * again. bindViews runs once on a freshly inflated row: it looks each view up by id and then
 * stores the holder as the row's tag.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

final class FeedsImageViewHolder {
	final FindFeedsAdapter adapter;
	//文本
	public TextView titleView;
	//图片
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	//标签
	public TextView labelView;
	//来自
	public TextView fromView;
	//评论数量
	public TextView commentNumView;
	//分割线
	public View divider;
	
	FeedsImageViewHolder(FindFeedsAdapter a) {
		adapter = a;
	}
	
	public final void bindViews(View convertView, int position) {
		//标题
		this.titleView = (TextView)convertView.findViewById(R.id.feeds_item_title);
		//缩略图
		this.image1 = (ImageView)convertView.findViewById(R.id.feeds_item_image);
		this.image2 = (ImageView)convertView.findViewById(R.id.feeds_item_image2);
		this.image3 = (ImageView)convertView.findViewById(R.id.feeds_item_image3);
		//标签
		this.labelView = (TextView)convertView.findViewById(R.id.feeds_item_label);
		//来自哪里
		this.fromView = (TextView)convertView.findViewById(R.id.feeds_item_from);
		//评论数量
		this.commentNumView = (TextView)convertView.findViewById(R.id.feeds_item_commentnum);
		//分割线
		this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
		
		// getView reads this tag back for rows of view type 0. A row without the tag would give it
		// a null holder.
		convertView.setTag(this);
	}
}
