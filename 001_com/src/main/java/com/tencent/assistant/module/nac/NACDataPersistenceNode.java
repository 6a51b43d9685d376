package com.tencent.assistant.module.nac;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Persisted form of one address group; iplist holds "ip:port" strings.
 */
public final class NACDataPersistenceNode extends h implements Cloneable {
	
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
	
	public final String className() {
		return "nac.NACDataPersistenceNode";
	}
	
	@Override
	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			// Unreachable in practice since the class implements Cloneable.
			assert false;
			return null;
		}
	}
	
	@Override
	public final void display(StringBuilder stringBuilder, int level) {
		c displayer = new c(stringBuilder, level);
		displayer.a(this.nackey, "nackey");
		displayer.a(this.type, "type");
		displayer.a(this.iplist, "iplist");
		displayer.a(this.areacode, "areacode");
		displayer.a(this.expirationTime, "expirationTime");
	}
	
	@Override
	public final void displaySimple(StringBuilder stringBuilder, int level) {
		c displayer = new c(stringBuilder, level);
		displayer.a(this.nackey, true);
		displayer.a(this.type, true);
		displayer.a(this.iplist, true);
		displayer.a(this.areacode, true);
		displayer.a(this.expirationTime, false);
	}
	
	@Override
	public final boolean equals(Object obj) {
		NACDataPersistenceNode netAddressConfigPersistanceNode;
		if(obj == null) {
			return false;
		}
		
		netAddressConfigPersistanceNode = (NACDataPersistenceNode)obj;
		if(i.a((Object) this.nackey, (Object) netAddressConfigPersistanceNode.nackey) && 
			i.a(this.type, netAddressConfigPersistanceNode.type) && 
			i.a(this.iplist, netAddressConfigPersistanceNode.iplist) && 
			i.a(this.areacode, netAddressConfigPersistanceNode.areacode) && 
			i.a(this.expirationTime, netAddressConfigPersistanceNode.expirationTime)) 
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
	public final void readFrom(e decoder) {
		this.nackey = decoder.a(0, false);
		this.type = decoder.a(this.type, 1, false);
		// A one-element string list tells the decoder the element type of field 2; it is built
		// once and shared.
		if(templateIpList == null) {
			templateIpList = new ArrayList();
			templateIpList.add("");
		}
		this.iplist = (ArrayList)decoder.a_5(templateIpList, 2, false);
		this.areacode = decoder.a(this.areacode, 3, false);
		this.expirationTime = decoder.a(this.expirationTime, 4, false);
	}
	
	@Override
	public final void writeTo(g encoder) {
		// Null fields are omitted; on read they are all optional, so defaults apply.
		if(this.nackey != null) {
			encoder.a(this.nackey, 0);
		}
		encoder.a(this.type, 1);
		if(this.iplist != null) {
			encoder.a(this.iplist, 2);
		}
		encoder.a(this.areacode, 3);
		encoder.a(this.expirationTime, 4);
	}
	
}
