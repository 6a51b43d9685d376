/*
 * Captures which user profile the current process runs as, for the launcher activity queries in
 * this package. getInstance builds a new value on each call. When BuildConstants.belowSdk17 is
 * set, the handle stays null, every instance compares equal to every other, hashes to 0 and prints
 * as an empty string.
 */
package com.tencent.tms.device.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

import com.tencent.tms.remote.util.BuildConstants;

public final class CompatEnvironment {
	/**
	 * Null when built under belowSdk17; otherwise it holds the handle from Process.myUserHandle(),
	 * which equals, hashCode and toString rely on.
	 */
	private UserHandle userHandle;

	private CompatEnvironment() {
	}

	private CompatEnvironment(UserHandle userHandle) {
		this.userHandle = userHandle;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static CompatEnvironment getInstance() {
		if (BuildConstants.belowSdk17) {
			return new CompatEnvironment();
		}
		return new CompatEnvironment(Process.myUserHandle());
	}

	public final UserHandle getUserHandle() {
		return userHandle;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof CompatEnvironment)) {
			return false;
		}
		if (BuildConstants.belowSdk17) {
			return true;
		}
		return this.userHandle.equals(((CompatEnvironment) obj).userHandle);
	}

	@Override
	public final int hashCode() {
		if (BuildConstants.belowSdk17) {
			return 0;
		}
		return this.userHandle.hashCode();
	}

	@Override
	public final String toString() {
		if (BuildConstants.belowSdk17) {
			return "";
		}
		return this.userHandle.toString();
	}
}
