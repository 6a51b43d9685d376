/*
 * Shows the files in the cloud directory and lets the user open one, delete one or all of them, or
 * disconnect. From onCreate to onDestroy it is the CloudManager info callback, so onRefresh can
 * reset the list adapter. Between onStart and onStop it listens for media mount and unmount
 * broadcasts. A hidden panel, toggled by the more button, holds the delete-all entry, and nearly
 * every other click or list tap hides it again. Each delete goes through a confirmation dialog
 * whose OK listener receives this fragment, the target files and the dialog.
 */
package com.tencent.qlauncher.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class CloudInfoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CloudInfoCallback {

    private ListView fileListView;
    private CloudFileAdapter fileAdapter;
    private TextView disconnectButton;
    private TextView noFilesText;
    private RelativeLayout panel;
    private TextView backButton;
    private ImageView moreButton;
    private TextView deleteAllButton;
    private MediaStateReceiver mediaReceiver;

    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        RelativeLayout layout = (RelativeLayout) this.inflater.inflate(R.layout.launcher_cloud_info_view, container, false);
        this.disconnectButton = (TextView) layout.findViewById(R.id.cloud_info_disconnect);
        this.disconnectButton.setBackgroundResource(R.drawable.launcher_dialog_v2_btn);
        this.disconnectButton.setOnClickListener(this);
        this.noFilesText = (TextView) layout.findViewById(R.id.cloud_info_no_files);
        // The empty-list message starts hidden and the list starts visible.
        this.noFilesText.setVisibility(View.GONE);
        this.fileAdapter = new CloudFileAdapter(this);
        this.fileListView = (ListView) layout.findViewById(R.id.cloud_info_file_listview);
        this.fileListView.setAdapter(this.fileAdapter);
        this.fileListView.setOnItemClickListener(this);
        this.fileListView.setOnItemLongClickListener(this);
        this.fileListView.setVisibility(View.VISIBLE);
        this.backButton = (TextView) layout.findViewById(R.id.cloud_info_back_btn);
        this.backButton.setOnClickListener(this);
        this.moreButton = (ImageView) layout.findViewById(R.id.cloud_info_more);
        this.moreButton.setOnClickListener(this);
        this.panel = (RelativeLayout) layout.findViewById(R.id.cloud_info_panel);
        this.deleteAllButton = (TextView) layout.findViewById(R.id.cloud_info_delete_all);
        this.deleteAllButton.setOnClickListener(this);
        // A click on the root layout falls through to onClick's last branch, so tapping outside
        // the panel closes it.
        layout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and removed in onDestroy, so the manager's info callback
        // points at this fragment for its whole lifetime.
        CloudManager.getInstance().setInfoCallback(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // This is the same removeCallbacks call that CloudTipsView makes on the shared manager
        // when it detaches.
        CloudManager.getInstance().removeCallbacks();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The null check prevents a second registration if onStart runs again without onStop.
        // onStop nulls the field so the next onStart registers again.
        if (this.mediaReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media broadcasts carry a file: URI as their data, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("file");
            this.mediaReceiver = new MediaStateReceiver(this);
            getActivity().registerReceiver(this.mediaReceiver, filter);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.mediaReceiver != null) {
            // This pairs with the registration in onStart; a receiver left registered after its
            // activity is destroyed is reported as leaked.
            getActivity().unregisterReceiver(this.mediaReceiver);
            this.mediaReceiver = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Disconnect passes true to the manager and then closes the host
        // activity.
        if (v.getId() == R.id.cloud_info_disconnect) {
            CloudManager.getInstance().disconnect(true);
            this.finishActivity();
        } else if (v.getId() == R.id.cloud_info_back_btn) {
            this.finishActivity();
        } else if (v.getId() == R.id.cloud_info_more) {
            // The more button toggles the panel. It opens the panel only when the cloud directory
            // lists at least one entry; with a missing directory or no entries it shows a toast
            // instead.
            if (this.panel.getVisibility() != View.VISIBLE) {
                File[] files = listFiles(StorageUtils.getCloudDir(), null, null);
                if (files != null && files.length > 0) {
                    this.showPanel();
                } else {
                    Toast.makeText(LauncherApp.getInstance(), R.string.cloud_info_no_files_dlelte_tip, Toast.LENGTH_SHORT).show();
                }
            } else {
                this.hidePanel();
            }
        } else if (v.getId() == R.id.cloud_info_delete_all) {
            // The directory is listed again at this tap, so the dialog gets the entries present
            // now.
            File[] files = listFiles(StorageUtils.getCloudDir(), null, null);
            if (files != null && files.length > 0) {
                this.confirmDeleteAll(files);
            }
            // The panel closes whether or not a dialog was opened.
            this.hidePanel();
        } else {
            // Any other clicked view, including the root layout, only hides the panel.
            this.hidePanel();
        }
    }

    private void hidePanel() {
        // Does nothing if the panel has not been found yet.
        if (this.panel != null) {
            this.panel.setVisibility(View.GONE);
        }
    }

    private void showPanel() {
        if (this.panel != null) {
            this.panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when dir is null, is not a directory or cannot be listed. Otherwise it returns
     * the entries, possibly an empty array, filtered when filter is non-null and sorted in place
     * when comparator is non-null. Every caller here passes null for both, gets the raw unsorted
     * listing and tests it for null and length zero.
     */
    public static File[] listFiles(File dir, FileFilter filter, Comparator comparator) {
        if (dir != null && dir.isDirectory()) {
            File[] files = filter != null ? dir.listFiles(filter) : dir.listFiles();
            if (files != null) {
                if (comparator != null) {
                    Arrays.sort(files, comparator);
                }

                return files;
            }
        }

        return null;
    }

    private void finishActivity() {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, so finishing is skipped then.
        if (activity != null) {
            activity.finish();
        }
    }

    private void confirmDeleteAll(File[] files) {
        // Built against the host activity with the same second argument, 133, that
        // confirmDeleteFile uses.
        QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getActivity(), 133);
        dialog.setTitleRes(R.string.delete);
        dialog.setMessageRes(R.string.cloud_info_all_files_dlelte_tip);
        dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
        // the cancel button gets no listener
        dialog.setButtonListeners(new DeleteAllListener(this, files, dialog), new View.OnClickListener[]{null});
        dialog.showDialog();
    }

    private void confirmDeleteFile(File file) {
        QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getActivity(), 133);
        dialog.setTitleRes(R.string.delete);
        dialog.setMessageRes(R.string.cloud_info_file_dlelte_tip);
        dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
        // the cancel button gets no listener
        dialog.setButtonListeners(new DeleteFileListener(this, file, dialog), new View.OnClickListener[]{null});
        dialog.showDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The panel is hidden first, so a tap on the list closes it even when the SD card check
        // fails.
        hidePanel();
        if (!StorageUtils.isSdcardAvailable()) {
            Toast.makeText(LauncherApp.getInstance(), R.string.error_code_sdcard_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // position indexes the adapter, so it must lie within the adapter's current file list.
        File file = this.fileAdapter.getFile(position);
        String filepath = file.getAbsolutePath();
        // An absolute path always contains a '/', so this yields the parent directory:
        // /sdcard/cloud/a.txt gives /sdcard/cloud, and the name a.txt is passed separately.
        String dirpath = filepath.substring(0, filepath.lastIndexOf("/"));
        StorageUtils.openFile(this.getActivity(), dirpath, file.getName());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        hidePanel();
        if (!StorageUtils.isSdcardAvailable()) {
            Toast.makeText(LauncherApp.getInstance(), R.string.error_code_sdcard_error, Toast.LENGTH_SHORT).show();
            // Returning false leaves the long press unconsumed.
            return false;
        }

        File file = this.fileAdapter.getFile(position);
        this.confirmDeleteFile(file);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    final void refreshFileList() {
        if (this.fileAdapter != null) {
            // setFiles receives null, and the notify call makes the ListView redraw from the
            // adapter; without it the list keeps its old rows.
            this.fileAdapter.setFiles(null);
            this.fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called through the CloudInfoCallback registered in onCreate.
     */
    @Override
    public final void onRefresh() {
        this.refreshFileList();
    }
}
