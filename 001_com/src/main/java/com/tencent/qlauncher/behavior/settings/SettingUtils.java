/*
 * Helper for settings values stored as text: converts them to long with Long.parseLong, so "42"
 * gives 42, while "4x" or null falls back to the default.
 */
package com.tencent.qlauncher.behavior.settings;

import android.text.TextUtils;

public final class SettingUtils
{
	public static long parseLong( final String value, final long defaultVal )
	{
		// empty or unparsable values yield defaultVal
		long retVal = defaultVal;
		if( !TextUtils.isEmpty( value ) )
			try
			{
				retVal = Long.parseLong( value );
			}
			catch( final NumberFormatException e )
			{
			}

		return retVal;
	}
}
