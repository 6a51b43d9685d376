package com.tencent.assistant.protocol.environment;

import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public class PluginRequestWrapper extends h {

	public int cmdId;
	public h jceStruct;

	public PluginRequestWrapper(int cmdId, h jceStruct) {
		this.cmdId = cmdId;
		this.jceStruct = jceStruct;
	}

	@Override
	public void readFrom(e in) {
	}

	@Override
	public void writeTo(g out) {
	}

}
