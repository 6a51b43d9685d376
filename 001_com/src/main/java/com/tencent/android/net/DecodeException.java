/*
 * Checked exception with no message or cause, carrying only its type.
 */
package com.tencent.android.net;

public class DecodeException extends Exception {

	public DecodeException(){
		super();
	}


}
