/*
 * Reads the records stored for a scene as a list of NACDataPersistenceNode. open only asks
 * StorageUtils for the cache subdirectory and returns nothing.
 */
package com.tencent.assistant.nac;

import android.text.TextUtils;

import com.tencent.assistant.module.nac.NACDataPersistenceNode;
import com.tencent.assistant.storage.StorageUtils;

import java.util.List;

/**
 * 
 * NACDATA存储的读取方法 
 * 
 */
public class NacStore {

	/**
	 * 获取存储的上报数据
	 * 
	 * @param scene
	 * @return
	 */
	public static void open() {
		// the cache directory the records are kept in
		StorageUtils.getSubDirectory("/cache");
	}

	public static List readNodes(String scene) {
		// Records are kept per scene: an empty or null scene reads the base key, otherwise the key
		// gets "_" plus the scene appended.
		String nacKey = "NAC_data_struct";
		if (!TextUtils.isEmpty(scene)) {
			nacKey += "_" + scene;
		}
		// The result of readJceList is passed on unchanged, so what an unknown key yields depends
		// on StorageUtils.
		List list = StorageUtils.readJceList(nacKey,
				NACDataPersistenceNode.class);
		return list;
	}
}
