/*
 * Lays out up to six hot-word records as a grid of three rows with two cards each, and passes
 * clicks on a card to recommendation handling. updateUI copies the input and, under a lock, runs
 * four steps in this order: fillCards splits the words into rows and pads empty slots with
 * placeholder records, and layoutRows writes a display width into each record. applyColors then
 * writes a background resource and a text color into each record, and addCardViews posts a task
 * that builds the views later. Widths and colors travel inside the records, so the steps must keep
 * this order.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

import com.tencent.qrom.tms.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.search.main.HotWordRecord;
import com.tencent.tms.search.main.RecommendWordManager;

public class SearchHotCardViews extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Zero-length array used only as the monitor that serialises the body of updateUI.
	 */
	private byte[] lock = new byte[0];

	// 3行, 每行2个, 最多显示6个词
	static final int[] rowSizes = { 2, 2, 2 };

	int cardPaddingLeft;

	int cardMarginLeft;
	
	private int cardMarginRight;

	private int usableWidth;

	int cardWidth;

	int cardSpacing;

	int cardHeight;

	private int cardPaddingTop;

	Context context;
	LayoutAnimationController layoutAnimation;
	int itemIndex = 0;

	int cardCount;

	private Comparator comparator = new WordLengthComparator(this);

	boolean fromCloud = false;
	Handler handler = null;

	public SearchHotCardViews(Context context) {
		this(context, null);
	}

	public SearchHotCardViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchHotCardViews(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context) {
		this.context = context;
		Resources r = context.getResources();
		this.cardPaddingLeft = r
				.getDimensionPixelSize(R.dimen.hot_card_padding_left);
		this.cardMarginLeft = r
				.getDimensionPixelSize(R.dimen.hot_card_margin_left);
		this.cardMarginRight = r
				.getDimensionPixelSize(R.dimen.hot_card_margin_right);
		this.cardWidth = r.getDimensionPixelSize(R.dimen.hot_card_width);
		this.cardSpacing = r
				.getDimensionPixelSize(R.dimen.hot_card_spacing);
		this.cardHeight = r
				.getDimensionPixelSize(R.dimen.hot_card_height);
		this.cardPaddingTop = r.getDimensionPixelSize(R.dimen.hot_card_padding_top);

		itemIndex = 0;
		// The listener is attached to the shared animation before the animation is wrapped in the
		// controller; order 0 is LayoutAnimationController.ORDER_NORMAL, so children animate in
		// index order.
		HotCardAnimationListener animationListener = new HotCardAnimationListener(this);
		Animation animation = AnimationUtils
				.loadAnimation(this.context, R.anim.hot_card_in);
		animation.setAnimationListener(animationListener);
		layoutAnimation = new HotCardLayoutAnimationController(this, animation);
		layoutAnimation.setOrder(0);
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * itemIndex and fromCloud are reset even for a null or empty list; in that case nothing else
	 * happens and no card views are requested.
	 */
	public final void updateUI(Boolean isFromCloud, List dataList) {
		itemIndex = 0;
		fromCloud = isFromCloud.booleanValue();
		if ((dataList == null) || (dataList.isEmpty())) {
			QRomLog.d("SeachHotKeysView", "updateUI() from cloud is empty");
			return;
		}

		synchronized (lock) {
			ArrayList hkList = new ArrayList(dataList);
			SparseArray rowRecordMap = new SparseArray();

			// 按行填充
			int wndWidth = ScreenMetrics.getInstance(context).getWidth();
			usableWidth = wndWidth - cardMarginRight * 2;

			fillCards(hkList, rowRecordMap);
			layoutRows(rowRecordMap);
			applyColors(context, rowRecordMap);
			// addCardViews only posts, so the views are built after updateUI returns and the lock
			// is released.
			addCardViews(context, rowRecordMap);
		}
	}

	@Override
	public void onClick(View v) {
		// 点击统计
		if (v.getTag() != null && v.getTag() instanceof HotWordRecord) {
			// Only views tagged with a HotWordRecord count; the click is logged before the record
			// reaches RecommendWordManager.
			StatLog.getInstance().append("click_hot_word");
			RecommendWordManager.getInstance().onWordClicked((HotWordRecord) v.getTag());
		}
	}

	private void fillCards(ArrayList hkList, SparseArray rowRecordMap) {
		// Input beyond six words is ignored, matching three rows of two.
		cardCount = hkList.size();
		if (cardCount > 6) {
			cardCount = 6;
		}
		
		int i = 0;
		for (int row = 0; row < rowSizes.length; row++) {
			ArrayList rowRecord = new ArrayList();
			int cardCountByRow = rowSizes[row];
			// cardOffset and end only limit the inner loop to cardCountByRow passes; hk, starting
			// at i, indexes the input. Example with three words: row 0 gets words 0 and 1, row 1
			// gets word 2 plus a placeholder, and row 2 gets two placeholders.
			int cardOffset = row * cardCountByRow + i;
			int end = cardOffset + cardCountByRow;

			// 不足的位置用空白占位词填充
			for (int hk = i, rec = cardOffset; rec < end; rec++) {
				if (hk < cardCount) {
					rowRecord.add(hkList.get(hk));
					hk++;
				} else {
					// Placeholders carry an empty word and type -1, which applyColors maps to a
					// transparent background and white text.
					HotWordRecord hotItem = new HotWordRecord();
					hotItem.setWord("");
					hotItem.setReflectDomainType(0);
					hotItem.setReportKey("");
					hotItem.setJumpUrl("");
					hotItem.setType(-1);
					rowRecord.add(hotItem);
				}
			}
			rowRecordMap.put(row, rowRecord);

			i += cardCountByRow;
		}
	}

	/**
	 * 添加view
	 */
	private void addCardViews(Context context, SparseArray rowRecordMap) {
		QRomLog.d("SeachHotKeysView", "addCardViews");

		post(new AddCardViewsTask(this, rowRecordMap, context));
	}

	/**
	 * 为每行按字符数比例分配显示宽度.
	 * 
	 * @param rowRecordMap
	 */
	private void layoutRows(SparseArray rowRecordMap) {
		if (rowRecordMap.size() > 0) {
			for (int i = 0; i < rowSizes.length; i++) {
				layoutCards((List) rowRecordMap.get(i));
			}
		}
	}

	/**
	 * 为每个单词指定显示宽度
	 */
	private List layoutCards(List cardList) {
		float bRatio = 0.25f;
		List attached = new ArrayList(cardList);
		// Only the copy is sorted, so the rows in the map keep their input order; the records
		// themselves are shared, so widths set here land in the map's rows.
		Collections.sort(attached, this.comparator);

		int n = attached.size();
		// Two cards split what remains after one cardWidth and one cardSpacing. Example:
		// usableWidth 1032, cardWidth 40 and cardSpacing 12 give (1032 - 40 - 12) / 2 = 490 each.
		if (n == 2) {
			int baseWidth = (usableWidth - cardWidth - cardSpacing) / 2;
			((HotWordRecord) attached.get(0)).setWidth(baseWidth);
			((HotWordRecord) attached.get(1)).setWidth(baseWidth);
		} else if (n == 3) {
			// This branch needs a row of three records; every rowSizes entry is 2.
			int baseWidth = usableWidth - cardWidth * 2;
			HotWordRecord at = (HotWordRecord) attached.get(0);
			HotWordRecord bt = (HotWordRecord) attached.get(1);
			HotWordRecord ct = (HotWordRecord) attached.get(2);

			int totalLen = at.getWord().length() + bt.getWord().length()
					+ ct.getWord().length();
			// 第一张卡片长度占总长度的比例
			float aRatio = (float) at.getWord().length() / totalLen;
			// A first word under a quarter of all characters gets exactly a quarter, and b gets a
			// fixed share picked from the length ratios. Example: lengths 2, 4 and 10 give aRatio
			// 0.125, a/b 0.5 and b/c 0.4, so a gets 0.25, b gets 0.325 and c gets 0.425.
			if (aRatio < 0.25f) { // a没有长到占满1/4
				float ba = (float) at.getWord().length()
						/ bt.getWord().length(); // a/b
				float cb = (float) bt.getWord().length()
						/ ct.getWord().length(); // b/c
				// a 固定占1/4, b 的比例按 b/c 取固定值
				if (ba >= 0.6) {
					aRatio = 0.25f;
				} else if (cb == 1.0f) {
					aRatio = 0.25f;
					bRatio = 0.375f;
				} else if (cb > 0.6) {
					aRatio = 0.25f;
					bRatio = 0.3f;
				} else {
					aRatio = 0.25f;
					bRatio = 0.325f;
				}
			} else {
				bRatio = (float) bt.getWord().length() / totalLen;
			}

			// c 获得剩余的宽度
			at.setWidth((int) (baseWidth * aRatio));
			bt.setWidth((int) (baseWidth * bRatio));
			// c takes whatever a and b leave, so the shares sum to 1 before each width is
			// truncated to int.
			ct.setWidth((int) ((1.0f - aRatio - bRatio) * baseWidth));
		}

		return attached;
	}

	/**
	 * 绑定图标及文字颜色
	 * 
	 * @param context
	 * @param rowRecords
	 */
	static private void applyColors(Context context, SparseArray rowRecords) {
		int rl = rowRecords.size();
		Resources res = context.getResources();

		for (int i = 0; i < rl; i++) {
			List rowRecord = (List) rowRecords.valueAt(i);
			if (rowRecord == null) {
				continue;
			}

			Iterator iter = rowRecord.iterator();
			while (iter.hasNext()) {
				int icon = 0;
				int c = 0;
				HotWordRecord record = (HotWordRecord) iter.next();
				// Types 1, 4 and 5 share the marked text color but have their own backgrounds; 8
				// and any unlisted type use the default pair.
				switch (record.getType()) {
				case 5:
					icon = R.drawable.hot_word_bg_type5;
					c = res.getColor(R.color.hot_word_text_marked);
					break;
				case 8:
					icon = R.drawable.hot_word_bg_default;
					c = res.getColor(R.color.hot_word_text_default);
					break;
				case 4:
					icon = R.drawable.hot_word_bg_type4;
					c = res.getColor(R.color.hot_word_text_marked);
					break;
				case 1:
					icon = R.drawable.hot_word_bg_type1;
					c = res.getColor(R.color.hot_word_text_marked);
					break;
				case 0:
					icon = R.drawable.hot_word_bg_type0;
					c = res.getColor(R.color.hot_word_text_plain);
					break;
				case -1:
					icon = android.R.color.transparent;
					c = res.getColor(android.R.color.white);
					break;
				default:
					icon = R.drawable.hot_word_bg_default;
					c = res.getColor(R.color.hot_word_text_default);
				}
				// The background resource id is stored in the record through setHeight.
				record.setHeight(icon);
				record.setColor(c);
			}
		}
	}

}
