/*
 * Plain mutable holder for one download. The setters fill the description fields, the task fields
 * are assigned directly, and DownloadUtils copies all seven to and from a Bundle.
 */
package qrom.component.download;

/**
 * One download as the download component describes it: what is fetched (address, title, file and
 * folder) and, once it is a task, its id, state (1 waiting, 2 started, 3 running, 4 done, 5 failed,
 * 6 paused, 7 deleted) and percent done.
 */
public class DownloadTaskInfo {
    public int taskId;
    /**
     * Holds a code from the list above; 0 means none was set, because a bundle without this key
     * reads back as 0.
     */
    public int status;
    public int progress;
    public String url;
    public String title;
    public String fileName;
    public String savePath;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
