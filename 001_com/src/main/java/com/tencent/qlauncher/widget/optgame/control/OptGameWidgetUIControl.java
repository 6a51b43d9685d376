/*
 * Binds game widget messages to the launcher widget's views. bindWidget reads a map with slots 0
 * to 3 (background and button, video, gift, news), sets title text and colours, and starts one
 * bitmap load per image through a fresh BitmapLoader that shares a single listener forwarder.
 * applyBitmap places a loaded bitmap either into the given ImageView or, when there is none, into
 * the view picked by matching the group key against fixed cache paths or the message's URLs.
 * Bitmaps are kept in a map of weak references keyed by group. Button text is computed from a
 * download task's status, then the message action's tip text, then whether the game package is
 * installed.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.widget.optgame.OptGameUtils;
import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget;
import com.tencent.qlauncher.widget.optgame.view.OptGameTextView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UI控制类
 */
@SuppressWarnings("unchecked")
public class OptGameWidgetUIControl {
	private ImageLoader imageCache;
	String iconDir;
	OptManager optManager;
	private Context context;
	/**
	 * Maps a group key to a WeakReference of a Bitmap, so a cached entry can come back empty once
	 * the bitmap has been garbage collected.
	 */
	private ConcurrentHashMap bitmapCache;
	/**
	 * One forwarder is built in the constructor and shared by every BitmapLoader this control
	 * creates.
	 */
	private BitmapListenerForwarder listener;
	
	public OptGameWidgetUIControl(Context context) {
		this.context = context;
		optManager = OptManager.getInstance();
		NetworkUtil.refresh(context);
		iconDir = ImageLoader.getCacheFile(context, "OptIcon", true).getAbsolutePath();
		imageCache = new ImageLoader(context, new File(iconDir));
		imageCache.setMemoryCacheRatio(0.1f);
		bitmapCache = new ConcurrentHashMap();
		listener = new BitmapListenerForwarder(this);
	}
	
	public final void bindWidget(String gameKey, LauncherOptGameWidget widget, ConcurrentHashMap map) {
		OptGameWidgetManager mgr = OptGameWidgetManager.getInstance();
		
		// When slot 0 is missing, an update is requested, but binding still goes on with a null
		// background message, so the fixed cache-path keys are used.
		if (map.isEmpty() || !map.containsKey(Integer.valueOf(0)))
			mgr.requestUpdate();

		OptGameWidgetMsg bkgMsg = (OptGameWidgetMsg) map.get(Integer.valueOf(0));
		if (bkgMsg != null && widget != null)
			widget.getButton().setTag(bkgMsg);

		// 刷新小部件背景 
		String iconUrl = bkgMsg == null ? "" : bkgMsg.getIconUrl();
		loadIntoView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_bg.png"), bkgMsg, widget);
		
		if (bkgMsg != null) 
			optManager.loadIcon(10002, bkgMsg, bkgMsg.getPreviewUrl(), null, true);
		
		// 刷新按钮状态及按钮背景
		iconUrl = bkgMsg == null ? "" : bkgMsg.getBgUrlNormal();
		// From here on, widget is dereferenced without a check, so callers must pass a non-null
		// widget.
		refreshStatusText(bkgMsg, widget.getButton());	
		loadIntoView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_btn_normal.png"), bkgMsg, widget.getButton());
		
		iconUrl = bkgMsg == null ? "" : bkgMsg.getBgUrlPressed();
		// The pressed button image is loaded with no view, so where it goes depends on
		// applyBitmap's key matching. With no message, it matches btnPressedKey and goes to
		// setPressedBitmap.
		loadIntoView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_btn_pressed.png"), bkgMsg, (View)null);
		
		// 刷新视频
		OptGameWidgetMsg videoMsg = (OptGameWidgetMsg) map.get(Integer.valueOf(1));
		iconUrl = videoMsg == null ? "" : videoMsg.getIconUrl();
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_video.png"), videoMsg, widget.getVideoImage());
		
		iconUrl = videoMsg == null ? "" : videoMsg.getBgUrlPressed();
		// The video, gift and news slots share the same pressed-image cache path.
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_image_pressed.png"), videoMsg, (ImageView)null);
		
		bindTitle(videoMsg, widget.getVideoTitle());
		
		// 刷新礼包
		OptGameWidgetMsg giftMsg = (OptGameWidgetMsg) map.get(Integer.valueOf(2));
		iconUrl = giftMsg == null ? "" : giftMsg.getIconUrl();	
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_gift.png"), giftMsg, widget.getGiftImage());

		iconUrl = giftMsg == null ? "" : giftMsg.getBgUrlPressed();
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_image_pressed.png"), giftMsg, (ImageView)null);
		
		bindTitle(giftMsg, widget.getGiftTitle());	
		
		// 刷新新闻
		OptGameWidgetMsg newsMsg = (OptGameWidgetMsg) map.get(Integer.valueOf(3));
		iconUrl = newsMsg == null ? "" : newsMsg.getIconUrl();
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_news.png"), newsMsg, widget.getNewsImage());

		iconUrl = newsMsg == null ? "" : newsMsg.getBgUrlPressed();
		loadIntoImageView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_image_pressed.png"), newsMsg, (ImageView)null);
		
		applyTextColor(newsMsg, widget.getNewsTitle());
		bindTitle(newsMsg, widget.getNewsTitle());
	}
	
