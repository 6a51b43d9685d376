/*
 * Pairs a command id with an inner JCE structure. PluginRequestAdapter recognises wrapped requests
 * by this type and unwraps both values.
 */
package com.tencent.assistant.protocol.environment;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class PluginRequestWrapper extends JceStruct {

	public int cmdId;
	public JceStruct jceStruct;

	public PluginRequestWrapper(int cmdId, JceStruct jceStruct) {
		this.cmdId = cmdId;
		this.jceStruct = jceStruct;
	}

	@Override
	public void readFrom(JceInputStream in) {
	}

	@Override
	public void writeTo(JceOutputStream out) {
	}

}
