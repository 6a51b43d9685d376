/*
 * Shows the local wallpaper grid, built from built-in drawables, image files in the wallpaper
 * storage directory and wallpapers inside installed theme packages, with an edit mode for
 * selecting and deleting files. onTabShow opens a loading dialog, starts a scan thread and
 * registers a theme change listener and a copy receiver; onTabDestroy undoes each of these. The
 * loaders do not build grid items themselves: they post each wallpaper found to handler as a
 * Message whose Bundle carries the package, names and ids. The static helpers take the view as an
 * argument. editMode, selectedCount and themeType are static, so every instance shares them.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.tencent.android.util.ThemeFileChecker;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.setting.CustomDialogBuilder;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 壁纸管理页面view
 */
public class LocalWallpaperView extends TabContentView {
    /**
     * Static, so it is shared across instances. The constructor, clearSelection, exitEditMode and
     * deleteSelected reset it to false.
     */
    static boolean editMode = false;
    /**
     * Number of selected items, shown in the delete confirmation text. It is reset to 0 whenever
     * the selection is cleared or deleted.
     */
    static int selectedCount;
    Context context;
    Handler handler;
    private GridView gridView;
    View deleteBarView;
    boolean started = false;
    Dialog loadingDialog = null;
    Button deleteButton;
    String packName;
    int resId;
    String resName;
    SnapOnClickListener adapter;
    static int themeType;
    /**
     * The same list object is handed to the adapter in the constructor, so changes made here
     * appear in the grid after notifyDataSetChanged.
     */
    public ArrayList items = new ArrayList();
    /**
     * Big drawable ids of the built-in wallpapers, rebuilt on every loadAllWallpapers call.
     */
    public List resIds = new ArrayList();
    /**
     * Set by the constructor. LocalWallpaperItem.getBitmap checks whether packageName starts with
     * this path to recognise stored files.
     */
    public static String wallpaperDirPath = null;
    /**
     * Cleared in onTabDestroy before the scan thread is interrupted.
     */
    public static boolean wallpaperLoading = false;
    Thread scanThread;
    boolean loaded;
    private BroadcastReceiver copyReceiver;
    private WallpaperChangeListener changeListener;
    private AbsListView.OnScrollListener scrollListener = new WallpaperScrollListener(this);

    /**
     * 重新加载内置壁纸和本地壁纸
     */
    static void loadAllWallpapers(LocalWallpaperView view) {
        // Both lists are emptied before rescanning so that a reload does not duplicate entries.
        if (view.resIds.size() > 0) {
            view.resIds.clear();
        }
        if (view.items != null && view.items.size() > 0) {
            view.items.clear();
        }
        // Takes a snapshot of the current wallpaper choice from settings. The defaults are an
        // empty string and 0 when nothing has been stored.
        view.packName = HomeSettings.getInstance().getString("type_custom_theme_current_wallpaper_packagename", "");
        view.resId = HomeSettings.getInstance().getInt("type_custom_theme_current_wallpaper_resid", 0);
        view.resName = HomeSettings.getInstance().getString("type_custom_theme_current_wallpaper_resname", "");
        Resources resources = view.getResources();
        String[] wallpaperNames = resources.getStringArray(R.array.wallpapers);
        // A name is used only if both the name_small and name drawables exist, because
        // getIdentifier returns 0 when a drawable is missing. For example, an entry wp1 is posted
        // only when wp1_small and wp1 both resolve.
        for (String name : wallpaperNames) {
            int smallId = resources.getIdentifier(name + "_small", "drawable", BaseApp.getAppContext().getPackageName());
            int bigId = resources.getIdentifier(name, "drawable", BaseApp.getAppContext().getPackageName());
            if (smallId != 0 && bigId != 0) {
                view.resIds.add(Integer.valueOf(bigId));
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("theme_name", resources.getString(R.string.default_name));
                bd.putString("packName", "com.tencent.qqlauncher");
                bd.putInt("resId", smallId);
                bd.putInt("resBigId", bigId);
                bd.putInt("themeType", 1);
                msg.what = 2;
                msg.setData(bd);
                // Message 2 sends the small id as resId (the thumbnail) and the big id as
                // resBigId, with themeType fixed at 1.
                view.handler.sendMessage(msg);
            }
        }
        // Built-in wallpapers are posted first, then files and theme packages on the same thread.
        view.loadWallpapers();
    }

    /**
     * 添加主题包中的壁纸
     */
    static void addThemeWallpapers(LocalWallpaperView view, ThemeInfo2 themeInfo) {
        if (themeInfo != null) {
            // Posts one message 6 for each wallpaper name in the theme. A null themeInfo posts
            // nothing.
            for (String resStrId : ThemeManager.getInstance().getWallpaperNames(themeInfo)) {
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("packName", themeInfo.packageName);
                bd.putString("theme_name", themeInfo.themeName);
                bd.putInt("themeType", themeInfo.themeType);
                bd.putString("resStrId", resStrId);
                msg.what = 6;
                msg.setData(bd);
                view.handler.sendMessage(msg);
            }
        }
    }

