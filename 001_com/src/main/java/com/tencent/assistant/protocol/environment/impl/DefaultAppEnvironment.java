/*
 * Supplies application-level environment values by delegating to SDK singletons: the protocol
 * version from ProtocolVersion, the context from SearchSdk, and initialisation and readiness from
 * SearchSdkConfig. Every override is final, so subclasses cannot change these delegations.
 */
package com.tencent.assistant.protocol.environment.impl;

import android.content.Context;

import com.tencent.assistant.protocol.ProtocolVersion;
import com.tencent.assistant.protocol.environment.AppEnvironment;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.search.sdk.SearchSdkConfig;

/**
 * 应用信息环境, 设置一些应用相关的配置信息
 */
public class DefaultAppEnvironment extends AppEnvironment {

	@Override
	public final int getVersion() {
		return ProtocolVersion.getVersion();
	}

	@Override
	public final Context getContext() {
		return SearchSdk.getInstance().getContext();
	}

	@Override
	public final void initSdk() {
		SearchSdkConfig.init();
	}

	@Override
	public final boolean isSdkReady() {
		return SearchSdkConfig.isInitialized();
	}

}
