/*
 * Answers the download provider's questions from the running LauncherApp. The package name and the
 * language come from that context, and the GUID comes from RomIdentity as hex.
 */
package qrom.component.config;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.DownloadConfig;

import qrom.component.wup.QRomQuaFactory;
import qrom.component.wup.QRomWupDataBuilder;

/**
 * The launcher's channel parameters, which RemoteEnv loads by this class name: its package, its
 * language, and the device GUID the WUP layer got.
 */
public class QubeCommonConfig implements DownloadConfig {

    /**
     * While LauncherApp has no instance, this is null, so the package and language getters return
     * null too.
     */
    private static Context context() {
        return LauncherApp.getInstance();
    }

    @Override
    public String getPackageName() {
        Context c = context();
        return c == null ? null : c.getPackageName();
    }

    @Override
    public String getLanguageCode() {
        Context c = context();
        return c == null ? null : QRomQuaFactory.getLC(c);
    }

    @Override
    public String getGuid() {
        byte[] guid = qrom.component.push.wup.RomIdentity.getGuidBytes();
        // Before a GUID exists, an empty string is returned rather than null.
        return guid == null ? "" : QRomWupDataBuilder.byteToHexString(guid);
    }
}
