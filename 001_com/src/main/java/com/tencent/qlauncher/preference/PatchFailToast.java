/*
 * Runnable that shows the patch-failure toast, R.string.patch_apply_fail_msg, for a long duration
 * in the context it was given.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

final class PatchFailToast implements Runnable
{
	final VersionUpdateManager owner;
	final Context context;
	
	PatchFailToast(VersionUpdateManager owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	public final void run()
	{
		Toast.makeText(context, R.string.patch_apply_fail_msg,
                Toast.LENGTH_LONG).show();
	}
}
