/*
 * Feeds a ListView with rows built from a list of FindConfig entries, choosing one of eight row
 * layouts per entry. getItemViewType picks the layout from the package name ("article", "video" or
 * anything else), the number of image URLs, the count field and whether an author is set. getView
 * either inflates the matching layout and view holder, or reads the holder back from a recycled
 * row's tag, and then fills it. Divider and topic-gap visibility depend on the types of
 * neighbouring rows, so getView calls getItemViewType again for the next row or for the row two
 * above. The list is shared by reference, and appendFeeds and setFeeds change it without notifying
 * observers.
 */
package com.tencent.qlauncher.find;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.find.model.FindConfig;
import com.tencent.qlauncher.utils.ScreenUtils;
import com.tencent.tms.qube.memory.BitmapInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qrom.component.log.QRomLog;

final class FindFeedsAdapter extends BaseAdapter {
	final FindMainView mainView;
    /**
     * Held by reference, not copied, so appendFeeds adds to the very list the caller passed in.
     */
    private List				feedsList;
	
	public FindFeedsAdapter(FindMainView v, List l) {
		mainView = v;
		feedsList = l;
	}

	@Override
	public final int getCount() {
		return feedsList.size();
	}

	@Override
	public final Object getItem(int position) {
		// Every entry is cast to FindConfig throughout this class, so the list must hold only
		// FindConfig objects.
		return feedsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever rows are added in front of it.
		return position;
	}

	/**
	 * An article with 3 image URLs is type 0. An article with exactly 1 URL is type 4 or 3 when
	 * count is 1 (author set or not), and type 5 or 1 for any other count. An article with any
	 * other URL count, including a null list, is type 2. A video is type 7 when count is 1 and
	 * type 6 otherwise, with no check on its URLs. Every other package is type 2. Example: an
	 * article with one URL, count 2 and a non-empty author gives 5.
	 */
	@Override
	public final int getItemViewType(int position) {
		//文章:视频:其它-列表
		if("article".equals(((FindConfig)feedsList.get(position)).getPackageName())) {
			//多图文
			if(((FindConfig)feedsList.get(position)).getItems() != null && ((FindConfig)feedsList.get(position)).getItems().size() == 3) {
				return 0;
			//单图列表 || 单图大封面
			}else if(((FindConfig)feedsList.get(position)).getItems() != null && ((FindConfig)feedsList.get(position)).getItems().size() == 1) {
				//单图大封面
				if(1 == ((FindConfig)feedsList.get(position)).getCount()) {
					//有作者：头条直投封面大图（带作者和日期水印）
					if(!TextUtils.isEmpty(((FindConfig)feedsList.get(position)).getAuthor())) {
						return 4;
					//没作者
					}else {
						return 3;
					}
				//单图列表
				}else {
					//有作者，头条直投
					if(!TextUtils.isEmpty(((FindConfig)feedsList.get(position)).getAuthor())) {
						return 5;
					//没作者
					}else {
						return 1;
					}
				}
			//纯文本列表
			}else {
				return 2;
			}
		//视频
		}else if("video".equals(((FindConfig)feedsList.get(position)).getPackageName())) {
			//大图	视频大封面列表
			if(1 == ((FindConfig)feedsList.get(position)).getCount()) {
				//只显示一张图，大图显示方式
				return 7;
			//小图 视频默认列表
			}else {
				return 6;
			}
		//其它-纯文本列表
		}else {
			return 2;
		}
	}

