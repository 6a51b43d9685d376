/*
 * Shows the locally installed screen locks in a grid tab and lets the user select several and
 * delete them after a confirm dialog. Entries enter the items list through addItem, which
 * loadLocks and addScreenLock call, and each add posts message 0 to the view's handler. Edit mode
 * and the selection count are static, so every instance shares them, and the constructor,
 * clearSelection, exitEditMode and deleteSelected reset both. The footer buttons, the dialog
 * buttons and the grid clicks go to helper listener classes that each hold this view.
 * LocalLockItem carries one entry's data and can be written to and rebuilt from a Parcel.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.screenlock.model.ScreenLockInfo;
import com.tencent.module.setting.CustomDialogBuilder;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalLockView extends TabContentView {
    private GridView gridView;
    LocalLockAdapter adapter;
    ArrayList items;
    /**
     * Shared count of selected items; showDeleteDialog formats it into the dialog message.
     */
    static int selectedCount;
    static boolean inEditMode = false;
    Context context;
    Button deleteButton;
    private boolean loaded = false;
    /**
     * Static and never set back to null here, so the preload thread starts at most once per
     * process, however many views are built.
     */
    private static Runnable loadTask;
    private ThemeLoadListener themeListener;
    View footerView;
    Handler handler;
    Dialog loadingDialog = null;

    /**
     * Adds one grid item per lock the manager returns; a null or empty list adds nothing, and each
     * added item posts its own handler message.
     */
    static void loadLocks(LocalLockView view) {
        List list = ScreenLockManager.getInstance().getLocalLocks(view.getContext());
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ScreenLockInfo screenLock = (ScreenLockInfo) iterator.next();
                view.addItem(screenLock.entryClassName, screenLock.title, screenLock.thumbnail, screenLock.flagged,
                        screenLock.type, screenLock.previewPath, screenLock.builtIn, screenLock.themeId,
                        screenLock.themeDesc);
            }
        }
    }

    static void showDeleteDialog(LocalLockView view) {
        Context context = view.getContext();
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.lock_local_delete_dlg_title);
        // The selected count is formatted into the message string, e.g. 3 selected locks gives a
        // message built with the argument 3.
        builder.setMessage(context.getString(R.string.lock_local_delete_dlg_msg, Integer.valueOf(selectedCount)));
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(view);
        DeleteCancelListener cancelListener = new DeleteCancelListener(view);
        builder.setPositiveButton(R.string.theme_local_delete_dlg_confirm, confirmListener);
        builder.setNegativeButton(R.string.theme_local_delete_dlg_cancel, cancelListener);
        // Confirm, cancel and a back-key dismissal each get their own listener, and all three hold
        // the view so they can act on its selection.
        builder.setOnCancelListener(new DeleteDialogCancelListener(view));
        Dialog dialog = builder.create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // FLAG_ALT_FOCUSABLE_IM changes how the dialog window relates to the input method.
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
    }

    /**
     * Each selected item becomes a ScreenLockInfo carrying only type and entryClassName, which is
     * all deleteLocks receives; the items themselves stay in the list here, and only the adapter
     * is notified.
     */
    static void deleteSelected(LocalLockView view) {
        ArrayList list = new ArrayList();
        int itemNums = view.items.size();
        for (int i = 0; i < itemNums; i++) {
            LocalLockItem item = (LocalLockItem) view.items.get(i);
            if (item.selected) {
                ScreenLockInfo screenLock = new ScreenLockInfo();
                screenLock.type = item.type;
                screenLock.entryClassName = item.entryClassName;
                list.add(screenLock);
            }
        }
        DeleteBarController.hide(view.footerView);
        ScreenLockManager.getInstance();
        ScreenLockManager.deleteLocks(view.getContext(), list);
        selectedCount = 0;
        inEditMode = false;
        ((MenuContentView) view.getParent()).setTabBarVisible(true);
        selectedCount = 0;
        inEditMode = false;
        view.adapter.notifyDataSetChanged();
    }

    /**
     * Unlike exitEditMode, this leaves the delete footer and the tab bar as they are.
     */
    static void clearSelection(LocalLockView view) {
        int itemNums = view.items.size();
        for (int i = 0; i < itemNums; i++) {
            ((LocalLockItem) view.items.get(i)).selected = false;
        }
        selectedCount = 0;
        inEditMode = false;
        view.adapter.notifyDataSetChanged();
    }

    // Starts a new selection with exactly one item selected.
    static int startSelection() {
        selectedCount = 1;
        return 1;
    }

    public LocalLockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        ScreenLockManager.getInstance();
        this.items = new ArrayList();
        // Because edit mode and the count are static, a new view clears any edit state an earlier
        // instance left on.
        inEditMode = false;
        selectedCount = 0;
        this.loaded = false;

        // Inflated without a parent; DeleteBarController shows and hides it.
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.tm_local_theme_del, null);
        deleteButton = (Button) footerView.findViewById(R.id.tm_local_theme_del);
        Button cancelButton = (Button) footerView.findViewById(R.id.tm_local_theme_del_cancel);
        ButtonClickListener bcl = new ButtonClickListener(this);
        // Clicks on the footer root go to the same listener as the two buttons.
        footerView.findViewById(R.id.footer).setOnClickListener(bcl);
        deleteButton.setOnClickListener(bcl);
        cancelButton.setOnClickListener(bcl);

        adapter = new LocalLockAdapter(getContext(), items);
        handler = new LocalLockHandler(this);

        if (ScreenLockManager.shouldPreload() && loadTask == null) {
            loadTask = new LoadLocalThemesTask(this);
            new Thread(loadTask).start();
        }
    }

    @Override
    public final void refresh() {
        // Does nothing until the constructor has created the adapter and list.
        if (adapter == null || items == null)
            return;

        for (int i = 0; i < items.size(); i++) {
            LocalLockItem item = (LocalLockItem) items.get(i);
            if (item == null) {
                continue;
            }
            String entryClassName = item.entryClassName;
            // Default locks are skipped; for the rest, builtIn and themeDesc are reread from the
            // manager, and a null lookup leaves the item unchanged.
            if (!ScreenLockManager.isDefaultLock(entryClassName)) {
                ScreenLockInfo screenLock = ScreenLockManager.getLockInfo(
                        ((LocalLockItem) items.get(i)).entryClassName,
                        ((LocalLockItem) items.get(i)).type);
                if (screenLock != null) {
                    ((LocalLockItem) items.get(i)).builtIn = screenLock.builtIn;
                    ((LocalLockItem) items.get(i)).themeDesc = screenLock.themeDesc;
                }
            }
        }
        // One message is sent after the loop whether or not any item changed.
        Message.obtain(handler, 0).sendToTarget();
    }

    /**
     * Clears flagged on every item, then copies five fields onto items whose entryClassName
     * matches, so afterwards only matching items can be flagged, and only if screenLock.flagged is
     * true. screenLock.entryClassName must be non-null because equals is called on it.
     */
    protected final void updateItem(ScreenLockInfo screenLock) {
        if (items == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LocalLockItem item = (LocalLockItem) iterator.next();
            if (item.flagged) {
                item.flagged = false;
            }
            if (screenLock.entryClassName.equals(item.entryClassName)) {
                item.previewPath = screenLock.previewPath;
                item.themeDesc = screenLock.themeDesc;
                item.builtIn = screenLock.builtIn;
                item.flagged = screenLock.flagged;
                item.type = screenLock.type;
            }
        }
    }

    @Override
    public final void setupViews() {
        gridView = (GridView) findViewById(R.id.local_list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
    }

    public final void addScreenLock(ScreenLockInfo screenLock) {
        if (items != null)
            addItem(screenLock.entryClassName, screenLock.title, screenLock.thumbnail, screenLock.flagged,
                    screenLock.type, screenLock.previewPath, screenLock.builtIn, screenLock.themeId,
                    screenLock.themeDesc);
    }

    /**
     * res is stored as previewPath and isBuildInTheme as builtIn; nothing happens when items is
     * null. Loading ten locks posts ten messages to the handler.
     */
    final void addItem(String entryClassName, String themeName, Bitmap preview, boolean flagged, int type,
            String res, boolean isBuildInTheme, String themeId, String themeDesc) {
        if (items != null) {
            ArrayList itemList = this.items;
            LocalLockItem localThemeItem = new LocalLockItem();
            localThemeItem.entryClassName = entryClassName;
            localThemeItem.title = themeName;
            localThemeItem.thumbnail = preview;
            localThemeItem.type = type;
            localThemeItem.previewPath = res;
            localThemeItem.themeId = themeId;
            localThemeItem.flagged = flagged;
            localThemeItem.builtIn = isBuildInTheme;
            localThemeItem.themeDesc = themeDesc;
            itemList.add(localThemeItem);
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onShow() {
        // On every show the delete bar is reset and the tab bar shown; the edit-mode branch below
        // hides the tab bar again if needed.
        DeleteBarController.reset();
        ((MenuContentView) this.getParent()).setTabBarVisible(true);
        // Only the first show clears any items already present, registers the load listener, shows
        // the loading dialog and starts the scan thread.
        if (!loaded) {
            if (items != null && items.size() > 0) {
                items.clear();
            }
            themeListener = new ThemeLoadListener(this);
            ScreenLockManager.getInstance().addListener(themeListener);

            loadingDialog = new Dialog(getContext(), R.style.FullHeightDialog);
            loadingDialog.setContentView(R.layout.theme_loading);
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            loadingDialog.show();

            Thread thread = new Thread(new ScanLocalThemesTask(this));
            thread.start();
            // Set right after the thread starts, so later shows never start a second scan, even
            // while the first is still running.
            loaded = true;
        }
        // Restores the footer and hides the tab bar when the user comes back to this tab while
        // still in edit mode.
        if (inEditMode) {
            DeleteBarController.show(footerView);
            ((MenuContentView) this.getParent()).setTabBarVisible(false);
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onDestroy() {
        // Drops pending handler messages so none reach the view after it is destroyed, then
        // unregisters the listener added in onShow.
        handler.removeCallbacksAndMessages(null);
        ScreenLockManager.getInstance().removeListener(themeListener);
    }

    public static boolean isEditMode() {
        return inEditMode;
    }

    public static void enterEditMode() {
        inEditMode = true;
    }

    /**
     * Unselects every item, resets the shared state, hides the footer and shows the tab bar, then
     * redraws the grid.
     */
    public final void exitEditMode() {
        int itemNums = items.size();
        for (int i = 0; i < itemNums; i++) {
            ((LocalLockItem) items.get(i)).selected = false;
        }
        selectedCount = 0;
        LocalLockView.inEditMode = false;
        DeleteBarController.hide(footerView);
        ((MenuContentView) getParent()).setTabBarVisible(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onExit() {
    }

    /**
     * Removes only the first item whose entryClassName matches.
     */
    public final void removeItem(String entryClassName) {
        if (items == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LocalLockItem localThemeItem = (LocalLockItem) iterator.next();
            if (entryClassName.equals(localThemeItem.entryClassName)) {
                items.remove(localThemeItem);
                // Leaving right after items.remove is needed: calling iterator.next after a direct
                // list removal would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Leaves exactly the matching items flagged; with A flagged and B not, setFlagged("B") gives A
     * false and B true.
     */
    public final void setFlagged(String entryClassName) {
        if (items == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LocalLockItem localThemeItem = (LocalLockItem) iterator.next();
            if (localThemeItem.flagged) {
                localThemeItem.flagged = false;
            }
            if (entryClassName.equals(localThemeItem.entryClassName)) {
                localThemeItem.flagged = true;
            }
        }
    }

    /**
     * thumbnail and selected are not written to a Parcel, so a rebuilt item has no thumbnail until
     * loadThumbnail runs and is unselected.
     */
    public static class LocalLockItem extends ThemeMetaData implements ThemeItemBitmapSource {

        Bitmap thumbnail;
        String previewPath;
        boolean flagged;
        String title;
        boolean selected;
        int type;

        public static final Parcelable.Creator CREATOR = new ItemCreator();

        public LocalLockItem()
        {
        }

        /**
         * Reads its fields after the superclass's, in the same order writeToParcel writes them; a
         * null parcel leaves every field at its default.
         */
        public LocalLockItem(Parcel parcel) {
            super(parcel);

            if (parcel == null)
                return;

            this.title = parcel.readString();
            this.previewPath = parcel.readString();
            this.type = parcel.readInt();
            this.flagged = parcel.readInt() > 0;
            this.themeId = parcel.readString();
        }

        @Override
        public final Bitmap loadThumbnail(Handler handler) {
            if (this.thumbnail == null) {
                ScreenLockInfo screenLock = new ScreenLockInfo();
                screenLock.entryClassName = this.entryClassName;
                screenLock.type = this.type;
                screenLock.themeId = this.themeId;
                ScreenLockManager.getInstance();
                Drawable drawable = ScreenLockManager.loadPreview(BaseApp.getContext(), screenLock, 10);
                if (drawable != null) {
                    this.thumbnail = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            return this.thumbnail;
        }

        @Override
        public int describeContents() {
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order, or fields would be
            // read into the wrong members.
            super.writeToParcel(dest, flags);

            dest.writeString(this.title);
            dest.writeString(this.previewPath);
            dest.writeInt(this.type);
            dest.writeInt(this.flagged ? 1 : 0);
            dest.writeString(this.themeId);
        }

        @Override
        public int hashCode() {
            // Hashes by entryClassName to match equals; an item with a null name falls back to the
            // superclass hash.
            return this.entryClassName != null ? this.entryClassName.hashCode() : super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Items are equal when both names are non-null and match; an item with a null name
            // equals only itself.
            if (obj != null && obj instanceof LocalLockItem) {
                if (this == obj)
                    return true;

                LocalLockItem oitem = (LocalLockItem) obj;
                return (oitem.entryClassName != null && this.entryClassName != null)
                        && oitem.entryClassName.equals(this.entryClassName);
            }
            return false;
        }

        @Override
        public String toString() {
            return StringUtils.join(new String[] { this.title, this.entryClassName });
        }
    }
}
