/*
 * Reads and writes name/value rows through the content resolver at contentUri plus a module path
 * segment. setValue probes for an existing row with a count(*) query and then updates or inserts,
 * so the probe and the write are two separate calls. getValue returns the second column of the
 * first matching row, or null. Construction registers a broadcast receiver for the given action on
 * the supplied context.
 */
package com.tencent.qlauncher.behavior.settings;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public class SettingStore
{
	final List listeners = new ArrayList( 4 );

	protected final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			final String module = intent.getStringExtra( "name" );
			final String name = intent.getStringExtra( "value" );

			// Copying the list under its lock before iterating lets listeners change the list
			// while a broadcast is processed.
			final List tempList = new ArrayList();
			synchronized( listeners )
			{
				tempList.addAll( listeners );
			}
			if( !tempList.isEmpty() )
				for( Iterator itr = tempList.iterator(); itr.hasNext(); )
			{
					itr.next();
			}
		}
	};
	protected final Context context;

	public static final Uri contentUri = Uri.parse( "content://com.tencent.qlauncher.lite.db.Behavier" );

	public SettingStore( Context context, String action )
	{
		this.context = context;
		this.context.registerReceiver( receiver, new IntentFilter( action ) );
	}

	/**
	 * Both arguments must be non-empty, or IllegalArgumentException is thrown before any query;
	 * provider errors are logged and yield null.
	 */
	final String getValue( String module, String name )
	{
		if( TextUtils.isEmpty( module ) )
			throw new IllegalArgumentException( "module is empty" );

		if( TextUtils.isEmpty( name ) )
			throw new IllegalArgumentException( "name is empty" );

		Cursor c = null;
		String value = null;
		try
		{
			c = context.getContentResolver().query( Uri.withAppendedPath( contentUri, module ), null, "name = ?", new String[] { name }, null );
			if( c != null && c.moveToFirst() )
				value = c.getString( 1 );
		}
		catch( Throwable t )
		{
			QRomLog.e( SettingStore.class.getSimpleName(), t );
		}
		finally
		{
			if( c != null )
				c.close();
		}
		return value;
	}

	final void setValue( String module, String name, String value, boolean important )
	{
		putValue( module, name, value, false, true );
	}

	private void putValue( String module, String name, String value, boolean isRemove, boolean isSet )
	{
		if( TextUtils.isEmpty( module ) )
			throw new IllegalArgumentException( "module is empty" );

		if( TextUtils.isEmpty( name ) )
			throw new IllegalArgumentException( "name is empty" );

		ContentValues cv = new ContentValues();
		cv.put( "name", name );
		cv.put( "value", value );
		try
		{
			// Update-or-insert keeps a name from gaining a second row through this path.
			if( exists( module, name ) )
				context.getContentResolver().update( Uri.withAppendedPath( contentUri, module ), cv, "name=?", new String[] { name } );
			else
				context.getContentResolver().insert( Uri.withAppendedPath( contentUri, module ), cv );
		}
		catch( Throwable e )
		{
			QRomLog.e( SettingStore.class.getSimpleName(), e );
		}
	}

	/**
	 * A null cursor or a read error counts as absent, which sends putValue to insert.
	 */
	private boolean exists( String module, String name )
	{
		boolean b = false;
		Cursor c = context.getContentResolver().query( Uri.withAppendedPath( contentUri, module ), new String[] { "count(*)" }, "name=?", new String[] { name }, null );
		try
		{
			if( c != null )
				b = c.moveToFirst() && c.getInt( 0 ) > 0;
		}
		catch( Exception e )
		{
		}
		finally
		{
			if( c != null )
				c.close();
		}

		return b;
	}
}
