/*
 * Holds a request body as one byte array at JCE tag 0. readFrom and writeTo touch only bodyBytes,
 * so the other public fields are not carried by this struct's serialization.
 */
package com.tencent.module.backservice.sosowallpaper;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SOSOSRequest extends JceStruct {

	public int categoryId;
	public int pageIndex;
	public int pageSize;
	
	public int width;
	public int height;
	
	public int wallpaperType;
	public int sourceId;
	
	public int flags;
	public byte[] extraData;
	
	public byte[] bodyBytes = null;

	/**
	 * Writes nothing, so displaying this struct adds no text.
	 */
	@Override
	public void display(StringBuilder sb, int indent) {
		
	}

	static byte[] defaultBody;

	@Override
	public void readFrom(JceInputStream stream) {
	      if (null == defaultBody) {
	    	defaultBody =  new byte[1];
	            ((byte[]) defaultBody)[0] = 0;
	        }
	      this.bodyBytes = stream.read(defaultBody, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(bodyBytes, 0);
	}
	
}
