/*
 * Callbacks a search screen provides so search code can toggle loading, record events with a
 * numeric payload, refresh, show messages, read the query text and reach its header, wait-screen
 * and webview frames.
 */
package com.tencent.tms.search.main;

import com.tencent.tms.search.ui.SearchHeaderFrame;
import com.tencent.tms.search.ui.SearchWaitScreenFrame;
import com.tencent.tms.search.ui.SearchWebviewFrame;

public interface SearchHost
{
	public abstract void setLoading( boolean loading );
	public abstract void recordEvent( int event, long data );
	public abstract void refresh();
	public abstract void showMessage( String msg );
	public abstract String getSearchText();
	public abstract SearchHeaderFrame getHeaderFrame();
	public abstract SearchWaitScreenFrame getWaitScreenFrame();
	public abstract SearchWebviewFrame getWebviewFrame();
}
