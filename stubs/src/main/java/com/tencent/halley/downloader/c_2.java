// Stand-in for the maker's download SDK (com.tencent.halley): the callbacks of one download, each
// called with the task in its new state, on the main looper.
package com.tencent.halley.downloader;

public interface c_2 {
    /** Queued (PENDING). */
    void a(b_2 task);

    /** Started: connecting (STARTED). */
    void b(b_2 task);

    /** The server told the size (DOWNLOADING). */
    void c(b_2 task);

    /** Bytes received (DOWNLOADING); the last call of a finished download comes with COMPLETE. */
    void d(b_2 task);

    /** Paused (PAUSED). */
    void e(b_2 task);

    /** Failed (FAILED): error code b(), message f(). */
    void f(b_2 task);

    /** Finished (COMPLETE). */
    void g(b_2 task);

    /** Deleted (DELETED). */
    void h(b_2 task);

    /** Resumed after a pause, before it starts again. */
    void i(b_2 task);

    /** The saved file was renamed from its temporary name. */
    void j(b_2 task);
}
