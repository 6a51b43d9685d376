package com.tencent.qlauncher.behavior.settings;

import android.text.TextUtils;

public final class SettingUtils
{
	public static long parseLong( final String value, final long defaultVal )
	{
		// empty or unparsable values yield 0; defaultVal is not applied
		long retVal = 0;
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
