/*
 * Shows a fixed, configured set of apps in a grid, marks which of them are installed, and lists
 * the installed ones first. The apps and checkedFlags lists are static and parallel, so entry i of
 * one describes entry i of the other, and every widget instance shows the same data. The adapters
 * list holds the grid adapter of each attached instance, so a change can be pushed to all of them.
 * loadAppList fills the lists from an XML resource and the launcher's app list, and
 * sortCheckedFirst reorders them. onPackageChanged and refreshAll patch or rebuild the lists and
 * then notify every adapter.
 */
package com.tencent.module.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.launcher.ApplicationInfo;
import com.tencent.launcher.AppItemList;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.LauncherModel;
import com.tencent.launcher.base.BaseApp;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;
import com.tencent.util.XmlHelper;
import com.tencent.widget.WidgetFrame;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QQAppWidget extends WidgetFrame implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Adapters of the currently attached widget instances. They are added in onFinishInflate and
	 * onAttachedToWindow and removed in onDetachedFromWindow. While it is empty, refreshAll and
	 * onPackageChanged do nothing.
	 */
	private static ArrayList adapters = new ArrayList();
	static ArrayList apps = new ArrayList(); // 应用程序
	/**
	 * Parallel to apps: entry i is true when app i was found among the launcher's apps. Most loops
	 * here skip the last two entries of both lists.
	 */
	public static ArrayList checkedFlags = new ArrayList(); // 应用是否安装

	/**
	 * Indexed by position in the XML config, so this order must match the entries of
	 * R.xml.qqapp_list_config and of titles.
	 */
	public static int[] iconResIds = { R.drawable.qqapp_01,
			R.drawable.qqapp_02, R.drawable.qqapp_04, R.drawable.qqapp_05,
			R.drawable.qqapp_06, R.drawable.qqapp_07, R.drawable.qqapp_08,
			R.drawable.qqapp_09, R.drawable.qqapp_10, R.drawable.qqapp_11,
			R.drawable.qqapp_12, R.drawable.qqapp_13, R.drawable.qqapp_14,
			R.drawable.qqapp_15, R.drawable.qqapp_16, R.drawable.qqapp_17 };
	/**
	 * Read once at class load from the application context, so that context must exist before this
	 * class is first used. titles[i] is the fallback title for config entry i when that app is not
	 * installed.
	 */
	static String[] titles = BaseApp.getAppContext().getResources()
			.getStringArray(R.array.qqapp_title);
	private static String[] packageNames = BaseApp.getAppContext().getResources()
			.getStringArray(R.array.qqapp_package);
	static Bitmap defaultIcon = null;
	static Bitmap emptyIcon = null;

	private GridView appGrid;
	private AppGridAdapter gridAdapter;

	TextView titleView;
	Handler handler = new RefreshHandler(this);
	int counter = 0;

	/**
	 * 按标题查找应用的位置，找不到时返回0
	 */
	static int indexOfApp(ApplicationInfo info) {
		// Only the first size-2 entries are compared. A miss also returns 0, so a caller cannot
		// tell a miss from a match at the first slot.
		int count = apps.size();
		for (int i = 0; i < count - 2; i++) {
			if (info.title.equals(((ApplicationInfo) apps.get(i)).title)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 已安装应用的数量（不检查最后两个应用）
	 */
	static int installedCount() {
		// Counts the true flags among the first size-2 entries. With flags T,F,T,F,T,T the result
		// is 2, because the last two entries are ignored.
		int count = checkedFlags.size();
		int installed = 0;
		for (int i = 0; i < count - 2; i++) {
			if (((Boolean) checkedFlags.get(i)).booleanValue()) {
				installed++;
			}
		}
		return installed;
	}

	public QQAppWidget(Context context, AttributeSet attrs) {
		// The attrs argument is not passed on. Only the context is kept, and it is later used to
		// start activities from clicks.
		super(context);
		this.context = context;
	}

	/**
	 * 让已安装的软件在前面显示
	 */
	private static void sortCheckedFirst() {
		// Stable partition of the first size-2 entries: installed entries move to the front in
		// their original order, followed by the rest, and the last two entries stay where they
		// are. For example, with flags F,T,F,T,x,y, apps 1 and 3 go to slots 0 and 1, apps 0 and 2
		// go to slots 2 and 3, and the flags become T,T,F,F,x,y.
		ArrayList checkedApps = new ArrayList();
		ArrayList notCheckedApps = new ArrayList();
		int count = checkedFlags.size();
		for (int i = 0; i < count - 2; i++) { // 不检查最后两个应用
			if (((Boolean) checkedFlags.get(i)).booleanValue())
				checkedApps.add(apps.get(i));
			else
				notCheckedApps.add(apps.get(i));
		}

		int checkedSize = checkedApps.size();
		int indexChecked = 0;
		for (indexChecked = 0; indexChecked < checkedSize; indexChecked++) {
			apps.set(indexChecked, checkedApps.get(indexChecked));
			// The flags are rewritten in the new order so that apps and checkedFlags stay
			// parallel.
			checkedFlags.set(indexChecked, Boolean.valueOf(true));
		}
		for (int i = indexChecked; i < indexChecked + notCheckedApps.size(); i++) {
			apps.set(i, notCheckedApps.get(i - indexChecked));
			checkedFlags.set(i, Boolean.valueOf(false));
		}
	}

	/**
	 * 更新第一个匹配应用的安装状态
	 */
	private static void updateAppState(String packageName, boolean isInstall) {
		// Unlike the other lookups, this scan covers every entry, including the last two. It stops
		// at the first entry whose launch intent targets packageName.
		for (int i = 0; i < apps.size(); i++) {
			ApplicationInfo item = (ApplicationInfo) apps.get(i);
			if (item.intent.getComponent().getPackageName().equals(packageName)) {
				// 从已安装的变成未安装，或者从未安装变成已安装
				QQAppWidget.checkedFlags.set(i, Boolean.valueOf(isInstall));
				// 排序
				QQAppWidget.refreshAll();
				QQAppWidget.sortCheckedFirst();
				for (int j = 0; j < adapters.size(); j++) {
					((AppGridAdapter) adapters.get(j)).notifyDataSetChanged();
				}
				return;
			}
		}
	}

	/**
	 * 当包改变的时候执行
	 */
	public static void onPackageChanged(String action, String packageName) {
		if (QQAppWidget.checkedFlags == null || adapters == null) {
			return;
		}
		if (adapters.size() <= 0) {
			return;
		}

		// Two pairs of packages share one slot each. When the partner package is present, the
		// slot's intent is retargeted in place instead of having its flag changed. Otherwise
		// updateAppState flips the flag. Retargeting notifies no adapter.
		AppItemList allApps = Launcher.getModel().getAppList();
		// 安装，或者修改状态
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (packageName.equals("com.tencent.qqgame.hallinstaller.hall")) { // 安装手Q游戏安装器
				if(LauncherModel.findApp(allApps, "com.tencent.qqgame",
				"com.tencent.qqgame.client.QQGameHallActivity") == null){
					updateAppState(packageName, true);
				}
			} else if (packageName.equals("com.tencent.qqgame")) {
				// indexOfPackage returns 0 on a miss, so the next check confirms that the slot
				// really holds the installer before retargeting it.
				int i = QQAppWidget.indexOfPackage("com.tencent.qqgame.hallinstaller.hall"); // 获取手Q游戏的位置
				ApplicationInfo appInfo = (ApplicationInfo) QQAppWidget.apps.get(i); // 获取手Q游戏的信息
				if (appInfo.intent.getComponent().getPackageName().equals("com.tencent.qqgame.hallinstaller.hall")) {
					appInfo.intent.setClassName("com.tencent.qqgame",
							"com.tencent.qqgame.client.QQGameHallActivity"); // 替换以前的值
					QQAppWidget.apps.set(i, appInfo);
				}
			} else if (packageName.equals("com.tencent.qq")) { // 腾讯QQ
				if(LauncherModel.findApp(allApps, "com.tencent.mobileqq",
				"com.tencent.mobileqq.activity.SplashActivity") == null){
					updateAppState("com.tencent.mobileqq", true);
				}else {
					int i = QQAppWidget.indexOfPackage("com.tencent.mobileqq"); // 获取手Q的位置
					ApplicationInfo appInfo = (ApplicationInfo) QQAppWidget.apps.get(i); // 获取手Q的信息
					appInfo.intent.setClassName("com.tencent.qq",
							"com.tencent.qq.SplashActivity"); // 替换以前的值
					QQAppWidget.apps.set(i, appInfo);
				}
			}else if (packageName.equals("com.tencent.mobileqq")) {
				if(LauncherModel.findApp(allApps, "com.tencent.qq",
				"com.tencent.qq.SplashActivity") == null){ // 没找到腾讯qq
					updateAppState(packageName, true);
				}
			} else {
				QQAppWidget.updateAppState(packageName, true);
			}
		}
		// 删除
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (packageName.equals("com.tencent.qqgame.hallinstaller.hall")) { // 删除手Q游戏安装器
				if (LauncherModel.findApp(allApps, "com.tencent.qqgame",
				"com.tencent.qqgame.client.QQGameHallActivity") == null){ // 没找到手Q游戏应用
					QQAppWidget.updateAppState(packageName, false);
				}
			} else if (packageName.equals("com.tencent.qqgame")) { // 删除手Q游戏，还原为手Q游戏安装图标
				String key = "com.tencent.qqgame.hallinstaller.hall";
				// The removed package's slot falls back to the installer when the installer is
				// still present. Otherwise the slot is marked uninstalled.
				if(LauncherModel.findApp(allApps, key,
				"com.tencent.qqgame.installer.QQGameInstaller") != null)
				{ 
					int i = QQAppWidget.indexOfPackage("com.tencent.qqgame"); // 获取手Q游戏的位置
					ApplicationInfo appInfo = (ApplicationInfo) QQAppWidget.apps
							.get(i); // 获取手Q游戏的信息
					appInfo.intent.setClassName("com.tencent.qqgame.hallinstaller.hall",
							"com.tencent.qqgame.installer.QQGameInstaller");
					QQAppWidget.apps.set(i, appInfo); 
				}else {
					QQAppWidget.updateAppState(packageName, false);
				}
			}else if (packageName.equals("com.tencent.qq")) { // 删除腾讯qq，还原为手机qq图标
				String key = "com.tencent.mobileqq";
				if (LauncherModel.findApp(allApps, key,
				"com.tencent.mobileqq.activity.SplashActivity") != null)
				{ 
					int i = QQAppWidget.indexOfPackage("com.tencent.qq"); // 获取腾讯qq的位置
					ApplicationInfo appInfo = (ApplicationInfo) QQAppWidget.apps
							.get(i); // 获取腾讯qq的信息
					appInfo.intent.setClassName("com.tencent.mobileqq",
							"com.tencent.mobileqq.activity.SplashActivity");
					QQAppWidget.apps.set(i, appInfo); 
				} else {
					QQAppWidget.updateAppState(packageName, false);
				}
			}else if (packageName.equals("com.tencent.mobileqq")) { // 删除手机qq
				if (LauncherModel.findApp(allApps, "com.tencent.qq",
				"com.tencent.qq.SplashActivity") == null){ // 没找到
					QQAppWidget.updateAppState(packageName, false);
				}
			} else {
				QQAppWidget.updateAppState(packageName, false);
			}
		}
	}

	/**
	 * 更新列表
	 */
	public static void refreshAll() {
		if (adapters == null)
			return;
		if (adapters.size() <= 0)
			return;

		// Both lists are cleared first because loadAppList only appends. Its fix-ups at indices 0
		// and 5 assume that at least six entries were loaded.
		apps.clear();
		checkedFlags.clear();
		loadAppList();

		// 排序
		QQAppWidget.sortCheckedFirst();

		for (int i = 0; i < adapters.size(); i++) {
			((AppGridAdapter) adapters.get(i)).notifyDataSetChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		appGrid = (GridView) findViewById(R.id.qqapp_manager_grid);
		appGrid.setSelector(new ColorDrawable(0));
		titleView = (TextView) findViewById(R.id.qqapp_title2);

		// Only the first inflated instance loads the static lists. Later instances reuse them and
		// only re-sort.
		if (checkedFlags.size() == 0) {
			loadAppList();
		}

		// 排序
		sortCheckedFirst();

		gridAdapter = new AppGridAdapter(this, context, apps);
		appGrid.setAdapter(gridAdapter);
		appGrid.setOnItemClickListener(itemClickListener);
		// Registering the adapter lets refreshAll and onPackageChanged notify this grid.
		// onAttachedToWindow checks contains, so this entry is not added twice.
		adapters.add(gridAdapter);

		super.onFinishInflate();

	}

	private static int indexOfPackage(String packageName) {
		int i = 0;
		// Scans all but the last two entries by intent package and returns 0 on a miss, which is
		// the same value as a match at the first slot.
		int count = apps.size() - 2;
		while (i < count) { // 不检查最后两个应用
			ApplicationInfo info = (ApplicationInfo) apps.get(i);
			if (info.intent.getComponent().getPackageName().equals(packageName))
				return i;
			i++;
		}

		return 0;
	}

	/**
	 * Field initializers run during construction, before onFinishInflate, so the grid receives a
	 * non-null listener.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
			this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.taskwidget_progressbar: {
			Intent intent = new Intent(context, QQAppActivity.class);
			context.startActivity(intent);
			break;
		}
		}
	}

	Context context;
	private static void loadAppList(){
		// The launcher's app list decides which configured entries count as installed. Entries are
		// appended, so apps and checkedFlags must be cleared first or the entries are duplicated.
		AppItemList allApps =   Launcher.getModel().getAppList();
		try {
			XmlResourceParser parser = BaseApp.getAppContext().getResources().getXml(
					R.xml.qqapp_list_config);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			XmlHelper.beginDocument(parser,
					"qqapp");
			// The loop stops at the END_TAG of the root element, meaning an END_TAG at the root's
			// depth, or at the end of the document.
			final int depth = parser.getDepth();
			// i counts every start tag read and indexes iconResIds and titles, so the config
			// entries must be in the same order as those arrays.
			int i = 0;
			int type;
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser
					.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {

				if (type != XmlPullParser.START_TAG) {
					continue;
				}

				final String tagName = parser.getName();
				final TypedArray typedArray = BaseApp.getAppContext().obtainStyledAttributes(
						attrs, StyleableAttrs.appItem);
				if ("application".equals(tagName)) {
					// In StyleableAttrs.appItem, index 1 holds the package name and index 0 holds
					// the class name.
					String packageName = typedArray.getString(1);
					String className = typedArray.getString(0);
					ApplicationInfo info = null;
					if ((info = LauncherModel.findApp(allApps, packageName, className)) != null) {
						// 已安装
						checkedFlags.add(Boolean.valueOf(true));
						ApplicationInfo newInfo = new ApplicationInfo();
						// The entry holds the same Intent object as the launcher's app record, so
						// a later setClassName on it in onPackageChanged changes that record too.
						newInfo.intent = info.intent;
						newInfo.title = info.title;
						// The bundled icon is used even for installed apps. Only the title is
						// taken from the installed app.
						newInfo.icon = BaseApp.getAppContext().getResources().getDrawable(
								iconResIds[i]);
						apps.add(newInfo);
					} else {
						ApplicationInfo newInfo = new ApplicationInfo();
						newInfo.intent = new Intent();
						newInfo.intent.setClassName(packageName, className);
						newInfo.icon = BaseApp.getAppContext().getResources().getDrawable(
								iconResIds[i]);
						newInfo.title = titles[i];
						apps.add(newInfo);
						checkedFlags.add(Boolean.valueOf(false));
					}
				}

				typedArray.recycle();
				i++;
			}
		} catch (XmlPullParserException e) {
			Log.e("QQAPP", "Got exception parsing favorites.", e);
		} catch (IOException e) {
			Log.e("QQAPP", "Got exception parsing favorites.", e);
		}
		// 更改QQ的启动
		ApplicationInfo qqInfo = null;
		// Slot 0 is rechecked against an alternative package. If that package is installed, the
		// slot launches it and counts as installed. Otherwise the slot still points at that
		// package but stays marked uninstalled. This runs before sorting, while the entries are
		// still in config order.
		if (!((Boolean) checkedFlags.get(0)).booleanValue()) {
			if ((qqInfo = LauncherModel.findApp(allApps, "com.tencent.qq",
					"com.tencent.qq.SplashActivity")) != null) { // 找到腾讯qq
				ApplicationInfo info = new ApplicationInfo();
				info.intent = new Intent();
				info.intent.setClassName("com.tencent.qq",
						"com.tencent.qq.SplashActivity");
				info.icon = BaseApp.getAppContext().getResources().getDrawable(
						iconResIds[0]);
				info.title = titles[0];
				apps.set(0, info);
				checkedFlags.set(0, Boolean.valueOf(true));
			} else { 
				ApplicationInfo info = new ApplicationInfo();
				info.intent = new Intent();
				info.intent.setClassName("com.tencent.qq",
						"com.tencent.qq.SplashActivity");
				info.icon = BaseApp.getAppContext().getResources().getDrawable(
						iconResIds[0]);
				info.title = titles[0];
				apps.set(0, info);
				checkedFlags.set(0, Boolean.valueOf(false));
			}
		}

		// 更改QQ游戏的启动
		if (!((Boolean) checkedFlags.get(5)).booleanValue()) {
			String packageName = "com.tencent.qqgame.hallinstaller.hall";
			qqInfo = LauncherModel.findApp(allApps, packageName,
					"com.tencent.qqgame.installer.QQGameInstaller");
			if (qqInfo != null) { // 找到QQ游戏安装器
				ApplicationInfo info = new ApplicationInfo();
				info.intent = new Intent();
				info.intent.setClassName("com.tencent.qqgame.hallinstaller.hall",
						"com.tencent.qqgame.installer.QQGameInstaller");
				info.icon = BaseApp.getAppContext().getResources().getDrawable(
						iconResIds[5]);
				info.title = titles[5];
				apps.set(5, info);
				checkedFlags.set(5, Boolean.valueOf(true));
			} else {
				ApplicationInfo info = new ApplicationInfo();
				info.intent = new Intent();
				info.intent.setClassName("com.tencent.qqgame.hallinstaller.hall",
						"com.tencent.qqgame.installer.QQGameInstaller");
				info.icon = BaseApp.getAppContext().getResources().getDrawable(
						iconResIds[5]);
				info.title = titles[5];
				apps.set(5, info);
				checkedFlags.set(5, Boolean.valueOf(false));
			}
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Renders the drawable at its intrinsic size. Bitmap.createBitmap rejects a width or
		// height of zero or less, so the drawable must report a positive intrinsic size; a plain
		// ColorDrawable reports -1. A non-opaque drawable gets ARGB_8888 to keep alpha, and an
		// opaque one gets the smaller RGB_565.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			Intent intent = new Intent(context, QQAppActivity.class);
			context.startActivity(intent);
			break;
		}
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it. The
		// activity is started on every ACTION_UP.
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onFinishInflate already registered the adapter on the first inflate, so the contains
		// check avoids a duplicate. After a detach, this adds the adapter back.
		if (gridAdapter != null && !adapters.contains(gridAdapter)) {
			adapters.add(gridAdapter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		adapters.remove(gridAdapter);
		super.onDetachedFromWindow();
	}
}
