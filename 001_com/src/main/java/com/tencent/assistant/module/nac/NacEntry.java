/*
 * Chooses the server address for one set of NAC parameters by cycling through three modes: plain
 * domain, the IP list cached for the current network type, and a fixed advertised address array.
 * resolveAddress returns the address at listIndex in the current mode, and a change of network
 * type restarts IP-list mode. advance, called after a failed attempt, steps the index. When a list
 * runs out it moves DOMAIN to ADV, ADV to IPLIST and IPLIST back to DOMAIN. updateData and
 * replaceData change the cached groups.
 */
package com.tencent.assistant.module.nac;

import android.util.Pair;

import com.tencent.assistant.protocol.jce.IPData;
import com.tencent.assistant.protocol.jce.IPDataAddress;
import com.tencent.assistant.search.sdk.SearchSdkConfig;
import com.tencent.assistant.storage.StorageUtils;

public final class NacEntry {
	
	private NacMode mode;
	protected NacParams params;
	private int listIndex;
	/**
	 * Time the current mode was entered; advance ignores failures from sessions that began at or
	 * before it.
	 */
	private long modeSince;
	/**
	 * Network type seen on the previous resolve; a different value forces a switch back to IP-list
	 * mode.
	 */
	private String lastKey;

	public NacEntry(NacParams param) {
		this.lastKey = null;
		this.params = param;
		this.mode = NacMode.NACMODE_DOMAIN;
		this.modeSince = System.currentTimeMillis();
		this.listIndex = 0;
	}
	
	/**
	 * Falls back to DOMAIN when the requested list is missing or empty. It always resets listIndex
	 * and modeSince, even when the mode stays the same.
	 */
	private void switchMode(NacMode newMode) {
		NacAddressGroup group;
		boolean empty = true;
		String nackey = StorageUtils.getNetworkType();
		switch(newMode) {
		    case NACMODE_DOMAIN:
		    	this.mode = NacMode.NACMODE_DOMAIN;
		        break;
		    case NACMODE_IPLIST:
		    	if(this.params.groups != null && this.params.groups.containsKey(nackey)) {
		    		group = (NacAddressGroup)this.params.groups.get(nackey);
		    		if(group != null && group.addrList != null && !group.addrList.isEmpty()) {
		    			empty = false;
		    		}
		    	}
		    	if(empty) {
		    		switchMode(NacMode.NACMODE_DOMAIN);
		    	} else {
		    		this.mode = NacMode.NACMODE_IPLIST;
		    	}
		        break;
		    case NACMODE_ADV:
		    	if(this.params.addresses == null || this.params.addresses.length == 0) {
		    		this.mode = NacMode.NACMODE_DOMAIN;
		    	} else {
		    		this.mode = NacMode.NACMODE_ADV;
		    	}
		        break;
		}
		this.listIndex = 0;
		this.modeSince = System.currentTimeMillis();
	}
	
	public final synchronized NacAddress resolveAddress() {
		IPDataAddress ipAddr = null;
		long areaCode = 0L;
		String nackey = StorageUtils.getNetworkType();
		if(nackey != null && !nackey.equals(this.lastKey)) {
			switchMode(NacMode.NACMODE_IPLIST);
		}
		this.lastKey = nackey;
		if(this.mode == NacMode.NACMODE_IPLIST) {
		    NacAddressGroup group = (NacAddressGroup)this.params.groups.get(nackey);
		    // Expiry is in seconds, so clock plus launch offset is divided by 1000, and 0 means no
		    // expiry. An expired group loses its list, so the lookup below yields no address.
		    if(group != null && group.expirationTime != 0 && group.expirationTime < (System.currentTimeMillis() + SearchSdkConfig.getLaunchTime())/1000) {
		    	group.addrList = null;
		    }
		}
		switch(this.mode) {
		    case NACMODE_DOMAIN:
		    	ipAddr = null;
		        break;
		    case NACMODE_IPLIST:
		    	int index = this.listIndex;
		    	NacAddressGroup addrGroup = this.params.groups == null ? null : (NacAddressGroup)this.params.groups.get(nackey);
		    	Pair pair;
		    	// An index past the end yields a NacAddress holding a null address rather than an
		    	// exception.
		    	if(addrGroup == null || addrGroup.addrList == null || index >= addrGroup.addrList.size()) {
		    		pair = null;
		    	} else {
		    		addrGroup.lastUsed = System.currentTimeMillis();
		    		pair = Pair.create(addrGroup.areaCode, addrGroup.addrList.get(index));
		    	}
		    	if(pair != null) {
		    		ipAddr = (IPDataAddress)pair.second;
		    		areaCode = (Long)pair.first;
		    	}
		        break;
		    case NACMODE_ADV:
		    	int advIndex = this.listIndex;
		    	if(this.params.addresses == null || this.params.addresses.length <= advIndex) {
		    		ipAddr = null;
		    	} else {
		    		ipAddr = this.params.addresses[advIndex];
		    	}
		        break;
		}
		return new NacAddress(ipAddr, this.mode, this.params.domainCode, this.params.ipCode, areaCode);
	}
	
