/*
 * Reads an integer network-environment setting from the properties file that
 * FileUtils.getEnvIniFile locates, and holds it in netEnv for getNetEnv. loadNetEnv must run
 * before the value means anything. A missing file gives -1. A file whose "net_env" entry is
 * absent, unreadable or not an integer gives 0.
 */
package com.tencent.tms.remote.netenv;

import android.content.Context;

import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class NetEnvConfig {

    public final String netEnvKey = "net_env";
    /**
     * -1 means not loaded or no file found. Each call to loadNetEnv overwrites it.
     */
    public int netEnv = -1;

    public void loadNetEnv(Context context) {
        File localfile = null;

        localfile = FileUtils.getEnvIniFile( context );

        if (null == localfile || !localfile.exists() || !localfile.isFile()) {
            netEnv = -1;
            return;
        }

        InputStream fis = null;
        // Stays true unless the value has been parsed and stored. A failure while closing the
        // stream happens after this flag is cleared, so it does not change the result.
        boolean is_exception = true;
        try {
            fis = new FileInputStream( localfile );
            Properties prop = new Properties();
            prop.load(fis);
            // A missing key makes getProperty return null, and Integer.valueOf then throws
            // NumberFormatException. That lands in the catch below and yields the default 0.
            netEnv = Integer.valueOf(prop.getProperty(netEnvKey));
            is_exception = false;
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 读取或解析失败时使用默认环境
        if (is_exception)
            netEnv = 0;
    }

    public int getNetEnv() {
        return netEnv;
    }
}
