/*
 * Implements ProtocolCodec by handing both body and package decoding to StorageUtils. getInstance
 * always returns the same eagerly created instance.
 */
package com.tencent.assistant.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.jce.PkgRsp;
import com.tencent.assistant.storage.StorageUtils;

/**
 * Jce协议
 */
public final class JceProtocolCodec implements ProtocolCodec {

	private static JceProtocolCodec instance = new JceProtocolCodec();

	public static synchronized JceProtocolCodec getInstance() {
		return instance;
	}

	@Override
	public JceStruct decode(JceStruct req, byte[] data) {
		return StorageUtils.decodeResponse(req, data);
	}

	@Override
	public PkgRsp decodeRsp(byte[] data) {
		return StorageUtils.decodePkgRsp(data);
	}

}
