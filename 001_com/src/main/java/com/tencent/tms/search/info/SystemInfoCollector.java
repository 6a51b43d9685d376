/*
 * Gathers device and build identifiers once and formats them as text. The constructor reads the
 * GUID and QUA from the request handler, the IMEI and package name from the device, and the locale
 * values from a build_config.ini asset; describe joins them as labelled lines separated by blank
 * lines.
 */
package com.tencent.tms.search.info;

import android.content.Context;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SystemInfoCollector {

	private Context context;
	private static SystemInfoCollector instance = null;
	private String guid;
	private String qua;
	private String imei;
	private String locale;
	private String localeId;
	private String packageName;
	
	public static synchronized SystemInfoCollector getInstance(Context context) {
		if (null == instance) {
			instance = new SystemInfoCollector(context);
		}
		return instance;
	}
	
	private SystemInfoCollector(Context context) {
		this.context = context;
		
		SearchWupManager su = SearchWupManager.getManager();
		// Checked only once, at construction: if the handler is not ready yet, guid and qua stay
		// null for the life of this singleton.
		if (su.isReady()) {
			guid = su.getGuidHex();
			qua = su.getQua(this.context);
		}
		
		imei = DeviceUtils.getImei(this.context);
		packageName = this.context.getPackageName();
		
		loadBuildConfig();
	}
	
	public final String describe() {
		StringBuilder builder = new StringBuilder();
		// Values that were never loaded print as "null", since StringBuilder appends a null string
		// that way.
		builder.append("GUID:").append(guid).append("\n\n");
		builder.append("IMEI:").append(imei).append("\n\n");
		builder.append("LC:").append(locale).append("\n\n");
        builder.append("LCID:").append(localeId).append("\n\n");
		builder.append("PackageName:").append(packageName).append("\n\n");
		builder.append("QUA:").append(qua);
		return builder.toString();
	}
	
	private void loadBuildConfig() {
		InputStream stream = null;
        try {
            stream = FileUtils.openAssetStream(context, "build_config.ini");
            if (stream != null) {
                Properties p = new Properties();
                p.load(stream);
                locale = p.getProperty("LC");
                localeId = p.getProperty("LCID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
