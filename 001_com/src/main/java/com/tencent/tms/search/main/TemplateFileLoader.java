/*
 * Reads template_file.xml from the app's files directory on whichever thread runs it, and passes a
 * buffered stream over it to SearchMoreManager through access$2400 for parsing. Read and parse
 * errors are printed and swallowed.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取本地搜索模板文件
 *
 */
final class TemplateFileLoader implements Runnable
{
	final SearchMoreManager this$0;
	
	TemplateFileLoader( SearchMoreManager manager )
	{
		this$0 = manager;
	}
	
	public final void run()
	{
		FileInputStream fis = null;
		InputStream is = null;
		try
		{
			String filePath = this$0.context.getFilesDir() + "/template_file.xml";
			fis = new FileInputStream( filePath );
			is = new BufferedInputStream( fis );
			SearchMoreManager.access$2400( this$0, is );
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
			// The finally block closes both streams, so the file handle is released even when
			// parsing throws before the closes inside the try block.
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
