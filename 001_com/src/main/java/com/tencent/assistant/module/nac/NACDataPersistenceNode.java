/*
 * Serializable JCE record for one saved address group. It holds the network key, the entry flags
 * stored as type, the addresses as "ip:port" strings, an area code and an expiration time in
 * seconds. NacManager fills these in exportNodes for saving and turns them back into IPData in
 * applyNodes. readFrom and writeTo map the five fields to tags 0 to 4, all optional.
 */
package com.tencent.assistant.module.nac;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class NACDataPersistenceNode extends JceStruct implements Cloneable {
	
	/**
	 * Built once, on first read, as a list holding one empty string; the JCE reader uses it only
	 * to learn the element type for tag 2.
	 */
	private static ArrayList templateIpList;
	
	public String nackey;
	public int type;
	public ArrayList iplist;
	public long areacode;
	public long expirationTime;
	
	static {
		templateIpList = null;
	}
	
	public NACDataPersistenceNode() {
		this.nackey = "";
		this.type = 0;
		this.iplist = null;
		this.areacode = 0L;
		this.expirationTime = 0L;
	}
	
	public NACDataPersistenceNode(String key, int type, ArrayList ipList, long areaCode, long expireTime) {
		this.nackey = key;
		this.type = type;
		this.iplist = ipList;
		this.areacode = areaCode;
		this.expirationTime = expireTime;
	}
	
	/**
	 * The short and full names returned here identify the struct to the JCE framework.
	 */
	public final String className() {
		return "nac.NACDataPersistenceNode";
	}
	
	@Override
	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
			return null;
		}
	}
	
	@Override
	public final void display(StringBuilder stringBuilder, int level) {
		JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
		displayer.display(this.nackey, "nackey");
		displayer.display(this.type, "type");
		displayer.display(this.iplist, "iplist");
		displayer.display(this.areacode, "areacode");
		displayer.display(this.expirationTime, "expirationTime");
	}
	
	@Override
	public final void displaySimple(StringBuilder stringBuilder, int level) {
		JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
		displayer.displaySimple(this.nackey, true);
		displayer.displaySimple(this.type, true);
		displayer.displaySimple(this.iplist, true);
		displayer.displaySimple(this.areacode, true);
		// Only the last field passes false, so no separator follows it.
		displayer.displaySimple(this.expirationTime, false);
	}
	
	@Override
	public final boolean equals(Object obj) {
		NACDataPersistenceNode netAddressConfigPersistanceNode;
		if(obj == null) {
			return false;
		}
		
		netAddressConfigPersistanceNode = (NACDataPersistenceNode)obj;
		// Compares all five serialized fields through JceUtil.
		if(JceUtil.equals(this.nackey, netAddressConfigPersistanceNode.nackey) && 
			JceUtil.equals(this.type, netAddressConfigPersistanceNode.type) && 
			JceUtil.equals(this.iplist, netAddressConfigPersistanceNode.iplist) && 
			JceUtil.equals(this.areacode, netAddressConfigPersistanceNode.areacode) && 
			JceUtil.equals(this.expirationTime, netAddressConfigPersistanceNode.expirationTime)) 
		{
			return true;
		}	
		return false;
	}
	
	public final String fullClassName() {
		return "com.tencent.assistant.module.nac.NACDataPersistenceNode";
	}
	
	@Override
	public final int hashCode() {
		int ret = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public final void readFrom(JceInputStream decoder) {
		this.nackey = decoder.readString(0, false);
		// For the numeric fields the current value is passed as the default, so an absent tag
		// leaves it unchanged.
		this.type = decoder.read(this.type, 1, false);
		if(templateIpList == null) {
			templateIpList = new ArrayList();
			templateIpList.add("");
		}
		this.iplist = (ArrayList)decoder.read(templateIpList, 2, false);
		this.areacode = decoder.read(this.areacode, 3, false);
		this.expirationTime = decoder.read(this.expirationTime, 4, false);
	}
	
	@Override
	public final void writeTo(JceOutputStream encoder) {
		// Null string and list fields are not written, so their tags are absent and a reader
		// treats them as missing.
		if(this.nackey != null) {
			encoder.write(this.nackey, 0);
		}
		encoder.write(this.type, 1);
		if(this.iplist != null) {
			encoder.write(this.iplist, 2);
		}
		encoder.write(this.areacode, 3);
		encoder.write(this.expirationTime, 4);
	}
	
}
