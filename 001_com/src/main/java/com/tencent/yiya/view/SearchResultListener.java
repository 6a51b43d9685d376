package com.tencent.yiya.view;

/** The route's start and end picked from the candidate lists (YiyaMapPathSelectFragment). */
public interface SearchResultListener {
    /** startUid and endUid of the picked places (null: none picked), and the route type asked for. */
    void onGetResult(String startUid, String endUid, int type);
}
