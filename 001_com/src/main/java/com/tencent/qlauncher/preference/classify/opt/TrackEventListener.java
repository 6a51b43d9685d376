/*
 * Tracking callback that acts only on report events: it pulls a LayoutOptMsg out of the properties
 * under track_key_opt_msg and reports it, while begin, end and failure events are ignored.
 */
package com.tencent.qlauncher.preference.classify.opt;

import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;

import java.util.Map;

/**
 * Reports the {@link LayoutOptMsg} passed in the track properties when a
 * download is tracked.
 */

final class TrackEventListener implements OptTrackCallback {

    LayoutOptManager owner;
    
    TrackEventListener(LayoutOptManager manager){
        owner = manager;
    }
    
    @Override
    public void onTrackBegin(String eventId, Map properties) {
        //nothing

    }

    @Override
    public void onTrackEnd(String eventId, Map properties) {
        //nothing

    }

    @Override
    public void onTrackFailed(String eventId, Map properties) {
    }

    /**
     * Record the download event.
     */
    @Override
    public void onTrackReport(String eventId, Map properties) {

        LayoutOptMsg msg = null;
        if (properties != null) {
            // A missing key, a null map or a value of another type all leave msg null, and nothing
            // is reported.
            Object tmp = properties.get("track_key_opt_msg");
            if (tmp != null && tmp instanceof LayoutOptMsg) {
                msg = (LayoutOptMsg) tmp;
            }
        }

        if (msg != null) {
            OptMsgHelper.report(msg, "QLAUNCHER_WIFI_RECORD_1037");
            // A wifi silent download is reported twice, once with the general event and once with
            // its own.
            if (msg.isWifiSilentDownload()) {
                OptMsgHelper.report(msg, "QLAUNCHER_WIFI_RECORD_1151");
            }
        }
    }
}
