/*
 * Owns the NacEntry objects for two keys, the SDK host and the NacSource default key, and saves
 * their address lists. The singleton constructor builds entries from NacSource parameters, then
 * overlays nodes read from NacStore; host nodes are stored under the empty key. getAddress and
 * reportResult both use the entry with flags 1 under the key chosen by keyFor. updateNodes merges
 * fresh IPData into entries whose flags match its type, then saves in the background through
 * NacSaveTask, which reads the state back with exportNodes.
 */
package com.tencent.assistant.module.nac;

import android.text.TextUtils;

import com.tencent.assistant.nac.NacStore;
import com.tencent.assistant.protocol.jce.IPData;
import com.tencent.assistant.protocol.jce.IPDataAddress;
import com.tencent.assistant.search.sdk.SearchSdkConfig;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.storage.TaskExecutor;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NacManager {
	
	private static NacManager instance = null;
	/**
	 * Maps a key to the entries built from that key's NacSource parameters; entries in one list
	 * are told apart by their flags.
	 */
	private Map entries;
	
	public NacManager() {
		new ReferenceQueue();
		new ArrayList();
		this.entries = new HashMap(2);
		
		loadEntries(SearchSdkConfig.getHost());
		loadEntries(NacSource.defaultKey());
		NacStore.open();
		// Host nodes are read under the empty key, matching NacSaveTask, which writes them there.
		List hostNodes = NacStore.readNodes("");
		if(hostNodes != null) {
			applyNodes(hostNodes, SearchSdkConfig.getHost());
		}
		NacStore.open();
		List defaultNodes = NacStore.readNodes(NacSource.defaultKey());
		if(defaultNodes != null) {
			applyNodes(defaultNodes, NacSource.defaultKey());
		}
	}
	
	/**
	 * Returns the first entry for the key whose flags equal the given value, or null for an empty
	 * or unknown key.
	 */
	private NacEntry findEntry(int flags, String key) {
		ArrayList nacList;
		if(TextUtils.isEmpty(key)) {
			return null;
		}
		nacList = (ArrayList)this.entries.get(key);
		if(nacList == null) {
			return null;
		}
		Iterator iterator = nacList.iterator();
		while(iterator.hasNext()) {
			NacEntry entry = (NacEntry)iterator.next();
			if(entry.getFlags() == flags) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Created lazily under the class lock, so the constructor and its storage reads run only once.
	 */
	public static synchronized NacManager getInstance() {
		if(instance == null) {
			instance = new NacManager();
		}
		return instance;
	}
	
	private static String keyFor(int flag) {
		// Flag 24 selects the default key; every other value selects the host.
		if(flag == 24) {
			return NacSource.defaultKey();
		}
	    return SearchSdkConfig.getHost();
	}
	
	private void loadEntries(String key) {
		if(TextUtils.isEmpty(key)) {
			return;
		}
		
		ArrayList entryList = new ArrayList();
		// The second argument tells NacSource whether this is the default key, compared ignoring
		// case.
		NacSource nacSource = new NacSource(key, key.equalsIgnoreCase(NacSource.defaultKey()));
		for(Map.Entry entry : (Set<Map.Entry>) nacSource.params.entrySet()) {
			entryList.add(new NacEntry((NacParams)entry.getValue()));
		}
		this.entries.put(key, entryList);
		SearchSdkConfig.getHost();
	}
	
	private void applyNodes(List list, String key) {
		if(list == null || list.size() <= 0) {
			return;
		}
		for(NACDataPersistenceNode netAddressConfigNode : (List<NACDataPersistenceNode>) list) {
			IPData ipData;
			// A node is dropped when it is null, or when its non-zero expiration, in seconds, is
			// not after the current time plus the launch offset.
			if(netAddressConfigNode == null || 
				(netAddressConfigNode.expirationTime != 0 && netAddressConfigNode.expirationTime <= (System.currentTimeMillis() + SearchSdkConfig.getLaunchTime())/1000 )) {
				ipData = null;
			} else {
				ipData = new IPData();
				ipData.type = netAddressConfigNode.type;
				ipData.expirationTime = netAddressConfigNode.expirationTime;
				ArrayList iplist = netAddressConfigNode.iplist;
				if(iplist != null && iplist.size() > 0) {
					ArrayList addrList = new ArrayList(iplist.size());
					Iterator iterator = iplist.iterator();
					while(iterator.hasNext()) {
						String ipportStr = (String)iterator.next();
						// A string must split into exactly two parts, or it is skipped. A port
						// that does not parse becomes 80, and the port is narrowed to short.
						String[] ipports = StorageUtils.splitString(ipportStr, ":");
						if(ipports != null && ipports.length == 2) {
							String ip = ipports[0];
							int port = StorageUtils.parseIntOrDefault(ipports[1], 80);
							addrList.add(new IPDataAddress(ip, (short)port));
						}
					}
					ipData.addrList = addrList;
				}
			}
			// A null node is skipped here.
			if(netAddressConfigNode == null) {
				continue;
			}
			// The node's type is used as the flags for the lookup, so a node whose type matches no
			// entry is ignored.
			NacEntry entry = findEntry(netAddressConfigNode.type, key);
			if(entry != null && ipData != null) {
				entry.updateData(netAddressConfigNode.nackey, ipData, netAddressConfigNode.areacode);
			}
		}
	}
	
	/**
	 * Applies each IPData to the entry whose flags equal its type, under the current network type.
	 * It returns false only for empty input, which stops updateNodes from saving.
	 */
	private boolean updateIps(ArrayList ipList, long sessionStartTime, String key) {
		if(ipList == null || ipList.size() == 0) {
			return false;
		}
		String nackey = StorageUtils.getNetworkType();
		Iterator iterator = ipList.iterator();
		while(iterator.hasNext()) {
			IPData ipData = (IPData)iterator.next();
			NacEntry entry = findEntry(ipData.type, key);
			if(entry != null) {
				entry.replaceData(nackey, ipData, sessionStartTime);
			}
		}
		return true;
	}
	
	public final NacAddress getAddress(int flag) {
		NacEntry entry = findEntry(1, keyFor(flag));
		NacAddress listener;
		if(entry != null) {
			listener = entry.resolveAddress();
			if(listener.sessionStartTime != SearchSdkConfig.getSessionStartTime()) {
				SearchSdkConfig.setSessionStartTime(listener.sessionStartTime);
			}
		} else {
			listener = null;
		}
		return listener;
	}
	
	/**
	 * Builds one node for each address group that still has addresses, writing each address as ip
	 * and port joined by a colon, with the port widened to int.
	 */
	public final List exportNodes(String key) {
		List list;
		if(TextUtils.isEmpty(key)) {
			list = null;
		} else {
			list = new ArrayList();
			Iterator iterator = ((List)this.entries.get(key)).iterator();
			while(true) {
				if(!iterator.hasNext()) {
					break;
				}
				NacEntry nac = (NacEntry)iterator.next();
				if(nac.params != null && nac.params.getAddressGroups() != null) {
					List addrGroups = nac.params.getAddressGroups();
					if(addrGroups != null && addrGroups.size() > 0) {
						Iterator groupIterator = addrGroups.iterator();
						while(groupIterator.hasNext()) {
							NacAddressGroup group = (NacAddressGroup)groupIterator.next();
							if(group.addrList != null && group.addrList.size() > 0) {
								ArrayList addrStrings = new ArrayList(addrGroups.size());
								NACDataPersistenceNode node = new NACDataPersistenceNode(group.key, nac.getFlags(), 
										addrStrings, group.areaCode, group.expirationTime);
								Iterator addrIterator = group.addrList.iterator();
								while(addrIterator.hasNext()) {
									IPDataAddress ip = (IPDataAddress)addrIterator.next();
									addrStrings.add(ip.ip + ":" + (int)ip.port);
								}
								list.add(node);
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	public final synchronized void updateNodes(ArrayList pendingIpList, long sessionStartTime, String key) {
		if(pendingIpList != null && pendingIpList.size() > 0) {
			// The merge below attaches each type-3 item to the last type-1 item before it, so the
			// order set by this sort decides where addresses go.
			Collections.sort(pendingIpList, new FetchAccountTask());
			ArrayList updateList = new ArrayList(pendingIpList.size());
			IPData ipData = null;
			Iterator iterator = pendingIpList.iterator();
			while(iterator.hasNext()) {
				IPData current = (IPData)iterator.next();
				if(current.type == 1) {
					ipData = current;
				}
				// Type-3 addresses are appended to the preceding type-1 item. With no type-1 item
				// before it, the item is relabelled type 1 and kept. For example, [1:A, 3:B]
				// becomes a single type-1 item holding A and B.
				if(current.type == 3) {
					if(ipData != null) {
						if(ipData.addrList == null) {
							ipData.addrList = new ArrayList(6);
						}
						if(current.addrList != null) {
							ipData.addrList.addAll(current.addrList);
						}
					} else {
						current.type = 1;
						updateList.add(current);
					}
				} else {
					updateList.add(current);
				}
			}
			pendingIpList = updateList;
		}
		if(!updateIps(pendingIpList, sessionStartTime, key)) {
			return;
		}
		// The save is queued on the task executor only after the entries are updated.
		TaskExecutor.getInstance().execute(new NacSaveTask(this, key));
	}
	
	/**
	 * A failure report moves this key's flags-1 entry to its next address; NacEntry.advance
	 * decides which reports are ignored.
	 */
	public final void reportResult(boolean success, long sessionStartTime, int flags) {
		NacEntry entry = findEntry(1, keyFor(flags));
		if(entry != null) {
			entry.advance(success, sessionStartTime);
		}
	}

}