    /**
     * 移除主题包中的壁纸
     */
    static void removeThemeWallpapers(LocalWallpaperView view, ThemeInfo2 themeInfo) {
        if (themeInfo != null) {
            String themePackName = themeInfo.packageName;
            ArrayList list = view.items;
            for (int i = 0; i < list.size(); i++) {
                LocalWallpaperItem item = (LocalWallpaperItem) list.get(i);
                // An item matches when its package equals the theme's package, ignoring case, and
                // its type equals themeType. After a removal, i-- makes the element that shifted
                // into slot i get checked. For [A, B] where both match, A is removed, i becomes -1
                // and then 0, and B is checked. Each removal posts its own message 3.
                if (item.packageName != null && themePackName != null && item.packageName.equalsIgnoreCase(themePackName) && item.type == themeInfo.themeType) {
                    list.remove(item);
                    i--;
                    view.handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * 弹出删除确认对话框
     */
    static void showDeleteDialog(LocalWallpaperView view) {
        Context context = view.getContext();
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.wallpaper_local_delete_dlg_title);
        // The current selectedCount is filled into the dialog message.
        builder.setMessage(context.getString(R.string.wallpaper_local_delete_dlg_msg, Integer.valueOf(selectedCount)));
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(view);
        DeleteCancelListener cancelListener = new DeleteCancelListener(view);
        builder.setPositiveButton(R.string.theme_local_delete_dlg_confirm, confirmListener);
        builder.setNegativeButton(R.string.theme_local_delete_dlg_cancel, cancelListener);
        builder.setOnCancelListener(new DeleteDialogCancelListener(view));
        builder.create().show();
    }

    /**
     * 删除选中的壁纸
     */
    static void deleteSelected(LocalWallpaperView view) {
        // The counters are reset before the loop, so the handler sees the edit mode already closed
        // when message 9 arrives.
        selectedCount = 0;
        editMode = false;
        ArrayList list = view.items;
        int i = 0;
        // Each deletion restarts the scan from index 0, so with N items and k deletions the loop
        // makes up to about k times N checks.
        while (i < list.size()) {
            LocalWallpaperItem item = (LocalWallpaperItem) list.get(i);
            // Only selected items whose two path parts are both non-null are deleted. The file
            // path is packageName concatenated with resName.
            if (item.selected && item.packageName != null && item.resName != null) {
                ThemeFileChecker.deleteFile(item.packageName + item.resName);
                list.remove(item);
                // 删除后从头重新扫描
                i = 0;
                continue;
            }
            i++;
        }
        // Message 9 is posted once after all deletions, whatever their number, including none.
        view.handler.sendEmptyMessage(9);
    }

    /**
     * 取消所有选中状态
     */
    static void clearSelection(LocalWallpaperView view) {
        // Unlike exitEditMode, this leaves the delete bar and the parent's scrolling unchanged.
        if (view.items != null) {
            int length = view.items.size();
            for (int i = 0; i < length; i++) {
                ((LocalWallpaperItem) view.items.get(i)).selected = false;
            }
            selectedCount = 0;
            editMode = false;
            view.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 构建方法，初始化主要元素
     * @param context
     * @param attrs
     */
    public LocalWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        started = false;
        // Resets the static flag so that a new view does not inherit the edit state of an earlier
        // instance.
        editMode = false;
        // The storage path is computed once here and kept in a static field that
        // LocalWallpaperItem reads.
        wallpaperDirPath = ThemeFileChecker.getStoragePath(getContext(), "/Tencent/QQLauncher/Wallpaper/");
        // The delete bar is inflated without a parent. A single FooterClickListener handles the
        // delete button, the cancel button and the footer.
        this.deleteBarView = LayoutInflater.from(getContext()).inflate(R.layout.tm_local_theme_del, null);
        this.deleteButton = ((Button)this.deleteBarView.findViewById(R.id.tm_local_theme_del));
        Button cancelButton = (Button)this.deleteBarView.findViewById(R.id.tm_local_theme_del_cancel);
        View footer = this.deleteBarView.findViewById(R.id.footer);
        FooterClickListener footerListener = new FooterClickListener(this);
        this.deleteButton.setOnClickListener(footerListener);
        cancelButton.setOnClickListener(footerListener);
        footer.setOnClickListener(footerListener);
        // The handler must exist before the adapter, because the adapter receives it.
        this.handler = new WallpaperMessageHandler(this);
        this.adapter = new SnapOnClickListener(getContext(), this.items, this.handler);
    }

    /**
     * 初始化所有view
     */
    @Override
    public final void initTabViews() {
        // Needs the tab layout already inflated so that local_list resolves. The adapter gets the
        // grid before it is attached.
        this.gridView = ((GridView)findViewById(R.id.local_list));
        this.adapter.setGridView(this.gridView);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemLongClickListener(new TabItemBuilder(this));
        this.gridView.setOnItemClickListener(new TabItem(this));
        this.gridView.setOnScrollListener(this.scrollListener);
    }

    /**
     * 显示出来后执行代码
     */
    @Override
    public final void onTabShow() {
        // started is set once the listener and receiver are registered, so a later show opens no
        // second dialog, thread, listener or receiver.
        if (!this.started) {
            this.loadingDialog = new Dialog(getContext(), R.style.FullHeightDialog);
            this.loadingDialog.setContentView(R.layout.local_wallpaper_loading);
            this.loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
            // ORs FLAG_ALT_FOCUSABLE_IM into the existing window flags, so the flags already set
            // are kept.
            this.loadingDialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | this.loadingDialog.getWindow().getAttributes().flags;
            // A failure to show the dialog is only logged. Loading still starts.
            try {
                this.loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scan runs off the UI thread, and its results come back through handler messages.
            this.scanThread = new Thread(new WallpaperScanTask(this));
            this.scanThread.start();
            this.changeListener = new WallpaperChangeListener(this);
            ThemeManager.getInstance().addChangeListener(this.changeListener);
            IntentFilter copyfilter = new IntentFilter();
            copyfilter.addAction("action_wallpaper_copy_success");
            this.copyReceiver = new WallpaperCopyReceiver(this);
            // Registered on the constructor's context; onTabDestroy unregisters it from the same
            // context.
            this.context.registerReceiver(this.copyReceiver, copyfilter);
            this.started = true;
        }
    }

    /*
     * 消失后执行的代码
     */
    @Override
    public final void onTabHide() {
    }

    /*
     * 页面销毁后执行的代码
     */
    @Override
    public final void onTabDestroy() {
        // Each registration is undone and its field set to null, so a second onTabDestroy skips
        // these steps.
        if ((this.context != null) && (this.copyReceiver != null)) {
            this.context.unregisterReceiver(this.copyReceiver);
            this.copyReceiver = null;
        }
        if (this.changeListener != null) {
            ThemeManager.getInstance().removeChangeListener(this.changeListener);
            this.changeListener = null;
        }
        wallpaperLoading = false;
        if ((this.scanThread != null) && (this.scanThread.isAlive())) {
            // Thread.interrupt() asks the scan to end; wallpaperLoading is already cleared above.
            this.scanThread.interrupt();
            this.scanThread = null;
        }
    }

    /**
     * 刷新代码
     */
    @Override
    public final void refreshTab() {
        // The refresh is handed to the handler as message 4 instead of running here.
        this.handler.sendEmptyMessage(4);
    }
    
	@Override
	public final void onTabResume() {

	}

	/**
     * 是否为编辑模式
     * @return
     */
	public static boolean isEditMode() {
        return editMode;
    }

	/**
	 * 进入编辑模式
	 */
	public static void enterEditMode() {
        editMode = true;
    }

	/**
	 * 加载壁纸
	 */
	final void loadWallpapers() {
	    String str = ThemeFileChecker.getStoragePath(this.getContext(), "/Tencent/QQLauncher/Wallpaper/");
	    ThemeManager.getInstance();
	    // A null file list posts nothing for files. Each file name is posted as message 7, with
	    // the directory as packName.
	    List localList = ThemeManager.listWallpaperFiles(str);
	    if (localList != null) {
	        Iterator iterator = localList.iterator();
	        while (iterator.hasNext()) {
	            String strResId = (String)iterator.next();
	            Message msg = new Message();
	            Bundle bd = new Bundle();
	            bd.putString("packName", str);
	            bd.putString("resStrId", strResId);
	            msg.what = 7;
	            msg.setData(bd);
	            this.handler.sendMessage(msg);
	        }
	    }
	    // A null or empty theme list posts no theme messages.
	    List<ThemeInfo2> themeList = ThemeManager.getInstance().getThemes(this.handler);
	    String themesText = "allThemes" + themeList;
	    if ((themeList != null) && ((themeList == null) || (themeList.size() != 0))) {
	        for (ThemeInfo2 themeInfo : themeList) {
	            List<String> reslist = ThemeManager.getInstance().getWallpaperNames(themeInfo);
	            for (String resStrId : reslist) {
	                String resText = "resId=" + resStrId;
	                Message msg = new Message();
	                Bundle bd = new Bundle();
	                bd.putString("packName", themeInfo.packageName);
	                bd.putString("theme_name", themeInfo.themeName);
	                bd.putInt("themeType", themeInfo.themeType);
	                bd.putString("resStrId", resStrId);
	                // Uses message 10. addThemeWallpapers sends a bundle of the same shape as
	                // message 6.
	                msg.what = 10;
	                msg.setData(bd);
	                this.handler.sendMessage(msg);
	            }
	        }
	    }
	}

	/**
	 * 退出编辑模式
	 */
	public final void exitEditMode() {
	    // Besides clearing the selection, this hides the delete bar and turns scrolling back on.
	    // The parent must be a MenuContentView for the cast to succeed.
	    if (this.items != null) {
	        int length = this.items.size();
	        for (int i = 0; i < length; i++) {
	            ((LocalWallpaperItem)this.items.get(i)).selected = false;
	        }
	        selectedCount = 0;
	        editMode = false;
	        DeleteBarController.hide(this.deleteBarView);
	        ((MenuContentView) getParent()).setScrollEnabled(true);
	        this.adapter.notifyDataSetChanged();
	    }
	}
}
