/*
 * ModuleSetting over the settings module, using one store as both owner and backing store.
 */
package com.tencent.qlauncher.behavior.settings;

final class SettingsItemImpl extends ModuleSetting
{
	final BehavierSettings owner;

	SettingsItemImpl( BehavierSettings owner, BehavierSettings sm )
	{
		super( owner, sm, "settings" );
		this.owner = owner;
	}
}
