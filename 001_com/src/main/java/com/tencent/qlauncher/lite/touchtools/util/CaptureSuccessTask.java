/*
 * Posted to the main looper after saveBitmap. It shows the full-screen panel for the saved image,
 * then cancels and re-posts notification 160002 with the builder that showNotification stored on
 * the owner.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.net.Uri;

import com.tencent.qlauncher.statusbar.StatusBarHelper;

final class CaptureSuccessTask implements Runnable {
	final ScreenCapture owner;
	final Uri uri;
	CaptureSuccessTask(ScreenCapture owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}
	public final void run() {
		this.owner.sendToMediaScanner(uri);
		StatusBarHelper.cancelNotification(owner.context, 160002);
		StatusBarHelper.showNotification(owner.context, owner.notificationBuilder, 160002);
	}
}
