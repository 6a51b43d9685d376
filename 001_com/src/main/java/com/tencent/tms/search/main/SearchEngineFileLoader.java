/*
 * Reads searchengine_file.xml from the app's files directory and hands a buffered stream over it
 * to RecommendWordManager.readEngineFromXml. A missing file, a read error or a parse failure only
 * prints a stack trace, and no other action follows.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取本地搜索引擎文件
 *
 */
final class SearchEngineFileLoader implements Runnable
{
	final RecommendWordManager this$0;
	
	SearchEngineFileLoader( RecommendWordManager m )
	{
		this$0 = m;
	}
	
	public final void run()
	{
		FileInputStream fis = null;
		InputStream is = null;
		
		try
		{
			String filePath = this$0.context.getFilesDir()
				+ "/searchengine_file.xml";
			fis = new FileInputStream( filePath );
			is = new BufferedInputStream( fis );
			this$0.readEngineFromXml( is );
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
			// Closing both streams in finally releases the file handle even when parsing throws
			// before the closes inside the try block are reached.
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
		}
	}
}
