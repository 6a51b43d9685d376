/*
 * ByteArrayOutputStream whose internal buffer comes from a ByteArrayPool and goes back to it. Each
 * write first grows the buffer through the pool, so the superclass never reallocates it. close and
 * finalize hand the buffer back; after close the buffer is null, which recycle ignores.
 */
package com.tencent.assistant.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 字节流
 * 
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * 字节池
     */
    private ByteArrayPool pool;

    /**
     * constructor
     * 
     * @param pool 字节池
     * @param size 字节大小
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested, and the pool may return a longer array.
        this.buf = this.pool.obtain(Math.max(size, 256));
    }

    /**
     * 容量检查
     * 
     * @param needed
     */
    private void ensureCapacity(int needed) {
        if (count + needed > buf.length) {
            // Asks for twice the needed size: with count 250 and 10 more bytes in a 256-byte
            // buffer, obtain(520) is called, and the old array is recycled after the copy.
            byte[] newBuf = pool.obtain((count + needed) << 1);
            System.arraycopy(buf, 0, newBuf, 0, count);
            pool.recycle(buf);
            buf = newBuf;
        }
    }

    /**
     * 内容复制
     * 
     * @return 从字节池获取的数组, 前count个字节为内容
     */
    public final synchronized byte[] copyContent() {
        // The returned array can be longer than count and its tail holds stale bytes, so callers
        // must use only the first count bytes.
        byte[] ret = pool.obtain(count);
        System.arraycopy(buf, 0, ret, 0, count);

        return ret;
    }

    /**
     * @see java.io.ByteArrayOutputStream#close()
     */
    @Override
    public final void close() throws IOException {
        pool.recycle(buf);
        buf = null;
        super.close();
    }

    /**
     * @see java.lang.Object#finalize()
     */
    @Override
    public final void finalize() {
        pool.recycle(buf);
    }

    /**
     * @see java.io.ByteArrayOutputStream#write(int)
     */
    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    /**
     * @see java.io.ByteArrayOutputStream#write(byte[], int, int)
     */
    @Override
    public final synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
