/*
 * Serializable record of one working server address for one network. SceneInfoComparator orders
 * these by timeStamp, and apnType starts as "" rather than null.
 */
package qrom.component.push.common.storage;

import java.io.Serializable;

/** A server address that worked on one network (type, APN, Wi-Fi SSID), and when. */
public class NetSceneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long timeStamp;
    public int netType;
    public String ssid;
    public String apnType = "";
    public int svrType;
    public String ipport;
}
