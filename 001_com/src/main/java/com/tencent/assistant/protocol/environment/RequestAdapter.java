/*
 * Abstract hooks for spotting wrapped plugin requests, extracting their command id and inner
 * structure, and supplying a RequestPackage.
 */
package com.tencent.assistant.protocol.environment;

import com.qq.taf.jce.JceStruct;

public abstract class RequestAdapter {

	public abstract boolean isPluginRequest(JceStruct jceStruct);

	public abstract int getCmdId(JceStruct jceStruct);

	public abstract JceStruct getJceStruct(JceStruct jceStruct);

	/**
	 * 创建一个协议封装
	 * @return RequestPackage
	 */
	public abstract RequestPackage createPackage();

}
