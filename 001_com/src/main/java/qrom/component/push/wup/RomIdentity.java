/*
 * Supplies the device guid, ROM id and login result from one of two sources, chosen by the static
 * useTcm flag. When the flag is true, every call goes to TcmGateway. When it is false, the guid
 * comes from GuidStorage, getQRomId gives 0, login returns 888 without contacting anything, and
 * startup does nothing. All working methods are static; getInstance only creates an object with no
 * state.
 */
package qrom.component.push.wup;

import android.content.Context;

import qrom.component.push.common.storage.GuidStorage;

/**
 * 提供guid与romId：使用TCM时从TCM获取，否则从本地存储获取。
 */
public class RomIdentity {

    /**
     * Initialised to true; every static method checks it on each call, so it picks the source at
     * call time.
     */
    private static boolean useTcm = true;
    private static RomIdentity instance = null;

    /**
     * 获取产生Request的guid机制
     */
    public static RomIdentity getInstance() {
        if (instance == null) {
            synchronized (RomIdentity.class) {
                if (instance == null) {
                    instance = new RomIdentity();
                }
            }
        }

        return instance;
    }

    public static boolean isUseTcm() {
        return useTcm;
    }

    public static String getGuidStr() {
        String res = null;
        if (useTcm) {
            res = TcmGateway.getInstance().getGUIDStr();
        } else {
            res = GuidStorage.getInstance().getGuid();
        }

        return res;
    }

    /**
     * Under TCM the guid is not stored locally, so this call has no effect.
     */
    public static void saveGuid(String guid) {
        if (!useTcm) {
            GuidStorage.getInstance().saveGuid(guid);
        }
    }

    /**
     * In local mode the stored guid is read as hex, two characters per byte: "0aff" gives {0x0a,
     * (byte) 0xff}. A null, empty or odd-length string gives null, and a non-hex pair makes
     * parseInt throw.
     */
    public static byte[] getGuidBytes() {
        byte[] res = null;
        if (useTcm) {
            res = TcmGateway.getInstance().getGUIDBytes();
        } else {
            String guid = GuidStorage.getInstance().getGuid();
            if (guid != null && !guid.equals("") && guid.length() % 2 == 0) {
                res = new byte[guid.length() / 2];

                for (int i = 0; i < guid.length(); i += 2) {
                    res[i / 2] = (byte) (Integer.parseInt(guid.substring(i, i + 2), 16) & 0xff);
                }
            }
        }

        return res;
    }

    public static void startup(Context context) {
        if (useTcm) {
            TcmGateway.getInstance().startup(context);
        }
    }

    /**
     * Without TCM there is no ROM id, so callers receive 0.
     */
    public static long getQRomId() {
        long res = 0;
        if (useTcm) {
            res = TcmGateway.getInstance().getQRomId();
        }

        return res;
    }

    /**
     * Without TCM no login is attempted and the fixed value 888 is returned as the result.
     */
    public static int login() {
        int prgref = 888;
        if (useTcm) {
            prgref = TcmGateway.getInstance().doLogin();
        }
        return prgref;
    }
}
