/*
 * Builds one "$"-separated statistics record per recommended-app event and passes it to
 * UserStatAction under an item id picked from the operation type. A lazily created singleton holds
 * the application context and caches the Android ID and subscriber ID once they come back
 * non-empty. reportOptType3 and reportOptType4 both go through sendOptRecord. It gathers device,
 * network and package fields from RemoteWupHandler, the telephony and settings services, the
 * network interfaces and the package manager, then appends the message's own ids and package name.
 */
package com.tencent.qlauncher.folder.opt.util;

import OPT.UserInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import qrom.component.log.QRomLog;

/**
 * 推荐应用中心统计上报
 *
 */
public class OptReporter {

    private static OptReporter sOptReporter;
    private String androidId;
    private String subscriberId;
    /**
     * Application context taken from the caller's context, so the singleton does not keep a
     * reference to a short-lived context such as an activity.
     */
    private Context appContext;

    private OptReporter(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 获取单例对象
     *
     * @param context
     * @return
     */
    public static OptReporter getInstance(Context context) {
        // Locking on the class makes check-and-create atomic, so concurrent first calls still
        // build one instance; later callers get it back and their context argument is not used.
        synchronized (OptReporter.class) {
            if (sOptReporter == null) {
                sOptReporter = new OptReporter(context);
            }

            return sOptReporter;
        }
    }

    public final void reportOptType3(FolderOptMsg msg, int sceneStep) {
        sendOptRecord(msg, 0, 3); // sceneStep 传0
    }

    public final void reportOptType4(FolderOptMsg msg, int sceneStep) {
        sendOptRecord(msg, 0, 4); // sceneStep 传0
    }

    /**
     * 上报统计记录，opType 取值 1~4 对应不同的统计项
     *
     * @param msg
     * @param sceneStep
     * @param opType
     */
    private void sendOptRecord(FolderOptMsg msg, int sceneStep, int opType) {
        SystemClock.currentThreadTimeMillis();

        // IMEI and QUA come from the remote user info; when that is null both stay empty strings
        // and the record keeps its field count.
        final UserInfo userinfo = getUserInfo();
        String net_imei = "";
        String net_qua = "";
        if (userinfo != null) {
            net_imei = userinfo.sIMEI;
            net_qua = userinfo.sQUA;
        }

        String channel = msg.getChannel();
        // An empty or null channel is sent as "-1" so the field is never blank.
        if (TextUtils.isEmpty(channel)) {
            channel = "-1";
        }

        // Field order: stat app id, IMEI, subscriber id, Android ID, QUA, channel, a fixed number,
        // opType, local IP, APN type, 0, app id, apk id, recommend id, package name, version code.
        // Null values such as a missing IP are appended by StringBuilder as the text "null".
        final StringBuilder sb = new StringBuilder();
        sb.append(getStatAppId())
                .append("$").append(net_imei)
                .append("$").append(getSubscriberId())
                .append("$").append(getAndroidId())
                .append("$").append(net_qua)
                .append("$").append(channel).append("$")
                .append(200807)
                .append("$").append(opType)
                .append("$").append(getLocalIpAddress())
                .append("$").append(getDeviceToken())
                .append("$").append(0)
                .append("$").append(msg.getAppId())
                .append("$").append(msg.getApkId())
                .append("$");
        // NO_WRAP keeps the Base64 text on one line; a null recommend id leaves the field empty
        // between its two "$" separators.
        final byte[] recommendId = msg.getRecommendId();
        if (recommendId != null) {
            sb.append(Base64.encodeToString(recommendId, Base64.NO_WRAP));
        }

        sb.append("$").append(msg.getPkgName())
            .append("$").append(getVersionCode());

        // opType 1 to 4 map to four item ids; any other value leaves itemId null.
        String itemId = null;
        if (opType == 1) {
            itemId = "QLAUNCHER_WIFI_RECORD_1060";
        } else if (opType == 2) {
            itemId = "QLAUNCHER_WIFI_RECORD_1061";
        } else if (opType == 3) {
            itemId = "QLAUNCHER_WIFI_RECORD_1109";
        } else if (opType == 4) {
            itemId = "QLAUNCHER_WIFI_RECORD_1110";
        }
        UserStatAction.recordValue(itemId, sb.toString().trim());
    }

    private UserInfo getUserInfo() {
        return RemoteWupHandler.getInstance().getUserInfo(appContext);
    }

    private static String getStatAppId() {
        return RemoteWupHandler.getInstance().getGuidHex();
    }

    private String getSubscriberId() {
        // The value is cached only once non-empty, so a null or empty result from the telephony
        // service is queried again on the next call; getAndroidId follows the same rule.
        if (TextUtils.isEmpty(subscriberId)) {
            TelephonyManager telManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telManager.getSubscriberId();
        }
        return subscriberId;
    }

    private String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        }

        return androidId;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * address, IPv4 or IPv6; returns null when none exists or listing the interfaces throws
     * SocketException.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> anIntf = NetworkInterface
                    .getNetworkInterfaces(); anIntf.hasMoreElements(); ) {
                NetworkInterface intf = anIntf.nextElement();
                for (Enumeration<InetAddress> anAddress = intf.getInetAddresses(); anAddress
                        .hasMoreElements(); ) {
                    InetAddress address = anAddress.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            QRomLog.e("WifiPreference IpAddress", ex.toString());
        }

        return null;
    }

    private String getDeviceToken() {
        return NetworkUtils.getApnType(appContext);
    }

    private int getVersionCode() {
        int versionCode = 0;
        // Reads this app's own versionCode; if the lookup throws NameNotFoundException the record
        // carries 0.
        try {
            PackageInfo packageInfo = PackageManagerUtils.getPackageInfo(appContext, appContext.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
