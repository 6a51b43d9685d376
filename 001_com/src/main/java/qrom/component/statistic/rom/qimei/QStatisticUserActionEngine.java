/*
 * Supplies the device QIMEI by starting the Beacon UserAction SDK and reading the identifier from
 * it. When Beacon gives nothing, it falls back to a local IMEI, then the device id, then a fixed
 * error code. startUp must run first, because it sets the context and creates a handler on the
 * statistics thread. Early getQIMEI calls do not touch Beacon; they post a delayed init message,
 * and later calls re-initialise on demand. The qimei field is static, so every instance shares the
 * cached value, while initialized is set asynchronously by Beacon's callback.
 */
package qrom.component.statistic.rom.qimei;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.InitHandleListener;

import java.util.ArrayList;

import qrom.component.statistic.basic.StatisticThreadHolder;
import qrom.component.statistic.basic.env.StatDeviceEnv;
import qrom.component.statistic.basic.log.StatLog;
import qrom.component.statistic.basic.qimei.QimeiProvider;
import qrom.component.statistic.basic.report.ExceptionReporter;
import qrom.component.statistic.basic.util.DeviceIdUtils;
import qrom.component.statistic.basic.util.LocalImeiHelper;
import qrom.component.wup.QRomQuaFactory;

public class QStatisticUserActionEngine extends QimeiProvider implements
        Handler.Callback {
    /**
     * Last value read from Beacon, which may be null or an invalid marker; it is reused on calls
     * that do not consult Beacon.
     */
    private static String qimei = null;
    private Context context = null;
    /**
     * Becomes true only when Beacon calls onInitEnd, not when setupUserAction returns; release
     * resets it.
     */
    boolean initialized = false;
    /**
     * While true, getQIMEI skips Beacon and schedules message 1 six seconds later; handleMessage
     * clears it after running the init.
     */
    private boolean delayInitPending = true;
    private Handler handler = null;
    private InitHandleListener initListener = new InitHandleListener() {
        @Override
        public void onInitEnd() {
            try {
                StatLog.warn("QStatisticUserActionEngine", "receive onInitEnd init beacon success!");
                initialized = true;
            } catch (Exception e) {
                StatLog.error("QStatisticUserActionEngine", e.getMessage());
            }
        }

        @Override
        public void onStrategyQuerySuccess() {
        }
    };
    // QIMEI values returned by Beacon that are treated as invalid
    public static ArrayList mInValidQIMEI = new ArrayList();

    static {
        mInValidQIMEI.add("null");
        mInValidQIMEI.add("000000000000000");
    }

    @Override
    public synchronized void startUp(Context appContext) {
        // The handler is created once on the statistics thread's looper, so delayed init messages
        // run there; the context is replaced on every call.
        if (handler == null) {
            handler = new Handler(StatisticThreadHolder.getInstance().getLooper(), this);
        }
        context = appContext;
        initUserAction();
    }

    @Override
    public String getQIMEI() {
        try {
            if (checkInitUserAction()) {
                try {
                    qimei = UserAction.getQIMEI();
                    StatLog.debug("QStatisticUserActionEngine", "getQIMEI -> end get beacon qimei:" + qimei);
                } catch (Exception e) {
                    // A failed read clears the cache and retries initialisation, so this call's
                    // result comes from the fallbacks below.
                    qimei = null;
                    StatLog.warn("QStatisticUserActionEngine", "get qimei exception, init beacon, mIsInit: " + initialized);
                    initUserAction();
                }
            }
        } catch (Throwable e) {
            qimei = null;
            ExceptionReporter.report(e, "CachedException ->getQIMEI", null);
        }
        // Example: if Beacon returns "000000000000000", it maps to "-10011" and is returned as is.
        // A null or empty value falls through to the local IMEI, then the device id, and finally
        // "-10006".
        String imei = resetInvalidQimei(qimei);
        if (TextUtils.isEmpty(imei)) {
            imei = LocalImeiHelper.getLocalImei(getContext());
            StatLog.debug("QStatisticUserActionEngine", " getQIMEI -> beacon qimei is null, return local imei! imei: " + imei);
            if (TextUtils.isEmpty(imei)) {
                imei = DeviceIdUtils.getDeviceId(getContext());
                if (imei == null) {
                    imei = "-10006";
                }
            }

        }
        return imei;
    }

    private boolean checkInitUserAction() {
        if (delayInitPending) {
            StatLog.debug("QStatisticUserActionEngine", " checkInitUserAction -> delay init beacon ");
            // Each call made while the delay is pending posts another message, so several inits
            // can run once the delay expires.
            if (this.handler != null) {
                this.handler.sendEmptyMessageDelayed(1, 6000);
            }
            return false;
        } else {
            return initUserAction();
        }
    }

    private synchronized boolean initUserAction() {
        boolean syncInit;
        Context context = getContext();
        if (context == null) {
            ExceptionReporter.report(new Exception("context is null"), "CachedException ->initUserAction context", null);
            syncInit = false;
        } else {
            // Setup repeats when Beacon has not reported init end, or when the cached QIMEI is
            // empty or in the invalid list. A false result means the context is missing or setup
            // threw.
            if (!initialized || checkQimeiValidity(qimei) != 0) {
                syncInit = setupUserAction(context);
            } else {
                syncInit = true;
            }
        }
        return syncInit;
    }

    @Override
    public void initUserActionNoCheck() {
        Context context = getContext();
        if (context != null) {
            setupUserAction(context);
        }
    }

    private boolean setupUserAction(Context context) {
        boolean result = false;
        try {
            // Because && binds tighter than ||, a system ROM always takes the full branch, while
            // ROM mode also needs the device-state check. Other devices get the placeholder key
            // and no channel or version.
            if (StatDeviceEnv.isSysRom(context)
                    || StatDeviceEnv.isRomMode(context) && DeviceIdUtils.checkDeviceState(context)) {
                UserAction.setAppKey(context, getAppKey());
                String channel = formatVersionPart(QRomQuaFactory
                        .getCHIDConfigForSysRom(context), 5);
                UserAction.setChannelID(channel);
                String mobile = QRomQuaFactory.getPhoneModel();
                String oem = QRomQuaFactory.getBuildTypeForSysRom(context);
                String vn = QRomQuaFactory.getBuildVNForSysRom(context);
                String bn = QRomQuaFactory.getBNForSysRom(context);
                mobile = formatVersionPart(mobile, 5);
                oem = formatVersionPart(oem, 2);
                vn = formatVersionPart(vn, 8);
                bn = formatVersionPart(bn, 3);
                // Example: oem "R" and vn "1.2.3" give app version "R.1%2%3"; a blank oem becomes
                // "00" and a blank vn "00000000".
                String romVer = oem + "." + vn;
                UserAction.setAPPVersion(romVer);
                StatLog.debug("QStatisticUserActionEngine", "channel:" + channel + ", romVer:" + romVer);
            } else {
                UserAction.setAppKey(context, "YOUR_BEACON_APP_KEY");
            }
            // Beacon finishes asynchronously and initListener then sets initialized; result only
            // says that these calls did not throw.
            UserAction.initUserAction(context, true, 0, initListener);
            result = true;
        } catch (Throwable e) {
            ExceptionReporter.report(e, "CachedException ->setAppKey", null);
        }
        return result;
    }

    private static boolean isBlankString(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 格式化
     * <p>
     * <br>
     * 如果<b>version</b>为空,则返回 [maxLength]个0的字符串,否则替换所有的"."为"%",并返回
     * V1.0 -> V1%0
     */
    private static String formatVersionPart(String version, int maxLength) {
        if (isBlankString(version)) {
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < maxLength; i++) {
                ret.append("0");
            }
            return ret.toString();
        }
        // The dot is escaped because replaceAll takes a regular expression, in which a bare dot
        // would match every character.
        return version.trim().replaceAll("\\.", "%");
    }

    @Override
    public void onNetWorkChange() {
        checkQimei();
    }

    @Override
    public void openBeaconLog() {
        UserAction.setLogAble(true, false);
    }

    @Override
    public void setBeaconClosed(boolean close) {
        try {
            UserAction.setUserActionUsable(close);
        } catch (Exception e) {
            StatLog.warn("QStatisticUserActionEngine", e);
        }
    }

    private synchronized void checkQimei() {
        // getQIMEI runs only when the cached value is empty or invalid, so a network change can
        // retry Beacon; otherwise null is logged.
        StatLog.info("QStatisticUserActionEngine", "checkQimei end:" + (checkQimeiValidity(qimei) != 0 ? getQIMEI() : null)
                + ", qimei before:" + qimei);
    }

    public synchronized void release() {
        qimei = null;
        initialized = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                initUserAction();
                // The flag is cleared only after the init, so getQIMEI keeps deferring until this
                // message has been handled.
                delayInitPending = false;
                break;
            case 2:
                getQIMEI();
                break;
        }
        return false;
    }

    private Context getContext() {
        return context;
    }

    private static String getAppKey() {
        String key = StatDeviceEnv.getDeviceKey();
        if (key == null) {
            return "YOUR_BEACON_ROM_APP_KEY";
        }
        return key;
    }

    private static int checkQimeiValidity(String qimei) {
        // Codes: -2 for null or empty, -1 for a listed value after trimming (so " null " is
        // invalid), and 0 otherwise. Callers treat any non-zero code as needing re-initialisation.
        if (TextUtils.isEmpty(qimei)) {
            return -2;
        }
        if (mInValidQIMEI.contains(qimei.trim())) {
            return -1;
        }
        return 0;
    }

    private static String resetInvalidQimei(String imei) {
        try {
            int flag = checkQimeiValidity(imei);
            // Only the listed-invalid case is replaced; an empty value is returned unchanged so
            // getQIMEI can use its local fallbacks.
            if (flag == -1) {
                /** 从灯塔获取QIMEI非法，填充错误码 */
                StatLog.warn("QStatisticUserActionEngine", "从灯塔获取QIMEI非法，填充错误码,从灯塔获取的qimei:" + imei);
                return "-10011";
            }
        } catch (Exception e) {
            StatLog.error("QStatisticUserActionEngine", "reset invalid qimei fail, error:" + e.getMessage());
            return null;
        }
        return imei;
    }
}