	@Override
	public final int getViewTypeCount() {
		// Must stay above the largest type returned (7). The ListView only hands back a
		// convertView recycled from the same type, and the tag casts below rely on that.
		return 8;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching type is assigned below; the others stay null and are not
		// touched in that type's branch.
		int type = getItemViewType(position);
		FeedsImageViewHolder holder = null;
		FeedsViewHolder singleImageHolder = null;
		FeedsTextViewHolder textHolder = null;
		FeedsImageViewHolder2 bigImageHolder = null;
		FeedsTopicGapTopViewHolder topicTopHolder = null;
		FeedsTopicGapBottomViewHolder topicBottomHolder = null;
		FeedsVideoViewHolder videoHolder = null;
		FeedsVideoAltViewHolder bigVideoHolder = null;
		//new view
		if(convertView == null) {
			//文章 多图文
			if(type == 0) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_imagelist_view, null);
				holder = new FeedsImageViewHolder(this);
				// bindViews also stores the holder as the row's tag, which the reuse branch reads
				// back on later calls.
				holder.bindViews(convertView, position);
			//文章 单图列表
			}else if(type == 1) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_view, null);
				singleImageHolder = new FeedsViewHolder(this);
				singleImageHolder.bindViews(convertView, position);
			//其它纯文本列表
			}else if(type == 2) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_word_view, null);
				textHolder = new FeedsTextViewHolder(this);
				textHolder.bindViews(convertView, position);
			//单图大封面
			}else if(type == 3) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_article_bigimage_view, null);
				bigImageHolder = new FeedsImageViewHolder2(this);
				bigImageHolder.bindViews(convertView, position);
			}else if(type == 4) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_article_topic_bigimage_view, null);
				topicTopHolder = new FeedsTopicGapTopViewHolder(this);
				topicTopHolder.bindViews(convertView, position);
			}else if(type == 5) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_article_topic_view, null);
				topicBottomHolder = new FeedsTopicGapBottomViewHolder(this);
				topicBottomHolder.bindViews(convertView, position);
			}else if(type == 6) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_video_view, null);
				videoHolder = new FeedsVideoViewHolder(this);
				videoHolder.bindViews(convertView, position);
			}else if(type == 7) {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_video_bigimage_view, null);
				bigVideoHolder = new FeedsVideoAltViewHolder(this);
				bigVideoHolder.bindViews(convertView, position);
			//其它
			}else {
				convertView = mainView.inflater.inflate(R.layout.feeds_item_word_view, null);
				textHolder = new FeedsTextViewHolder(this);
				textHolder.bindViews(convertView, position);
			}
		//from cache
		}else{
			//文章 多图文
			if(type == 0) {
				// This cast holds because a recycled row always comes from the same view type, and
				// type-0 rows carry a FeedsImageViewHolder tag.
				holder = (FeedsImageViewHolder)convertView.getTag();
			//文章 单图列表
			}else if(type == 1) {
				singleImageHolder = (FeedsViewHolder)convertView.getTag();
			//其它 纯文本列表
			}else if(type == 2) {
				textHolder = (FeedsTextViewHolder)convertView.getTag();
			//单图大封面
			}else if(type == 3) {
				bigImageHolder = (FeedsImageViewHolder2)convertView.getTag();
			//头条直投
			}else if(type == 4) {
				topicTopHolder = (FeedsTopicGapTopViewHolder)convertView.getTag();
			}else if(type == 5) {
				topicBottomHolder = (FeedsTopicGapBottomViewHolder)convertView.getTag();
			//视频小图
			}else if(type == 6) {
				videoHolder =  (FeedsVideoViewHolder)convertView.getTag();
			//视频大图
			}else if(type == 7) {
				bigVideoHolder = (FeedsVideoAltViewHolder)convertView.getTag();
			//其它
			}else {
				textHolder = (FeedsTextViewHolder)convertView.getTag();
			}
		}

		//set data
		//文章 多图文
		if(type == 0) {
			// The title text comes from getUrl. datas has exactly 3 entries here because type 0
			// requires it, so indexes 0 to 2 are in range, and each image gets its own BitmapInfo
			// with rotation 0 and the URL as its name.
			holder.titleView.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 0;
            bi.name = datas.get(0);
            mainView.imageCache.display(bi, holder.image1);

            bi = new BitmapInfo();
            bi.rotation = 0;
            bi.name = datas.get(1);
            mainView.imageCache.display(bi, holder.image2);

            bi = new BitmapInfo();
            bi.rotation = 0;
            bi.name = datas.get(2);
            mainView.imageCache.display(bi, holder.image3);

			holder.labelView.setText(((FindConfig)feedsList.get(position)).getIcon());
			// The label colour is looked up from the same label text; see getLabelColor for the
			// fallback.
			holder.labelView.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			holder.fromView.setText(((FindConfig) feedsList.get(position)).getName());
			// Runs after the label text is set, because it reads that text to choose the source
			// view's left margin.
			setLabelSpacing(holder.labelView,holder.fromView);
			// getLength is shown as the comment count with the suffix 评; for example, 12 gives
			// "12评".
			holder.commentNumView.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			
			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				holder.divider.setVisibility(View.GONE);
			}else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		//文章 单图列表
		}else if(type == 1) {
			singleImageHolder.titleView.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 0;
            // Type 1 is only chosen for exactly one URL, so index 0 exists.
            bi.name = datas.get(0);
            mainView.imageCache.display(bi, singleImageHolder.image);


			singleImageHolder.labelView.setText(((FindConfig)feedsList.get(position)).getIcon());
			singleImageHolder.labelView.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			singleImageHolder.fromView.setText(((FindConfig) feedsList.get(position)).getName());
			setLabelSpacing(singleImageHolder.labelView,singleImageHolder.fromView);
			singleImageHolder.commentNumView.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				singleImageHolder.divider.setVisibility(View.GONE);
			}else {
				singleImageHolder.divider.setVisibility(View.VISIBLE);
			}
		//其它-纯文本列表
		}else if(type == 2) {
			// Text rows bind no image; only the title, label, source, comment count and divider
			// are set.
			textHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			textHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			textHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			textHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(textHolder.label,textHolder.from);
			textHolder.commentNum.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			
			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				textHolder.divider.setVisibility(View.GONE);
			}else {
				textHolder.divider.setVisibility(View.VISIBLE);
			}
		//单图大封面
		}else if(type == 3) {
			bigImageHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 0;
            // Type 3 also requires exactly one URL, so get(0) is in range.
            bi.name = datas.get(0);
            mainView.imageCache.display(bi, bigImageHolder.image);

			bigImageHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			bigImageHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			bigImageHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(bigImageHolder.label,bigImageHolder.from);
			bigImageHolder.commentNum.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				bigImageHolder.divider.setVisibility(View.GONE);
			}else {
				bigImageHolder.divider.setVisibility(View.VISIBLE);
			}
		}else if(type == 4) {
			topicTopHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 0;
            bi.name = datas.get(0);
            // Types 4 and 5 are likewise limited to one URL, so get(0) is safe here and in the
            // type-5 branch.
            mainView.imageCache.display(bi, topicTopHolder.image);

			// 作者加当天日期，前4个字大号加粗，其后小号
			String topicText = ((FindConfig)feedsList.get(position)).getAuthor() + "\n" + formatToday();
			// The author is non-empty for type 4. With a 4-character author, the text
			// "ABCD\nMM.dd" has length 10, so the small span covers exactly the line break and the
			// date. With a longer author, the date runs past index 10 and keeps the default size.
			setHighlightedText(topicTopHolder.topicText, topicText);

			topicTopHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
            topicTopHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			topicTopHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
            setLabelSpacing(topicTopHolder.label,topicTopHolder.from);
            topicTopHolder.commentNum.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			
			//专题上面分割线
			if(position == 0) {
				// The gap above a topic cover is hidden only on the first row, where no row sits
				// above it.
				topicTopHolder.topicGapTop.setVisibility(View.GONE);
			}else {
				topicTopHolder.topicGapTop.setVisibility(View.VISIBLE);
			}
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				topicTopHolder.divider.setVisibility(View.GONE);
			}else {
				topicTopHolder.divider.setVisibility(View.VISIBLE);
			}
		}else if(type == 5) {
			topicBottomHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 0;
            bi.name = datas.get(0);
            mainView.imageCache.display(bi, topicBottomHolder.image);

			topicBottomHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			topicBottomHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			topicBottomHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(topicBottomHolder.label,topicBottomHolder.from);
			topicBottomHolder.commentNum.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			//专题最后一条，下面分割线
			if(position  != feedsList.size() - 1) {
				// topicGapBottom shows only when this row is not the last and the row two
				// positions up is a type-4 cover. For example, with types 4, 5, 5 at positions 3,
				// 4 and 5, the row at 5 finds type 4 at 3 and shows the gap if another row
				// follows. The position >= 2 test keeps the lookup in range.
				if(position >= 2 && 4 == getItemViewType(position - 2)) {
					topicBottomHolder.divider.setVisibility(View.GONE);
					topicBottomHolder.topicGapBottom.setVisibility(View.VISIBLE);
				}else {
					topicBottomHolder.divider.setVisibility(View.VISIBLE);
					topicBottomHolder.topicGapBottom.setVisibility(View.GONE);
				}
			}else {
				topicBottomHolder.divider.setVisibility(View.VISIBLE);
				topicBottomHolder.topicGapBottom.setVisibility(View.GONE);
			}
			
			//下一条同为专题条目时才显示分割线
			if(position + 1 < feedsList.size() && 5 == getItemViewType(position + 1)) {
				// Within a run of type-5 rows, each keeps its divider. The last row of the run, or
				// the last row of the list, hides it.
				topicBottomHolder.divider.setVisibility(View.VISIBLE);
			}else {
				topicBottomHolder.divider.setVisibility(View.GONE);
			}
		}else if(type == 6) {
			videoHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
			BitmapInfo bi = new BitmapInfo();
			bi.rotation = 0;
			// Video types are chosen without looking at the URL list, so it may be null or empty
			// here. In that case this row makes no display call.
			if(datas != null && !datas.isEmpty()) {
				bi.name = datas.get(0);
				mainView.imageCache.display(bi, videoHolder.image);
			}

			videoHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			videoHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			videoHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(videoHolder.label,videoHolder.from);
			// getFlags is shown as the play count and getPriority as a duration in seconds, both
			// through the formatters below.
			videoHolder.playCount.setText(formatPlayCount(((FindConfig)feedsList.get(position)).getFlags()));
			videoHolder.videoLength.setText(formatDuration(((FindConfig)feedsList.get(position)).getPriority()));

			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				videoHolder.divider.setVisibility(View.GONE);
			}else {
				videoHolder.divider.setVisibility(View.VISIBLE);
			}
		}else if(type == 7) {
			bigVideoHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			List<String> datas = ((FindConfig)feedsList.get(position)).getItems();
			BitmapInfo bi = new BitmapInfo();
			bi.rotation = 0;
			// Same null-or-empty guard as the small video row.
			if(datas != null && !datas.isEmpty()) {
				bi.name = datas.get(0);
				mainView.imageCache.display(bi, bigVideoHolder.image);
			}

			bigVideoHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			bigVideoHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			bigVideoHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(bigVideoHolder.label,bigVideoHolder.from);
			bigVideoHolder.playCount.setText(formatPlayCount(((FindConfig)feedsList.get(position)).getFlags()));
			bigVideoHolder.videoLength.setText(formatDuration(((FindConfig)feedsList.get(position)).getPriority()));

			//是否显示分割线
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				bigVideoHolder.divider.setVisibility(View.GONE);
			}else {
				bigVideoHolder.divider.setVisibility(View.VISIBLE);
			}
		//其它-纯文本列表
		}else {
			textHolder.title.setText(((FindConfig)feedsList.get(position)).getUrl());
			textHolder.label.setText(((FindConfig)feedsList.get(position)).getIcon());
			textHolder.label.setTextColor(getLabelColor(((FindConfig)feedsList.get(position)).getIcon()));
			textHolder.from.setText(((FindConfig)feedsList.get(position)).getName());
			setLabelSpacing(textHolder.label,textHolder.from);
			textHolder.commentNum.setText(((FindConfig)feedsList.get(position)).getLength() + "评");
			
			//下一条是头条直投，不显示分割线
			if(position + 1 < feedsList.size() && 4 == getItemViewType(position + 1)) {
				textHolder.divider.setVisibility(View.GONE);
			}else {
				textHolder.divider.setVisibility(View.VISIBLE);
			}
		}
		
		// The row returned is either the recycled one passed in or the one just inflated, and its
		// tag always holds the holder that was filled.
		return convertView;
	}

    private static String formatPlayCount(int count) {
        if(count >= 10000) {
            // count / 1000 is integer division, so the fraction of thousands is dropped before
            // rounding. For example, 123456 becomes 123, then 12.3, giving "12.3万播放"; 10000 gives
            // "1.0万播放".
            float tenThousands = (float)Math.round(count / 1000) / 10.0F;
            return tenThousands + "万播放";
        } else {
            // Below 10000 the raw number is used; for example, 9999 gives "9999播放".
            return count + "播放";
        }
    }

    private static void setHighlightedText(TextView view, String str) {
        SpannableString spannableString;
        spannableString = new SpannableString(str);
        // Fixed offsets: the first 4 characters are bold 16dp and characters 4 to 10 are 13dp,
        // both limited to the string length.
        int boldEnd = Math.min(4, str.length());
        int smallEnd = Math.min(10, str.length());
        spannableString.setSpan(new AbsoluteSizeSpan(16,true), 0, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When the string has 4 characters or fewer, boldEnd equals smallEnd and this span is
        // empty.
        spannableString.setSpan(new AbsoluteSizeSpan(13,true), boldEnd, smallEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Gives the source view an 8dp left margin after a non-empty label and no margin when the
     * label is empty. The cast requires the source view's parent to supply margin layout params.
     */
    private void setLabelSpacing(TextView labview,TextView tv) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        if (TextUtils.isEmpty(labview.getText())) {
            layoutParams.leftMargin = 0;
            tv.setLayoutParams(layoutParams);
        } else {
            layoutParams.leftMargin = (int)(ScreenUtils.dipToPx(mainView.getContext(),8));
            tv.setLayoutParams(layoutParams);
        }

    }

    /**
     * Maps a label to a colour by comparing it with the localized local, video and hot label
     * strings. The other label, any unknown text and null all get the other colour, because equals
     * on null is false.
     */
    private int getLabelColor(String labname) {
        int res;
        if (mainView.getResources().getString(R.string.feeds_label_local).equals(labname)) {
            res = mainView.getResources().getColor(R.color.feeds_label_local_color);
        } else if (mainView.getResources().getString(R.string.feeds_label_video).equals(labname)) {
            res = mainView.getResources().getColor(R.color.feeds_label_video_color);
        } else if (mainView.getResources().getString(R.string.feeds_label_hot).equals(labname)) {
            res = mainView.getResources().getColor(R.color.feeds_label_hot_color);
        } else if (mainView.getResources().getString(R.string.feeds_label_other).equals(labname)) {
            res = mainView.getResources().getColor(R.color.feeds_label_other_color);
        } else {
            res = mainView.getResources().getColor(R.color.feeds_label_other_color);
        }

        return res;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits, and
     * shows hours only when they are non-zero. For example, 125 gives "02:05" and 3725 gives
     * "01:02:05". Hours of 10 or more are not padded further, so 36000 gives "10:00:00".
     */
    private static String formatDuration(int duration) {
        String hour = "";
        String min = "";
        String sec = "";
        int hour_i = duration / 3600;
        int min_i = duration%3600 / 60;
        int sec_i = duration%60;

        if(hour_i < 10) {
            hour = "0"+hour_i;
        } else {
            hour = "" + hour_i;
        }

        if(min_i < 10) {
            min = "0" + min_i;
        } else {
            min = "" + min_i;
        }

        if(sec_i < 10) {
            sec = "0" + sec_i;
        } else {
            sec = "" + sec_i;
        }

        if(hour_i == 0) {
            return min + ":" + sec;
        } else {
            return hour + ":" + min + ":" + sec;
        }
    }

    /**
     * Formats the current day as MM.dd in the device's default locale, building a new formatter on
     * each call.
     */
    private static String formatToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Adds to the held list in place and logs the new size. Neither this method nor setFeeds calls
     * notifyDataSetChanged, so the caller has to do that before the ListView shows the change.
     */
    public final void appendFeeds(List l) {
        feedsList.addAll(l);
        QRomLog.i("FindMainView", "当前总共FeedsAdapter mFeedsList" + " = " + feedsList.size() + "条");

    }

    /**
     * Replaces the held list by reference, so later appendFeeds calls add to this new list.
     */
    public final void setFeeds(List l) {
        feedsList = l;
    }
	
}
