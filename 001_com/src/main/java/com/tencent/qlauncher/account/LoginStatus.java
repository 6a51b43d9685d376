/*
 * States of a login attempt, held in QAccountManager.loginState.
 */
package com.tencent.qlauncher.account;

public enum LoginStatus {
	SUCCESS,
	CANCEL,
	LOGINING,
	FAIL,
	TIMEOUT,
	VALIATE
}
