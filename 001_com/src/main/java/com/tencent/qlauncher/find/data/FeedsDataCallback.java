package com.tencent.qlauncher.find.data;

import com.tencent.qlauncher.find.model.FindGroup;

import java.util.List;

/**
 * Receives the parsed results of the entrance and banner requests from FindDataManager.
 */
public interface FeedsDataCallback {
    /**
     * Handle entrance data with a callback.
     *
     * @param findGroup Find entrance group
     */
    public void onHandleEntranceList(FindGroup findGroup);

    /**
     * Handle banner data with a callback.
     *
     * @param feedsItems Banner items
     */
    public void onHandleBannerList(List feedsItems);
}
