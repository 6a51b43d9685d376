/*
 * Describes one bitmap by name, size, pixel config, sample size, rotation and a recyclable flag,
 * and builds a cache key from the name and size.
 */
package com.tencent.tms.qube.memory;

import android.graphics.Bitmap;

/**
 * Title: BitmapInfo.java
 * 指向一个bitmap 的描述
 */
public class BitmapInfo {
	
	public String name = null;
	public int width = 0;
	public int height = 0;
	public Bitmap.Config config = Bitmap.Config.RGB_565;
	
	//按INSAMPLESIZE*INSAMPLESIZE 采样
	protected int sampleSize = 1;
	
	public int rotation = 0;
	
	public Object tag = null;
	
	//是否允许图片被回收
	public boolean recyclable = true;
	
	/**
	 * The key is the name alone unless both width and height are non-zero, so name "a" at 100 by
	 * 50 gives "a_100*50".
	 */
	public String getKey(){
		String key = name;
		
		if(width != 0 && height != 0){
			key += "_"+width+"*"+height;
		}
		
		return key;
	}

	private String hashText = null;
	@Override
	public String toString() {
		
		// The hex form of hashCode is computed on first call and then reused.
		if(hashText == null){
			hashText = Integer.toHexString(hashCode());
		}
		
		return hashText;
	}
	

}
