/*
 * Sends WUP statistics through UserStatAction.recordFlow, with each kind of report under its own
 * flow name. reportSample sends a packet's full protocol string on the days its sample matches.
 * The PSD, AK and RK reports each send one value tagged with the version and an AP string. The
 * interface methods go through the singleton, while reportSample and getDeviceInfo are static.
 */
package qrom.component.wup.packet;

import com.tencent.tms.engine.statistics.UserStatAction;

import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.stat.report.IStatReporter;

public class WupStatReporter implements IStatReporter {
    private static WupStatReporter instance;

    /**
     * Creates the single instance lazily and takes the class lock only while the instance is still
     * null.
     */
    public static WupStatReporter getInstance() {
        if (instance == null) {
            synchronized (WupStatReporter.class) {
                if (instance == null) {
                    instance = new WupStatReporter();
                }
            }
        }
        return instance;
    }

    private WupStatReporter() {
    }

    public static String getDeviceInfo() {
        return UserStatAction.getQimei(ContextHolder.getApplicationContext());
    }

    public static void reportSample(BasePacket packet) {
        int sample;
        // A null or empty payload gives sample 0, so such packets are reported only on days whose
        // day number modulo 100 is 0.
        if (packet.payload == null || packet.payload.length <= 0) {
            sample = 0;
        } else {
            // Masking with 255 reads the byte as unsigned in 0..255. For example, byte -1 becomes
            // 255, and 255 % 100 = 55.
            sample = packet.payload[packet.payload.length - 1] & 255;
        }

        // Only packets whose last payload byte matches the current day number (modulo 100) are reported
        if ((int) (System.currentTimeMillis() / 86400000) % 100 == sample % 100
                && (packet.primaryNet == null
                || packet.primaryNet.isConnected()
                || packet.secondaryNet == null
                || packet.secondaryNet.isConnected())) {
            // The network test fails only when both nets are non-null and both are disconnected.
            // Any other case, such as a missing net, lets the report through.
            UserStatAction.recordFlow("WUP_RECORD_WIFI_11", packet.toProtocolString());
        }
    }

    @Override
    public final void reportPsd(String str, long value) {
        String protocolStr = "VER=160831.20.34";
        protocolStr = protocolStr + ";AP=" + str + ";";
        UserStatAction.recordFlow("WUP_RECORD_WIFI_12", protocolStr + "PSD=" + String.valueOf(value) + ";");
    }

    @Override
    public final void reportAk(String str, boolean enabled) {
        // The boolean is sent as "1" or "0".
        String flag = enabled ? "1" : "0";
        String protocolStr = "VER=160831.20.34";

        protocolStr += ";AP=" + str + ";";
        UserStatAction.recordFlow("WUP_RECORD_WIFI_13", protocolStr + "AK=" + flag + ";");
    }

    @Override
    public final void reportRk(String str, boolean enabled) {
        String flag = enabled ? "1" : "0";
        String protocolStr = "VER=160831.20.34";

        protocolStr += "AP=" + str;
        UserStatAction.recordFlow("WUP_RECORD_WIFI_14", protocolStr + "RK=" + flag);
    }
}
