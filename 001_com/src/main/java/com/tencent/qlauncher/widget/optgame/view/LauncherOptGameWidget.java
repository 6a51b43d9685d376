/*
 * Lays out and drives a launcher game widget: a download button plus clickable video, gift and
 * news tiles, sized from bitmap bounds that the OptGameWidgetManager singleton reports. On attach
 * it registers a package receiver, binds its views, hands itself to the manager and calls
 * onWidgetAttached. On detach it undoes these steps, pauses the message's download task when its
 * status is 0 to 3, and clears the thumbnails. The button's tag carries the current
 * OptGameWidgetMsg, which both the receiver and the download callbacks read to update the button
 * text. Until updateLayout runs, widgetHeight is 0 and the sizing steps in onLayout do nothing.
 */
package com.tencent.qlauncher.widget.optgame.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.manager.DownloadServiceListener;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetUIControl;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

/**
 * 游戏Widget
 *
 */
public class LauncherOptGameWidget extends LauncherWidgetView implements View.OnClickListener, DownloadServiceListener{

	/** 小部件控制类 	 */
	OptGameWidgetManager optGameControl;
	
	/** 广播接收器 	 */
	private LauncherOptGameWidget$AppNotifyReceiver appNotifyReceiver;
	
	/** 广播接收器是否已经注册	 */
	private boolean receiverRegistered;
	
	/** 壁纸变化管理使用的key	 */
	private String wallpaperKey = getClass().getSimpleName() + hashCode() + System.currentTimeMillis();
	
	/** 下载按钮	 */
	OptGameTextView button;
	private ViewGroup videoLayout;
	private ViewGroup giftLayout;
	private ViewGroup newsLayout;
	
	/** 视频图片	 */
	private OptGameThumbnailView videoImage;
	/** 视频标题	 */
	private TextView videoTitle;
	/** 礼包图片	 */
	private OptGameThumbnailView giftImage;
	/** 礼包标题	 */
	private TextView giftTitle;
	/** 新闻图片	 */
	private OptGameThumbnailView newsImage;
	/** 新闻标题	 */
	private TextView newsTitle;
	private View contentLayout;
	
	/**
	 * Read from getWorkspaceYCount in the constructor; values above 4 turn on the
	 * navigation-dependent button offsets and bottom padding.
	 */
	private int columnCount = 0;
	private int widgetHeight;
	/**
	 * Ratio of content width to the background bitmap's width. It stays 1.0 until updateLayout
	 * sees a background with positive bounds, and it scales the button bitmap's size.
	 */
	private float imageScale = 1.0f;
	
	private int padding;
	/**
	 * Screen width minus padding on both sides, e.g. 1080 - 2*24 = 1032; fixed at construction.
	 */
	private int contentWidth;
	private int imageMarginLeft;
	private int btnMarginRight;
	private int imageMarginBottom;
	private int imageMarginBottomSmall;
	
	private LauncherDownloadManager downloadManager;
	
	public LauncherOptGameWidget(Context context) {
		this(context, null);
	}

	public LauncherOptGameWidget(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is dropped and the call chains to the two-argument constructor.
		this(context, attrs);
	}

