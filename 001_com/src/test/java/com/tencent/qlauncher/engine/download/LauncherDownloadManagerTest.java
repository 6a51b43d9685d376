package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.FreshProcess;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file is fetched through the launcher's download manager and its bound DownloadService
 * from a server on this machine, with progress; pause, resume and delete work; a failed download is
 * reported with its error and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDownloadManagerTest {

    private static final byte[] FILE = new byte[256 * 1024];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 31 + 7);
        }
    }

    private HttpServer http;
    private String base;
    private final CopyOnWriteArrayList<Integer> states = new CopyOnWriteArrayList<Integer>();
    private final DownloadTaskListener observer = task -> states.add(task.getStatus());

    @Before
    public void setUp() throws Exception {
        // a new process: the managers (and their worker thread) are made for this test's application
        FreshProcess.singleton(LauncherDownloadManager.class, "instance");
        FreshProcess.singleton(com.tencent.qlauncher.engine.download.manager.DownloadManager.class, "sInstance");
        // Serves /app.apk slowly in 4 KB steps and honours a Range request; any other path is 404.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            if (!"/app.apk".equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            ex.sendResponseHeaders(range == null ? 200 : 206, FILE.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < FILE.length; i += 4096) {
                    out.write(FILE, i, Math.min(4096, FILE.length - i));
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (Exception stopped) {
                // the client paused and closed the connection
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private void waitFor(int status) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!states.contains(status) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("status " + status + " in " + states, states.contains(status));
    }

    private static DownloadTask newTask(String url, File dir) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setTitle("应用");
        task.setDirPath(dir.getAbsolutePath());
        task.setFileName(new File(url).getName());
        task.setDownloadType(1);
        return task;
    }

    @Test
    public void fetchesPausesResumesDeletesAndReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host binds DownloadService for the manager: its binder is the one the service hands out.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        File dir = new File(app.getFilesDir(), "downloads");
        LauncherDownloadManager manager = LauncherDownloadManager.getInstance(app);

        int id = manager.addTask(newTask(base + "/app.apk", dir), observer);
        assertTrue(id > 0);
        waitFor(3);
        for (int i = 0; i < 2000 && new File(dir, "app.apk").length() == 0; i++) {
            Thread.sleep(10); // pause once the first bytes are on disk
        }
        manager.pauseTask(id);
        waitFor(6);
        long part = new File(dir, "app.apk").length();
        assertTrue(part > 0 && part < FILE.length);
        assertEquals(6, DownloadTaskDao.getTaskById(app, id).getStatus());

        manager.resumeTask(id);
        waitFor(4);
        assertArrayEquals(FILE, java.nio.file.Files.readAllBytes(new File(dir, "app.apk").toPath()));
        DownloadTask stored = DownloadTaskDao.getTaskById(app, id);
        assertEquals(4, stored.getStatus());
        assertEquals(FILE.length, stored.getFileSize());
        List<DownloadTask> finished = DownloadTaskDao.getFinishedTasksByType(app, 1);
        assertEquals(1, finished.size());

        manager.deleteTask(id, true);
        waitFor(7);
        assertFalse(new File(dir, "app.apk").exists());
        assertNull(DownloadTaskDao.getTaskById(app, id));

        states.clear();
        int failed = manager.addTask(newTask(base + "/gone.apk", dir), observer);
        waitFor(5);
        DownloadTask failure = DownloadTaskDao.getTaskById(app, failed);
        assertEquals(5, failure.getStatus());
        assertEquals(9, failure.getErrorCode());
    }

    @Test
    public void listsUnfinishedTasksAsDownloadingAndFinishedOnesAsCompleted() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "downloads");
        DownloadTask done = newTask(base + "/done.apk", dir);
        done.setStatus(4);
        DownloadTaskDao.insertTask(app, done);
        DownloadTaskDao.insertTask(app, newTask(base + "/app.apk", dir));
        com.tencent.qlauncher.engine.download.manager.DownloadManager engine =
                com.tencent.qlauncher.engine.download.manager.DownloadManager.getInstance(app, 0, 0);

        List downloading = engine.getDownloadingTasks();
        List completed = engine.getCompletedTasks();
        assertEquals(1, downloading.size());
        assertEquals(base + "/app.apk", ((DownloadTask) downloading.get(0)).getUrl());
        assertEquals(1, completed.size());
        assertEquals(base + "/done.apk", ((DownloadTask) completed.get(0)).getUrl());
    }
}
