/*
 * An eagerly built singleton that gives the WUP layer the device GUID and its server list, reading
 * the environment on each call.
 */
package com.tencent.remote.wup.model;

import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomWupEnvironment;

/** What the WUP layer is configured with: the device GUID and the servers of each kind of request. */
public final class WupConfigModel {
    private static final WupConfigModel INSTANCE = new WupConfigModel();

    private WupConfigModel() {
    }

    public static WupConfigModel getInstance() {
        return INSTANCE;
    }

    public String getGuid() {
        return RemoteEnv.getGuid();
    }

    /** The servers for requests of the given kind: the one server setting. */
    public List<String> getServerList(int type) {
        // The type is ignored; each call returns a new one-element list with the current server
        // URL, so callers can change it without affecting others.
        List<String> list = new ArrayList<String>();
        list.add(QRomWupEnvironment.getServerUrl());
        return list;
    }
}
