package com.tencent.assistant.search;

/**
 * Lifecycle stages of the SDK.
 */
enum SearchSdkState {
	// not initialized
	UNINIT,
	
	// is initing
	INITING,
	
	// init succ
	INITED
}
