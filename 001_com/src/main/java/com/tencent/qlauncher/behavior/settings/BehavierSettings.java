/*
 * Lazily created singleton settings store bound to one broadcast action, which exposes the
 * settings module as settingItem. The first caller's Context is the one kept for the life of the
 * instance.
 */
package com.tencent.qlauncher.behavior.settings;

import android.content.Context;

public class BehavierSettings extends SettingStore
{
	public static BehavierSettings getInstance( Context context )
	{
		if( instance == null )
		synchronized( BehavierSettings.class )
		{
			if( instance == null )
				instance = new BehavierSettings( context );
		}

		return instance;
	}

	private static BehavierSettings instance = null;
	public final ModuleSetting settingItem;

	private BehavierSettings( Context context )
	{
		super( context, "com.tencent.qlauncher.lite.db.Behavier" );

		this.settingItem = new SettingsItemImpl( BehavierSettings.this, BehavierSettings.this );
	}
}
