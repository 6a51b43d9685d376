/*
 * Callbacks, one per travel mode, each receiving the start and destination strings exactly as
 * entered in the route form.
 */
package com.tencent.yiya.view;

/** The route form's search buttons (YiyaMapPathView): start and destination as typed. */
public interface PathSearchListener {
    void onClickBusSearch(String start, String dest);

    void onClickDrivingSearch(String start, String dest);

    void onClickPlaneSearch(String start, String dest);

    void onClickTrainSearch(String start, String dest);
}
