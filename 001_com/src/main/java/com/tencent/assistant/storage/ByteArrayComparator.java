/*
 * Orders byte arrays by length alone, shorter first; ByteArrayPool uses it to keep its size-sorted
 * list.
 */
package com.tencent.assistant.storage;

import java.util.Comparator;

/**
 * 按字节数组长度比较
 */
final class ByteArrayComparator implements Comparator {
    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object o1, Object o2) {
        byte[] arr1 = (byte[]) o1;
        byte[] arr2 = (byte[]) o2;

        return arr1.length - arr2.length;
    }
}
