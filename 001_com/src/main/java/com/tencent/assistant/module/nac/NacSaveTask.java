/*
 * Writes one key's exported nodes to a cache file as an encoded JCE list; NacManager.updateNodes
 * queues it on the task executor after updating entries.
 */
package com.tencent.assistant.module.nac;

import android.text.TextUtils;

import com.tencent.assistant.nac.NacStore;
import com.tencent.assistant.search.sdk.SearchSdkConfig;
import com.tencent.assistant.storage.StorageUtils;

import java.util.List;

final class NacSaveTask implements Runnable {
	
	private NacManager manager;
	private String key;

	NacSaveTask(NacManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}
	
	@Override
	public final void run() {
		List nodeList = this.manager.exportNodes(key);
		if(nodeList != null) {
			String key = this.key;
			// The host is saved under the empty key, giving the file NAC_data_struct; any other
			// key gets NAC_data_struct_ followed by the key.
			if(!TextUtils.isEmpty(this.key) && this.key.equalsIgnoreCase(SearchSdkConfig.getHost())) {
				key = "";
			}
			NacStore.open();
			String filePath;
			if(TextUtils.isEmpty(key)) {
				filePath = "NAC_data_struct";
			} else {
				filePath = "NAC_data_struct_" + key;
			}
			if(nodeList != null) {
				StorageUtils.writeBytesToFile(StorageUtils.encodeJceList(nodeList), StorageUtils.getCachePath(filePath));
			}
		}
	}
}
