/*
 * Runnable that shows the install-failure toast, R.string.install_faild_msg, for a long duration
 * in the context it was given.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

final class InstallFailToast implements Runnable
{
	final VersionUpdateManager owner;
	final Context context;
	
	InstallFailToast(VersionUpdateManager owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	public final void run()
	{
		Toast.makeText(context, R.string.install_faild_msg,
                Toast.LENGTH_LONG).show();
	}
}
