/*
 * Shows an app recommendation card with a banner image, an app icon, a title and a description,
 * and starts a CardLoadTask as soon as the layout is inflated. initImageLoaders sets up two
 * ImageLoaders with separate cache directories and a placeholder for the banner. loadCardImage and
 * loadIconImage then fetch imageUrl and iconUrl into the two image views. The optional callback
 * passed to each loader is bound to this card. Clicking the app area or the button opens the app
 * detail through AppCardManager and reports statistics, while the search id opens a browser search
 * for searchWord.
 */
package com.tencent.tms.search.ui;

import TIRI.RecommendAppNode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchUtils;
import com.tencent.tms.search.SearchProgressManager;

public class SearchAppCardItem extends LinearLayout implements View.OnClickListener {
	private ImageView cardImage = null;
	private ImageView iconImage = null;

	private LinearLayout appLayout = null;
	private LinearLayout buttonLayout = null;

	private TextView titleView = null;
	private TextView descView = null;

	/**
	 * Card data read by the click handlers and image loads; an empty URL or search word makes that
	 * step skip its main work.
	 */
	private String searchWord = null;
	private String imageUrl = null;
	private String iconUrl = null;
	private String cardUrl = null;
	private RecommendAppNode appNode = null;

	private ImageLoader cardImageLoader;
	private ImageLoader iconImageLoader;

	private View cardView = null;

	private Context context;

