package com.tencent.assistant.protocol.environment;

import com.qq.taf.a.h;

public abstract class RequestAdapter {

	public abstract boolean isPluginRequest(h jceStruct);

	public abstract int getCmdId(h jceStruct);

	public abstract h getJceStruct(h jceStruct);

	/**
	 * 创建一个协议封装
	 * @return RequestPackage
	 */
	public abstract RequestPackage createPackage();

}
