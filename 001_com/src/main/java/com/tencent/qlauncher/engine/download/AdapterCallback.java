package com.tencent.qlauncher.engine.download;

/**
 * The screen a download list adapter belongs to: told after each change of the list, and when the
 * list has become empty.
 */
public interface AdapterCallback {
    void updateWhenChange();

    void updateUINoContent();
}
