/*
 * Full-screen debug dialog with two buttons and a scrolling text view that shows progress. One
 * button starts a log export and the other a log-directory clear, each as a background task. The
 * two tasks coordinate through the package-visible clearing and exporting flags and report through
 * appendLog, which hands messages to a static main-looper handler. listFileEntries, zipFiles and
 * addToZip turn {directory, name} pairs into a zip archive, and execCommand starts external
 * commands for the clear task.
 */
package com.tencent.qlauncher.debugtool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class DebugtoolDialog extends SimpleDialog {
    Context context;
    /**
     * Set by ClearDirTask while a clear runs; LogExportTask does not export while it is true.
     */
    boolean clearing;
    /**
     * Set by LogExportTask during an export and reset only in showExportResult when the result
     * file is non-null; ClearDirTask does not clear while it is true.
     */
    boolean exporting;
    TextView logView;
    /**
     * Shared by all dialog instances; it is bound to the main looper, so posted runnables run on
     * the UI thread and may update views.
     */
    static MessageHandler uiHandler = new MessageHandler(Looper.getMainLooper());

    public DebugtoolDialog(Context context) {
        super(context, false);
        hideTitleBar();
        hideButtons();
        this.context = context;
        Resources res = context.getResources();
        ScreenMetrics sm = ScreenMetrics.getInstance(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(res.getColor(android.R.color.white));
        LinearLayout btnBar = new LinearLayout(context);
        LinearLayout.LayoutParams printLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        printLayoutParams.setMargins(0, 20, 0, 20);
        btnBar.setLayoutParams(printLayoutParams);
        btnBar.setOrientation(LinearLayout.HORIZONTAL);
        Button exportBtn = new Button(context);
        exportBtn.setText("导出日志");
        exportBtn.setTextColor(res.getColor(android.R.color.black));
        exportBtn.setOnClickListener(new ExportLogListener(this));
        btnBar.addView(exportBtn);
        Button clearBtn = new Button(context);
        clearBtn.setText("清理日志目录");
        clearBtn.setTextColor(res.getColor(android.R.color.black));
        clearBtn.setOnClickListener(new ClearLogListener(this));
        btnBar.addView(clearBtn);
        layout.addView(btnBar);
        TextView tipsView = new TextView(this.context);
        tipsView.setText("分享日志需要网络，请在WI-FI下进行");
        tipsView.setTextColor(Color.RED);
        tipsView.setClickable(false);
        layout.addView(tipsView);
        ImageView line = new ImageView(this.context);
        line.setBackgroundResource(R.drawable.launcher_header_bar_drop_target_divier);
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.logView = new TextView(context);
        this.logView.setPadding(0, 20, 0, 0);
        this.logView.setTextColor(res.getColor(android.R.color.black));
        this.logView.setClickable(false);
        scrollView.addView(this.logView);
        layout.addView(scrollView);
        setContentView(layout);
        // Sizes the window to the screen dimensions reported by ScreenMetrics.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = sm.getWidth();
        params.height = sm.getHeight();
        getWindow().setAttributes(params);
    }

    /**
     * Clears earlier output, then starts a LogExportTask, whose background step reads the context
     * as its first parameter.
     */
    final void exportLog() {
        this.logView.setText("");
        LogExportTask logExportTask = new LogExportTask(this);
        Context[] contextArr = {this.context};
        logExportTask.execute(contextArr);
    }

    /**
     * Clears earlier output, then starts a ClearDirTask; that task does not read the context
     * argument.
     */
    final void clearLogDir() {
        this.logView.setText("");
        ClearDirTask clearDirTask = new ClearDirTask(this);
        Context[] contextArr = {this.context};
        clearDirTask.execute(contextArr);
    }

    /**
     * Called from AsyncTask background threads; only AppendTextRunnable changes the view, on the
     * main thread.
     */
    public final void appendLog(String msg) {
        if (this.logView != null) {
            uiHandler.postTask(new AppendTextRunnable(this, msg));
        }
    }

    /**
     * Lists only the direct children of a directory, as {absolute directory path, child name}
     * pairs, without recursing. A missing directory or a null listFiles result gives an empty,
     * mutable ArrayList. Example: /sd/log holding a.txt and b.txt gives [{/sd/log, a.txt},
     * {/sd/log, b.txt}].
     */
    public static List listFileEntries(File rootfile) {
        List result = new ArrayList();
        if (rootfile.exists()) {
            String path = rootfile.getAbsolutePath();
            File[] listFiles = rootfile.listFiles();
            if (listFiles != null) {
                int i = 0;
                int count = listFiles.length;
                while (i < count) {
                    File file = listFiles[i];
                    result.add(new String[]{path, file.getName()});
                    i++;
                }
            }
        }
        return result;
    }

    /**
     * Errors while adding entries are logged, not thrown. Failing to open the output file or to
     * close the stream throws IOException to the caller, and the stream is closed on every path
     * once opened.
     */
    public final void zipFiles(String zippedFile, List fileEntries) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zippedFile), 1024));
        try {
            addToZip(fileEntries, zos);
            appendLog("打包完成 ： " + zippedFile);
        } catch (Exception e) {
            appendLog("打包zip出错，" + e.getMessage());
        } finally {
            zos.close();
        }
    }

    private void addToZip(List fileEntries, ZipOutputStream zipOutputStream) {
        // A null or empty list writes no entries and only logs the problem.
        if (fileEntries == null || fileEntries.size() == 0) {
            appendLog("打包zip出错，zip流：" + zipOutputStream + ", zip list :" + fileEntries);
            return;
        }
        Iterator it = fileEntries.iterator();
        while (it.hasNext()) {
            String[] entry = (String[]) it.next();
            // Rejoins each pair into a full path, so {/sd/log, a.txt} becomes /sd/log/a.txt; a
            // false result from writeEntry is logged and the loop moves on to the next file.
            String filePath = String.valueOf(entry[0]) + File.separator + entry[1];
            appendLog("正在打包 ： " + filePath);
            if (!CursorCloser.writeEntry(zipOutputStream, filePath)) {
                appendLog("打包zip出错，");
            }
        }
    }

    /**
     * Starts the command without waiting for it to finish or reading its output; a failure to
     * start is logged, not thrown.
     */
    public final void execCommand(String[] command) {
        Runtime r = Runtime.getRuntime();
        try {
            r.exec(command);
        } catch (Exception e) {
            appendLog("error occurs when exeCmd " + command + " : " + e.getMessage());
        }
    }
}
