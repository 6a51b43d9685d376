/*
 * Key hooks a search task uses to read the app key and its state and to report the result of the
 * key check.
 */
package com.tencent.mapapi.map;

public interface SearchCallback {

	boolean isKeyPending();

	boolean isKeyAvailable();

	String getAppKey();

	void onKeyResult(int status);

}
