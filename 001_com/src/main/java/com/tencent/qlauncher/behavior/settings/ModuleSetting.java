/*
 * Typed access to the settings rows of one module through a SettingStore: reads parse the stored
 * string as a long, and writes store the decimal string. Both constructor arguments are checked,
 * so a null store or an empty module fails at construction.
 */
package com.tencent.qlauncher.behavior.settings;

import android.text.TextUtils;

public abstract class ModuleSetting
{
	final SettingStore owner;
	private final String module;

	private final SettingStore store;

	protected ModuleSetting( SettingStore owner, SettingStore sm, String module )
	{
		this.owner = owner;
		if( sm == null )
			throw new IllegalArgumentException( "sm is null" );

		if( TextUtils.isEmpty( module ) )
			throw new IllegalArgumentException( "module is empty" );

		this.store = sm;
		this.module = module;
	}

	/**
	 * Missing or unparsable values read as 0.
	 */
	public final long getLong( String name )
	{
		return getLongWithDefault( name, 0 );
	}

	public final long getLongWithDefault( String name, long defaultValue )
	{
		// the stored value falls back to defaultValue
		return SettingUtils.parseLong( store.getValue( module, name ), defaultValue );
	}

	public final ModuleSetting setLong( String name, long value )
	{
		return putLong( name, value, false );
	}
	
	private ModuleSetting putLong( String name, long value, boolean important )
	{
		store.setValue( module, name, String.valueOf( value ), false );
		return this;
	}
}
