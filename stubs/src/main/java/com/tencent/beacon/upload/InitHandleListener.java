// Stand-in for the maker's analytics SDK (com.tencent.beacon), which no registry serves.
package com.tencent.beacon.upload;

/** Told when the analytics SDK has started. */
public interface InitHandleListener {

    void onInitEnd();

    void onStrategyQuerySuccess();
}
