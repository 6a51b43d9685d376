/*
 * Loads the stored recommend-word XML from the app's files directory and feeds it to
 * RecommendWordManager for parsing. The file name comes from the manager's current xmlType. Read
 * and parse errors are only printed, and the wait screen is shown afterwards in every case.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取本地文件
 *
 */
final class SearchConfigLoader implements Runnable
{
	final RecommendWordManager this$0;
	
	SearchConfigLoader( RecommendWordManager mgr )
	{
		this$0 = mgr;
	}
	
	public final void run()
	{
		FileInputStream fis = null;
		InputStream is = null;
		String filePath = this$0.context.getFilesDir()
			+ "/" + RecommendWordManager.getXmlFileName( this$0.xmlType );
		
		try
		{
			fis = new FileInputStream( filePath );
			is = new BufferedInputStream( fis );
			this$0.readWordsFromXml( is );
			is.close();
			fis.close();
		}
		catch( XmlPullParserException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( fis != null )
			{
				try
				{
					fis.close();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
			if( is != null )
			{
				try
				{
					is.close();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
			// This sits in the finally block, so the wait screen appears whether the file was
			// parsed, missing or malformed.
			this$0.splashWaitScreen();
		}
	}
}
