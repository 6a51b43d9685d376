// Stand-in for the maker's download SDK (com.tencent.halley), which no registry serves: the
// downloader. It runs each added task on a small thread pool and fetches it over HTTP (resuming a
// partial file with a Range request), saving it under the task's folder and name.
package com.tencent.halley.downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    private final ExecutorService pool;
    private final List<b_2> tasks = new CopyOnWriteArrayList<b_2>();
    volatile int progressInterval = 1000;

    a_2(int threads) {
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "halley-download");
            t.setDaemon(true);
            return t;
        });
    }

    /** The least time in ms between two progress callbacks of one task. */
    public void a(int progressIntervalMs) {
        progressInterval = progressIntervalMs;
    }

    /**
     * Makes a task (not started): type, key (the caller's id), url, the url shown (unused), the
     * url used for statistics (unused), a second key (unused), folder and file name to save to
     * (the name is taken from the url when empty), callback, whether to keep it out of statistics
     * (unused), and the size known beforehand (-1: unknown).
     */
    public b_2 a(int type, String key, String url, String showUrl, String statUrl, String key2,
            String dir, String fileName, c_2 callback, boolean quiet, long knownSize)
            throws com.tencent.halley.downloader.e.a_2 {
        if (url == null || url.length() == 0) {
            throw new com.tencent.halley.downloader.e.a_2("no url");
        }
        if (dir == null || dir.length() == 0) {
            throw new com.tencent.halley.downloader.e.a_2("no folder to save to");
        }
        if (fileName == null || fileName.length() == 0) {
            String path = url.replaceAll("[?#].*$", "");
            fileName = path.substring(path.lastIndexOf('/') + 1);
            if (fileName.length() == 0) {
                fileName = "download_" + key;
            }
        }
        return new b_2(this, type, key, url, dir, fileName, callback, knownSize);
    }

    /** Adds the task and starts it. */
    public void a(b_2 task) throws com.tencent.halley.downloader.e.a_2 {
        if (!tasks.contains(task)) {
            for (b_2 old : tasks) {
                if (old.a_5().equals(task.a_5())) {
                    old.stop(e_2.DELETED);
                    tasks.remove(old);
                }
            }
            tasks.add(task);
        }
        task.queue();
    }

    /** Removes the task, stopping it; deleteFile: its file (or the part received) goes too. */
    public void a(b_2 task, boolean deleteFile) {
        int stopped = task.stop(e_2.DELETED);
        tasks.remove(task);
        if (deleteFile) {
            new File(task.c_5(), task.d()).delete();
        }
        task.report(stopped, e_2.DELETED, () -> task.callback().h(task));
    }

    /** The tasks added and not deleted. */
    public List a() {
        return new ArrayList<b_2>(tasks);
    }

    void run(Runnable r) {
        pool.execute(r);
    }
}