	public LauncherOptGameWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Resources resources = getResources();
		padding = resources.getDimensionPixelSize(R.dimen.opt_game_widget_padding);
		contentWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth() - (padding * 2);
		imageMarginLeft = resources.getDimensionPixelSize(R.dimen.opt_game_widget_image_margin_left);
		btnMarginRight = resources.getDimensionPixelSize(R.dimen.opt_game_widget_btn_margin_right);
		imageMarginBottom = resources.getDimensionPixelSize(R.dimen.opt_game_widget_image_margin_bottom);
		imageMarginBottomSmall = resources.getDimensionPixelSize(R.dimen.opt_game_widget_image_margin_bottom_small);
		columnCount = LauncherManagerRefined.getWorkspaceYCount();
	}
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		// Called from onAttachedToWindow, so each attach rebinds the views and registers this
		// widget as a download listener again; onDetachedFromWindow removes the listener.
		optGameControl = OptGameWidgetManager.getInstance();
		button = (OptGameTextView) findViewById(R.id.opt_game_widget_btn);
		videoLayout = (ViewGroup) findViewById(R.id.opt_game_widget_video_layout);
		videoImage = (OptGameThumbnailView) findViewById(R.id.opt_game_widget_video_image);
		videoTitle = (TextView) findViewById(R.id.opt_game_widget_video_title);
		giftLayout = (ViewGroup) findViewById(R.id.opt_game_widget_gift_layout);
		giftImage = (OptGameThumbnailView) findViewById(R.id.opt_game_widget_gift_image);
		giftTitle = (TextView) findViewById(R.id.opt_game_widget_gift_title);
		newsLayout = (ViewGroup) findViewById(R.id.opt_game_widget_news_layout);
		newsImage = (OptGameThumbnailView) findViewById(R.id.opt_game_widget_news_image);
		newsTitle = (TextView) findViewById(R.id.opt_game_widget_news_title);
		contentLayout = findViewById(R.id.opt_game_widget_content_layout);
		
		// All four click targets route to onClick, which maps each one to a handleClick index.
		button.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		
		downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
		downloadManager.addListener(this);
	}

	@Override
	public void onClick(View view) {
		
		// Indexes passed to the manager: 0 for the button, 1 for video, 2 for gift, 3 for news.
		// Any other id is ignored.
		switch (view.getId()) {
			case R.id.opt_game_widget_btn:
				optGameControl.handleClick(0);
				break;
			case R.id.opt_game_widget_video_layout:
				optGameControl.handleClick(1);
				break;
			case R.id.opt_game_widget_gift_layout:
				optGameControl.handleClick(2);
				break;
			case R.id.opt_game_widget_news_layout:
				optGameControl.handleClick(3);
				break;
		}
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// setWidget runs after initViews, so by the time the manager holds this widget, the
		// getters return bound views.
		registerAppReceiver();
		
		initViews();
		
		optGameControl.setWidget(LauncherOptGameWidget.this);
		optGameControl.onWidgetAttached();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// cancelPendingDownload reads the button tag while the button is still bound; after that,
		// the manager drops its reference to this widget.
		unregisterAppReceiver();
		cancelPendingDownload();
		
		optGameControl.setWidget((LauncherOptGameWidget) null);
		optGameControl.onWidgetDetached();
		
	    // Clears the thumbnails so the image views stop holding their bitmaps once detached.
	    videoImage.setImageBitmap(null);
	    giftImage.setImageBitmap(null);
	    newsImage.setImageBitmap(null);
	    
	    downloadManager.removeListener(this);
	}

	/**
	 * 更新布局
	 */
	public final void updateLayout() {
		final BitmapFactory.Options bgOptions = optGameControl.getBackgroundOptions();
		// With a background of 1000x500, imageScale becomes contentWidth/1000 and widgetRatio 2.0,
		// so a width of 1032 gives widgetHeight 516.
		float widgetRatio = 1.84f;// 1.84 是默认值，与背景图的宽高有关
		if (bgOptions.outWidth > 0 && bgOptions.outHeight > 0) {
			imageScale = contentWidth * 1.0f / bgOptions.outWidth;
			widgetRatio = bgOptions.outWidth * 1.0f / bgOptions.outHeight;
		}

		final BitmapFactory.Options iconOptions = optGameControl.getVideoOptions();
		final BitmapFactory.Options textOptions = optGameControl.getTitleBgOptions();
		float iconRatio = 1.0f, textRatio = 1.0f;
		// The icon ratio is taken only when the icon width is positive; otherwise it stays 1.0.
		if (iconOptions.outWidth > 0 && iconOptions.outHeight >= 0) {
			iconRatio = iconOptions.outWidth * 1.0f / iconOptions.outHeight;
		}
		if (textOptions.outWidth >= 0 && textOptions.outHeight >= 0) {
			textRatio = textOptions.outWidth * 1.0f / textOptions.outHeight;
		}
		widgetHeight = (int) (contentWidth / widgetRatio);
		// With contentWidth 1032 and imageMarginLeft 24, each of the three thumbnails is
		// (1032-48)/3 = 328 wide. The title width scales textOptions.outWidth by 328 over the icon
		// width, and its height follows textRatio.
		int imageWidth = (contentWidth - (imageMarginLeft * 2)) / 3;
		int imageHeight = (int) (imageWidth / iconRatio);
		float titleScale = iconOptions.outWidth > 0 ? 1.0f * imageWidth / iconOptions.outWidth : 1.0f;
		int textWidth = (int) (titleScale * textOptions.outWidth);
		int textHeight = (int) (textWidth / textRatio);
		
		// true makes updateWidgetSize apply the new params through setLayoutParams; onLayout
		// passes false.
		updateWidgetSize(true);
		layoutBackgroundImage(button);
		
		setThumbnailSize(videoImage, imageWidth, imageHeight);
		setThumbnailSize(giftImage, imageWidth, imageHeight);
		setThumbnailSize(newsImage, imageWidth, imageHeight);
		
		setTitleSize(videoTitle, textWidth, textHeight);
		setTitleSize(giftTitle, textWidth, textHeight);
		setTitleSize(newsTitle, textWidth, textHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The button is laid out only when the current layout contains its id.
		if (findViewById(R.id.opt_game_widget_btn) != null) {
			layoutBackgroundImage(button);
		}
		// With false, the params are edited in place during layout without calling
		// setLayoutParams.
		updateWidgetSize(false);
		updateContentPadding();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 更新Widget布局
	 * @param save 是否更新自身布局参数
	 */
	private void updateWidgetSize(boolean save) {
		// Skipped until updateLayout has set widgetHeight, and also when the parent's params are
		// not CellLayout params.
		if (contentWidth > 0 && widgetHeight > 0 && getLayoutParams() instanceof CellLayout.LayoutParams) {
			CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) getLayoutParams();

			layoutParams.width = contentWidth;
			layoutParams.height = widgetHeight;
			int parentHeight = getMeasuredHeight();
			
			// Extra measured height is split evenly between top and bottom margins, e.g. measured
			// 700 with widgetHeight 516 gives 92 each; otherwise the margins keep their old
			// values.
			if (parentHeight > widgetHeight) {
				int height = (parentHeight - widgetHeight) / 2;
				layoutParams.setMargins(padding, height, padding, height);
			}
			if (save)
				setLayoutParams(layoutParams);
		}
	}
	
	private static void setThumbnailSize(View thumbnail, int width, int height) {
		// Sizes of zero or below, or params that are not FrameLayout params, leave the thumbnail
		// unchanged.
		if (width > 0 && height > 0 && thumbnail.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.gravity = Gravity.BOTTOM;
			thumbnail.setLayoutParams(layoutParams);
		}
	}
	
	private static void setTitleSize(TextView title, int width, int height) {
		// Replaces the title's params outright, so a width or height of 0 is applied as well.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		title.setLayoutParams(layoutParams);
	}
	
	/**
	 * 布局背景图
	 */
	private void layoutBackgroundImage(View button) {
		// Does nothing before updateLayout sets widgetHeight, or when the pressed bitmap's bounds
		// are not positive.
		if (widgetHeight > 0) {
			int parentHeight = getMeasuredHeight();
			
			final BitmapFactory.Options btnOptions = optGameControl.getPressedOptions();
			if(btnOptions.outWidth <= 0 || btnOptions.outHeight <= 0) {
				return;
			}
			int requireHeight = (int) (btnOptions.outHeight * imageScale);
			// spare is the measured height left after the scaled button and the video thumbnail;
			// it can be negative.
			int spare = parentHeight - requireHeight - this.videoImage.getMeasuredHeight();
			
			if (btnOptions != null && button.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
				layoutParams.width = (int) (btnOptions.outWidth * imageScale);
				layoutParams.height = (int) (btnOptions.outHeight * imageScale);
				// The factor splits spare into margins: top gets spare*(1-|f|) and bottom gets
				// spare*f. With spare 100, the default 0.15 gives 85 and 15. When columnCount is
				// above 4 and the widget is not under navigation, 0.08 gives 92 and 8. Under
				// navigation in mode 0, the factor 0 gives 100 and 0; in any other mode, -0.12
				// gives 88 and -12.
				float verticalFactor = 0.15f;// 默认靠近底部
				if(columnCount > 4) {
					if(optGameControl.isUnderNavigation()) {
						if(NavigationViewsManager.getInstance().getMode() == 0) {
							verticalFactor = 0;
						}else {
							verticalFactor = -0.12f;
						}
					}else {
						verticalFactor = 0.08f;
					}
				}
				layoutParams.setMargins(0, (int) (spare * (1 - Math.abs(verticalFactor))), btnMarginRight, (int) (spare * verticalFactor));
			}
		}
	}
	
	// 根据实际情景调整bottom padding
	private void updateContentPadding() {
		// The bottom padding drops to the small value only when columnCount exceeds 4, the widget
		// is under navigation and the mode is above 0. Otherwise the regular margin is set back,
		// since the choice is made again on every layout.
		int paddingBottom = imageMarginBottom;
		if(columnCount > 4 && optGameControl.isUnderNavigation()) {
			int mode = NavigationViewsManager.getInstance().getMode();
			if(mode > 0) {
				paddingBottom = imageMarginBottomSmall;
			}
		}
		contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), paddingBottom);
	}

	@Override
	public void onUpdateFont() {
		// Widget无字体依赖
		// 仅实现接口
	}

	@Override
	public void onUpdateBrightStyle() {
		// Widget无依赖
		// 仅实现接口
	}

	@Override
	public void onServiceConnected() {
		// Widget无依赖
		// 仅实现接口
	}

	@Override
	public void onServiceDisconnected() {
		// Widget无依赖
		// 仅实现接口
	}

	@Override
	public String getWallpaperChangeManangerKey() {
		// The key is fixed per instance, built from the class name, hash code and creation time.
		return wallpaperKey;
	}

	@Override
	public void onTaskStateChanged(DownloadTask task) {
		// Only tasks whose package name equals the manager's game package are handled.
		if (task == null || !TextUtils.equals(task.getPackageName(), optGameControl.getGamePackageName()))
			return;
		
		OptGameWidgetUIControl control = optGameControl.getUiControl();
		if (control == null)
			return;
		
		// The button text is updated only when the button tag holds a message.
		if (button.getTag() != null && button.getTag() instanceof OptGameWidgetMsg) {
			OptGameWidgetMsg msg = (OptGameWidgetMsg) button.getTag();
			control.setButtonText(task, msg, button);
		}
	}
	
	private void cancelPendingDownload() {
		if (button.getTag() != null && button.getTag() instanceof OptGameWidgetMsg) {
			OptGameWidgetMsg msg = (OptGameWidgetMsg) button.getTag();
			if (msg != null) {
				DownloadTask task = optGameControl.getDownloadInfo(msg);
				if (task != null) {
					int status = task.getStatus();
					// Statuses 0, 1, 2 and 3 pause the task by its id; any other status leaves the
					// task as it is.
					if (status == 0
							|| status == 1
							|| status == 3
							|| status == 2) {
						downloadManager.pauseTask(task.getTaskId());
					}
				}
			}
		}
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerAppReceiver() {
		// unregisterAppReceiver checks this flag, so a second detach does not unregister again.
		receiverRegistered = true;
		
		// The receiver is created once and reused on later attaches.
		if (appNotifyReceiver == null) {
			appNotifyReceiver = new LauncherOptGameWidget$AppNotifyReceiver(this);
		}
		
		final IntentFilter appFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		appFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		appFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		appFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		appFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		// Package broadcasts carry a package: data URI, so the filter needs this scheme to match
		// them.
		appFilter.addDataScheme("package");
		mContext.registerReceiver(appNotifyReceiver, appFilter);
	}
	
	/**
	 * 取消注册广播接收器
	 */
	private void unregisterAppReceiver() {
		if (receiverRegistered) {
			mContext.unregisterReceiver(appNotifyReceiver);
			receiverRegistered = false;
		}
	}
	
	public final TextView getButton() {
		return button;
	}

	public final OptGameThumbnailView getVideoImage() {
		return videoImage;
	}

	public final TextView getVideoTitle() {
		return videoTitle;
	}

	public final OptGameThumbnailView getGiftImage() {
		return giftImage;
	}

	public final TextView getGiftTitle() {
		return giftTitle;
	}

	public final OptGameThumbnailView getNewsImage() {
		return newsImage;
	}

	public final TextView getNewsTitle() {
		return newsTitle;
	}
	
}
