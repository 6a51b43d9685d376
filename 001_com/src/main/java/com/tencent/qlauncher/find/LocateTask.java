/*
 * A Runnable that FindLocationHelper posts to its worker thread. It starts a location request with
 * the helper as listener and turns a start result of 1, 2 or 3 into the failure message 161 on the
 * helper's UI handler; other results wait for onLocationChanged.
 */
package com.tencent.qlauncher.find;

final class LocateTask implements Runnable
{
	final FindLocationHelper manager;

	LocateTask(FindLocationHelper manager)
	{
	    this.manager = manager;
	}

    @Override
    public final void run()
    {
        switch (manager.locationUtils.startLocation(manager))
        {
	        // 定位失败
	        case 1:
	        case 2:
	        case 3:
	        {
	            manager.uiHandler.sendMsg(161);
	            break;
	        }
	        default:
	        {
	            break;
	        }
        }
    }
}