	private void bindTitle(OptGameWidgetMsg msg, TextView view) {
		applyTextColor(msg, view);
		// A null, empty or whitespace-only title hides the view with INVISIBLE, so it keeps its
		// layout space.
		if (msg == null || TextUtils.isEmpty(msg.getTitle()) || TextUtils.isEmpty(msg.getTitle().trim()))
		{
			view.setVisibility(View.INVISIBLE);
		} else {			//put title to view
			view.setText(msg.getTitle());
			view.setVisibility(View.VISIBLE);
		} 
		
		// The title's background comes from the message's preview URL, not from its icon URL.
		String iconUrl = msg == null ? "" : msg.getPreviewUrl();
		loadIntoView(iconUrl, OptGameUtils.getCachePath("launcher_opt_game_widget_item_title_bg.png"), msg, view);
	}
	
	private void loadIntoView(String url, String group, OptGameWidgetMsg dataMap, View view)
	{
		// A new loader is made for each image, bound to this control, the message and the shared
		// listener.
		BitmapLoader loader = new BitmapLoader(this, dataMap, listener);
		loader.loadImage(url, group, view);
	}
	
	private void loadIntoImageView(String url, String group, OptGameWidgetMsg dataMap, ImageView view)
	{
		BitmapLoader loader = new BitmapLoader(this, dataMap, listener);
		loader.loadImage(url, group, view);
	}

	/**
	 * 刷新按钮状态文字
	 * @param msg
	 * @param btn
	 */
	public final void refreshStatusText(OptGameWidgetMsg msg, TextView btn) {
		if (msg != null)
			applyTextColor(msg, btn);
		
		// The button text is not set in this method; the task is started with an empty argument
		// array.
		DownloadStatusTask task = new DownloadStatusTask(this, msg, btn);
		task.execute(new Void[0]);
	}
	
	public final void setButtonText(DownloadTask task, OptGameWidgetMsg msg, TextView btn) {		

		// Precedence: the download status text wins. Otherwise the action's tip text is used.
		// Otherwise the text is "start up" when the game package is installed, or "download" when
		// it is not.
		String text = getStatusText(task, msg);
		if (text != null) {
			btn.setText(text);
		} else {			
			boolean installed = OptUtil.isPackageInstalled(context, OptGameWidgetManager.getInstance().getGamePackageName());
			if (msg != null) {
				OptMsgAction action = optManager.getMsgAction(msg);
				// Example: with no download task and an action whose tip text is "Open", the
				// button shows "Open" whatever the install state.
				if (action != null && !TextUtils.isEmpty(action.getTipBtnText())) {
					btn.setText(action.getTipBtnText());
					return;
				}			
			}
			
			if (installed)
				btn.setText(R.string.opt_game_widget_start_up);
			else btn.setText(R.string.opt_game_widget_download);				
		}
	}
	
	/**
	 * 应用文字颜色
	 * @param msg
	 * @param view
	 */
	private static void applyTextColor(OptGameWidgetMsg msg, TextView view) {
		if (msg != null) {
			String str = msg.getTxtColor();
			if (!TextUtils.isEmpty(str)) {
				// Normalises to "#rrggbb" form. For example, "0xFF00FF00" becomes "#ff00ff00",
				// "#0x112233" becomes "#112233", and "ffffff" becomes "#ffffff". Color.parseColor
				// throws IllegalArgumentException on a string it cannot parse.
				str = str.toLowerCase();	
				
				if (str.startsWith("0x")) {
					str = "#" + str.substring(2, str.length());
				} else if (str.startsWith("#0x")) {
					str = "#" + str.substring(3, str.length());
				}  else if (!str.startsWith("#")) {
					str = "#" + str;
				}
				
				view.setTextColor(Color.parseColor(str));
			}
		}
	}
	/**
	 * 获取状态文字
	 * @param task
	 * @param msg
	 * @return
	 */
	private String getStatusText(DownloadTask task, OptGameWidgetMsg msg) {

		// A null task gives null, which sends setButtonText to its fallback chain.
		if (task == null) return null;
		
		String text = null;
		int percent = 0;
		if (task != null) {
			percent = task.getPercent();
			switch (task.getStatus()) {
			case 0:
			case 1:
			case 3:	
				text = context.getString(R.string.opt_game_widget_downloading, 
						percent > 0 ? percent : 0);
				break;
			case 4:// 下载完成：已安装显示启动，否则显示安装
				text = OptUtil.isPackageInstalled(context, task.getPackageName()) ? 
						context.getString(R.string.opt_game_widget_start_up) : 
							context.getString(R.string.launcher_download_install);
				break;
			case 5:
				text = context.getString(R.string.launcher_download_goon);
				break;
			case 6:
				text = context.getString(R.string.launcher_download_goon);
				break;
			case 7:
				// With a null message, status 7 leaves the text null, so the caller falls back to
				// the install check.
				if (msg != null) {
					text = context.getString(R.string.opt_game_widget_start_up);
					OptMsgAction action = optManager.getMsgAction(msg);
					if (action != null && !TextUtils.isEmpty(action.getTipBtnText())) {
						text = action.getTipBtnText();
					}
				}				
				break;
			default:
				text = context.getString(R.string.opt_game_widget_downloading, 
						percent > 0 ? percent : 0);
				break;
			}
		}
		return text;
	}
	
