package com.tencent.assistant.protocol.environment.impl;

import com.qq.taf.a.h;
import com.tencent.assistant.protocol.environment.PluginRequestWrapper;
import com.tencent.assistant.protocol.environment.RequestAdapter;
import com.tencent.assistant.protocol.environment.RequestPackage;

public class PluginRequestAdapter extends RequestAdapter {

	@Override
	public final boolean isPluginRequest(h jceStruct) {
		return jceStruct == null ? false
				: jceStruct instanceof PluginRequestWrapper;
	}

	@Override
	public final int getCmdId(h jceStruct) {
		return ((PluginRequestWrapper) jceStruct).cmdId;
	}

	@Override
	public final h getJceStruct(h jceStruct) {
		return jceStruct == null ? null
				: ((PluginRequestWrapper) jceStruct).jceStruct;
	}

	@Override
	public final RequestPackage createPackage() {
		return new RequestPackage();
	}

}
