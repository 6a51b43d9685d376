/*
 * Runnable that writes the held aid string to the file .aid in the app storage directory when run.
 */
package com.tencent.assistant.storage;

/**
 * 将aid写入存储目录
 */
final class AidWriter implements Runnable {
    private String aid;

    /**
     * constructor
     */
    AidWriter(String aidString) {
        this.aid = aidString;
    }

    /**
     * run
     */
    @Override
    public void run() {
        StorageUtils.writeTextFile(StorageUtils.getAppStorageDir() + "/" + ".aid", aid);
    }
}
