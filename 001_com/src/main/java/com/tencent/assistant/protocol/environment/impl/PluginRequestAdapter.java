/*
 * Recognises PluginRequestWrapper instances and unwraps their command id and inner structure.
 */
package com.tencent.assistant.protocol.environment.impl;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.environment.PluginRequestWrapper;
import com.tencent.assistant.protocol.environment.RequestAdapter;
import com.tencent.assistant.protocol.environment.RequestPackage;

public class PluginRequestAdapter extends RequestAdapter {

	@Override
	public final boolean isPluginRequest(JceStruct jceStruct) {
		return jceStruct == null ? false
				: jceStruct instanceof PluginRequestWrapper;
	}

	/**
	 * Casts without checking, so call isPluginRequest first. Any other type throws
	 * ClassCastException, and null throws NullPointerException.
	 */
	@Override
	public final int getCmdId(JceStruct jceStruct) {
		return ((PluginRequestWrapper) jceStruct).cmdId;
	}

	@Override
	public final JceStruct getJceStruct(JceStruct jceStruct) {
		return jceStruct == null ? null
				: ((PluginRequestWrapper) jceStruct).jceStruct;
	}

	@Override
	public final RequestPackage createPackage() {
		return new RequestPackage();
	}

}
