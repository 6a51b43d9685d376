/*
 * Feeds a list view with download tasks grouped into up to three sections: in progress, finished
 * but not installed, and finished and installed. Each section is led by a placeholder task whose
 * negative id marks it as a header. setData rebuilds the shared items list under lock, and getView
 * binds each row through a view holder and a themed icon cache. Clicks pause, resume, restart,
 * open, install or confirm deleting a task, or start background clean and scan tasks.
 * updateProgress and refreshList keep a per-task progress map and the sections current, and every
 * change is forwarded to an optional weakly held callback.
 */
package com.tencent.qlauncher.engine.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LauncherLoadingDialog;
import com.tencent.qlauncher.engine.download.installer.DialogHandledCallback;
import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LauncherDownloadListAdapter extends BaseAdapter implements View.OnClickListener, DialogHandledCallback {
    /**
     * String resource ids for the three section headers, in the same index order as headerCounts:
     * 0 for downloading, 1 for finished but not installed, 2 for finished and installed.
     */
    protected int[] headerTitles;
    /**
     * Rows in display order, with header placeholders mixed among real tasks. It stays null until
     * the first setData, so getCount needs setData to have run first. Being copy-on-write, an
     * iterator taken over it walks a fixed snapshot even while setData clears and refills it.
     */
    protected CopyOnWriteArrayList items;
    /**
     * Last reported progress keyed by task id. This class only ever puts entries, so a task id
     * keeps its value across section rebuilds.
     */
    private ConcurrentHashMap progressMap;
    Context context;

    private WeakReference callback;
    private LauncherLoadingDialog loadingDialog;
    public LauncherDownloadManager downloadManager;
    private LayoutInflater inflater;

    private ThemeIconCache iconLoader;
    private int iconSize;
    /**
     * Zero-length array used only as the monitor that serialises setData, replaceTask, removeTask
     * and the scans in updateProgress.
     */
    final byte[] lock;
    /**
     * Row count of each section, written only when that section is added by a rebuild. It is
     * handed to each view holder through setFormatArgs, alongside headerTitles.
     */
    protected int[] headerCounts;

    /**
     * Created once in initialize, so registerInstallReceiver and unregisterInstallReceiver always
     * work on the same instance.
     */
    private LauncherDownloadListAdapter$SilentInstallReceiver installReceiver;

    /**
     * progressMap is set to null here and replaced in initialize, which also stores the context
     * before any resource lookup.
     */
    public LauncherDownloadListAdapter(Context context) {
        this.headerTitles = new int[]{R.string.launcher_download_doing_header, R.string.launcher_downloaded_waiting_installed, R.string.launcher_download_header};
        this.lock = new byte[0];
        this.headerCounts = new int[3];
        this.progressMap = null;
        initialize(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
	public Object getItem(int position) {
        return this.getTask(position);
    }

    private DownloadTask getTask(int position) {
        return (DownloadTask) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Header placeholders use view type 0 and every other task type 1. getView relies on these two
     * values to pick a layout and to cast a recycled view's tag back to the matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderItem((DownloadTask) this.items.get(position))) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A recycled view is assumed to come from the same view type, so its tag is reused as the
     * holder. Click listeners and the item buttons' task tags are attached only when a row is
     * inflated. Every bind then passes the current task to the holder through setTask and
     * setTaskTag, refreshes it with the stored progress and requests the icon.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DownloadItemViewHolder downloadItemViewHolder = null;
        if (this.items != null) {
            DownloadTask task = (DownloadTask)this.items.get(position);
            switch (this.getItemViewType(position)) {
                default: {
                    break;
                }
                case 0: {
                    if (view == null) {
                        downloadItemViewHolder = new DownloadItemViewHolder(this.headerTitles);
                        view = this.inflater.inflate(R.layout.launcher_download_list_item_header, null);
                        downloadItemViewHolder.hintView = (TextView)view.findViewById(R.id.download_header_name);
                        downloadItemViewHolder.actionText = (TextView)view.findViewById(R.id.download_header_oper);
                        // onClick expects this header action view to carry an Integer tag and
                        // ignores the click otherwise.
                        downloadItemViewHolder.actionText.setOnClickListener(this);
                    } else {
                        downloadItemViewHolder = (DownloadItemViewHolder)view.getTag();
                    }
                    view.setTag(downloadItemViewHolder);
                    break;
                }
                case 1: {
                    if (view == null) {
                        downloadItemViewHolder = new DownloadItemViewHolder(this.headerTitles);
                        view = this.inflater.inflate(R.layout.launcher_download_list_item, null);
                        downloadItemViewHolder.iconView = (ImageView)view.findViewById(R.id.download_item_icon);
                        downloadItemViewHolder.nameView = (TextView)view.findViewById(R.id.download_item_name);
                        downloadItemViewHolder.progressBar = (ProgressBar)view.findViewById(R.id.download_item_progress);
                        downloadItemViewHolder.speedView = (TextView)view.findViewById(R.id.download_item_speed);
                        downloadItemViewHolder.sizeView = (TextView)view.findViewById(R.id.download_item_done_all);
                        downloadItemViewHolder.actionButton = (TextView)view.findViewById(R.id.download_item_status);
                        downloadItemViewHolder.actionIcon = (ImageView)view.findViewById(R.id.download_item_delete);
                        downloadItemViewHolder.actionButton.setTag(task);
                        downloadItemViewHolder.actionIcon.setTag(task);
                        downloadItemViewHolder.actionButton.setOnClickListener(this);
                        downloadItemViewHolder.actionIcon.setOnClickListener(this);
                    } else {
                        downloadItemViewHolder = (DownloadItemViewHolder)view.getTag();
                    }
                    view.setTag(downloadItemViewHolder);
                    break;
                }
            }
            downloadItemViewHolder.context = this.context;
            downloadItemViewHolder.setFormatArgs(this.headerCounts);
            downloadItemViewHolder.setTask(task);
            downloadItemViewHolder.setTaskTag(task);
            // getProgress gives -1 for header placeholders and for tasks with no recorded
            // progress.
            downloadItemViewHolder.refresh(this.getProgress(task.getTaskId()));
            this.loadIcon(downloadItemViewHolder);
        } else {
            view = null;
        }
        return view;
    }

    @Override
	public void onClick(View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.download_item_delete: {
                Object tag = view.getTag();
                if (tag == null || !(tag instanceof DownloadTask)) break;
                this.confirmDelete((DownloadTask)tag);
                return;
            }
            case R.id.download_item_status: {
                Object tag = view.getTag();
                if (tag == null || !(tag instanceof DownloadTask)) break;
                this.handleItemStatusClick((DownloadTask)tag);
                return;
            }
            case R.id.download_header_oper: {
                Object tag = view.getTag();
                if (tag == null || !(tag instanceof Integer)) break;
                this.handleHeaderOper((Integer)tag);
                return;
            }
        }
    }

    /**
     * downloadManager comes from the application-wide instance rather than the passed context,
     * while inflation and resource lookups use the passed context.
     */
    private void initialize(Context context) {
        this.context = context;
        this.installReceiver = new LauncherDownloadListAdapter$SilentInstallReceiver(this);
        this.progressMap = new ConcurrentHashMap();
        this.downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
        this.inflater = LayoutInflater.from(context);
        this.iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.launcher_download_item_icon_width_height);
        this.initIconLoader();
    }

    /**
     * Icons are cached on disk under a "download" cache directory and in memory with ratio 0.2.
     * The themed default icon is set as the placeholder only when it can be decoded, and animation
     * is turned off.
     */
    private void initIconLoader() {
        this.iconLoader = new ThemeIconCache(this.context, ImageLoader.getCacheFile(this.context, "download", true));
        Bitmap defaultIcon = this.createDefaultIcon();
        if (defaultIcon != null) {
            this.iconLoader.setPlaceholder(defaultIcon);
        }
        this.iconLoader.setMemoryCacheRatio(0.2f);
        this.iconLoader.setAnimateEnabled(false);
    }

    /**
     * Reuses the same list object, cleared, instead of creating a new one after the first call.
     * Downloading rows come first, then finished tasks split by install state, and a null or empty
     * input adds neither rows nor a header. Example: 2 downloading and 3 finished tasks, 1 of them
     * installed, give 3 + 3 + 2 = 8 rows.
     */
    public final void setData(List downloading, List finished) {
        synchronized (this.lock) {
            if (this.items != null) {
                this.items.clear();
            }
            if (this.items == null) {
                this.items = new CopyOnWriteArrayList();
            }
            this.addDownloadingSection(downloading);
            this.addSections(finished);
            return;
        }
    }

    /**
     * The header placeholder carries id -3, which isHeaderItem and isNotDownloadingHeader
     * recognise. The input is copied before it is appended.
     */
    private void addDownloadingSection(List list) {
        DownloadTask downloadTask;
        if (list != null && !list.isEmpty()) {
            downloadTask = new DownloadTask();
            downloadTask.setTaskId(-3);
            this.headerCounts[0] = list.size();
            this.items.add(downloadTask);
            this.items.addAll(new ArrayList(list));
        }
    }

    /**
     * Each finished task is checked against the installed packages at call time, so a later
     * rebuild moves a task between the two sections after an install or uninstall. Tasks keep
     * their input order within each section. The not-installed header carries id -2.
     */
    private void addSections(List list) {
        int notInstalledId = -2;
        if (list != null && !list.isEmpty()) {
            ArrayList<DownloadTask> finished = new ArrayList<DownloadTask>(list);
            ArrayList<DownloadTask> notInstalled = new ArrayList<DownloadTask>();
            ArrayList<DownloadTask> installed = new ArrayList<DownloadTask>();
            Iterator<DownloadTask> iterator = finished.iterator();
            while (iterator.hasNext()) {
                DownloadTask downloadTask = iterator.next();
                if (OptUtil.isPackageInstalled(this.context, downloadTask.getPackageName())) {
                    installed.add(downloadTask);
                    continue;
                }
                notInstalled.add(downloadTask);
            }
            if (!notInstalled.isEmpty()) {
            	DownloadTask downloadTask = new DownloadTask();
                int headerId = notInstalledId;
                downloadTask.setTaskId(headerId);
                this.items.add(downloadTask);
                this.items.addAll(notInstalled);
                this.headerCounts[1] = notInstalled.size();
            }
            if (!installed.isEmpty()) {
            	DownloadTask downloadTask = new DownloadTask();
                // notInstalledId + notInstalledId gives -4, the id of the installed-section
                // header. It must stay in step with isHeaderItem.
                int headerId = notInstalledId + notInstalledId;
                downloadTask.setTaskId(headerId);
                this.items.add(downloadTask);
                this.items.addAll(installed);
                this.headerCounts[2] = installed.size();
            }
        }
    }

    /**
     * Header tasks and holders whose iconView is null get no icon request.
     */
    private void loadIcon(DownloadItemViewHolder downloadItemViewHolder) {
        if (downloadItemViewHolder != null && downloadItemViewHolder.iconView != null && downloadItemViewHolder.getTask() != null && !LauncherDownloadListAdapter.isHeaderItem(downloadItemViewHolder.getTask())) {
            this.iconLoader.display(this.buildImageRequest(downloadItemViewHolder.getTask()), downloadItemViewHolder.iconView);
        }
    }

    /**
     * The iconUrl prefix selects a source kind, stored in the rotation field (ASSETS: 3,
     * APK_ASSETS: 5, URL: 0, LOCAL: 1, RES: 2), and the rest of the string becomes the name. For
     * example, "LOCAL:icons/app.png" gives rotation 1 and name "icons/app.png". An unknown prefix
     * or an empty url leaves prefix null, so stripPrefix returns null and the name is null. Width
     * and height both use the icon dimension read in initialize.
     */
    private BitmapInfo buildImageRequest(DownloadTask downloadTask) {
        BitmapInfo bitmapInfo = null;
        if (downloadTask != null) {
            bitmapInfo = new BitmapInfo();
            bitmapInfo.width = this.iconSize;
            bitmapInfo.height = this.iconSize;
            String iconUrl = downloadTask.getIconUrl();
            String prefix = null;
            if (!TextUtils.isEmpty(iconUrl)) {
                if (iconUrl.startsWith("ASSETS:")) {
                    prefix = "ASSETS:";
                    bitmapInfo.rotation = 3;
                } else if (iconUrl.startsWith("APK_ASSETS:")) {
                    prefix = "APK_ASSETS:";
                    bitmapInfo.rotation = 5;
                } else if (iconUrl.startsWith("URL:")) {
                    prefix = "URL:";
                    bitmapInfo.rotation = 0;
                } else if (iconUrl.startsWith("LOCAL:")) {
                    prefix = "LOCAL:";
                    bitmapInfo.rotation = 1;
                } else if (iconUrl.startsWith("RES:")) {
                    prefix = "RES:";
                    bitmapInfo.rotation = 2;
                } else {
                    bitmapInfo.name = null;
                    bitmapInfo.rotation = 0;
                }
            }
            bitmapInfo.name = LauncherDownloadListAdapter.stripPrefix(iconUrl, prefix);
            bitmapInfo.config = Bitmap.Config.ARGB_8888;
        }
        return bitmapInfo;
    }

    /**
     * Puts the new object at the first position whose task id matches, so the row keeps its place,
     * and does nothing when no id matches. It does not notify the view, so callers must refresh
     * afterwards.
     */
    public final void replaceTask(DownloadTask downloadTask) {
        int index;
        int size ;
        synchronized (this.lock) {
            if (downloadTask != null && this.items != null && !this.items.isEmpty()) {
                size = this.items.size();
                index = 0;
            } else {
                return;
            }
            while (index < size) {
                DownloadTask current = (DownloadTask)this.items.get(index);
                if (current != null && current.getTaskId() == downloadTask.getTaskId()) {
                    this.items.set(index, downloadTask);
                    return;
                }
                ++index;
            }
            return;
        }
    }

    /**
     * Rebuilds the sections from the current rows. Tasks with status 4 go to the finished input,
     * where setData splits them again by install state, and other non-header tasks stay
     * downloading. The old header placeholders are dropped and created afresh. The callback is
     * resolved before the rebuild. When the rebuilt list is empty, or there were no rows to begin
     * with, updateUINoContent is called instead of notifying the view.
     */
    public final void refreshList() {
        AdapterCallback adapterCallback = null;
        if (this.callback != null && this.callback.get() != null) {
            adapterCallback = (AdapterCallback)this.callback.get();
        }
        if (this.items != null && !this.items.isEmpty()) {
            ArrayList<DownloadTask> downloading = new ArrayList<DownloadTask>();
            ArrayList finished = new ArrayList();
            Iterator iterator = this.items.iterator();
            while (iterator.hasNext()) {
                DownloadTask downloadTask = (DownloadTask)iterator.next();
                if (downloadTask.getStatus() == 4) {
                    finished.add(downloadTask);
                    continue;
                }
                if (!LauncherDownloadListAdapter.isHeaderItem(downloadTask)) {
                    downloading.add(downloadTask);
                    continue;
                }
            }
            this.setData(downloading, finished);
            if (this.items != null && !this.items.isEmpty()) {
                this.notifyDataSetChanged();
                return;
            }
        }
        if (adapterCallback != null) {
            adapterCallback.updateUINoContent();
        }
    }

    /**
     * Operation 0 starts the clean task. Operation 1 starts the scan at once unless silent install
     * is allowed and showRestoreDialog returns true; in that case the scan waits for
     * onDialogHandled. Any other code does nothing.
     */
    protected void handleHeaderOper(int operation) {
        switch (operation) {
            default: {
                break;
            }
            case 0: {
                this.startCleanTask();
                break;
            }
            case 1: {
                if (this.canSilentInstall() && SilentInstallUtil.showRestoreDialog(this.context, this)) break;
                this.startScanTask();
            }
        }
    }

    private void startScanTask() {
    	InstallCompletedTask scanTask = new InstallCompletedTask(this);
        scanTask.execute(new Void[0]);
    }

    private void startCleanTask() {
    	RemoveFinishedTask cleanTask = new RemoveFinishedTask(this);
        cleanTask.execute(new Void[0]);
    }

    /**
     * Statuses 0, 1 and 3 pause the task, and status 4 opens or installs it. Status 5 resumes when
     * the error code is 4 and otherwise restarts the whole task, and status 6 resumes. Statuses 5
     * and 6 need a network connection and show a short toast without one. Any other status is
     * ignored.
     */
    private void handleItemStatusClick(DownloadTask downloadTask) {
        int taskId = downloadTask.getTaskId();
        LauncherApp app = LauncherApp.getInstance();
        switch (downloadTask.getStatus()) {
		case 0:
		case 1:
		case 3:
			downloadManager.pauseTask(taskId);
			break;
		case 4:
			openOrInstall(downloadTask);
			break;
		case 5:
			if (NetworkUtils.isNetworkConnected(app)) {
				if (downloadTask.getErrorCode() == 4)
					downloadManager.resumeTask(downloadTask.getTaskId());
				else
					downloadManager.restartTask(downloadTask);
			} else {
				Toast.makeText(app, R.string.launcher_download_net_not_work, Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			if (NetworkUtils.isNetworkConnected(app)) {
				downloadManager.resumeTask(taskId);
			} else {
				Toast.makeText(app, R.string.launcher_download_net_not_work, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
    }

    /**
     * Nothing is deleted here. DeleteTaskDialogListener receives the dialog and the task and acts
     * on the user's answer.
     */
    private void confirmDelete(DownloadTask downloadTask) {
        if (downloadTask != null) {
            TitleMessageDialog dialog = new TitleMessageDialog(this.context, this.context.getString(R.string.launcher_download_delete_title), this.context.getString(R.string.launcher_download_delete_msg), false);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setPositiveButton(R.string.launcher_download_btn_delete);
            dialog.setButtonStyle(1);
            dialog.setOnDialogClickListener(new DeleteTaskDialogListener(this, dialog, downloadTask));
            dialog.show();
        }
    }

    /**
     * Each call creates a new DeleteTaskTask for this task and starts it with execute and no
     * arguments.
     */
    final void retryTask(DownloadTask downloadTask) {
    	DeleteTaskTask deleteTask = new DeleteTaskTask(this, downloadTask);
        deleteTask.execute(new Void[0]);
    }

    /**
     * Skips headers, since their negative ids are not manager tasks, and passes true to
     * deleteTask.
     */
    final void resumeTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            int taskId = downloadTask.getTaskId();
            if (!LauncherDownloadListAdapter.isHeaderItem(downloadTask))
                downloadManager.deleteTask(taskId, true);
        }
    }

    /**
     * Tries four things in order. An installed plugin is launched with the task label used as the
     * activity class name, and an installed package through its launch intent. Otherwise the
     * downloaded file at dirPath/fileName goes to the installer, or, when that file is missing, a
     * restart dialog opens for this one task. A start failure in the first two branches is
     * swallowed and still ends the call. An empty package name goes straight to the file check.
     */
    private void openOrInstall(DownloadTask downloadTask) {
    	if (downloadTask != null) {
    		String packageName = downloadTask.getPackageName();
    	    if (!TextUtils.isEmpty(packageName)) {
    	    	if(PluginInstallManager.getInstance().isInstalled(packageName)){
    	    		try {
    	    			Intent intent = new Intent();
    	    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    			intent.setClassName(context, downloadTask.getLabel());
    	    			context.startActivity(intent);
    	    		} catch (Exception e) {
    	    		}
    				return;
    			}
    	    	else if(OptUtil.isPackageInstalled(context, packageName)){
    	    	    PackageManager packageManager = context.getPackageManager();
    	            Intent intent = new Intent();
    	    		try {
    	        		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
    	        		context.startActivity(launchIntent);
    	        	} catch (Exception e) {
    	        	}
    				return;
    	    	}
    	    }
    	    if((new File(downloadTask.getDirPath(), downloadTask.getFileName())).exists())
    	    	FileUtils.installApk(this.context, downloadTask.getDirPath() + File.separator + downloadTask.getFileName());
    	    else{
    	    	List<DownloadTask> list = new ArrayList<DownloadTask>();
    	    	list.add(downloadTask);
    	    	showRestartDialog(list);
    	    }
    	}

    }
    
   /**
    * Creates the dialog lazily. dismissLoading drops it, so the next show builds a fresh one.
    */
   final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LauncherLoadingDialog(this.context, false);
        }
        this.loadingDialog.show();
    }
    
    final void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
    
    /**
     * Public entry to dismissLoading, which also clears the dialog reference.
     */
    public final void hideLoading() {
        this.dismissLoading();
    }

    /**
     * Held weakly, so the adapter does not keep its owner reachable. A cleared reference turns
     * every callback into a no-op.
     */
    public final void setCallback(WeakReference weakReference) {
        this.callback = weakReference;
    }

    /**
     * Returns null when either string is empty, and otherwise the text after the first occurrence
     * of the prefix. Callers pass only a prefix the text starts with, so "RES:icon" with "RES:"
     * gives "icon".
     */
    private static String stripPrefix(String text, String prefix) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(text)) {
            return null;
        }
        return text.substring(text.indexOf(prefix) + prefix.length());
    }

    /**
     * Decodes the default drawable and runs it through the theme icon processing of a freshly
     * created default theme. Returns null when decoding fails, in which case initIconLoader sets
     * no placeholder.
     */
    private Bitmap createDefaultIcon() {
        Resources resources = this.context.getResources();
        Bitmap bitmap = BitmapLoader.getInstance().decodeResource(resources, R.drawable.launcher_download_default_icon);
        if (bitmap == null) return null;
        LauncherApp launcherApp = LauncherApp.getInstance();
        ThemeResources themeResources = ThemeManager.getInstance().createDefaultTheme(launcherApp);
        return launcherApp.getThemeIconManager().processIcon(null, null, themeResources, bitmap);
    }

    /**
     * Removes by equals and does not notify the view. items must already exist from an earlier
     * setData.
     */
    protected final void removeTask(DownloadTask downloadTask) {
        synchronized (this.lock) {
            this.items.remove(downloadTask);
            return;
        }
    }

    /**
     * Ignored for a null or empty list. Otherwise DeleteTasksDialogListener receives the dialog
     * and the whole list and handles the user's answer.
     */
    final void showRestartDialog(List list) {
        if (list != null && !list.isEmpty()) {
            String title = this.context.getString(R.string.launcher_download_install_tips);
            String message = this.context.getString(R.string.launcher_download_delete_files);
            TitleMessageDialog dialog = new TitleMessageDialog(this.context, title, message, false);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setPositiveButton(R.string.launcher_download_restart_tasks);
            dialog.setButtonStyle(1);
            dialog.setOnDialogClickListener(new DeleteTasksDialogListener(this, dialog, list));
            dialog.show();
        }
    }

    // Section headers are placeholder tasks carrying the ids -3, -2 or -4
    public static boolean isHeaderItem(DownloadTask task) {
        // A null task counts as not a header.
        boolean result = true;
        if (task != null) {
            int taskId = task.getTaskId();
            if (taskId == -3 || taskId == -2 || taskId == -4) {
            	 return result;
            }
        }
        return false;
    }

    /**
     * True for every task except the downloading-section header (-3), including the other two
     * headers. The task must not be null, since its id is read directly.
     */
    public static boolean isNotDownloadingHeader(DownloadTask downloadTask) {
        boolean result;
        if (downloadTask.getTaskId() == -3) {
            result = false;
            return result;
        }
        result = true;
        return result;
    }
    
    /**
     * After the list view is notified, the callback also gets updateWhenChange when it is still
     * reachable.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.callback != null && this.callback.get() != null) {
            ((AdapterCallback)this.callback.get()).updateWhenChange();
        }
    }

    /**
     * Listens only for the silent-install status broadcast. Each registration needs one matching
     * unregisterInstallReceiver call.
     */
    public final void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qlauncher.backup.SilentInstallService.ACTION_INSTALL_STATUS");
        this.context.registerReceiver(this.installReceiver, filter);
    }

    public final void unregisterInstallReceiver() {
        this.context.unregisterReceiver(this.installReceiver);
    }
    
    /**
     * Finds the task by id first, with only positive ids tried so headers never match, and failing
     * that by package name. The progress is stored under the found task's id. A report that
     * matches no task returns without touching the view, and every matched report ends in
     * notifyDataSetChanged.
     */
    public final void updateProgress(int taskId, int progress, String packageName) {
        if (this.items == null || this.items.isEmpty()) {
            return ;
        }
        boolean found = false;
        if (taskId > 0) {
            synchronized (this.lock) {
                for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.items) {
                    if (downloadTask.getTaskId() != taskId) continue;
                    this.progressMap.put(taskId, progress);
                    found = true;
                    break;
                }
            }
        }
        if (!found && !TextUtils.isEmpty(packageName)) {
            synchronized (this.lock) {
                for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.items) {
                    if (!TextUtils.equals(packageName, downloadTask.getPackageName())) continue;
                    this.progressMap.put(downloadTask.getTaskId(), progress);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            return;
        }
        
        // Progress 0 or 1 triggers a full rebuild like refreshList, except that tasks with an
        // empty package name are left out. setData takes the same lock again inside this block,
        // which works because Java monitors are reentrant.
        if (progress == 1 || progress == 0 ) {
            synchronized (this.lock) {
                if (this.items != null && !this.items.isEmpty()) {
                    ArrayList<DownloadTask> downloading = new ArrayList<DownloadTask>();
                    ArrayList finished = new ArrayList();
                    Iterator iterator = this.items.iterator();
                    while (iterator.hasNext()) {
                        DownloadTask downloadTask = (DownloadTask)iterator.next();
                        if (TextUtils.isEmpty(downloadTask.getPackageName())) continue;
                        if (downloadTask.getStatus() == 4) {
                            finished.add(downloadTask);
                            continue;
                        }
                        if (LauncherDownloadListAdapter.isHeaderItem(downloadTask)) continue;
                        downloading.add(downloadTask);
                    }
                    this.setData(downloading, finished);
                }
            }
        }
            
        this.notifyDataSetChanged();
        return;
    }
    
    /**
     * Returns -1 for ids at or below zero, which covers every header, and for tasks with no
     * recorded progress.
     */
    public final int getProgress(int taskId) {
        if (taskId > 0 && this.progressMap.containsKey(taskId)) {
            return ((Integer)this.progressMap.get(taskId)).intValue();
        }
        return -1;
    }

	/**
	 * Starts the scan whatever value handled carries, which completes header operation 1 after the
	 * restore dialog.
	 */
	@Override
	public void onDialogHandled(boolean handled) {
		this.startScanTask();
	}
	
	/**
	 * Always true here. Being protected, a subclass can override it to return false, so that
	 * operation 1 skips the restore dialog and scans at once.
	 */
	protected boolean canSilentInstall() {
        return true;
    }

}