	public final void cacheBitmap(String group, Bitmap bitmap)
	{
		if (!TextUtils.isEmpty(group))
		{
			// An empty group is ignored, and a null bitmap removes that group's entry instead of
			// storing an empty reference.
			if(bitmap == null) {
				bitmapCache.remove(group);
			} else {
				bitmapCache.put(group, new WeakReference(bitmap));
			}
		}
	}
	
	public final Bitmap getCachedBitmap(String group)
	{
		// Returns null both when the key is absent and when the referenced bitmap has been
		// collected; in the second case the stale entry stays in the map.
		if (!TextUtils.isEmpty(group) && bitmapCache.containsKey(group)) {
			WeakReference ref =  (WeakReference)bitmapCache.get(group);
			if (ref != null && ref.get() != null)
				return (Bitmap)ref.get();
		} 
		
		return null;
	}
	
	public final void clearCache()
	{
		bitmapCache.clear();
		// Clears both this weak-reference map and the image loader's memory cache.
		imageCache.getMemoryCache().clear();
	}
	
	public final void applyBitmap(String group, Bitmap bitmap, View view, OptGameWidgetMsg msg) {
		LauncherOptGameWidget widget = OptGameWidgetManager.getInstance().getWidget();
		// Does nothing while the manager holds no widget or when the group is empty.
		if (widget == null || TextUtils.isEmpty(group))
			return;
		
		// An ImageView target takes the bitmap directly, whatever the group.
		if (view != null && (view instanceof ImageView)) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			String bgKey = OptGameUtils.getCachePath("launcher_opt_game_widget_bg.png"); 
			String btnNormalKey = OptGameUtils.getCachePath("launcher_opt_game_widget_btn_normal.png");
			String btnPressedKey = OptGameUtils.getCachePath("launcher_opt_game_widget_btn_pressed.png");
			
			// Without a message, only the fixed cache-path keys are matched, so a bitmap for any
			// other key is dropped.
			if (msg == null) {
				
				if (TextUtils.equals(group, btnNormalKey))
					((OptGameTextView) widget.getButton()).setNormalBitmap(bitmap);
				else if (TextUtils.equals(group, btnPressedKey))
					((OptGameTextView) widget.getButton()).setPressedBitmap(bitmap);
				else if (TextUtils.equals(group, bgKey))
					setViewBackground(widget, bitmap);
				
			} else {
				
				// With a message, the group is compared against that message's URLs. Type 0 covers
				// the button and the widget background, and types 1 to 3 cover the pressed image
				// and the title background; icon bitmaps for types 1 to 3 arrive with an ImageView
				// and are handled above.
				switch (msg.getType()) {
				case 0:					
					if (TextUtils.equals(group, msg.getBgUrlNormal()))
						((OptGameTextView) widget.getButton()).setNormalBitmap(bitmap);
					else if (TextUtils.equals(group, msg.getBgUrlPressed()))
						((OptGameTextView) widget.getButton()).setPressedBitmap(bitmap);
					else if (TextUtils.equals(group, msg.getIconUrl()))
						setViewBackground(widget, bitmap);
					break;
					
				case 1:
					if (TextUtils.equals(group, msg.getBgUrlPressed()))
						widget.getVideoImage().setBitmap(bitmap);
					else if (TextUtils.equals(group, msg.getPreviewUrl()))
						setViewBackground(widget.getVideoTitle(), bitmap);
					break;
					
				case 2:
					if (TextUtils.equals(group, msg.getBgUrlPressed()))
						widget.getGiftImage().setBitmap(bitmap);
					else if (TextUtils.equals(group, msg.getPreviewUrl()))
						setViewBackground(widget.getGiftTitle(), bitmap);	
					break;
					
				case 3:
					if (TextUtils.equals(group, msg.getBgUrlPressed()))
						widget.getNewsImage().setBitmap(bitmap);
					else if (TextUtils.equals(group, msg.getPreviewUrl())) 
						setViewBackground(widget.getNewsTitle(), bitmap);
					break;
					
				// Unknown message types leave every view unchanged.
				default:
					break;
				}
			}
		}
	}
	
	private void setViewBackground(View view, Bitmap bitmap)
	{
		// The drawable is built with the context's resources so the bitmap is scaled for the
		// screen density.
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		view.setBackgroundDrawable(drawable);
	}
}