	public SearchAppCardItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		initView(context);
	}

	public SearchAppCardItem(Context context) {
		super(context);
		initView(context);
	}

	public SearchAppCardItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context c) {
		// All setup is inside the try block, so a failure is only printed and leaves the later
		// view fields null.
		try {
			this.context = c;

			if (context == null) {
				return;
			}

			LayoutInflater inflater = LayoutInflater.from(context);
			cardView = inflater.inflate(R.layout.search_app_card_item, this);

			cardImage = (ImageView) cardView.findViewById(R.id.app_card_image);
			appLayout = (LinearLayout) cardView.findViewById(R.id.app_card_app_layout);
			appLayout.setOnClickListener(this);

			buttonLayout = (LinearLayout) cardView.findViewById(R.id.app_card_button_layout);
			buttonLayout.setOnClickListener(this);

			iconImage = (ImageView) cardView.findViewById(R.id.app_card_icon);
			titleView = (TextView) cardView.findViewById(R.id.app_card_title);
			descView = (TextView) cardView.findViewById(R.id.app_card_desc);

			// Loading starts only after every view reference has been looked up.
			loadAppInfo();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void loadAppInfo() {
		new CardLoadTask(this).execute(new Void[0]);
	}

	final void initImageLoaders() {

		try {
			if (context == null) {
				return;
			}

			// card image loader
			cardImageLoader = new ImageLoader(context,
					ImageLoader.createCacheParams(context, "search/appcard", true));
			cardImageLoader.setMemCacheSizePercent(0.2f);

			int width = getResources().getDimensionPixelSize(
					R.dimen.search_app_card_placeholder_width);
			int height = getResources().getDimensionPixelSize(
					R.dimen.search_app_card_placeholder_height);

			// May be null; see the size and logo checks in createPlaceholderBitmap.
			Bitmap blankBmp = createPlaceholderBitmap(context, width,
					height);
			cardImageLoader.setLoadingImage(blankBmp);

			// icon loader
			iconImageLoader = new ImageLoader(context,
					ImageLoader.createCacheParams(context, "search/appcardicon", true));
			iconImageLoader.setMemCacheSizePercent(0.2f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCardImage(final boolean invalidate) {
		try {
			Resources res = context.getResources();

			int width = res.getDimensionPixelSize(R.dimen.search_app_card_image_width);
			int height = res.getDimensionPixelSize(R.dimen.search_app_card_image_height);

			// The URL is converted with toUtf8 before the request is built at the banner's fixed
			// pixel size; invalidate only decides whether a callback bound to this card is
			// attached.
			if (!TextUtils.isEmpty(imageUrl) && cardImageLoader != null) {
				String sImg = SearchUtils.toUtf8(imageUrl);
				BitmapInfo bmpReq = buildImageRequest(sImg, width, height);

				SearchLog.debug("SearchAppCardItem", "loadAppCardImg sImg="+sImg);

				if (invalidate) {
					ImageLoadCallback callback = new ImageLoadCallback(this);
					cardImageLoader.loadImage(bmpReq, cardImage, callback);
				} else {
					cardImageLoader.loadImage(bmpReq, cardImage);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void loadIconImage(final boolean invalidate) {
		try {
			Resources res = context.getResources();

			// The icon is requested as a square of the icon dimension.
			int size = res.getDimensionPixelSize(R.dimen.search_app_card_icon_size);

			if (!TextUtils.isEmpty(iconUrl) && iconImageLoader != null) {
				String sIcon = SearchUtils.toUtf8(iconUrl);

				BitmapInfo bmpReq = buildImageRequest(sIcon, size, size);
				SearchLog.debug("SearchAppCardItem", "loadAppCardImg sIcon="+sIcon);
				if (invalidate) {
					IconLoadCallback callback = new IconLoadCallback(this);
					iconImageLoader.loadImage(bmpReq, iconImage, callback);
				} else {
					iconImageLoader.loadImage(bmpReq, iconImage);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		int id = v.getId();

		// The app area and the button lead to the same detail action.
		if (id == R.id.app_card_search) {
			openSearch();
		} else if (id == R.id.app_card_button_layout) {
			openDetail();
		} else if (id == R.id.app_card_app_layout) {
			openDetail();
		}
	}

	private void openDetail() {
		try {
			// The node is passed even when null, and the detail event is reported before the
			// per-package record.
			AppCardManager.handleNodeClick(context, appNode, 3);

			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_108");

			if (appNode != null) {
				String spkg = appNode.getSPkgName();
				if (!TextUtils.isEmpty(spkg)) {
					StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_118", spkg);
					SearchLog.debug("SearchAppCardItem", "gotoDetailFunction spkg="+spkg);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void openSearch() {
		try {
			// The shared keyword is cleared before the browser search opens.
			SearchProgressManager.getInstance().setKeyword("");

			if (!TextUtils.isEmpty(searchWord)) {
				SearchUtils.openBrowserBySeq(context, searchWord, 1);
			}

			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_109");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private Bitmap createPlaceholderBitmap(Context context, int width,
			int height) {
		// Returns null for non-positive sizes, for a logo that fails to decode, or for a logo that
		// is not strictly smaller in both dimensions. Example: a 400x200 canvas with a 100x50 logo
		// draws the logo at (150, 75) on a white fill.
		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap logo = BitmapLoader.getInstance().decodeResource(getResources(),
				R.drawable.search_app_card_logo);

		if (logo == null || width <= logo.getWidth() || height <= logo.getHeight())
		{
		    return null;
		}

		Bitmap blankBmp = BitmapLoader.getInstance().createBlankBitmap(width,
				height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(blankBmp);
		canvas.drawARGB(255, 255, 255, 255);
		if (logo != null) {
			canvas.drawBitmap(logo, (width - logo.getWidth()) / 2,
					(height - logo.getHeight()) / 2, null);
			// The logo is recycled once painted, since only the composed bitmap is kept.
			logo.recycle();
		}

		return blankBmp;
	}

	Handler handler = new CardHandler(this);

	private static BitmapInfo buildImageRequest(String url, int width,
			int height) {
		BitmapInfo bi = null;
		// Returns null for an empty URL; otherwise it builds an ARGB_8888 request at the given
		// size with no rotation.
		if (!TextUtils.isEmpty(url)) {
			bi = new BitmapInfo();
			bi.width = width;
			bi.height = height;
			bi.config = Bitmap.Config.ARGB_8888;
			bi.name = url;
			bi.rotation = 0;
		}

		return bi;
	}

}
