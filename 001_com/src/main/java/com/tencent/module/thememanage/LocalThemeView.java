/*
 * A grid view listing the themes installed on the device, with a delete mode and a request for app
 * icon resources. LocalThemeItem entries are built from ThemeManager's theme list into themeItems,
 * which the grid adapter shares, and every change to the list posts message 0 to handler. Delete
 * mode and the selected count are static fields, so all instances share them; selection, the
 * confirm dialog and deleteSelectedThemes act on them in turn. The constructor registers two
 * broadcast receivers that onDetach unregisters, and the first onShow registers the theme listener
 * and loads the themes.
 */
package com.tencent.module.thememanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.qq.jce.wup.UniPacket;
import com.tencent.android.loader.ResourceLoader;
import com.tencent.launcher.ApplicationInfo;
import com.tencent.launcher.IconLoader;
import com.tencent.launcher.KQQConfig.GetResourceReq;
import com.tencent.launcher.KQQConfig.GetResourceReqInfo;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.BusinessHelper;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class LocalThemeView extends TabContentView {

	/**
	 * Static, so the same delete state is seen by every instance; the constructor resets both
	 * fields to off and zero.
	 */
	static boolean deleteMode = false;
	static int deleteCount;

	GridView gridView;

	/**
	 * Read by LocalThemeItem.loadBitmap and passed on as !paused; onDetach sets it back to false
	 * so the next view does not start paused.
	 */
	public static boolean paused = false;
	/**
	 * Set only through setInitialized; while false, and while ThemeManager has not finished
	 * loading, the constructor attaches a load callback.
	 */
	static boolean initialized = false;

	private ThemeChangeListener themeListener;
	/**
	 * Makes onShow register the theme listener and load the themes only on the first show.
	 */
	private boolean listenerRegistered = false;
	private Dialog dialog = null;
	private ResourceLoader loader = null;
	/**
	 * Set by setPendingRefresh; the next onShow acts on it once, and onHide clears it.
	 */
	boolean pendingRefresh = false;

	/**
	 * 请求返回的Broadcast Receiver
	 */
	BroadcastReceiver iconResponseReceiver = new IconResponseReceiver(this);
	/**
	 * 默认图标更新的Broadcast Receiver
	 */
	BroadcastReceiver defaultIconReceiver = new DefaultIconReceiver(this);
	private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);
	Dialog loadingDialog = null;

	Handler delayHandler = new DelayHandler(this);
	private ArrayList appDrawerItems = null;
	private ArrayList appDesktopItems = null;

	WeakHashMap weakCache = new WeakHashMap();
	public ArrayList tempItems = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	ArrayList unusedItems = new ArrayList();
	private BusinessHelper businessHelper = null;
	private BusinessActionListener actionListener = new ResourceActionListener(this);
	Dialog confirmDialog = null;
	boolean flag = false;
	
	private final int MSG_REFRESH = 101;
	private final int MSG_LOAD = 102;
	private final int MSG_DELETE = 103;
	Handler mainHandler = new RefreshHandler(this);
	Dialog installDialog;
	AlertDialog alertDialog;
	View emptyView = null;
	Handler deleteHandler = new DeleteHandler(this);

	ArrayList themeItems;
	ThemeGridAdapter adapter;
	View deleteView;
	Button deleteButton;
	Handler handler;
	Context context;

	/**
	 * Inflates the delete bar, in which the delete button, the cancel button and the footer share
	 * one DeleteClickListener. The adapter is given the themeItems list itself, so items added
	 * later reach the grid after a refresh.
	 */
	public LocalThemeView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		this.themeItems = new ArrayList();
		deleteMode = false;
		deleteCount = 0;
		this.listenerRegistered = false;
		this.deleteView = LayoutInflater.from(getContext()).inflate(
				R.layout.tm_local_theme_del, null);
		this.deleteButton = ((Button) this.deleteView
				.findViewById(R.id.tm_local_theme_del));
		Button localButton = (Button) this.deleteView
				.findViewById(R.id.tm_local_theme_del_cancel);
		View localView = this.deleteView.findViewById(R.id.footer);
		DeleteClickListener localDSC = new DeleteClickListener(this);
		this.deleteButton.setOnClickListener(localDSC);
		localButton.setOnClickListener(localDSC);
		localView.setOnClickListener(localDSC);
		this.adapter = new ThemeGridAdapter(getContext(),
				this.themeItems);
		handler = new UpdateHandler(this);
		// The load callback is only attached while the manager is still loading and this class has
		// not yet been marked initialized.
		if ((!initialized) && (!ThemeManager.isLoaded())) {
			ThemeManager.getInstance().addLoadCallback(
					new ThemeLoadCallback(this));
		}
		// These two receivers stay registered until onDetach, which must run to release them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.qqlauncher.theme_icon_response");
		getContext().registerReceiver(this.iconResponseReceiver, filter);
		IntentFilter defaultFilter = new IntentFilter();
		defaultFilter.addAction("com.tencent.qqlauncher.theme_update_default_icon");
		getContext().registerReceiver(this.defaultIconReceiver, defaultFilter);
	}

	/**
	 * 在列表头部插入新主题
	 */
	static void addThemeItem(LocalThemeView view, ThemeInfo2 theme) {
		// Adding at index 1 keeps the first entry at the head of the list. ArrayList.add(1, …)
		// throws IndexOutOfBoundsException when the list is empty, so at least one item must
		// already be present.
		if (view.themeItems != null) {
			view.themeItems.add(1, LocalThemeView$LocalThemeItem.fromThemeInfo(theme));
			view.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 标记当前主题并刷新图标信息
	 */
	static void updateCurrentTheme(LocalThemeView view) {
		// The current theme is matched by package name, ignoring case, so "com.x.Theme" and
		// "COM.X.theme" both mark the item as current. An item marked current before is cleared.
		// current is dereferenced, so getCurrentTheme must not return null here.
		ThemeInfo2 current = ThemeManager.getCurrentTheme();
		if (view.adapter != null && view.themeItems != null) {
			for (int i = 0; i < view.themeItems.size(); i++) {
				LocalThemeView$LocalThemeItem item = (LocalThemeView$LocalThemeItem) view.themeItems
						.get(i);
				if (item != null && item.packName != null
						&& item.packName.equalsIgnoreCase(current.packName)) {
					item.isCurrent = true;
				} else if (item != null && item.isCurrent) {
					item.isCurrent = false;
				}
				// For a package that isThemeAvailable rejects, iconUrl and iconVersion are copied
				// from ThemeManager's ThemeInfo2; a null info leaves both as they were.
				if (item != null
						&& !ThemeManager.isThemeAvailable(item.packName)) {
					ThemeInfo2 info = ThemeManager
							.getThemeInfo(((LocalThemeView$LocalThemeItem) view.themeItems
									.get(i)).packName);
					if (info != null) {
						((LocalThemeView$LocalThemeItem) view.themeItems.get(i)).iconUrl = info.iconUrl;
						((LocalThemeView$LocalThemeItem) view.themeItems.get(i)).iconVersion = info.iconVersion;
					}
				}
			}
			// Posts the same message 0 as sendEmptyMessage(0), once after the whole pass rather
			// than once per item.
			Message.obtain(view.handler, 0).sendToTarget();
		}
	}

	/**
	 * 弹出删除确认对话框
	 */
	static void showDeleteConfirmDialog(LocalThemeView view) {
		Context context = view.getContext();
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.theme_local_delete_dlg_title);
		// The message is formatted with the static deleteCount, so the count must be set before
		// this is called.
		builder.setMessage(context.getString(R.string.theme_local_delete_dlg_msg,
				Integer.valueOf(deleteCount)));
		DeleteConfirmListener confirmListener = new DeleteConfirmListener(view);
		DeleteCancelListener cancelListener = new DeleteCancelListener(view);
		builder.setPositiveButton(R.string.theme_local_delete_dlg_confirm, confirmListener);
		builder.setNegativeButton(R.string.theme_local_delete_dlg_cancel, cancelListener);
		// Closing the dialog without a button goes to a third listener, apart from the negative
		// button.
		builder.setOnCancelListener(new DeleteDialogCancelListener(view));
		builder.create().show();
	}

	/**
	 * 删除选中的主题
	 */
	static void deleteSelectedThemes(LocalThemeView view) {
		// Delete state is reset before any theme is removed. gridView is only set in
		// setupGridView, so that must have run first.
		deleteCount = 0;
		deleteMode = false;
		view.gridView.requestLayout();
		ArrayList selectedItems = new ArrayList();
		// Selected items are first collected and unflagged, so the pass over themeItems is
		// finished before ThemeManager.deleteTheme is first called. The items are not taken out of
		// themeItems here.
		for (LocalThemeView$LocalThemeItem item : (ArrayList<LocalThemeView$LocalThemeItem>) view.themeItems) {
			if (item.selected) {
				selectedItems.add(item);
				item.selected = false;
			}
		}
		for (LocalThemeView$LocalThemeItem item : (ArrayList<LocalThemeView$LocalThemeItem>) selectedItems) {
			ThemeManager.deleteTheme(view.getContext(), item.packName, item.version);
		}
		view.handler.sendEmptyMessage(0);
	}

	/**
	 * 取消所有选中并退出删除模式
	 */
	static void clearSelection(LocalThemeView view) {
		// Unlike exitDeleteMode, this leaves the delete bar and the parent's menu as they are.
		int themeItemCount = view.themeItems.size();
		for (int i = 0; i < themeItemCount; i++) {
			((LocalThemeView$LocalThemeItem) view.themeItems.get(i)).selected = false;
		}
		deleteCount = 0;
		deleteMode = false;
		view.adapter.notifyDataSetChanged();
	}

	/**
	 * These three setters return the value they store, so they can be used inside an expression.
	 */
	static boolean setInitialized() {
		initialized = true;
		return true;
	}

	static int setDeleteCountToOne() {
		deleteCount = 1;
		return 1;
	}

	static boolean setPendingRefresh(LocalThemeView view) {
		view.pendingRefresh = true;
		return true;
	}

	/**
	 * 清空列表并重新加载主题
	 */
	static void reloadThemes(LocalThemeView view) {
		// The list must be cleared first, because loadLocalThemes only appends and would otherwise
		// add every theme a second time.
		view.themeItems.clear();
		view.loadLocalThemes();
	}

	@Override
	public final void refreshIcons() {
		// Repeats the icon URL and version step of updateCurrentTheme without touching isCurrent,
		// then posts one message 0.
		if (this.adapter != null && themeItems != null) {
			for (int i = 0; i < themeItems.size(); i++) {
				LocalThemeView$LocalThemeItem item = (LocalThemeView$LocalThemeItem) themeItems
						.get(i);
				if (item != null
						&& !ThemeManager.isThemeAvailable(item.packName)) {
					ThemeInfo2 info = ThemeManager
							.getThemeInfo(((LocalThemeView$LocalThemeItem) themeItems
									.get(i)).packName);
					if (info != null) {
						((LocalThemeView$LocalThemeItem) themeItems.get(i)).iconUrl = info.iconUrl;
						((LocalThemeView$LocalThemeItem) themeItems.get(i)).iconVersion = info.iconVersion;
					}
				}
			}
			Message.obtain(this.handler, 0).sendToTarget();
		}
	}

	/**
	 * 设置列表布局
	 */
	@Override
	public final void setupGridView() {
		// If ResourceLoader throws, the stack trace is printed and loader stays null.
		try {
			this.loader = new ResourceLoader(
					getContext());
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		this.gridView = ((GridView) findViewById(R.id.local_list));
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new ItemClickListener(this));
		this.gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
		this.gridView.setOnScrollListener(this.scrollListener);
	}


	/**
	 * 把加载到的theme显示在界面上
	 */
	final void loadLocalThemes() {
		// Each theme is appended at the end of the list and message 0 is posted once per theme.
		// The list returned by loadThemeInfos is not checked for null.
		ArrayList themeList = ThemeManager.getInstance().loadThemeInfos(handler);
		int i = 0;
		while (i < themeList.size()) {
			ThemeInfo2 theme = (ThemeInfo2) themeList.get(i);
			StringBuilder logBuilder = new StringBuilder()
					.append("theme packName=").append(theme.packName)
					.append(" theme name =").append(theme.name);
			if (this.themeItems != null) {
				this.themeItems.add(LocalThemeView$LocalThemeItem.fromThemeInfo(theme));
				this.handler.sendEmptyMessage(0);
			}
			i++;
		}

	}

	@Override
	public final void onDetach() {
		// Pending messages are dropped on all four handlers, so none run after the view is
		// detached. The receivers were registered once in the constructor, and unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		this.handler.removeCallbacksAndMessages(null);
		this.delayHandler.removeCallbacksAndMessages(null);
		this.mainHandler.removeCallbacksAndMessages(null);
		this.deleteHandler.removeCallbacksAndMessages(null);
		ThemeManager.getInstance().removeListener(this.themeListener);
		getContext().unregisterReceiver(this.iconResponseReceiver);
		getContext().unregisterReceiver(this.defaultIconReceiver);
		paused = false;
	}
	
	public static boolean isDeleteMode(){
		return deleteMode;
	}
	
	public static void enterDeleteMode(){
		deleteMode = true;
	}
	
	/**
	 * Clears the selection like clearSelection, then hides the delete bar and shows the menu
	 * again. The parent must be a MenuContentView, or the cast throws ClassCastException.
	 */
	public final void exitDeleteMode(){
		int themeItemCount = this.themeItems.size();
		for (int i = 0; i < themeItemCount; i++)
			((LocalThemeView$LocalThemeItem) this.themeItems.get(i)).selected = false;
		deleteCount = 0;
		deleteMode = false;
		
		DeleteBarController.hide(this.deleteView);
		((MenuContentView)getParent()).setMenuVisible(true);
		
		this.adapter.notifyDataSetChanged();
	}
	

	@Override
	public final void onHide() {
		// A refresh asked for before hiding is dropped; only one asked for while hidden is acted
		// on at the next onShow.
		this.pendingRefresh = false;
	}

    @Override
	public final void onRelease() {}

	@Override
	public final void onShow() {
		// On every show the menu is shown and delete mode is left; only the first show registers
		// the listener and loads the themes.
		DeleteBarController.show();
		((MenuContentView)getParent()).setMenuVisible(true);
		if (!this.listenerRegistered) {
			this.themeListener = new ThemeChangeListener(this);
			ThemeManager.getInstance().addListener(this.themeListener);
			loadLocalThemes();
			this.listenerRegistered = true;
		}
		if (deleteMode) {
			exitDeleteMode();
		}
		if (this.pendingRefresh) {
			this.handler.sendEmptyMessage(0);
			this.pendingRefresh = false;
		}
	}

	/**
	 * The app lists come from the Intent extras. Nothing is sent when fillResourceRequest returns
	 * false, which happens when there is no drawer list. The encoded UniPacket is sent through
	 * BusinessHelper with a last argument of 30000.
	 */
	public final void sendResourceRequest(Intent intent) {
		this.appDrawerItems = intent.getParcelableArrayListExtra("appDrawerItems");
		this.appDesktopItems = intent.getParcelableArrayListExtra("appDesktopItems");
		GetResourceReq req = new GetResourceReq();
		req.setInfos(new ArrayList());

		if (fillResourceRequest(req)) {
			UniPacket packet = new UniPacket(true);
			packet.setServantName("ConfigServantObj");
			packet.setFuncName("GetResourceReq");
			packet.setRequestId(0);
			packet.put("req", req);
			byte[] data = packet.encode();
			this.businessHelper = new BusinessHelper(
					BaseApp.getAppContext(), 537033212,
					this.actionListener);
			try {
				this.businessHelper.sendSsoMsg("0",
						"ConfigService.GetResourceReq", data, 30000);
			} catch (Exception localException1) {
			}
		}
	}

	/**
	 * Sets language code 0 for Chinese, 1 with suffix "_en" for English and 2 with "_ot"
	 * otherwise. Each icon key becomes a request key, so "com.a" in English becomes "com.a_en".
	 */
	private boolean fillResourceRequest(GetResourceReq req) {
		if (this.appDrawerItems == null || req == null)
			return false;
		int size = this.appDrawerItems.size();
		short lang;
		String suffix = "";
		boolean c = DisplayConfig.isChinese();
		if (c) {
			lang = 0;
		} else {
			c = DisplayConfig.isEnglish();
			if (c) {
				suffix = "_en";
				lang = 1;
			} else {
				lang = 2;
				suffix = "_ot";
			}
		}
		int i, j;
		HomeSettings setting = HomeSettings.getInstance();
		// Defaults to true, in which case every entry asks for version 0; otherwise each key's
		// stored version is read, with 0 when none is stored.
		boolean defaultThemeFirstRun = setting.getBoolean(
				"default_theme_first_run" + suffix, true);
		// Clears whatever the list already holds, so only entries built in this pass are sent.
		req.getInfos().clear();
		ArrayList pkgNames = new ArrayList();

		// Add items of drawer
		for (i = 0; i < size; ++i) {
			ApplicationInfo appinfo = (ApplicationInfo) this.appDrawerItems.get(i);
			StringBuilder logBuilder = new StringBuilder()
					.append("\tTYPE is.")
					.append(((ApplicationInfo) this.appDrawerItems.get(i)).itemType);
			GetResourceReqInfo info = new GetResourceReqInfo();
			String pkgName = IconLoader.getIconKey(appinfo);

			// The language is checked again for each item, following the same rule as the suffix
			// above.
			c = DisplayConfig.isChinese();
			if (c) {
				info.key = pkgName;
			} else {
				c = DisplayConfig.isEnglish();
				if (c) {
					info.key = pkgName + "_en";
				} else {
					info.key = pkgName + "_ot";
				}
			}

			// Resource type
			info.type = 1;
			// Language
			info.locale = lang;
			// Version
			info.type = 1;
			if (defaultThemeFirstRun) {
				info.version = 0L;
			} else {
				info.version = setting.getInt(
						info.key + "default_theme_appicon_version_sufffix", 0);
			}
			req.getInfos().add(info);
			pkgNames.add(info.key);
			logBuilder = new StringBuilder().append("\tinfo pkgname is.")
					.append(info.key).append(", ver is ").append(info.version);
		}

		// Add items of workspace
		if (appDesktopItems != null) {
			int sizeDesktop = appDesktopItems.size();
			for (j = 0; j < sizeDesktop; ++j) {
				ApplicationInfo appinfo = (ApplicationInfo) this.appDesktopItems.get(j);
				StringBuilder logBuilder = new StringBuilder()
						.append("\tTYPE is.")
						.append(((ApplicationInfo) this.appDesktopItems.get(j)).itemType);
				String pkgName = IconLoader.getIconKey(appinfo);
				// Keys in pkgNames are built as icon key plus suffix, so an app found in both
				// lists is requested once. In English, "com.a" from the drawer is stored as
				// "com.a_en", and the desktop check for "com.a" + "_en" finds it and skips it.
				// Null icon keys are skipped here.
				if (pkgName == null || pkgNames.contains(pkgName + suffix))
					continue;
				GetResourceReqInfo info = new GetResourceReqInfo();
				
				c = DisplayConfig.isChinese();
				if (c) {
					info.key = pkgName;
				} else {
					c = DisplayConfig.isEnglish();
					if (c) {
						info.key = pkgName + "_en";
					} else {
						info.key = pkgName + "_ot";
					}
				}
				// Resource type
				info.type = 1;
				// Language
				info.locale = lang;
				// Version
			    info.type = 1;
				if (defaultThemeFirstRun) {
					info.version = 0L;
				} else {
					info.version = setting
							.getInt(info.key
									+ "default_theme_appicon_version_sufffix", 0);
				}
				req.getInfos().add(info);
				pkgNames.add(info.key);
				logBuilder = new StringBuilder().append("\tinfo pkgname is.")
						.append(info.key).append(", ver is ").append(info.version);
			}
		}
		// Returns true even when both lists are empty, so a request with no entries is still sent.
		return true;
	}

}
