/*
 * Keeps recycled byte arrays, up to 1,048,576 bytes in total, for reuse by obtain. Each pooled
 * array sits in two lists: lruList in recycle order with the oldest first, and sizeSortedList in
 * ascending length. Both lists change together under the instance lock. recycle adds the array to
 * both and then evicts the oldest arrays while the total is above the limit. obtain hands out the
 * smallest array that is large enough, or a new one.
 */
package com.tencent.assistant.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节池
 * 
 */
public final class ByteArrayPool {
    /**
     * 单实例
     */
    private static ByteArrayPool instance;

    /**
     * 尺寸字节比较器
     */
    private static Comparator sizeComparator = new ByteArrayComparator();

    /**
     * instance操作锁
     */
    private static Object instanceLock = new Object();

    /**
     * 容器
     */
    private List lruList;

    /**
     * 大小排序的容器
     */
    private List sizeSortedList;

    /**
     * 当前总尺寸
     */
    private int totalSize;

    /**
     * 最大尺寸数
     */
    private int maxSize;

    /**
     * 默认构造函数
     */
    private ByteArrayPool() {
        this.lruList = new LinkedList();
        this.sizeSortedList = new ArrayList(64);
        this.totalSize = 0;
        this.maxSize = 1024*1024; // 默认1MB
    }

    /**
     * 获取单实例
     * 
     */
    public static ByteArrayPool getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ByteArrayPool();
            }
        }

        return instance;
    }

    /**
     * 空间整理
     */
    private synchronized void trim() {
        while (totalSize > maxSize) {
            // Eviction follows recycle order, not size; sizeSortedList.remove matches by array
            // identity, since arrays do not override equals.
            byte[] toRemove = (byte[]) lruList.remove(0);
            sizeSortedList.remove(toRemove);
            totalSize -= toRemove.length;
        }
    }

    /**
     * 回收字节数组
     * 
     * @param buf
     */
    public final synchronized void recycle(byte[] buf) {
        if (buf == null) {
            return;
        }
        if (buf.length > maxSize) {
            return;
        }

        lruList.add(buf);
        // A negative result encodes the insertion point, so -pos - 1 turns it back into the index
        // that keeps the list sorted by length.
        int pos = Collections.binarySearch(sizeSortedList, buf, sizeComparator);
        if (pos < 0) {
            pos = -pos - 1;
        }
        sizeSortedList.add(pos, buf);
        totalSize += buf.length;

        trim();
    }

    /**
     * 字节分配
     * 
     * @param size 大小
     * 
     */
    public final synchronized byte[] obtain(int size) {
        int pos = 0;
        while (pos < sizeSortedList.size()) {
            byte[] buf = (byte[]) sizeSortedList.get(pos);
            // Scanning in ascending length returns the smallest fit: with arrays of 100, 300 and
            // 500 bytes, obtain(256) returns the 300-byte one with its old contents.
            if (buf.length >= size) {
                totalSize -= buf.length;
                sizeSortedList.remove(pos);
                lruList.remove(buf);
                return buf;
            }

            pos++;
        }

        return new byte[size];
    }
}
