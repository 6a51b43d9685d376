/*
 * Links a SearchTask's key checks to the owning QSearch: key results set its keyState, and key
 * queries read its state.
 */
package com.tencent.mapapi.map;

final class QSearch$2 implements SearchCallback {

	final QSearch search;

	QSearch$2(QSearch search) {
		super();
		this.search = search;
	}

	@Override
	public final void onKeyResult(int status) {
		if(status == 0) {
			this.search.keyState = KeyState.SUCCESS;
		}
		else {
			this.search.keyState = KeyState.FAIL;
		}
	}

	@Override
	public final String getAppKey() {
		return this.search.getAppKey();
	}

	@Override
	public final boolean isKeyAvailable() {
		return this.search.isKeyAvailable();
	}

	@Override
	public final boolean isKeyPending() {
		// Pending only when there is no MapView and no key result has arrived yet.
		boolean pending = this.search.mapView == null && this.search.keyState == KeyState.TRYING ? true : false;
		return pending;
	}
}
