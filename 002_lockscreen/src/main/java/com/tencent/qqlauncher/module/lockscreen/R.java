package com.tencent.qqlauncher.module.lockscreen;

public final class R {
	public static final class xml {
		public static final int device_admin = 0x7f020000;
	}
	public static final class attr {
    }
}