	public final short getFlags() {
		return this.params.flags;
	}
	
	/**
	 * A missing or empty list only deletes the key; unlike replaceData, the mode and index are
	 * left as they are.
	 */
	public final synchronized void updateData(String key, IPData data, long areaCode) {
		if(data.addrList != null && !data.addrList.isEmpty()) {
		    this.params.remove(key);
		    this.params.put(key, areaCode, data);
		} else {
			this.params.remove(key);
		}
	}
	
	public final synchronized void advance(boolean success, long sessionStartTime) {
		int total = 0;
		String nackey;
		
		// Successes, and failures from a session that began before the current mode, leave the
		// position unchanged, so a late report cannot skip an address.
		if(success || sessionStartTime <= this.modeSince) {
			return;
		}
			
		nackey = StorageUtils.getNetworkType();
		switch(this.mode) {
		    case NACMODE_DOMAIN:
		    	switchMode(NacMode.NACMODE_ADV);
		        break;
		    case NACMODE_IPLIST:
		    	int index = this.listIndex;
		    	NacAddressGroup addressGroup = this.params.groups == null ? null : (NacAddressGroup)this.params.groups.get(nackey);
		    	if(addressGroup == null || addressGroup.addrList == null) {
		    		total = 0;
		    	} else {
		    		total = addressGroup.addrList.size();
		    	}
		    	// total becomes the last valid index. For 3 addresses it is 2: indices 0 and 1
		    	// advance, and index 2 switches to DOMAIN. An absent list gives -1 and switches at
		    	// once.
		    	total --;
		    	if(index >= total) {
		    		switchMode(NacMode.NACMODE_DOMAIN);
		    	} else {
		    		this.listIndex ++;
		    	}
		        break;
		    case NACMODE_ADV:
		    	int advIndex = this.listIndex;
		    	if(this.params.addresses != null) {
		    		
		    		total = this.params.addresses.length;
		    	}
		    	total --;
		    	if(advIndex >= total) {
		    		// After the last advertised address the entry tries the IP list, which itself
		    		// falls back to DOMAIN when it is empty.
		    		switchMode(NacMode.NACMODE_IPLIST);
		    	} else {
		    		this.listIndex ++;
		    	}
		        break;
		}
	}
	
	/**
	 * Null data is ignored. An empty list drops the key and returns to DOMAIN; otherwise the new
	 * list is stored and IP-list mode restarts at index 0.
	 */
	public final synchronized void replaceData(String key, IPData data, long areaCode) {
		if(data == null) {
			return;
		}
		if(data.addrList == null || data.addrList.isEmpty()) {
			this.params.remove(key);
			switchMode(NacMode.NACMODE_DOMAIN);
		} else {
		    this.params.remove(key);
		    this.params.put(key, areaCode, data);
		    this.listIndex = 0;
		    switchMode(NacMode.NACMODE_IPLIST);
		}
	}
	
	@Override
	public final String toString() {
		return "nac mode:" + this.mode + ",nackey:" + StorageUtils.getNetworkType() + ",mode list index:" + this.listIndex
				+ ",nac paramter:" + this.params + "," + super.toString();
	}
	
}
